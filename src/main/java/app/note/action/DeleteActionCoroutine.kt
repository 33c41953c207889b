package app.note.action

import com.mivelor.colornote.view.activity.ListActivity
import com.afollestad.materialdialogs.MaterialDialog

suspend fun deleteAction(sender: MaterialDialog, activity: ListActivity) {
    with(activity) {
        // Deletes the picked notes for good, then refreshes before closing the dialog.
        content.deletePickedNotes(true)
        content.refresh()
        sender.dismiss()
    }
}
