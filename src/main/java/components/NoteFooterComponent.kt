/*
 * Draws the note screen's footer from the bound note's flags: a status line, the last-update time,
 * pin and complete icons that follow the pinned and completed flags, and a palette icon tinted
 * with the note's accent colour. Its six buttons only forward toolbar actions to the shared
 * listener. refresh ends by calling updateViews, which shows either the note-mode buttons or the
 * recycle-mode delete and restore. updateViews hides the whole footer while the listener reports
 * editing. Neither method does anything until bindNote has stored a note.
 */
package components

import android.text.format.DateUtils
import app.colornote.theme.NoteUtilsKt
import app.colornote.theme.ToolbarAction
import app.note.content.BaseNoteComponent
import bindings.NoteFooterBinding
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import util.setOnClick
import util.setTint
import util.setVisible

/** The note screen's footer: the note's status and time, and the buttons of its mode. */
class NoteFooterComponent(val binding: NoteFooterBinding, bridge: ContentActionListener) :
    BaseNoteComponent(bridge) {

    init {
        binding.footerPin.setOnClick { actionListener.onAction(ToolbarAction.PIN) }
        binding.footerComplete.setOnClick { actionListener.onAction(ToolbarAction.COMPLETE) }
        binding.footerPalette.setOnClick { actionListener.onAction(ToolbarAction.PALETTE) }
        binding.footerTrash.setOnClick { actionListener.onAction(ToolbarAction.TRASH) }
        binding.footerDelete.setOnClick { actionListener.onAction(ToolbarAction.DELETE) }
        binding.footerRestore.setOnClick { actionListener.onAction(ToolbarAction.RESTORE) }
    }

    fun bindNote(note: Note) {
        this.note = note
        refresh()
    }

    fun refresh() {
        // With no note bound, the footer keeps whatever it showed before.
        val note = note ?: return
        val context = binding.root.context
        // The order of the cases sets priority: recycled beats completed, which beats pinned. For
        // example, a completed and pinned note shows the completed status.
        binding.footerStatusText.setText(
            when {
                note.recycled -> R.string.footer_status_recycled
                note.completed -> R.string.footer_status_completed
                note.pinned -> R.string.footer_status_pinned
                else -> R.string.footer_status_note
            }
        )
        // formatDateTime reads note.update as milliseconds and shows both date and time, inside
        // the footer_time_text format.
        binding.footerTimeText.text = context.getString(
            R.string.footer_time_text,
            DateUtils.formatDateTime(context, note.update, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)
        )
        // The icons follow the current flags, so they only change when refresh runs again after a
        // pin or complete.
        binding.footerPinIcon.setImageResource(if (note.pinned) R.drawable.ic_pin_del else R.drawable.ic_pin_add)
        binding.footerCompleteIcon.setImageResource(if (note.completed) R.drawable.ic_complete_empty else R.drawable.ic_complete_solid)
        binding.footerPaletteIcon.setTint(NoteUtilsKt.noteColor(note).accent)
        updateViews()
    }

    /** A recycled note offers delete and restore, any other one its note buttons; hidden while editing. */
    fun updateViews() {
        val note = note ?: return
        // The listener is asked on each call, so the footer only appears or hides when updateViews
        // is called again.
        binding.footerRoot.setVisible(!actionListener.isEditing())
        binding.footerModeNote.setVisible(!note.recycled)
        binding.footerModeRecycle.setVisible(note.recycled)
    }
}
