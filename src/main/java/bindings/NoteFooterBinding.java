/*
 * Holds the note footer's views: complete, delete, palette, pin, restore and trash buttons with
 * their icons, two mode containers, and status and time texts. The caller passes all seventeen
 * views to the public constructor. Nothing here looks them up or rejects null.
 */
package bindings;

import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.mivelor.lib.common.ui.typeface.RegularTextView;

/** Views of the note screen's footer. */
public final class NoteFooterBinding implements ViewBinding {

    public final LinearLayoutCompat footerComplete;
    public final AppCompatImageView footerCompleteIcon;
    public final LinearLayoutCompat footerDelete;
    public final AppCompatImageView footerDeleteIcon;
    public final LinearLayoutCompat footerModeNote;
    public final LinearLayoutCompat footerModeRecycle;
    public final LinearLayoutCompat footerPalette;
    /**
     * Typed as plain View, unlike the other icons, so only View methods are available on it
     * without a cast.
     */
    public final View footerPaletteIcon;
    public final LinearLayoutCompat footerPin;
    public final AppCompatImageView footerPinIcon;
    public final LinearLayoutCompat footerRestore;
    public final AppCompatImageView footerRestoreIcon;
    /**
     * There is no separate root field: footerRoot is both one of the listed views and the one
     * getRoot returns.
     */
    public final LinearLayoutCompat footerRoot;
    public final RegularTextView footerStatusText;
    public final RegularTextView footerTimeText;
    public final LinearLayoutCompat footerTrash;
    public final AppCompatImageView footerTrashIcon;

    public NoteFooterBinding(LinearLayoutCompat footerComplete, AppCompatImageView footerCompleteIcon, LinearLayoutCompat footerDelete, AppCompatImageView footerDeleteIcon, LinearLayoutCompat footerModeNote, LinearLayoutCompat footerModeRecycle, LinearLayoutCompat footerPalette, View footerPaletteIcon, LinearLayoutCompat footerPin, AppCompatImageView footerPinIcon, LinearLayoutCompat footerRestore, AppCompatImageView footerRestoreIcon, LinearLayoutCompat footerRoot, RegularTextView footerStatusText, RegularTextView footerTimeText, LinearLayoutCompat footerTrash, AppCompatImageView footerTrashIcon) {
        this.footerComplete = footerComplete;
        this.footerCompleteIcon = footerCompleteIcon;
        this.footerDelete = footerDelete;
        this.footerDeleteIcon = footerDeleteIcon;
        this.footerModeNote = footerModeNote;
        this.footerModeRecycle = footerModeRecycle;
        this.footerPalette = footerPalette;
        this.footerPaletteIcon = footerPaletteIcon;
        this.footerPin = footerPin;
        this.footerPinIcon = footerPinIcon;
        this.footerRestore = footerRestore;
        this.footerRestoreIcon = footerRestoreIcon;
        this.footerRoot = footerRoot;
        this.footerStatusText = footerStatusText;
        this.footerTimeText = footerTimeText;
        this.footerTrash = footerTrash;
        this.footerTrashIcon = footerTrashIcon;
    }

    /**
     * Returns footerRoot with its LinearLayoutCompat type, so callers can use its layout methods
     * without a cast.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return footerRoot;
    }
}
