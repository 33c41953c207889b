package app.note.action

import com.mivelor.colornote.view.activity.ListActivity

suspend fun completeAction(activity: ListActivity) {
    with(activity) {
        // Flushes the stored state before refreshing so the list shows it.
        content.store.flush()
        content.refresh()
    }
}
