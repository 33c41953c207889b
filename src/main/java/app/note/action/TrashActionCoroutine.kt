package app.note.action

import analytics.Analytics
import com.mivelor.colornote.view.activity.ListActivity
import com.afollestad.materialdialogs.MaterialDialog

suspend fun trashAction(sender: MaterialDialog, activity: ListActivity) {
    // A checked box logs "list_trash", otherwise "list_delete".
    if (sender.isPromptCheckBoxChecked) {
        Analytics.logEvent(Analytics.Event.ABLE_USER_ACTION) {
            record(Analytics.EventSize.TINY_USER_ACTION, "list_trash")
        }
    } else {
        Analytics.logEvent(Analytics.Event.ABLE_USER_ACTION) {
            record(Analytics.EventSize.TINY_USER_ACTION, "list_delete")
        }
    }

    with(activity) {
        // An unchecked box deletes for good; a checked one moves the notes to the recycle bin.
        val isDeleted = !sender.isPromptCheckBoxChecked
        content.deletePickedNotes(isDeleted)
        content.refresh()
        sender.dismiss()
    }
}
