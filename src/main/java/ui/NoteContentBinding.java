/*
 * Holds the note screen's content views as public fields given by the caller. These are the body
 * as an edit field and as a read view, a floating button and its icon, a task list, and the
 * layouts and scroll view around them. getRoot returns the outer ConstraintLayout to meet the
 * ViewBinding contract.
 */
package ui;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.mivelor.lib.common.ui.typeface.ImeDetectiveEditText;
import com.mivelor.lib.common.ui.typeface.RegularTextView;

/** Views of the note screen's content. */
public final class NoteContentBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final LinearLayoutCompat contentBodyContainer;
    public final ImeDetectiveEditText contentBodyEditMode;
    public final RegularTextView contentBodyReadMode;
    public final LinearLayoutCompat contentFab;
    public final AppCompatImageView contentFabIcon;
    public final RecyclerView taskList;
    public final ConstraintLayout contentLayout;
    public final NestedScrollView contentContainer;

    /**
     * Arguments are stored as passed, with no lookups or null checks. root and contentLayout share
     * a type, so passing them in swapped order still compiles.
     */
    public NoteContentBinding(ConstraintLayout root, LinearLayoutCompat contentBodyContainer, ImeDetectiveEditText contentBodyEditMode, RegularTextView contentBodyReadMode, LinearLayoutCompat contentFab, AppCompatImageView contentFabIcon, RecyclerView taskList, ConstraintLayout contentLayout, NestedScrollView contentContainer) {
        this.root = root;
        this.contentBodyContainer = contentBodyContainer;
        this.contentBodyEditMode = contentBodyEditMode;
        this.contentBodyReadMode = contentBodyReadMode;
        this.contentFab = contentFab;
        this.contentFabIcon = contentFabIcon;
        this.taskList = taskList;
        this.contentLayout = contentLayout;
        this.contentContainer = contentContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
