/*
 * Both classes are single instances reached through instance, and both get the application from
 * NoteApp.instance. The alarm broadcast and the notification's open intent both use the note id as
 * request code, and the notifier also uses it as the notification id.
 */
package app.notes.core.ui.alarm

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.view.activity.NoteActivity
import com.mivelor.colornote.view.alarm.Receiver

/** Sets and cancels a note's alarm with AlarmManager; the alarm reaches Receiver with the note's id. */
class AlarmHelper private constructor() {

    private val context get() = NoteApp.instance

    /**
     * The note id request code and the same Receiver intent let cancel rebuild a matching
     * PendingIntent. FLAG_UPDATE_CURRENT puts the current note id extra into an existing one.
     */
    private fun pending(note: Note) = PendingIntent.getBroadcast(
        context, note.id.toInt(),
        Intent(context, Receiver::class.java).putExtra("extra_note_id", note.id),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    fun schedule(note: Note) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP reads note.alarm as wall-clock milliseconds and wakes the device when it
        // fires.
        manager.set(AlarmManager.RTC_WAKEUP, note.alarm, pending(note))
    }

    fun cancel(note: Note) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pending(note))
    }

    companion object {
        @JvmField
        val instance = AlarmHelper()
    }
}

/** Shows a note's alarm as a notification; a tap opens the note. */
class AlarmNotifier private constructor() {

    fun show(note: Note) {
        val context = NoteApp.instance
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist only from API 26, and creating one again with the same id is
        // allowed on each call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.alarm_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val open = PendingIntent.getActivity(
            context, note.id.toInt(),
            Intent(context, NoteActivity::class.java).putExtra("EXTRA_KEY_NOTE_ID", note.id),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // An empty title falls back to the alarm_title string, and empty content falls back to the
        // task texts joined with commas. Auto-cancel removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(note.title.ifEmpty { context.getString(R.string.alarm_title) })
            .setContentText(note.content.ifEmpty { note.tasks.joinToString { it.content } })
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        // Because the note id is the notification id, a later alarm for the same note replaces the
        // one already shown.
        manager.notify(note.id.toInt(), notification)
    }

    companion object {
        private const val CHANNEL = "note_alarm"

        @JvmField
        val instance = AlarmNotifier()
    }
}
