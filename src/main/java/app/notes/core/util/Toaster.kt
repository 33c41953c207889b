/*
 * Both overloads default to a short toast. The resource form resolves the string and calls the
 * text form, and JvmOverloads lets Java callers leave out the flag.
 */
package app.notes.core.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows short or long toasts.
 */
object Toaster {

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, text: CharSequence, long: Boolean = false) {
        Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    @JvmOverloads
    fun show(context: Context, @StringRes text: Int, long: Boolean = false) = show(context, context.getString(text), long)
}
