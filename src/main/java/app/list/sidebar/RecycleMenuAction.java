/*
 * Sidebar menu action for the recycle entry: invoking it switches the list to NoteSection.RECYCLE
 * through the bridge and does not itself close the sidebar.
 */
package app.list.sidebar;

import app.colornote.theme.NoteSection;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RecycleMenuAction extends Lambda implements Function0 {
   public final SidebarPresenter presenter;

   public RecycleMenuAction(SidebarPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      this.presenter.bridge.setListMode(NoteSection.RECYCLE);
      return Unit.INSTANCE;
   }
}
