/*
 * Holds the note screen's root, an inner layout and a snapshot view. They are set through a public
 * constructor rather than looked up by bind, so nothing checks them for null.
 */
package bindings;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of the note screen. */
public final class ActivityNoteBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ConstraintLayout layout;
    public final LinearLayoutCompat snapshot;

    public ActivityNoteBinding(ConstraintLayout root, ConstraintLayout layout, LinearLayoutCompat snapshot) {
        this.root = root;
        this.layout = layout;
        this.snapshot = snapshot;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
