package app.note.action

import com.mivelor.colornote.view.activity.ListActivity
import com.afollestad.materialdialogs.MaterialDialog

suspend fun restoreAction(sender: MaterialDialog, activity: ListActivity) {
    with(activity) {
        // Restores the picked notes and refreshes before the dialog closes.
        content.restorePickedNotes()
        content.refresh()
        sender.dismiss()
    }
}
