/*
 * Holds the views of one note card as public fields, passed in already found by the caller.
 * getRoot returns the card's outer ConstraintLayout to meet the ViewBinding contract.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of one note card layout (inflate_list_note_horizontal or _vertical). */
public final class NoteCardBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final LinearLayoutCompat noteCardBackground;
    public final View noteCardBanner;
    public final AppCompatImageView noteCardPicked;
    public final AppCompatImageView noteCardPinned;

    /**
     * Each view is stored exactly as passed; nothing here looks views up or checks them for null.
     */
    public NoteCardBinding(ConstraintLayout root, LinearLayoutCompat noteCardBackground, View noteCardBanner,
                           AppCompatImageView noteCardPicked, AppCompatImageView noteCardPinned) {
        this.root = root;
        this.noteCardBackground = noteCardBackground;
        this.noteCardBanner = noteCardBanner;
        this.noteCardPicked = noteCardPicked;
        this.noteCardPinned = noteCardPinned;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
