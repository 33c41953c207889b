/*
 * Click action for the toolbar restore button: invoking it sends ToolbarAction.RESTORE through the
 * presenter's bridge and returns Unit, holding no other state.
 */
package app.list.sidebar;

import app.colornote.theme.ToolbarAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RestoreAction extends Lambda implements Function0 {
   public final ActionbarPresenter bridgeHolder;

   public RestoreAction(ActionbarPresenter presenter) {
      super(0);
      this.bridgeHolder = presenter;
   }

   @Override
   public final Unit invoke() {
      this.bridgeHolder.bridge.onAction(ToolbarAction.RESTORE);
      return Unit.INSTANCE;
   }
}
