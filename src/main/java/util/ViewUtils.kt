/*
 * Provides static helpers, callable from Java, for visibility, tint, clicks, strike-through, fades
 * and slides; the Kotlin extension wrappers at the end forward to them. All animations last 320
 * ms. Hiding uses GONE, so a hidden view gives up its layout space.
 */
package util

import android.content.res.ColorStateList
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The app's view helpers; the extension functions beside it call these. */
object ViewUtils {

    private const val ANIMATION_MILLIS = 320L

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Shows the view; a floating button slides in from its side. */
    @JvmStatic
    @JvmOverloads
    fun show(view: View, side: FabSide? = null) {
        // A button slides in toward the screen from its own side: a left button moves right into
        // place, a right button moves left. A null side shows the view without animation.
        when (side) {
            FabSide.LEFT -> slideIn(view, SlideDirection.RIGHT)
            FabSide.RIGHT -> slideIn(view, SlideDirection.LEFT)
            null -> view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Puts a slid or faded view back in place and hides it. */
    @JvmStatic
    fun reset(view: View) {
        // Cancelling first stops any running fade or slide from moving or fading the view again
        // after these values are reset.
        view.animate().cancel()
        view.translationX = 0f
        view.translationY = 0f
        view.alpha = 1f
        hide(view)
    }

    /** Tints an image's drawable, or any other view's background. */
    @JvmStatic
    fun setTint(view: View, color: Int) {
        // An ImageView has its image tinted; any other view has its background tinted.
        if (view is ImageView) view.imageTintList = ColorStateList.valueOf(color)
        else view.backgroundTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }

    @JvmStatic
    fun setStrikeThrough(view: TextView, strike: Boolean) {
        // Only the strike-through bit changes, so the other paint flags are kept.
        view.paintFlags = if (strike) view.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        else view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    @JvmStatic
    fun textOf(view: TextView) = view.text?.toString() ?: ""

    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View, delay: Long = 0) {
        // Alpha drops to 0 before the view is shown, so it never flashes fully opaque before the
        // fade starts.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setStartDelay(delay).setDuration(ANIMATION_MILLIS).start()
    }

    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View, delay: Long = 0) {
        // The view stays visible during the fade and is hidden only at the end. Its alpha stays at
        // 0 afterwards, so plain show leaves it invisible; use fadeIn or reset to bring it back.
        view.animate().alpha(0f).setStartDelay(delay).setDuration(ANIMATION_MILLIS)
            .withEndAction { hide(view) }.start()
    }

    private fun offset(view: View, direction: SlideDirection): Pair<Float, Float> {
        // An unlaid view has a width and height of 0, so the screen's size is used instead. For
        // example, on a 1080 px wide screen the slide moves 1080 px.
        val width = (if (view.width > 0) view.width else view.resources.displayMetrics.widthPixels).toFloat()
        val height = (if (view.height > 0) view.height else view.resources.displayMetrics.heightPixels).toFloat()
        // The pair is where a slide out in that direction ends. For example, RIGHT on a 300 px
        // view gives (300, 0).
        return when (direction) {
            SlideDirection.LEFT -> -width to 0f
            SlideDirection.RIGHT -> width to 0f
            SlideDirection.UP -> 0f to -height
            SlideDirection.DOWN -> 0f to height
        }
    }

    /** Slides the view into place, moving in the given direction. */
    @JvmStatic
    @JvmOverloads
    fun slideIn(view: View, direction: SlideDirection, onEnd: (() -> Unit)? = null) {
        val (x, y) = offset(view, direction)
        // Starting at the negative offset makes the view move in the given direction. For example,
        // RIGHT on a 300 px view starts at -300 and moves to 0.
        view.translationX = -x
        view.translationY = -y
        view.visibility = View.VISIBLE
        // The view's animator keeps its settings between runs, so the start delay is reset to 0
        // here in case an earlier fade left one.
        view.animate().translationX(0f).translationY(0f).setStartDelay(0).setDuration(ANIMATION_MILLIS)
            .withEndAction { onEnd?.invoke() }.start()
    }

    /** Slides the view out in the given direction, then hides it. */
    @JvmStatic
    @JvmOverloads
    fun slideOut(view: View, direction: SlideDirection, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
        val (x, y) = offset(view, direction)
        onStart?.invoke()
        view.animate().translationX(x).translationY(y).setStartDelay(0).setDuration(ANIMATION_MILLIS)
            .withEndAction {
                // The translations return to 0 after hiding, so a later show places the view in
                // its layout position.
                hide(view)
                view.translationX = 0f
                view.translationY = 0f
                onEnd?.invoke()
            }.start()
    }
}

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

/**
 * The side defaults to null here, so this extension never slides the view.
 */
fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.reset() = ViewUtils.reset(this)

fun View.setTint(color: Int) = ViewUtils.setTint(this, color)

fun View.setOnClick(action: () -> Unit) = ViewUtils.setOnClick(this, action)

fun TextView.setStrikeThrough(strike: Boolean) = ViewUtils.setStrikeThrough(this, strike)

/**
 * Neither slide extension passes callbacks; call ViewUtils directly to act when a slide starts or
 * ends.
 */
fun View.slideIn(direction: SlideDirection) = ViewUtils.slideIn(this, direction)

fun View.slideOut(direction: SlideDirection) = ViewUtils.slideOut(this, direction)
