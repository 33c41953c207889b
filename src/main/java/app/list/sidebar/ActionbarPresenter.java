package app.list.sidebar;

import binding.ActionbarBinding;
import com.mivelor.colornote.view.activity.ListActivity.ActionCallbacks;
import kotlin.jvm.internal.Intrinsics;

/**
 * Presenter for the action bar; its toolbar actions reach the list screen only through the
 * inherited bridge.
 */
public final class ActionbarPresenter extends BasePresenter {
   public final ActionbarBinding binding;

   public ActionbarPresenter(ActionbarBinding binding, ActionCallbacks bridge) {
      super(bridge);
      Intrinsics.checkNotNullParameter(bridge, "bridge");
      this.binding = binding;
   }
}
