/*
 * Holds the widget configuration screen's views as public fields given by the caller. getRoot
 * returns the outer ConstraintLayout to meet the ViewBinding contract.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mivelor.colornote.view.recycler.CustomRecyclerView;
import com.mivelor.lib.common.ui.typeface.RegularTextView;

/** Views of the widget configuration screen (activity_widget). */
public final class WidgetBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final RegularTextView empty;
    public final CustomRecyclerView recycler;
    public final LinearLayoutCompat snapshot;
    public final View spacer;

    /**
     * The views are stored as passed; nothing here looks them up or checks them for null.
     */
    public WidgetBinding(ConstraintLayout root, RegularTextView empty, CustomRecyclerView recycler,
                         LinearLayoutCompat snapshot, View spacer) {
        this.root = root;
        this.empty = empty;
        this.recycler = recycler;
        this.snapshot = snapshot;
        this.spacer = spacer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
