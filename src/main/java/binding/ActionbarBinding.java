/*
 * Wraps an already inflated action bar root and exposes its views as final fields. bind is the
 * only way to make one: it resolves every id in field order and stops with an exception at the
 * first one that is absent. Only then does it call the private constructor, so every public field
 * of a returned object is non-null. getRoot returns the same root bind was given; nothing here
 * inflates or attaches a layout.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mivelor.colornote.R;

/** Views of the list screen, looked up by id as view binding does. */
public final class ActionbarBinding implements ViewBinding {

    /**
     * Private, unlike the others, and reached through getRoot as the ViewBinding interface
     * requires. It is the view that every lookup in bind searched under.
     */
    private final View rootView;
    /**
     * Field names are the layout ids with the actionbar_ prefix in camel case, e.g.
     * actionbar_picking_mode_note becomes actionbarPickingModeNote. Renaming an id means changing
     * its field, constructor parameter, lookup and check together.
     */
    public final View actionbarRegularMode;
    public final View actionbarSidebar;
    /**
     * TextView and ImageView fields match the types that bind asks for, so callers can set text or
     * images without casting. A type change here must match the local in bind.
     */
    public final TextView actionbarModeName;
    public final View actionbarLayout;
    public final ImageView actionbarLayoutIcon;
    public final View actionbarPickingMode;
    public final View actionbarBack;
    public final TextView actionbarPickedCount;
    public final View actionbarPickingModeNote;
    public final View actionbarPalette;
    public final View actionbarPin;
    public final ImageView actionbarPinIcon;
    public final View actionbarComplete;
    public final ImageView actionbarCompleteIcon;
    public final View actionbarTrash;
    public final View actionbarPickingModeRecycle;
    public final View actionbarRestore;
    public final View actionbarDelete;

    /**
     * Called only from bind after every check passes, so it checks nothing itself. Parameters
     * follow field order, and since most share the type View, two swapped arguments would still
     * compile.
     */
    private ActionbarBinding(View rootView, View actionbarRegularMode, View actionbarSidebar, TextView actionbarModeName, View actionbarLayout, ImageView actionbarLayoutIcon, View actionbarPickingMode, View actionbarBack, TextView actionbarPickedCount, View actionbarPickingModeNote, View actionbarPalette, View actionbarPin, ImageView actionbarPinIcon, View actionbarComplete, ImageView actionbarCompleteIcon, View actionbarTrash, View actionbarPickingModeRecycle, View actionbarRestore, View actionbarDelete) {
        this.rootView = rootView;
        this.actionbarRegularMode = actionbarRegularMode;
        this.actionbarSidebar = actionbarSidebar;
        this.actionbarModeName = actionbarModeName;
        this.actionbarLayout = actionbarLayout;
        this.actionbarLayoutIcon = actionbarLayoutIcon;
        this.actionbarPickingMode = actionbarPickingMode;
        this.actionbarBack = actionbarBack;
        this.actionbarPickedCount = actionbarPickedCount;
        this.actionbarPickingModeNote = actionbarPickingModeNote;
        this.actionbarPalette = actionbarPalette;
        this.actionbarPin = actionbarPin;
        this.actionbarPinIcon = actionbarPinIcon;
        this.actionbarComplete = actionbarComplete;
        this.actionbarCompleteIcon = actionbarCompleteIcon;
        this.actionbarTrash = actionbarTrash;
        this.actionbarPickingModeRecycle = actionbarPickingModeRecycle;
        this.actionbarRestore = actionbarRestore;
        this.actionbarDelete = actionbarDelete;
    }

    /**
     * Returns the root that was passed to bind, not a view found under it.
     */
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Needs a root holding all 18 ids looked up below; it inflates nothing and throws when any one
     * is missing.
     */
    public static ActionbarBinding bind(View rootView) {
        // findChildViewById returns null when no view under the root has the id. Its result is
        // generic, so the declared type of the local decides the cast.
        View actionbarRegularMode = ViewBindings.findChildViewById(rootView, R.id.actionbar_regular_mode);
        // Throws at once with the id's resource name from getResourceName, so a layout that drops
        // an id fails here rather than at a later field use. The lookups after it do not run.
        if (actionbarRegularMode == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_regular_mode));
        }
        View actionbarSidebar = ViewBindings.findChildViewById(rootView, R.id.actionbar_sidebar);
        if (actionbarSidebar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_sidebar));
        }
        // The cast to TextView happens on this assignment, so a view with this id but another
        // class throws ClassCastException here, before the null check.
        TextView actionbarModeName = ViewBindings.findChildViewById(rootView, R.id.actionbar_mode_name);
        if (actionbarModeName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_mode_name));
        }
        View actionbarLayout = ViewBindings.findChildViewById(rootView, R.id.actionbar_layout);
        if (actionbarLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_layout));
        }
        // Likewise, the view with actionbar_layout_icon must be an ImageView or a subclass of it.
        ImageView actionbarLayoutIcon = ViewBindings.findChildViewById(rootView, R.id.actionbar_layout_icon);
        if (actionbarLayoutIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_layout_icon));
        }
        View actionbarPickingMode = ViewBindings.findChildViewById(rootView, R.id.actionbar_picking_mode);
        if (actionbarPickingMode == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_picking_mode));
        }
        View actionbarBack = ViewBindings.findChildViewById(rootView, R.id.actionbar_back);
        if (actionbarBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_back));
        }
        // The picked count is a TextView too, with the same cast rule as the mode name.
        TextView actionbarPickedCount = ViewBindings.findChildViewById(rootView, R.id.actionbar_picked_count);
        if (actionbarPickedCount == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_picked_count));
        }
        View actionbarPickingModeNote = ViewBindings.findChildViewById(rootView, R.id.actionbar_picking_mode_note);
        if (actionbarPickingModeNote == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_picking_mode_note));
        }
        View actionbarPalette = ViewBindings.findChildViewById(rootView, R.id.actionbar_palette);
        if (actionbarPalette == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_palette));
        }
        View actionbarPin = ViewBindings.findChildViewById(rootView, R.id.actionbar_pin);
        if (actionbarPin == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_pin));
        }
        // actionbarPin and actionbarComplete stay plain View; only the two icon ids here need
        // ImageView.
        ImageView actionbarPinIcon = ViewBindings.findChildViewById(rootView, R.id.actionbar_pin_icon);
        if (actionbarPinIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_pin_icon));
        }
        View actionbarComplete = ViewBindings.findChildViewById(rootView, R.id.actionbar_complete);
        if (actionbarComplete == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_complete));
        }
        ImageView actionbarCompleteIcon = ViewBindings.findChildViewById(rootView, R.id.actionbar_complete_icon);
        if (actionbarCompleteIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_complete_icon));
        }
        View actionbarTrash = ViewBindings.findChildViewById(rootView, R.id.actionbar_trash);
        if (actionbarTrash == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_trash));
        }
        // With several ids absent, only the first in this order is named in the exception; once
        // that id is added, the next missing one is reported.
        View actionbarPickingModeRecycle = ViewBindings.findChildViewById(rootView, R.id.actionbar_picking_mode_recycle);
        if (actionbarPickingModeRecycle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_picking_mode_recycle));
        }
        View actionbarRestore = ViewBindings.findChildViewById(rootView, R.id.actionbar_restore);
        if (actionbarRestore == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_restore));
        }
        View actionbarDelete = ViewBindings.findChildViewById(rootView, R.id.actionbar_delete);
        if (actionbarDelete == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.actionbar_delete));
        }
        // Arguments go in the constructor's parameter order, and each has passed its check, so
        // none is null.
        return new ActionbarBinding(rootView, actionbarRegularMode, actionbarSidebar, actionbarModeName, actionbarLayout, actionbarLayoutIcon, actionbarPickingMode, actionbarBack, actionbarPickedCount, actionbarPickingModeNote, actionbarPalette, actionbarPin, actionbarPinIcon, actionbarComplete, actionbarCompleteIcon, actionbarTrash, actionbarPickingModeRecycle, actionbarRestore, actionbarDelete);
    }
}
