/*
 * Shows the note screen's top bar, which switches between a read view that shows the note's title
 * and an edit view with a title input and a save button. Each button only reports a toolbar action
 * to the shared listener. The listener also decides whether the screen is editing. bindNote stores
 * the note, fills both title views and applies the current mode without taking focus. Callers pass
 * an InputMethodManager and focus=true to setEditMode when the input should take the keyboard.
 */
package components

import android.view.inputmethod.InputMethodManager
import app.colornote.theme.ToolbarAction
import app.note.content.BaseNoteComponent
import bindings.NoteActionbarBinding
import com.mivelor.colornote.model.Note
import util.setOnClick
import util.setVisible

/** The note screen's action bar: back, the title, and edit or save. */
class NoteActionbarComponent(val binding: NoteActionbarBinding, bridge: ContentActionListener) :
    BaseNoteComponent(bridge) {

    /**
     * The bar only reports which button was tapped; the listener decides what each action does.
     */
    init {
        binding.actionbarBack.setOnClick { actionListener.onAction(ToolbarAction.BACK) }
        binding.actionbarTitle.setOnClick { actionListener.onAction(ToolbarAction.EDIT_TITLE) }
        binding.actionbarEdit.setOnClick { actionListener.onAction(ToolbarAction.EDIT_CONTENT) }
        binding.actionbarSave.setOnClick { actionListener.onAction(ToolbarAction.SAVE) }
    }

    fun bindNote(note: Note) {
        this.note = note
        binding.actionbarInput.setText(note.title)
        refresh()
        // Null and false apply the mode without focusing the input, so binding a note never raises
        // the keyboard.
        setEditMode(null, false)
    }

    fun refresh() {
        // Only the read-mode label is updated, so any text already typed in the edit input is
        // kept.
        note?.let { binding.actionbarTitle.text = it.title }
    }

    /** Shows the title field while editing; with focus set, the field takes focus and the keyboard. */
    fun setEditMode(imm: InputMethodManager?, focus: Boolean) {
        val editing = actionListener.isEditing()
        binding.actionbarEditMode.setVisible(editing)
        binding.actionbarReadMode.setVisible(!editing)
        // The edit button is hidden for a recycled note. With no note bound, note?.recycled !=
        // true is true, so the button shows unless editing.
        binding.actionbarEdit.setVisible(!editing && note?.recycled != true)
        binding.actionbarSave.setVisible(editing)
        // Editing with focus takes focus and the keyboard. Editing without focus leaves focus as
        // it is. Leaving edit mode clears the input's focus.
        if (editing && focus) {
            binding.actionbarInput.requestFocus()
            imm?.showSoftInput(binding.actionbarInput, InputMethodManager.SHOW_IMPLICIT)
        } else if (!editing) {
            binding.actionbarInput.clearFocus()
        }
    }
}
