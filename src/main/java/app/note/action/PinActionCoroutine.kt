package app.note.action

import com.mivelor.colornote.view.activity.ListActivity

suspend fun pinAction(activity: ListActivity) {
    with(activity) {
        // Flips the pinned state, then refreshes so the list reflects it.
        content.togglePinned()
        content.refresh()
    }
}
