/*
 * Deletes the activity's note, dismisses the prompt, posts a removal event and finishes the
 * activity 320 ms later.
 */
package app.note.action

import com.mivelor.colornote.view.activity.NoteActivity
import dialog.PromptDialog
import event.NoteRemovedEvent
import util.UiScheduler

class DeleteNoteAction(
    private val dialog: PromptDialog,
    private val activity: NoteActivity
) {

    suspend operator fun invoke() {
        // If the delete throws, nothing after it runs.
        activity.database.delete(activity.note)
        dialog.dismiss()
        UiScheduler.post(NoteRemovedEvent(activity.note))
        UiScheduler.postDelayed(320L) { activity.finish() }
    }
}
