package app.notes.core

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object TintUtil {
    /** Tints the drawable with the colour in the given blend mode. */
    @JvmStatic
    fun tint(drawable: Drawable, color: Int, mode: PorterDuff.Mode) {
        // mutate keeps the filter off other drawables that share this one's state.
        drawable.mutate().colorFilter = PorterDuffColorFilter(color, mode)
    }
}
