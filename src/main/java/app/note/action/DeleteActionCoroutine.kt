package app.note.action

import com.mivelor.colornote.view.activity.ListActivity
import dialog.ActionDialog

suspend fun deleteAction(sender: ActionDialog, activity: ListActivity) {
    with(activity) {
        // Marks the content deleted, then refreshes before closing the dialog.
        content.setDeleted(true)
        content.refresh()
        sender.dismiss()
    }
}
