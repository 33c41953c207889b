/*
 * Writes an edited note to the component's database. A saved note is updated and announced. An
 * unsaved one is inserted, and it is announced only when the insert returns an id, which then
 * becomes the note's id.
 */
package app.note.content

import com.mivelor.colornote.model.Note
import app.colornote.theme.NoteUtilsKt
import event.NoteCreatedEvent
import event.NoteUpdatedEvent
import util.UiScheduler

class SaveNoteContinuation(
    private val note: Note,
    private val changed: Boolean,
    private val component: NoteContentComponent,
    private val discardIfUnchanged: Boolean
) {
    suspend fun run()
    {
        if (NoteUtilsKt.isSaved(note)) {
            if (changed) {
                // The timestamp changes only when an edit was detected, but the update runs either
                // way.
                note.update = System.currentTimeMillis()
            }
            component.database.update(note)
            UiScheduler.post(NoteUpdatedEvent(note))
        }
        else {
            // An unsaved plain note is inserted only when discardIfUnchanged is true. Any other
            // unsaved note is always inserted, whatever changed says.
            if (discardIfUnchanged || !NoteUtilsKt.isPlainNote(note)) {
                val id = component.database.insert(note)
                if (id != null) {
                    note.id = id
                    UiScheduler.post(NoteCreatedEvent(note))
                }
            }
        }
    }
}
