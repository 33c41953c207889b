/*
 * Holds the note action bar's views: back, edit and save buttons with their icons, a title, a text
 * input, and containers for edit and read modes. The caller creates it through the public
 * constructor with views it has found itself. No lookup or null check happens here.
 */
package bindings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.mivelor.lib.common.ui.typeface.ImeDetectiveEditText;
import com.mivelor.lib.common.ui.typeface.SemiBoldTextView;

/** Views of the note screen's action bar. */
public final class NoteActionbarBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final LinearLayoutCompat actionbarBack;
    public final AppCompatImageView actionbarBackIcon;
    public final LinearLayoutCompat actionbarEdit;
    public final AppCompatImageView actionbarEditIcon;
    public final LinearLayoutCompat actionbarEditMode;
    public final ImeDetectiveEditText actionbarInput;
    public final LinearLayoutCompat actionbarReadMode;
    /**
     * A field separate from root. getRoot returns root, not actionbarRoot, so the two may be
     * different views, and code needing this one must read the field.
     */
    public final LinearLayoutCompat actionbarRoot;
    public final LinearLayoutCompat actionbarSave;
    public final AppCompatImageView actionbarSaveIcon;
    public final SemiBoldTextView actionbarTitle;

    public NoteActionbarBinding(ConstraintLayout root, LinearLayoutCompat actionbarBack, AppCompatImageView actionbarBackIcon, LinearLayoutCompat actionbarEdit, AppCompatImageView actionbarEditIcon, LinearLayoutCompat actionbarEditMode, ImeDetectiveEditText actionbarInput, LinearLayoutCompat actionbarReadMode, LinearLayoutCompat actionbarRoot, LinearLayoutCompat actionbarSave, AppCompatImageView actionbarSaveIcon, SemiBoldTextView actionbarTitle) {
        this.root = root;
        this.actionbarBack = actionbarBack;
        this.actionbarBackIcon = actionbarBackIcon;
        this.actionbarEdit = actionbarEdit;
        this.actionbarEditIcon = actionbarEditIcon;
        this.actionbarEditMode = actionbarEditMode;
        this.actionbarInput = actionbarInput;
        this.actionbarReadMode = actionbarReadMode;
        this.actionbarRoot = actionbarRoot;
        this.actionbarSave = actionbarSave;
        this.actionbarSaveIcon = actionbarSaveIcon;
        this.actionbarTitle = actionbarTitle;
    }

    /**
     * Narrows the return type to ConstraintLayout, so callers can use the root's layout methods
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
