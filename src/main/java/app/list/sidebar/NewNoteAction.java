package app.list.sidebar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import util.UiScheduler;

/**
 * Opens a new note first; only while the fab is shown does it schedule the end of picking 640 ms
 * later.
 */
public final class NewNoteAction extends Lambda implements Function0 {
   public final ContentPresenter presenter;

   public NewNoteAction(ContentPresenter presenter) {
      super(0);
      this.presenter = presenter;
   }

   @Override
   public final Unit invoke() {
      this.presenter.bridge.openNewNote();
      // Checked after the note is opened. If the fab is hidden, the picks are left as they are.
      if (this.presenter.fabShown) {
         // Scheduled at time t, so clearPicked runs at t + 640 ms.
         UiScheduler.postDelayed(640L, new ClearPickedAction(this.presenter));
      }

      return Unit.INSTANCE;
   }
}
