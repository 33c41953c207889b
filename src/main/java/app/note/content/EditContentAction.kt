/*
 * Deferred action that asks the content component's listener to start content editing, but only
 * while the note is still unsaved.
 */
package app.note.content

import com.mivelor.colornote.model.Note
import app.colornote.theme.NoteUtilsKt
import app.colornote.theme.ToolbarAction

class EditContentAction(private val note: Note, private val component: NoteContentComponent) : (() -> Unit) {

    override fun invoke() {
        if (!NoteUtilsKt.isSaved(note)) {
            component.actionListener.onAction(ToolbarAction.EDIT_CONTENT)
        }
    }
}
