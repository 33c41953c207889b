package app.list.sidebar;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import binding.SidebarBinding;
import com.mivelor.colornote.view.activity.ListActivity.ActionCallbacks;
import kotlin.jvm.internal.Intrinsics;
import ui.SlideDirection;
import ui.ViewUtils;

/**
 * Presenter for the sidebar; sidebarOpen records whether the sidebar is showing and guards
 * closeSidebar.
 */
public final class SidebarPresenter extends BasePresenter {
   public final SidebarBinding binding;
   public boolean sidebarOpen;

   public SidebarPresenter(SidebarBinding binding, ActionCallbacks bridge) {
      super(bridge);
      Intrinsics.checkNotNullParameter(bridge, "bridge");
      this.binding = binding;
   }

   public final void closeSidebar() {
      // When the sidebar is already closed this does nothing, so calling it again is harmless.
      if (this.sidebarOpen) {
         View mask = this.binding.sidebarMask;
         Intrinsics.checkNotNullExpressionValue(mask, "binding.sidebarMask");
         ViewUtils.fadeOut(mask, 0L, 7);
         ConstraintLayout body = this.binding.sidebarBody;
         Intrinsics.checkNotNullExpressionValue(body, "binding.sidebarBody");
         // sidebarOpen is cleared and the root hidden only in the slide-out callback, after the
         // animation.
         ViewUtils.slideOut(body, SlideDirection.LEFT, null, new SidebarCloseCallback(this), 6);
      }
   }
}
