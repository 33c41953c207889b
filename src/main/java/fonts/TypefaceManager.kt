/*
 * Creates a non-italic sans-serif typeface for a weight on its first request and caches it for
 * later requests. One shared static instance serves all callers.
 */
package fonts

import android.graphics.Typeface
import util.FontWeight

/** Hands out one sans-serif typeface per font weight. */
class TypefaceManager {
    private val typefaces = HashMap<FontWeight, Typeface>()

    fun getTypeface(weight: FontWeight): Typeface =
        typefaces.getOrPut(weight) { Typeface.create(Typeface.SANS_SERIF, weight.value, false) }

    companion object {
        @JvmStatic
        val instance = TypefaceManager()
    }
}
