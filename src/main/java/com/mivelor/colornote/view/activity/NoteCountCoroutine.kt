/*
 * Waits 300 ms, then returns how many entries the list activity's database lists for the NOTE
 * section.
 */
package com.mivelor.colornote.view.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.colornote.theme.NoteSection

class NoteCountCoroutine(private val activity: ListActivity) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        delay(300)
        return activity.database.list(NoteSection.NOTE).size
    }
}
