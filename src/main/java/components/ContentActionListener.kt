package components

import app.colornote.theme.ToolbarAction

/** What the note screen's parts ask of the screen: its actions, edit state and typed title. */
interface ContentActionListener {
    fun onAction(action: ToolbarAction)
    /**
     * Read each time the action bar or footer updates its views.
     */
    fun isEditing(): Boolean
    fun getTitleText(): String
}
