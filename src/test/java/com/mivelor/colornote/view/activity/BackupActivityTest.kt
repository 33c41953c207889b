/*
 * Drives `BackupActivity` in its "BACKUP" and "RESTORE" modes and checks the screen and its
 * results. The mode is chosen through the "backup_activity_action_key" extra. The tests check the
 * backup file, the status and error texts, the share chooser, and the notes and alarms left after
 * a restore. The screen works on a worker thread, so each step is followed by `wait()`, which
 * alternately advances the main looper and sleeps. `writeBackup()` builds hand-made SQLite backup
 * files of a chosen version, so restores of bad or old backups can be checked.
 */
package com.mivelor.colornote.view.activity

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.colornote.theme.NoteSection
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Database
import com.mivelor.colornote.model.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * A BACKUP table alone, used to make files that look like backups but may lack a NOTE table.
 */
private const val BACKUP_TABLE = "CREATE TABLE \"BACKUP\" (\"_id\" INTEGER PRIMARY KEY, \"TIMESTAMP\" INTEGER NOT NULL)"

@RunWith(RobolectricTestRunner::class)
class BackupActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The fixed path that backup writes to and restore reads from.
     */
    private val backupFile get() = File(app.filesDir, "backup/EZ_Note_Backup.data")

    /** Runs the main looper while the screen's worker thread sleeps and posts back. */
    private fun wait(seconds: Int) = repeat(seconds * 10) {
        // Each round is 100 ms of looper time plus 100 ms of real sleep, so `wait(6)` is sixty
        // rounds, about six seconds of each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }

    private fun start(mode: String): BackupActivity {
        val intent = Intent(app, BackupActivity::class.java).putExtra("backup_activity_action_key", mode)
        return Robolectric.buildActivity(BackupActivity::class.java, intent).setup().get()
    }

    private fun BackupActivity.status() = findViewById<TextView>(R.id.backup_activity_status_text).text.toString()
    private fun BackupActivity.error() = findViewById<TextView>(R.id.backup_activity_error_text).text.toString()

    /** Writes the backup file as a database of the given version, built by the given SQL. */
    private fun writeBackup(version: Int, vararg sql: String) {
        backupFile.parentFile!!.mkdirs()
        // The old file is removed first, so `openOrCreateDatabase` starts from an empty database
        // instead of adding to a previous one.
        backupFile.delete()
        SQLiteDatabase.openOrCreateDatabase(backupFile, null).use { db ->
            sql.forEach { db.execSQL(it) }
            // Android stores this as the SQLite user_version, which is what marks the file as
            // schema 2 or 3 here.
            db.version = version
        }
    }

    private fun note(title: String, alarm: Long = 0) = Note().apply {
        this.title = title
        this.alarm = alarm
        NoteApp.database.insert(this)
    }

    @Test
    fun backupCopiesTheDatabaseAndSharesIt() {
        note("kept")
        val activity = start("BACKUP")
        wait(6)
        assertTrue(backupFile.exists())
        // A successful backup also records a timestamp, read back through
        // `Database.getBackupTimestamp`.
        assertTrue(Database.getBackupTimestamp() > 0)
        assertEquals(app.getString(R.string.backup_succ), activity.status())
        val send = activity.findViewById<View>(R.id.backup_activity_send)
        assertEquals(View.VISIBLE, send.visibility)
        send.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The shared stream uses the app's FileProvider authority, package name plus
        // ".FileProvider", not a raw file path.
        assertEquals("${app.packageName}.FileProvider", uri.authority)
    }

    @Test
    fun restoreWithoutOrWithABadFileShowsTheErrorAndKeepsTheNotes() {
        // No backup file exists yet in this test, so restore reports that no file was found.
        val missing = start("RESTORE")
        wait(1)
        assertEquals(app.getString(R.string.restore_no_file_found), missing.error())

        backupFile.parentFile!!.mkdirs()
        // Plain text in place of a database gives the illegal-format error.
        backupFile.writeText("not a database")
        val bad = start("RESTORE")
        wait(1)
        assertEquals(app.getString(R.string.restore_illegal_format), bad.error())

        note("local")
        // A version 3 database with a BACKUP row but no NOTE table gets as far as the
        // confirmation. It fails only after OK, with the database error, and the local note must
        // be left in place.
        writeBackup(3, BACKUP_TABLE, "INSERT INTO BACKUP VALUES (1, 1000)")
        val noNotes = start("RESTORE")
        wait(1)
        noNotes.findViewById<View>(R.id.backup_activity_confirm_ok).performClick()
        wait(1)
        assertEquals(app.getString(R.string.restore_database_error), noNotes.error())
        assertEquals(listOf("local"), NoteApp.database.list(NoteSection.NOTE).map { it.title })
    }

    @Test
    fun restoreReplacesTheNotesWithTheBackupsAfterConfirmation() {
        val future = System.currentTimeMillis() + 3_600_000
        // The alarm an hour ahead lets the test see that restore reschedules alarms from the
        // restored notes.
        note("from backup", alarm = future)
        start("BACKUP")
        wait(6)
        // This note is added after the backup, so a real replace must drop it.
        note("added later")

        val activity = start("RESTORE")
        wait(1)
        // Before OK, the screen shows the confirm title and some confirmation text, and nothing
        // has been restored yet.
        assertEquals(app.getString(R.string.restore_confirm_title), activity.status())
        assertTrue(activity.findViewById<TextView>(R.id.backup_activity_confirm_text).text.isNotEmpty())
        activity.findViewById<View>(R.id.backup_activity_confirm_ok).performClick()
        wait(6)
        assertEquals(listOf("from backup"), NoteApp.database.list(NoteSection.NOTE).map { it.title })
        assertEquals(app.getString(R.string.restore_succ), activity.status())
        val alarms = shadowOf(app.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
        // Exactly one alarm is expected, at the backed-up note's time.
        assertEquals(future, alarms.single().triggerAtTime)
    }

    @Test
    fun restoreBringsAnOldBackupUpToSchemaThree() {
        // A version 2 file whose NOTE table has no ALARM column. Restore must still load the note,
        // and the restored row reads alarm 0.
        writeBackup(2,
            "CREATE TABLE \"NOTE\" (\"_id\" INTEGER PRIMARY KEY, \"TITLE\" TEXT NOT NULL, \"TASK\" TEXT NOT NULL, \"CONTENT\" TEXT NOT NULL, \"COLOR\" INTEGER NOT NULL, \"CREATE\" INTEGER NOT NULL, \"UPDATE\" INTEGER NOT NULL, \"COMPLETED\" INTEGER NOT NULL, \"PINNED\" INTEGER NOT NULL, \"RECYCLED\" INTEGER NOT NULL, \"SYSTEM\" INTEGER NOT NULL)",
            BACKUP_TABLE,
            "INSERT INTO NOTE VALUES (5, 'old note', '', 'body', 0, 1, 2, 0, 0, 0, 0)",
            "INSERT INTO BACKUP VALUES (1, 1000)")
        val activity = start("RESTORE")
        wait(1)
        activity.findViewById<View>(R.id.backup_activity_confirm_ok).performClick()
        wait(3)
        val restored = NoteApp.database.list(NoteSection.NOTE).single()
        assertEquals("old note", restored.title)
        assertEquals(0, restored.alarm)
    }
}
