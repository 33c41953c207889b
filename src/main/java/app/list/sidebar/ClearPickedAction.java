package app.list.sidebar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Delayed task that ends picking on the content presenter once the schedule fires.
 */
public final class ClearPickedAction extends Lambda implements Function0 {
   public final ContentPresenter presenter;

   public ClearPickedAction(ContentPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   /**
    * Run after its delay by UiScheduler. As a Function0 it returns Unit.
    */
   @Override
   public final Unit invoke() {
      this.presenter.clearPicked();
      return Unit.INSTANCE;
   }
}
