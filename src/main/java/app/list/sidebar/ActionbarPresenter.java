/*
 * Drives the list screen's top toolbar. init shows the regular-mode bar, hides the picking-mode
 * bar and sets the layout icon. It then attaches one click action per button, and each action
 * forwards a single ToolbarAction constant to the bridge inherited from BasePresenter, so the
 * bridge decides what every button does.
 */
package app.list.sidebar;

import binding.ActionbarBinding;
import com.mivelor.colornote.view.activity.ListActivity.ActionCallbacks;
import kotlin.jvm.internal.Intrinsics;
import util.ViewUtils;

public final class ActionbarPresenter extends BasePresenter {
   public final ActionbarBinding binding;

   public ActionbarPresenter(ActionbarBinding binding, ActionCallbacks bridge) {
      super(bridge);
      Intrinsics.checkNotNullParameter(bridge, "bridge");
      this.binding = binding;
   }

   /**
    * Shows the regular bar with the current layout's icon and wires every toolbar button.
    */
   public final void init() {
      // Both bars are set together so that only the regular one is visible after init.
      ViewUtils.setVisible(binding.actionbarRegularMode, true);
      ViewUtils.setVisible(binding.actionbarPickingMode, false);
      // The icon is read from the bridge once per init call, so the bridge must already report a
      // card layout when init runs.
      binding.actionbarLayoutIcon.setImageResource(bridge.getCardLayout().getIconRes());
      ViewUtils.setOnClick(binding.actionbarSidebar, new SidebarAction(this));
      ViewUtils.setOnClick(binding.actionbarLayout, new StyleAction(this));
      ViewUtils.setOnClick(binding.actionbarBack, new BackAction(this));
      ViewUtils.setOnClick(binding.actionbarTrash, new TrashAction(this));
      ViewUtils.setOnClick(binding.actionbarPalette, new PaletteAction(this));
      ViewUtils.setOnClick(binding.actionbarPin, new PinAction(this));
      ViewUtils.setOnClick(binding.actionbarComplete, new CompleteAction(this));
      ViewUtils.setOnClick(binding.actionbarDelete, new DeleteAction(this));
      ViewUtils.setOnClick(binding.actionbarRestore, new RestoreAction(this));
   }
}
