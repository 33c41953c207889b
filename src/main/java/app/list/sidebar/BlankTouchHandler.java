package app.list.sidebar;

import com.mivelor.colornote.view.recycler.CustomRecyclerView.BlankTouchListener;

/**
 * Touch on empty list space; it ends picking only while pick mode (fab shown) is on.
 */
public final class BlankTouchHandler implements BlankTouchListener {
   public final ContentPresenter presenter;

   public BlankTouchHandler(ContentPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public final void onBlankTouched() {
      // Outside pick mode a blank touch does nothing. In pick mode every pick is cleared.
      if (this.presenter.fabShown) {
         this.presenter.clearPicked();
      }

   }
}
