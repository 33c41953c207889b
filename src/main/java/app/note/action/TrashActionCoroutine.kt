package app.note.action

import analytics.Analytics
import com.mivelor.colornote.view.activity.ListActivity
import dialog.ActionDialog

suspend fun trashAction(sender: ActionDialog, activity: ListActivity) {
    // A checked box logs "list_trash", otherwise "list_delete".
    if (sender.checkBox?.isChecked == true) {
        Analytics.logEvent(Analytics.EventGroup.ABLE_USER_ACTION) {
            event(Analytics.EventSize.TINY_USER_ACTION, "list_trash")
        }
    } else {
        Analytics.logEvent(Analytics.EventGroup.ABLE_USER_ACTION) {
            event(Analytics.EventSize.TINY_USER_ACTION, "list_delete")
        }
    }

    with(activity) {
        val deleted = sender.checkBox?.isChecked
        // Unchecked or absent box gives true; only a checked box gives false.
        val isDeleted = deleted?.not() != false
        content.setDeleted(isDeleted)
        content.refresh()
        sender.dismiss()
    }
}
