/*
 * Wraps common view and activity calls in short extensions that are internal to the rating module.
 */
package com.mivelor.lib.rating

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import uiutils.GlobalLayoutListener

internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun View.hide() {
    // GONE, unlike INVISIBLE, also frees the view's space in the layout.
    visibility = View.GONE
}

/** Runs the block once, after the view's next layout. */
internal fun View.onLaidOut(block: () -> Unit) =
    viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this, block))

/**
 * Sets only the top margin. The cast throws if the layout params carry no margins. requestLayout
 * is needed because editing params in place does not trigger a new layout.
 */
internal fun View.setMargins(top: Int) {
    (layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
    requestLayout()
}

internal fun View.setHeight(height: Int) {
    layoutParams.height = height
    requestLayout()
}

/** Stops the view's animation and puts it back at full size, upright and opaque. */
internal fun View.resetView() {
    // Cancelling first keeps a running animation from overwriting the values set next.
    animate().cancel()
    rotation = 0F
    scaleX = 1F
    scaleY = 1F
    alpha = 1F
    visibility = View.VISIBLE
}

internal fun Activity.postDelayed(delayMillis: Long, block: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ block() }, delayMillis)
}

internal fun Activity.screenHeight() = resources.displayMetrics.heightPixels

internal fun Activity.colorOf(res: Int) = ContextCompat.getColor(this, res)
