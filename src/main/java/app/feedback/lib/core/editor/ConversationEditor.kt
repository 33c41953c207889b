/*
 * Builds the message editor from its layout and tints both buttons with the given colour. It
 * switches between collapsed and editing states and reports each state change and each sent
 * message to the listener.
 */
package app.feedback.lib.core.editor

import android.app.Activity
import android.content.res.ColorStateList
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.feedback.lib.core.FeedbackSettings
import app.feedback.lib.core.R
import com.mivelor.lib.feedback.data.Feedback
import com.mivelor.lib.feedback.ui.custom.ImeDetectiveEditText

/**
 * The message editor under the conversation: collapsed it offers "Write", editing it shows the
 * input and "Send". A sent message goes through the store to the server.
 */
class ConversationEditor(activity: Activity, color: Int, private val listener: EditorListener) {

    interface EditorListener {
        fun onEditingChanged(isEditing: Boolean)
        fun onKeyboardChanged(isShowing: Boolean)
        fun onFeedbackSent(content: Feedback)
    }

    val view: View = LayoutInflater.from(activity).inflate(R.layout.lib_feedback_editor, null, false)
    val input: ImeDetectiveEditText = view.findViewById(R.id.feedback_editor_input)
    private val send: TextView = view.findViewById(R.id.feedback_editor_send)
    private val open: TextView = view.findViewById(R.id.feedback_editor_open)

    /**
     * Starts true whatever the layout shows, so the first toggle collapses the editor.
     */
    var editing = true
        private set

    init {
        send.backgroundTintList = ColorStateList.valueOf(color)
        open.backgroundTintList = ColorStateList.valueOf(color)
        open.setOnClickListener { toggle() }
        send.setOnClickListener { send() }
        // A released back key while editing is consumed here: the listener hears that the keyboard
        // went away, then the editor collapses. Other keys, and back while collapsed, are not
        // consumed.
        input.setKeyPreImeListener { keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && editing) {
                listener.onKeyboardChanged(false)
                toggle()
                true
            } else false
        }
    }

    fun toggle() {
        editing = !editing
        input.visibility = if (editing) View.VISIBLE else View.GONE
        // Send shares the input's visibility, and open always shows the opposite.
        send.visibility = input.visibility
        open.visibility = if (editing) View.GONE else View.VISIBLE
        if (editing) input.requestFocus()
        listener.onEditingChanged(editing)
    }

    private fun send() {
        // Blank or whitespace-only text sends nothing. The input is cleared before the store call,
        // which caches and sends the message and returns it with its server id.
        val content = input.text?.toString()?.trim().orEmpty()
        if (content.isEmpty()) return
        input.setText("")
        listener.onFeedbackSent(FeedbackSettings.instance.store.send(content))
    }
}
