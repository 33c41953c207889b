/*
 * Sets up the NoteActivity's note from the launch intent. A null intent or a missing id creates a
 * new note in the default color. Otherwise it loads the note, increments its view count and saves
 * it, or shows a toast and finishes if no note is found. It then binds the note to the activity's
 * views and logs a page view.
 */
package app.note.action

import analytics.Analytics
import android.content.Intent
import app.colornote.theme.NoteColor
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.view.activity.NoteActivity
import util.ActivityUtils

suspend fun initNote(intent: Intent?, activity: NoteActivity) {
    // A missing extra defaults to 0, which is treated as a new note.
    val noteId = if (intent == null) 0L else intent.getLongExtra("EXTRA_KEY_NOTE_ID", 0L)
    if (noteId == 0L) {
        with(activity) {
            note = Note()
            note.color = NoteColor.defaultColor.primary
        }
    } else {
        with(activity) {
            val loadedNote = activity.database.load(noteId)
            if (loadedNote == null) {
                NoteApp.toaster.show(this, getString(R.string.toast_note_not_found), false)
                released = true
                ActivityUtils.finishActivity(this)
                // This return skips binding and analytics, since there is no note to show.
                return
            }
            note = loadedNote
            // The view count rises on each open of a stored note and is written back right away.
            note.view++
            database.update(note)
        }
    }

    activity.apply {
        applyNoteColor()
        actionbar.bindNote(note)
        content.bindNote(note)
        footer.bindNote(note)
    }

    Analytics.logEvent(Analytics.Event.ABLE_PAGE_VIEW) {
        record(Analytics.EventSize.TINY_PAGE_VIEW, "note")
    }
}
