/*
 * Runs `AboutActivity`, the `AutoBoot` boot receiver and the alarm `Receiver` under Robolectric
 * and checks their visible effects through shadows. These effects are the about screen's text,
 * toolbar icon and policy link, which alarms a boot schedules, and which notification an alarm
 * shows. Notes are inserted straight into the database with an alarm time, where 0 means no alarm.
 */
package com.mivelor.colornote.view.activity

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.view.alarm.AutoBoot
import com.mivelor.colornote.view.alarm.Receiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutAndAlarmTest {

    /**
     * A getter, so each use fetches the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun note(title: String, alarm: Long) = Note().apply {
        this.title = title
        this.alarm = alarm
        NoteApp.database.insert(this)
    }

    @Test
    fun aboutShowsTheVersionABackArrowAndThePolicyLink() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version 1.0", activity.findViewById<TextView>(R.id.about_version).text.toString())
        assertNotNull(activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon)
        // The policy link is checked only by the action of the next started intent, not by its
        // address.
        activity.findViewById<TextView>(R.id.privacyPolicy).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun bootSchedulesOnlyFutureAlarmsAimedAtTheReceiver() {
        // The alarms sit one minute either side of now, so only "future" is ahead of the clock.
        // "none" uses 0.
        val soon = System.currentTimeMillis() + 60_000
        val future = note("future", soon)
        note("past", System.currentTimeMillis() - 60_000)
        note("none", 0)
        AutoBoot().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // `single()` fails if the past or zero alarm was scheduled as well, or if nothing was.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(soon, alarm.triggerAtTime)
        // The saved intent inside the pending intent shows the alarm targets `Receiver` and
        // carries the note id under "extra_note_id".
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(Receiver::class.java.name, fired.component!!.className)
        assertEquals(future.id, fired.getLongExtra("extra_note_id", 0))
    }

    @Test
    fun receiverNotifiesForItsNoteOnly() {
        val note = note("Call Sam", System.currentTimeMillis())
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // An id with no stored note must post nothing. 999 is assumed unused because this test
        // inserts a single note.
        Receiver().onReceive(app, Intent().putExtra("extra_note_id", 999L))
        assertTrue(manager.allNotifications.isEmpty())
        Receiver().onReceive(app, Intent().putExtra("extra_note_id", note.id))
        val shown = manager.allNotifications.single()
        assertEquals("Call Sam", shadowOf(shown).contentTitle.toString())
        // Tapping the notification opens `NoteActivity` with the id under "EXTRA_KEY_NOTE_ID", a
        // different key from the one the receiver reads.
        val open = shadowOf(shown.contentIntent).savedIntent
        assertEquals(NoteActivity::class.java.name, open.component!!.className)
        assertEquals(note.id, open.getLongExtra("EXTRA_KEY_NOTE_ID", 0))
    }
}
