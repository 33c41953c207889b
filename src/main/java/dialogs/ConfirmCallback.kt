/*
 * Runs the confirmed action when a dialog's positive button is pressed. The action number and the
 * activity's type together pick what runs. List actions take the dialog and the list activity.
 * Note actions take the dialog cast to PromptDialog and the note activity.
 */
package dialogs

import app.note.action.DeleteNoteAction
import app.note.action.RestoreNoteAction
import app.note.action.TrashNoteAction
import app.note.action.deleteAction
import app.note.action.restoreAction
import app.note.action.trashAction
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.mivelor.colornote.view.activity.ListActivity
import com.mivelor.colornote.view.activity.NoteActivity
import dialog.PromptDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The positive button of a confirmation dialog; the number picks the action. On the list: 4 trash,
 * 7 restore, 8 delete the picked notes. On a note: 9 trash, 8 delete, 5 restore it.
 */
class ConfirmCallback(private val action: Int, private val activity: app.ui.BaseActivity) :
    MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        // Each click launches its work as a coroutine on the main thread, from a new scope.
        MainScope().launch {
            val activity = activity
            // On any other activity type, or with a number not listed for that type, the click
            // does nothing. Note that 8 means delete on both screens.
            if (activity is ListActivity) {
                when (action) {
                    4 -> trashAction(dialog, activity)
                    7 -> restoreAction(dialog, activity)
                    8 -> deleteAction(dialog, activity)
                }
            } else if (activity is NoteActivity) {
                when (action) {
                    // The note actions need a PromptDialog; any other dialog type throws
                    // ClassCastException inside the coroutine.
                    9 -> TrashNoteAction(dialog as PromptDialog, activity)()
                    8 -> DeleteNoteAction(dialog as PromptDialog, activity)()
                    5 -> RestoreNoteAction(dialog as PromptDialog, activity)()
                }
            }
        }
    }
}
