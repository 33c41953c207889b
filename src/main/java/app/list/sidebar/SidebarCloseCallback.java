/*
 * Finish callback for the sidebar body's slide-out. It clears the open flag and then hides the
 * whole sidebar root, mask included, so a later open call is no longer skipped and can show it
 * again.
 */
package app.list.sidebar;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.ViewUtils;

public final class SidebarCloseCallback extends Lambda implements Function0 {
   public final SidebarPresenter presenter;

   public SidebarCloseCallback(SidebarPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      this.presenter.sidebarOpen = false;
      ConstraintLayout root = this.presenter.binding.sidebarRoot;
      Intrinsics.checkNotNullExpressionValue(root, "binding.sidebarRoot");
      ViewUtils.hide(root);
      return Unit.INSTANCE;
   }
}
