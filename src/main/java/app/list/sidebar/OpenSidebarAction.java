/*
 * Finish callback for the sidebar body's slide-in; until it runs, sidebarOpen stays false and
 * closeSidebar does nothing.
 */
package app.list.sidebar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenSidebarAction extends Lambda implements Function0 {
   public final SidebarPresenter presenter;

   public OpenSidebarAction(SidebarPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      this.presenter.sidebarOpen = true;
      return Unit.INSTANCE;
   }
}
