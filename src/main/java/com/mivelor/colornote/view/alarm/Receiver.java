/*
 * Handles a fired reminder broadcast: it reads the note id from the extra_note_id extra, loads
 * that note by row id and shows its notification.
 */
package com.mivelor.colornote.view.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notes.core.ui.alarm.AlarmNotifier;

import com.mivelor.colornote.model.Database;
import com.mivelor.colornote.model.Note;

import kotlin.jvm.internal.Intrinsics;

public final class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        long noteId = intent.getLongExtra("extra_note_id", 0L);
        // A missing extra yields the default 0, so only positive ids lead to a lookup; a note that
        // no longer loads returns null and nothing is shown.
        if(noteId > 0L) {
            Note note = Database.Companion.getNote().loadByRowId(noteId);
            if(note != null) {
                AlarmNotifier.instance.show(note);
            }
        }
    }
}
