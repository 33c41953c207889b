/*
 * Holds the list screen's root FrameLayout and its snapshot view. inflate builds the layout and
 * hands it to bind. bind finds snapshot before it casts the root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mivelor.colornote.R;

/** Views of the list screen, looked up by id as view binding does. */
public final class ActivityListBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final LinearLayoutCompat snapshot;

    private ActivityListBinding(FrameLayout rootView, LinearLayoutCompat snapshot) {
        this.rootView = rootView;
        this.snapshot = snapshot;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityListBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the view unattached, and the root's XML
        // layout params are not applied until the caller attaches it.
        return bind(inflater.inflate(R.layout.activity_list, null, false));
    }

    public static ActivityListBinding bind(View rootView) {
        LinearLayoutCompat snapshot = ViewBindings.findChildViewById(rootView, R.id.snapshot);
        if (snapshot == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.snapshot));
        }
        // The cast throws ClassCastException if the layout's root is not a FrameLayout. It runs
        // only after snapshot has been found, so a missing snapshot is reported first.
        return new ActivityListBinding((FrameLayout) rootView, snapshot);
    }
}
