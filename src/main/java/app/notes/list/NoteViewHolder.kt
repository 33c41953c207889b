package app.notes.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mivelor.colornote.model.Note

/** Holds the container a note's card is put in. */
class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The item view must be a ViewGroup, or making the holder throws ClassCastException.
     */
    val container = view as ViewGroup
}

/** A tap on a note's card. */
class NoteClickAction(private val adapter: NoteListAdapter, private val note: Note) : () -> Unit {
    override fun invoke() = adapter.onNoteClick(note)
}

/** A long press on a note's card. */
class NoteLongClickAction(private val adapter: NoteListAdapter, private val note: Note) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        adapter.onNoteSelect(note)
        // Returning true consumes the press, so no click follows it.
        return true
    }
}
