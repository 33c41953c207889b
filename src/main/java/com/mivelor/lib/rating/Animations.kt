package com.mivelor.lib.rating

import android.view.View
import android.view.ViewGroup

/**
 * The star animations; each shows the view when it starts, and a hidden container with only the
 * views that animate in it.
 */
object Animations {

    /**
     * Order matters: the parent row is revealed only after every child is made invisible, so only
     * views that call begin appear; then this view is shown.
     */
    private fun View.begin(delay: Long) = animate().setStartDelay(delay).also {
        (parent as? ViewGroup)?.takeIf { it.visibility != View.VISIBLE }?.let { row ->
            for (i in 0 until row.childCount) row.getChildAt(i).visibility = View.INVISIBLE
            row.visibility = View.VISIBLE
        }
        visibility = View.VISIBLE
    }

    fun rotateTo(view: View, degrees: Float, duration: Long, delay: Long) {
        // Rotation restarts from zero on each call, so repeated calls do not add up.
        view.rotation = 0F
        view.begin(delay).rotation(degrees).setDuration(duration).start()
    }

    /** With show unset, the view is hidden once it has scaled. */
    fun scaleTo(view: View, from: Float, to: Float, duration: Long, delay: Long, show: Boolean) {
        view.scaleX = from
        view.scaleY = from
        view.begin(delay).scaleX(to).scaleY(to).setDuration(duration)
            .withEndAction { if (!show) view.visibility = View.INVISIBLE }.start()
    }

    fun fadeTo(view: View, from: Float, to: Float, duration: Long, delay: Long) {
        view.alpha = from
        view.begin(delay).alpha(to).setDuration(duration).start()
    }
}
