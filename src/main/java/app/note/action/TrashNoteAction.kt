/*
 * Removes the activity's note in one of two ways, chosen by the prompt's checkbox, and logs which
 * one. It then dismisses the prompt, posts a removal event and finishes the activity 320 ms later.
 */
package app.note.action

import analytics.Analytics
import com.mivelor.colornote.view.activity.NoteActivity
import dialog.PromptDialog
import event.NoteRemovedEvent
import util.UiScheduler

class TrashNoteAction(
    private val dialog: PromptDialog,
    private val activity: NoteActivity
) {

    suspend operator fun invoke() {
        // A checked prompt moves the note to the trash; otherwise it is deleted for good.
        if (dialog.isPromptCheckBoxChecked) {
            // A trashed note is also unpinned, and its update time is set to now.
            activity.note.pinned = false
            activity.note.recycled = true
            activity.note.update = System.currentTimeMillis()
            activity.database.update(activity.note)
            Analytics.logEvent(Analytics.Event.ABLE_USER_ACTION, TrashLogger)
        } else {
            activity.database.delete(activity.note)
            Analytics.logEvent(Analytics.Event.ABLE_USER_ACTION, TrashDeleteLogger)
        }

        dialog.dismiss()
        // Both paths post the same event, which does not say whether the note was trashed or
        // deleted.
        UiScheduler.post(NoteRemovedEvent(activity.note))
        UiScheduler.postDelayed(320L) { activity.finish() }
    }

    /**
     * Records the trash choice under the note_trash key; TrashDeleteLogger does the same for a
     * deletion.
     */
    object TrashLogger : (Analytics.EventBuilder) -> Unit {
        override fun invoke(builder: Analytics.EventBuilder) {
            builder.record(Analytics.EventSize.TINY_USER_ACTION, "note_trash")
        }
    }

    object TrashDeleteLogger : (Analytics.EventBuilder) -> Unit {
        override fun invoke(builder: Analytics.EventBuilder) {
            builder.record(Analytics.EventSize.TINY_USER_ACTION, "note_delete_from_dialog")
        }
    }
}
