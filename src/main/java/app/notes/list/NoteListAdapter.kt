/*
 * Shows notes in a RecyclerView, with each row holding a freshly built card, and applies bulk
 * actions to the notes held in pickedNotes. Each bulk action writes the changed notes to the
 * database. It then tells the adapter which rows moved, changed or left, reading each row index
 * from notes before that list is edited.
 */
package app.notes.list

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import analytics.Analytics
import analytics.Analytics.Event
import analytics.Analytics.EventSize
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteSection
import notecard.NoteCardView
import util.setOnClick
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("NotifyDataSetChanged")
class NoteListAdapter(layout: LayoutMode) : RecyclerView.Adapter<NoteViewHolder>() {

    val database = NoteApp.database

    var layout = layout

    val notes = CopyOnWriteArrayList<Note>()

    var onNoteClick: (Note) -> Unit = {}
    var onNoteSelect: (Note) -> Unit = {}

    override fun getItemId(position: Int): Long {
        // Positions outside notes map to Long.MAX_VALUE instead of throwing.
        return notes.getOrNull(position)?.id ?: Long.MAX_VALUE
    }

    fun refreshItems() = notifyDataSetChanged()

    fun addItem(note: Note) {
        notes.add(note)
        // The note was appended, so its row is the last one: with three notes already present, it
        // lands at position 3.
        notifyItemInserted(notes.size - 1)
    }

    override fun getItemCount(): Int {
        return notes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return NoteViewHolder(
            inflater.inflate(
                R.layout.inflate_list_note_holder,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        // A stale position past the end of notes skips binding.
        val note = notes.getOrNull(position) ?: return
        val layout = layout
        val onNoteClick = NoteClickAction(this, note)
        val onNoteSelect = NoteLongClickAction(this, note)
        holder.apply {
            val container = container
            val cardView = NoteCardView(note, layout, container.context)
            note.setNoteCardStatusListener(cardView)
            // Clearing the reused container first keeps a recycled holder from showing the
            // previous note's card alongside the new one.
            container.removeAllViews()
            container.addView(cardView)
            container.setOnClick(onNoteClick)
            container.setOnLongClickListener(onNoteSelect)
        }
    }

    suspend fun pinPickedNotes() {
        // Pins unless every picked note is already pinned. With one pinned and one unpinned note,
        // pin is true and only the unpinned note changes. An empty selection gives false and logs
        // "del".
        val pin = !pickedNotes.all { it.pinned }
        for (note in pickedNotes) {
            if (pin != note.pinned) {
                note.pinned = pin
                database.update(note)
                // The old index is read from notes before notes is replaced by the fresh database
                // list, so the move runs from the old row to the note's new place.
                val all = database.list(NoteSection.NOTE)
                notifyItemMoved(notes.indexOf(note), all.indexOf(note))
                notes.clear()
                notes.addAll(all)
            }
        }

        val operation = if (pin) "set" else "del"
        Analytics.logEvent(Event.ABLE_USER_ACTION) {
            record(EventSize.TINY_USER_ACTION, "list_pin_$operation")
        }
    }

    suspend fun deletePickedNotes(permanent: Boolean) {
        for (note in pickedNotes) {
            if (permanent) {
                database.delete(note)
            } else {
                // Moving a note to the recycle bin also unpins it and stamps the change time.
                note.apply {
                    pinned = false
                    recycled = true
                    update = System.currentTimeMillis()
                }

                database.update(note)
            }
            // The index must be taken before remove, because afterwards the note is no longer
            // found.
            notifyItemRemoved(notes.indexOf(note))
            notes.remove(note)
        }
    }

    suspend fun restorePickedNotes() {
        for (note in pickedNotes) {
            // Only recycled notes are restored and dropped from this list; the others are left
            // alone.
            if (note.recycled) {
                note.recycled = false
                note.update = System.currentTimeMillis()
                database.update(note)
                notifyItemRemoved(notes.indexOf(note))
                notes.remove(note)
            }
        }
    }

    suspend fun completePickedNotes() {
        // Uses the same toggle rule as pinning: notes are completed unless all picked notes are
        // already completed.
        val complete = !pickedNotes.all { it.completed }
        for (note in pickedNotes) {
            if (complete != note.completed) {
                note.completed = complete
                database.update(note)
                notifyItemChanged(notes.indexOf(note))
            }
        }
        val operation = if (complete) "set" else "del"
        Analytics.logEvent(Event.ABLE_USER_ACTION) {
            record(EventSize.TINY_USER_ACTION, "list_complete_$operation")
        }
    }

    suspend fun setColorToPickedNotes(color: Int) {
        for (note in pickedNotes) {
            // Notes already in this color are neither written nor redrawn.
            if (color != note.color) {
                note.color = color
                database.update(note)
                notifyItemChanged(notes.indexOf(note))
            }
        }
    }

    /**
     * Holds the current selection; copy-on-write means the loops above iterate a snapshot even if
     * the list changes meanwhile.
     */
    val pickedNotes = CopyOnWriteArrayList<Note>()
}
