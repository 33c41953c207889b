/*
 * Shows the notes of the current section in a RecyclerView and keeps the screen's picking state in
 * step with the ListActivity callbacks. init wires taps, long presses, blank touches and the fab
 * to small handler objects, then calls refresh, which loads notes from db in a coroutine and fills
 * the adapter. Picks live both as each note's picked flag and in the adapter's pickedNotes set,
 * and togglePicked and clearPicked change both together. Delete, restore and pin go through the
 * adapter; when the list empties, updateEmptyState swaps in the empty indicator.
 */
package app.list.sidebar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteSection
import binding.ContentBinding
import app.notes.list.NoteListAdapter
import util.SlideDirection
import util.hide
import util.setOnClick
import util.show
import util.slideIn
import util.slideOut
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.view.activity.ListActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ContentPresenter(val binding: ContentBinding, bridge: ListActivity.ActionCallbacks) :
    BasePresenter(bridge) {

    /**
     * The adapter reads bridge.cardLayout once, here, while refresh reads it again on every load
     * to pick the layout manager.
     */
    val notes = NoteListAdapter(bridge.cardLayout)

    @JvmField
    var fabShown = false

    /** Loads run in this one scope, which the screen cancels when it is destroyed. */
    val scope = MainScope()

    /** Wires the list, its taps, blank touches and the fab, then loads the notes. */
    fun init() {
        binding.contentRecycler.adapter = notes
        // Each tap builds a fresh handler and passes it this presenter.
        notes.onNoteClick = { NoteClickHandler(this).invoke(it) }
        notes.onNoteSelect = { NoteLongClickHandler(this).invoke(it) }
        binding.contentRecycler.setOnBlankTouchedListener(BlankTouchHandler(this))
        binding.contentFab.setOnClick { NewNoteAction(this).invoke() }
        refresh()
    }

    suspend fun deletePickedNotes(toRecycle: Boolean) {
        notes.deletePickedNotes(toRecycle)
        // refresh if needed
        if (notes.itemCount == 0) {
            updateEmptyState()
        }
    }

    fun updateEmptyState() {
        binding.contentRecycler.hide()
        when (bridge.listMode) {
            NoteSection.NOTE -> {
                binding.emptyIcon.setImageResource(R.drawable.ic_add_note)
                binding.emptyText.setText(R.string.empty_indicator_text_note)
                binding.contentEmptyClick.setOnClick { bridge.openNewNote() }
            }
            NoteSection.RECYCLE -> {
                binding.emptyIcon.setImageResource(R.drawable.ic_trash)
                binding.emptyText.setText(R.string.empty_indicator_text_recycle)
                // Removing the listener stops a new-note tap set while in the note section from
                // carrying over to the recycle bin.
                binding.contentEmptyClick.setOnClickListener(null)
            }
        }
        binding.contentEmpty.show()
    }

    fun togglePicked(note: Note) {
        val picked = note.picked
        val pickedNotes = notes.pickedNotes
        if (picked) {
            note.picked = false
            pickedNotes.remove(note)
        } else {
            note.picked = true
            pickedNotes.add(note)
        }
        val pickedCount = pickedNotes.size
        // all() is true on an empty set, so unpicking the last note reports a count of 0 with both
        // flags true. With two notes picked and only one pinned, allPinned is false.
        val allPinned = pickedNotes.all { it.pinned }
        val allDone = pickedNotes.all { it.completed }
        bridge.onPickingChanged(pickedCount, allPinned, allDone)
        if (pickedCount == 0) {
            setFabShown(false)
        }
    }

    suspend fun pinPickedNotes() {
        notes.pinPickedNotes()
        binding.contentRecycler.scrollToPosition(0)
    }

    fun refresh() {
        scope.launch {
            val items = db.list(bridge.listMode)
            // Any previous selection is dropped before the new list is loaded, and the action bar
            // and fab leave picking mode.
            clearPicked()
            // clearPicked runs before this check, so a section with no notes still leaves picking
            // mode.
            if (items.isEmpty()) {
                updateEmptyState()
                return@launch
            }
            binding.contentEmpty.hide()
            val context = binding.root.context
            // GRID_SMALL gives three columns and GRID_LARGE two; the line modes and GRID_WIDGET
            // use a single-column list.
            val layoutManager: RecyclerView.LayoutManager = when (bridge.cardLayout) {
                LayoutMode.LINE_SMALL, LayoutMode.LINE_LARGE, LayoutMode.GRID_WIDGET ->
                    LinearLayoutManager(context)
                LayoutMode.GRID_SMALL ->
                    GridLayoutManager(context, 3)
                LayoutMode.GRID_LARGE ->
                    GridLayoutManager(context, 2)
            }
            binding.contentRecycler.layoutManager = layoutManager
            // Each loaded note's picked flag is also reset, so the adapter starts with nothing picked.
            items.forEach { it.picked = false }
            // The adapter's list is replaced in place rather than setting a new adapter, so the
            // click callbacks set in init stay attached.
            notes.notes.clear()
            notes.notes.addAll(items)
            notes.refreshItems()
            binding.contentRecycler.show()
        }
    }

    suspend fun restorePickedNotes() {
        notes.restorePickedNotes()
        // refresh if needed
        if (notes.itemCount == 0) {
            updateEmptyState()
        }
    }

    fun setFabShown(show: Boolean) {
        if (fabShown == show) return
        fabShown = show
        // the recycle bin keeps its fab where it is
        if (bridge.listMode == NoteSection.RECYCLE) return
        if (fabShown) {
            binding.contentFab.slideOut(SlideDirection.DOWN)
        } else {
            binding.contentFab.slideIn(SlideDirection.UP)
        }
    }

    fun clearPicked() {
        setFabShown(false)
        // Zero picked is reported before the flags are cleared, whatever the adapter held.
        bridge.onPickingChanged(0, false, false)
        val picked = notes.pickedNotes
        // Each note's own flag is cleared as well as the set, so none still shows as picked.
        picked.forEach { it.picked = false }
        picked.clear()
    }

}
