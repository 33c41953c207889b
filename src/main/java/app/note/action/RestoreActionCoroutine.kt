package app.note.action

import com.mivelor.colornote.view.activity.ListActivity
import dialog.ActionDialog

suspend fun restoreAction(sender: ActionDialog, activity: ListActivity) {
    with(activity) {
        // Restores the content and refreshes before the dialog closes.
        content.restore()
        content.refresh()
        sender.dismiss()
    }
}
