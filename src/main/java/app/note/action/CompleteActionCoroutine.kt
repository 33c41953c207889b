package app.note.action

import com.mivelor.colornote.view.activity.ListActivity

suspend fun completeAction(activity: ListActivity) {
    with(activity) {
        // Completes or reopens the picked notes before refreshing so the list shows it.
        content.notes.completePickedNotes()
        content.refresh()
    }
}
