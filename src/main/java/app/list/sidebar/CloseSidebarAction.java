/*
 * Click action for the sidebar mask: invoking it calls SidebarPresenter.closeSidebar, which does
 * nothing unless sidebarOpen is already true.
 */
package app.list.sidebar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseSidebarAction extends Lambda implements Function0 {
   public final SidebarPresenter presenter;

   public CloseSidebarAction(SidebarPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      this.presenter.closeSidebar();
      return Unit.INSTANCE;
   }
}
