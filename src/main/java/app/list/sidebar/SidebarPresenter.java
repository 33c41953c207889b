/*
 * Controls the slide-in sidebar on the list screen. init hides it and wires the mask and menu
 * entries to click actions. open shows the root, fades in the mask and slides the body in, and
 * closeSidebar fades the mask and slides the body out. sidebarOpen is set by the animation finish
 * callbacks, and both methods check it to skip calls that would repeat the current state.
 */
package app.list.sidebar;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import binding.SidebarBinding;
import com.mivelor.colornote.view.activity.ListActivity.ActionCallbacks;
import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;
import util.SlideDirection;
import util.ViewUtils;

public final class SidebarPresenter extends BasePresenter {
   public final SidebarBinding binding;
   /**
    * Stays false during the slide-in and true during the slide-out, because each animation's
    * finish callback is what changes it.
    */
   public boolean sidebarOpen;

   public SidebarPresenter(SidebarBinding binding, ActionCallbacks bridge) {
      super(bridge);
      Intrinsics.checkNotNullParameter(bridge, "bridge");
      this.binding = binding;
   }

   /**
    * Wires the mask and the menu entries; the sidebar starts closed.
    */
   public final void init() {
      ViewUtils.hide(binding.sidebarRoot);
      ViewUtils.setOnClick(binding.sidebarMask, new CloseSidebarAction(this));
      ViewUtils.setOnClick(binding.sidebarNote, new NoteMenuAction(this));
      ViewUtils.setOnClick(binding.sidebarRecycle, new RecycleMenuAction(this));
      ViewUtils.setOnClick(binding.sidebarShare, new ShareAction(binding.getRoot().getContext(), this));
      ViewUtils.setOnClick(binding.sidebarPrivacy, new PrivacyPolicyAction(this));
   }

   /**
    * Shows the sidebar; sidebarOpen is set once the body has slid in.
    */
   public final void open() {
      if (this.sidebarOpen) return;
      ViewUtils.show(binding.sidebarRoot);
      ViewUtils.fadeIn(binding.sidebarMask);
      ViewUtils.slideIn(binding.sidebarBody, SlideDirection.RIGHT, new OpenSidebarAction(this));
      // Logs a page view only when the early return above did not fire.
      Analytics.logEvent(Analytics.Event.ABLE_PAGE_VIEW, SidebarViewLogger.INSTANCE);
   }

   public final void close() {
      closeSidebar();
   }

   public final boolean isOpen() {
      return this.sidebarOpen;
   }

   public final void closeSidebar() {
      if (this.sidebarOpen) {
         View mask = this.binding.sidebarMask;
         Intrinsics.checkNotNullExpressionValue(mask, "binding.sidebarMask");
         // The root stays shown until the slide-out finishes and SidebarCloseCallback hides it.
         ViewUtils.fadeOut(mask, 0L);
         ConstraintLayout body = this.binding.sidebarBody;
         Intrinsics.checkNotNullExpressionValue(body, "binding.sidebarBody");
         ViewUtils.slideOut(body, SlideDirection.LEFT, null, new SidebarCloseCallback(this));
      }
   }
}
