/*
 * Builds and shows a confirmation dialog. The nested Builder collects typefaces, a message, button
 * labels, a positive callback and an optional check box. show copies them into a
 * MaterialDialog.Builder, creates the dialog from it and opens it at once.
 */
package dialog

import android.content.Context
import android.graphics.Typeface
import android.widget.CompoundButton
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog

/** A confirmation dialog, with an optional check box, built over MaterialDialog. */
class PromptDialog(builder: MaterialDialog.Builder) : MaterialDialog(builder) {

    class Builder(val context: Context) {
        var contentTypeface: Typeface? = null
        var titleTypeface: Typeface? = null
        var onPositive: SingleButtonCallback? = null
        var checkBoxPrompt: CharSequence? = null
        var checkBoxPromptChecked = false
        var checkBoxPromptListener: CompoundButton.OnCheckedChangeListener? = null
        /**
         * The three string ids start at 0 and go to MaterialDialog unchanged, so each one the
         * dialog needs must be set before show.
         */
        private var message = 0
        private var positive = 0
        private var negative = 0

        fun messageRes(@StringRes res: Int) = apply { message = res }

        fun positiveRes(@StringRes res: Int) = apply { positive = res }

        fun negativeRes(@StringRes res: Int) = apply { negative = res }

        fun show(): PromptDialog {
            val builder = MaterialDialog.Builder(context)
                .typeface(titleTypeface, contentTypeface)
                .content(message)
                .positiveText(positive)
                .negativeText(negative)
            // The callback and the check box are added only when set. The check box takes the
            // checked flag and listener as they are when show runs.
            onPositive?.let { builder.onPositive(it) }
            checkBoxPrompt?.let { builder.checkBoxPrompt(it, checkBoxPromptChecked, checkBoxPromptListener) }
            return PromptDialog(builder).also { it.show() }
        }
    }
}
