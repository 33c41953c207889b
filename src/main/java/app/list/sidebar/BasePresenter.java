/*
 * Shared base for this package's presenters: it keeps the Database read from the static NoteApp.n
 * field at construction, plus the non-null bridge used to call the list screen.
 */
package app.list.sidebar;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.model.Database;
import com.mivelor.colornote.view.activity.ListActivity.ActionCallbacks;
import kotlin.jvm.internal.Intrinsics;

public abstract class BasePresenter {
   public final Database db = NoteApp.n;
   public final ListModeCallbacks bridge;

   public BasePresenter(ActionCallbacks bridge) {
      Intrinsics.checkNotNullParameter(bridge, "bridge");
      this.bridge = bridge;
   }
}
