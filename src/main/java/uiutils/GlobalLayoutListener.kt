package uiutils

import android.view.View
import android.view.ViewTreeObserver

/** Runs the action once, on the view's next global layout. */
class GlobalLayoutListener(private val view: View, private val action: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removed before running, so a layout the action triggers does not run it again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        action()
    }
}
