/*
 * Collects the content area's recycler, its empty-state views and its floating button from a view
 * that has already been built, so screen code can read them as fields. There is no inflate here:
 * the caller inflates or includes the layout and passes its root to bind. bind looks up the six
 * views in a fixed order and builds the binding only when all of them are present.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mivelor.colornote.R;
import com.mivelor.colornote.view.recycler.CustomRecyclerView;

/** Views of the list screen, looked up by id as view binding does. */
public final class ContentBinding implements ViewBinding {

    /**
     * Kept private and reached only through getRoot. It is stored as given, with no cast, so any
     * View type can serve as the root.
     */
    private final View rootView;
    public final CustomRecyclerView contentRecycler;
    public final View contentEmpty;
    public final View contentEmptyClick;
    public final ImageView emptyIcon;
    public final TextView emptyText;
    public final View contentFab;

    private ContentBinding(View rootView, CustomRecyclerView contentRecycler, View contentEmpty, View contentEmptyClick, ImageView emptyIcon, TextView emptyText, View contentFab) {
        this.rootView = rootView;
        this.contentRecycler = contentRecycler;
        this.contentEmpty = contentEmpty;
        this.contentEmptyClick = contentEmptyClick;
        this.emptyIcon = emptyIcon;
        this.emptyText = emptyText;
        this.contentFab = contentFab;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Each lookup searches the views below rootView. The first id not found throws a
     * NullPointerException that names it, and the lookups after it never run. For example, if
     * content_empty_click is absent, the message names that id, and contentRecycler and
     * contentEmpty, already found, are dropped.
     */
    public static ContentBinding bind(View rootView) {
        CustomRecyclerView contentRecycler = ViewBindings.findChildViewById(rootView, R.id.content_recycler);
        if (contentRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content_recycler));
        }
        View contentEmpty = ViewBindings.findChildViewById(rootView, R.id.content_empty);
        if (contentEmpty == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content_empty));
        }
        View contentEmptyClick = ViewBindings.findChildViewById(rootView, R.id.content_empty_click);
        if (contentEmptyClick == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content_empty_click));
        }
        ImageView emptyIcon = ViewBindings.findChildViewById(rootView, R.id.empty_icon);
        if (emptyIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.empty_icon));
        }
        TextView emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.empty_text));
        }
        // contentFab is checked last, so a layout missing both it and an earlier view reports only
        // the earlier one.
        View contentFab = ViewBindings.findChildViewById(rootView, R.id.content_fab);
        if (contentFab == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content_fab));
        }
        return new ContentBinding(rootView, contentRecycler, contentEmpty, contentEmptyClick, emptyIcon, emptyText, contentFab);
    }
}
