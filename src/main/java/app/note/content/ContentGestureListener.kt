/*
 * Only the single tap is handled, and onDown must claim the gesture for it.
 */
package app.note.content

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import app.colornote.theme.ToolbarAction

/** A tap on the note's text enters content editing. */
class ContentGestureListener(private val component: NoteContentComponent, context: Context) :
    GestureDetector.SimpleOnGestureListener() {

    /**
     * Returning true here keeps GestureDetector delivering the rest of the gesture, including
     * onSingleTapUp.
     */
    override fun onDown(e: MotionEvent) = true

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (component.actionListener.isEditing()) return false
        component.actionListener.onAction(ToolbarAction.EDIT_CONTENT)
        return true
    }
}
