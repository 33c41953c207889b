/*
 * Moves the editor's cursor to the end of its text, treating null text as empty and ignoring any
 * thrown exception.
 */
package app.note.content

import com.mivelor.lib.common.ui.typeface.ImeDetectiveEditText

class FocusCursorAction(private val text: ImeDetectiveEditText) : () -> Unit {

    override fun invoke() {
        runCatching {
            text.apply {
                setSelection(getText()?.length ?: 0)
            }
        }
    }
}
