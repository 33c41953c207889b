/*
 * Loads the NOTE-section notes off the main thread and shows either the list or the empty view.
 * When there are notes, it builds a two-column grid adapter whose taps post a selection event. The
 * class is itself a suspend function of a CoroutineScope, so it can run as a coroutine block,
 * though it never uses the scope.
 */
package app.note.action

import androidx.recyclerview.widget.GridLayoutManager
import com.mivelor.colornote.view.activity.WidgetActivity
import app.colornote.theme.NoteSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.notes.list.NoteListAdapter
import app.colornote.theme.LayoutMode
import event.NoteSelectedEvent
import kotlinx.coroutines.CoroutineScope
import util.UiScheduler
import util.setVisible

class WidgetInitializer(
    private val activity: WidgetActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = initialize()
    
    suspend fun initialize() {
        // After withContext, the code resumes on the caller's dispatcher, which must allow view
        // access.
        val notes = withContext(Dispatchers.IO) { activity.database.list(NoteSection.NOTE) }
        
        activity.binding.recycler.setVisible(notes.isNotEmpty())
        activity.binding.empty.setVisible(notes.isEmpty())
        
        if (notes.isNotEmpty()) {
            activity.adapter = NoteListAdapter(LayoutMode.GRID_WIDGET)
            // A tap on a note picks it for the widget.
            activity.adapter.onNoteClick = { UiScheduler.post(NoteSelectedEvent(it)) }
            activity.binding.recycler.apply {
                setHasFixedSize(true)
                adapter = activity.adapter
                itemAnimator = null
                layoutManager = GridLayoutManager(activity, 2)
            }
            activity.adapter.notes.addAll(notes)
            activity.adapter.refreshItems()
        }
    }
}
