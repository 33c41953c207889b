package app.note.action

import com.mivelor.colornote.view.activity.ListActivity

suspend fun pinAction(activity: ListActivity) {
    with(activity) {
        // Pins or unpins the picked notes, then refreshes so the list reflects it.
        content.pinPickedNotes()
        content.refresh()
    }
}
