/*
 * Gathers the sidebar's views from a view that has already been built: a root container, a body
 * container, a mask view and four entry views. bind looks up each id below the view it is given.
 * It keeps that view apart from sidebarRoot, so callers get both the outer view and the
 * sidebar_root container.
 */
package binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mivelor.colornote.R;

/** Views of the list screen, looked up by id as view binding does. */
public final class SidebarBinding implements ViewBinding {

    /**
     * Returned by getRoot. This is the view passed to bind, not the view with id sidebar_root,
     * because the lookups search only below it.
     */
    private final View rootView;
    /**
     * Typed as ConstraintLayout, so the layout must give sidebar_root and sidebar_body that class
     * or a subclass. Otherwise the generic lookup's result fails with ClassCastException when it
     * is assigned.
     */
    public final ConstraintLayout sidebarRoot;
    public final View sidebarMask;
    public final ConstraintLayout sidebarBody;
    public final View sidebarNote;
    public final View sidebarRecycle;
    public final View sidebarShare;
    public final View sidebarPrivacy;

    private SidebarBinding(View rootView, ConstraintLayout sidebarRoot, View sidebarMask, ConstraintLayout sidebarBody, View sidebarNote, View sidebarRecycle, View sidebarShare, View sidebarPrivacy) {
        this.rootView = rootView;
        this.sidebarRoot = sidebarRoot;
        this.sidebarMask = sidebarMask;
        this.sidebarBody = sidebarBody;
        this.sidebarNote = sidebarNote;
        this.sidebarRecycle = sidebarRecycle;
        this.sidebarShare = sidebarShare;
        this.sidebarPrivacy = sidebarPrivacy;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Runs seven lookups in field order, and the first missing id ends bind with a
     * NullPointerException carrying its resource name. So a layout lacking both sidebar_share and
     * sidebar_privacy reports only sidebar_share.
     */
    public static SidebarBinding bind(View rootView) {
        ConstraintLayout sidebarRoot = ViewBindings.findChildViewById(rootView, R.id.sidebar_root);
        if (sidebarRoot == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_root));
        }
        View sidebarMask = ViewBindings.findChildViewById(rootView, R.id.sidebar_mask);
        if (sidebarMask == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_mask));
        }
        ConstraintLayout sidebarBody = ViewBindings.findChildViewById(rootView, R.id.sidebar_body);
        if (sidebarBody == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_body));
        }
        View sidebarNote = ViewBindings.findChildViewById(rootView, R.id.sidebar_note);
        if (sidebarNote == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_note));
        }
        View sidebarRecycle = ViewBindings.findChildViewById(rootView, R.id.sidebar_recycle);
        if (sidebarRecycle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_recycle));
        }
        View sidebarShare = ViewBindings.findChildViewById(rootView, R.id.sidebar_share);
        if (sidebarShare == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_share));
        }
        View sidebarPrivacy = ViewBindings.findChildViewById(rootView, R.id.sidebar_privacy);
        if (sidebarPrivacy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sidebar_privacy));
        }
        // Reached only when all seven views were found, so no field of a built binding is null.
        return new SidebarBinding(rootView, sidebarRoot, sidebarMask, sidebarBody, sidebarNote, sidebarRecycle, sidebarShare, sidebarPrivacy);
    }
}
