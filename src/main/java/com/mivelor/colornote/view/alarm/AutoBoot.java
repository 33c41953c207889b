/*
 * Reschedules note reminders when the device finishes booting. Only the boot-completed action is
 * handled: every stored user note whose alarm time is still in the future goes to the alarm
 * helper, and the rest are skipped.
 */
package com.mivelor.colornote.view.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notes.core.ui.alarm.AlarmHelper;

import com.mivelor.colornote.model.Database;
import com.mivelor.colornote.model.Note;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class AutoBoot extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if(Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            ArrayList<Note> notes = Database.Companion.getAllUserNotes();
            for(Note note : notes) {
                // Alarm times are compared as epoch milliseconds, so a zero or past value is never
                // rescheduled.
                if(note.getAlarm() > System.currentTimeMillis()) {
                    AlarmHelper.instance.schedule(note);
                }
            }
        }
    }
}
