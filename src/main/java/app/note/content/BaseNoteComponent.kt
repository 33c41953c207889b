package app.note.content

import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.model.Note
import components.ContentActionListener

/** A part of the note screen: it shows the bound note and reports actions to the screen. */
abstract class BaseNoteComponent(val actionListener: ContentActionListener) {

    /**
     * Read once, when the component is built.
     */
    val database = NoteApp.database

    /**
     * Null until a note is bound.
     */
    var note: Note? = null
}
