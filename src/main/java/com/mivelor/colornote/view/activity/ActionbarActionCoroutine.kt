/*
 * Saves the note through content.saveNote(false) only while the activity's editing flag is set,
 * then always calls exitNote.
 */
package com.mivelor.colornote.view.activity

import kotlinx.coroutines.CoroutineScope
import util.exitNote

internal class ActionbarActionCoroutine(private val activity: NoteActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.editing) {
            activity.content.saveNote(false)
        }
        exitNote(activity)
    }
}
