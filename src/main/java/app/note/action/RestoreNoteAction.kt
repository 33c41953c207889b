/*
 * Takes the activity's note out of the trash, saves it, dismisses the prompt, posts a restore
 * event and finishes the activity 320 ms later.
 */
package app.note.action

import com.mivelor.colornote.view.activity.NoteActivity
import dialog.PromptDialog
import event.NoteRestoredEvent
import util.UiScheduler

class RestoreNoteAction(
    private val dialog: PromptDialog,
    private val activity: NoteActivity
) {

    suspend operator fun invoke() {
        activity.note.recycled = false
        // A restore counts as an update, so the note gets the current time.
        activity.note.update = System.currentTimeMillis()
        activity.database.update(activity.note)
        dialog.dismiss()
        UiScheduler.post(NoteRestoredEvent(activity.note))
        UiScheduler.postDelayed(320L) { activity.finish() }
    }
}
