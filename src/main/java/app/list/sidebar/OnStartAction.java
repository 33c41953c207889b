package app.list.sidebar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import ui.UiScheduler;

/**
 * Finishes the list first; only while the fab is shown does it schedule a refresh 640 ms later.
 */
public final class OnStartAction extends Lambda implements Function0 {
   public final ContentPresenter presenter;

   public OnStartAction(ContentPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      this.presenter.bridge.finishList();
      if (this.presenter.fabShown) {
         UiScheduler.schedule(640L, new RefreshAction(this.presenter));
      }

      return Unit.INSTANCE;
   }
}
