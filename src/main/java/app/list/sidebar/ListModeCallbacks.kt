/*
 * Operations that list screen parts call on their host: reading and setting the note section,
 * opening notes or intents, and reporting the picked count and toolbar actions.
 */
package app.list.sidebar

import android.content.Intent
import android.os.Bundle
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteSection
import app.colornote.theme.ToolbarAction

interface ListModeCallbacks {
    val cardLayout: LayoutMode
    val listMode: NoteSection
    fun setListMode(mode: NoteSection)
    fun openNewNote()
    fun startIntent(intent: Intent)
    fun openNoteWithExtras(extras: Bundle)
    fun onPickingChanged(count: Int, allPinned: Boolean, allCompleted: Boolean)
    fun onAction(action: ToolbarAction)
}
