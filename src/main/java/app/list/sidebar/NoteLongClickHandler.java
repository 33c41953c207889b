/*
 * Long-press handler for a note: it switches fabShown on if it is off, then passes the note to
 * togglePicked, so a long press outside pick mode both starts picking and picks that note.
 */
package app.list.sidebar;

import com.mivelor.colornote.model.Note;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoteLongClickHandler extends Lambda implements Function1 {
   public final ContentPresenter presenter;

   public NoteLongClickHandler(ContentPresenter presenter) {
      super(1);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke(Object item) {
      Note note = (Note) item;
      Intrinsics.checkNotNullParameter(note, "note");
      if (!this.presenter.fabShown) {
         this.presenter.setFabShown(true);
      }

      this.presenter.togglePicked(note);
      return Unit.INSTANCE;
   }
}
