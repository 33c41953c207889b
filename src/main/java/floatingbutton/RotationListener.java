/*
 * Pre-draw hook that copies the rotation of the view in q into j and calls m only when the value
 * has changed, so m does not run on frames where the rotation is the same. Returning true lets
 * every draw go ahead.
 */
package floatingbutton;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public final class RotationListener implements ViewTreeObserver.OnPreDrawListener {
    public final FloatingActionButtonImpl impl;

    public RotationListener(FloatingActionButtonImpl fab) {
        this.impl = fab;
    }

    @Override
    public final boolean onPreDraw() {
        FloatingActionButtonImpl fab = this.impl;
        float rotation = fab.q.getRotation();
        if (fab.j != rotation) {
            fab.j = rotation;
            fab.m();
        }
        return true;
    }
}
