/*
 * Runs a one-shot backup or restore of the app's note database, chosen by an intent extra when the
 * screen opens. A backup first adds a timestamped backup record to the live database, then copies
 * the database file into a fixed file under the app's files folder on a worker thread, and offers
 * to share it. A restore opens that file, reads the newest backup record as a format check and
 * asks for confirmation. On confirmation it replaces all user notes with the file's notes and
 * reschedules their alarms. Work off the main thread reaches the UI only through posts to
 * NoteApp.mainThread.
 */
package com.mivelor.colornote.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import app.notes.core.AppTheme
import app.notes.core.event.BackupCompleted
import app.notes.core.event.DataRefresh
import app.notes.core.intro.IntroductionManager
import app.notes.core.ui.alarm.AlarmHelper
import app.ui.BaseActivity
import app.notes.core.ui.widget.LoadingView

import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Backup
import com.mivelor.colornote.model.BackupDao
import com.mivelor.colornote.model.DaoMaster
import com.mivelor.colornote.model.Database
import com.mivelor.colornote.model.NoteDao
import event.NoteCreatedEvent
import util.UiScheduler

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus

class BackupActivity : BaseActivity() {

    enum class Mode {
        BACKUP,
        RESTORE
    }

    /**
     * Set once in onCreate; showError reads it to pick the backup or restore failure title.
     */
    var action: Mode = Mode.BACKUP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.backup_activity)
        (findViewById<CardView>(R.id.backup_activity_root_layout).layoutParams as ConstraintLayout.LayoutParams).also {
            // The card takes nine tenths of the screen width, e.g. a 1080 pixel screen gives 972.
            it.width = UiScheduler.screenWidth() * 9 / 10
            findViewById<CardView>(R.id.backup_activity_root_layout).layoutParams = it
        }
        // A missing or unknown "backup_activity_action_key" value falls back to BACKUP; only the
        // exact name "RESTORE" selects a restore.
        action = Mode.BACKUP.let {
            when (intent.getStringExtra("backup_activity_action_key")) {
                it.name -> it
                Mode.RESTORE.name -> Mode.RESTORE
                else -> it
            }
        }
        when (action) {
            Mode.BACKUP -> backupIfFolderReady()
            Mode.RESTORE -> checkBackupFile()
        }

    }

    /**
     * Built once per activity and attached to the spinner by showLoading.
     */
    private val loadingView = LoadingView(AppTheme.primaryColor, AppTheme.secondaryColor, 8)

    /**
     * Both modes use this single fixed path, so each backup overwrites the previous file and a
     * restore always reads the latest one.
     */
    private val backupFile = File(File(NoteApp.instance.applicationContext.filesDir, "backup"), "EZ_Note_Backup.data")

    // Backup
    private fun backupIfFolderReady() {
        // The copy target lives in the backup folder, so the folder must exist before
        // exportDatabase opens an output stream into it.
        if (!ensureBackupFolder()) {
            showError(getString(R.string.backup_folder_error))
            return
        }
        exportDatabase()
    }

    private fun exportDatabase() {
        showLoading()
        findViewById<TextView>(R.id.backup_activity_status_text).text = getString(R.string.backup_exporting)
        val backup = Backup()
        backup.timestamp = System.currentTimeMillis()
        // This row goes into the live database before the copy, so the copied file carries a
        // positive timestamp that readBackupTimestamp later accepts as proof of a valid backup.
        Database.backup.insert(backup)
        Executors.newCachedThreadPool().execute {
            // Waits three seconds on the worker thread before copying; the main thread keeps
            // showing the spinner meanwhile.
            Thread.sleep(3000)
            try {
                val dbFile = getDatabasePath("color_note")
                if (!dbFile.exists()) {
                    return@execute
                }

                // Copies the whole file in one transfer from position 0 for src.size() bytes, and
                // use closes both channels even when the copy throws.
                FileInputStream(dbFile).channel.use { src ->
                    FileOutputStream(backupFile).channel.use { dst ->
                        dst.transferFrom(src, 0, src.size())
                    }
                }

                // showBackupSuccess posts itself to the main thread, so calling it from this
                // worker thread is allowed.
                showBackupSuccess()
                EventBus.getDefault().post(BackupCompleted())
                Thread.sleep(2000)
                NoteApp.mainThread.post {
                    finish()
                }
            } catch (e: Exception) {
                // Any exception from opening, reading or writing the files ends here, and
                // showError switches the screen to the failure state.
                showError(getString(R.string.backup_copy_database_error))
            }
        }
    }

    private fun showBackupSuccess() {
        NoteApp.mainThread.post {
            loadingView.stop()
            findViewById<LinearLayout>(R.id.backup_activity_spinner).visibility = View.GONE
            findViewById<ImageView>(R.id.backup_activity_succ).visibility = View.VISIBLE
            findViewById<TextView>(R.id.backup_activity_status_text).text = getString(R.string.backup_succ)
            findViewById<ImageButton>(R.id.backup_activity_send).also {
                it.visibility = View.VISIBLE
            }.setOnClickListener {
                // Runs on the main thread when the send button is tapped.
                try {
                    if (backupFile.exists()) {
                        Intent(Intent.ACTION_SEND).let {
                            // The content URI comes from the FileProvider registered under this
                            // package's name, so receivers never see the private file path.
                            val file = FileProvider.getUriForFile(
                                this@BackupActivity,
                                "$packageName.FileProvider", backupFile
                            )
                            it.setType("application/octet-stream")
                            it.putExtra(Intent.EXTRA_STREAM, file)
                            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            val chooser = Intent.createChooser(it, getString(R.string.sidebar_action_backup))
                            val resInfoList: List<ResolveInfo> = packageManager
                                .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
                            // Besides the flag on the intent, read access is granted to each
                            // activity that resolves the chooser intent, so whichever app the user
                            // picks can open the stream.
                            for (resInfo in resInfoList) {
                                val packageName = resInfo.activityInfo.packageName
                                grantUriPermission(packageName, file,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            startActivity(chooser)
                        }
                    } else {
                        NoteApp.toaster.show(this, R.string.toast_backup_file_not_exist)
                    }
                } catch (e: Exception) {
                    NoteApp.toaster.show(this, R.string.toast_backup_file_not_send)
                }
                // The screen closes after any outcome of the tap: shared, missing file or failed
                // send.
                finish()
            }
        }
    }

    private fun showRestoreSuccess() {
        NoteApp.mainThread.post {
            loadingView.stop()
            findViewById<LinearLayout>(R.id.backup_activity_spinner).visibility = View.GONE
            findViewById<ImageView>(R.id.backup_activity_succ).visibility = View.VISIBLE
            findViewById<TextView>(R.id.backup_activity_status_text).text = getString(R.string.restore_succ)
        }
    }

    // Restore
    private fun readBackupTimestamp(): Long {
        var db: SQLiteDatabase? = null
        return try {
            // Opened read-only because this is only a check; readBackupTimestamp must not change
            // the file before the user confirms.
            db = SQLiteDatabase.openDatabase(backupFile.absolutePath, null,
                SQLiteDatabase.OPEN_READONLY)
            // A separate greenDAO session over the backup file, so this query never touches the
            // live database.
            val session = DaoMaster(db).newSession()
            val builder = session.backupDao.queryBuilder()
            builder.orderDesc(BackupDao.Properties.Timestamp)
            val records = builder.list()
            // orderDesc makes the first row the newest timestamp; an empty backup table gives 0.
            val timestamp = when {
                records.isEmpty() -> {
                    0L
                }
                else -> {
                    records[0].timestamp
                }
            }
            db.close()
            timestamp
        } catch (e: Exception) {
            db?.close()
            // Any failure, such as a file that is not SQLite or lacks the backup table, also
            // returns 0, which checkBackupFile treats as an illegal format.
            0
        }
    }

    private fun checkBackupFile() {
        if (!ensureBackupFolder()) {
            showError(getString(R.string.backup_folder_error))
            return
        }
        if (!backupFile.exists()) {
            showError(getString(R.string.restore_no_file_found))
            return
        }

        val timestamp = readBackupTimestamp()
        // A timestamp of 0 is the only value both readBackupTimestamp failure paths return, so ">
        // 0" separates a readable backup from everything else.
        if (timestamp > 0) {
            showRestoreConfirm(timestamp)
        } else {
            showError(getString(R.string.restore_illegal_format))
        }
    }

    private fun showRestoreConfirm(timestamp: Long) {
        findViewById<LinearLayout>(R.id.backup_activity_spinner).visibility = View.GONE
        findViewById<ImageView>(R.id.backup_activity_succ).visibility = View.GONE
        findViewById<ImageView>(R.id.backup_activity_fail).visibility = View.GONE
        findViewById<ImageView>(R.id.backup_activity_warn).visibility = View.VISIBLE
        findViewById<TextView>(R.id.backup_activity_status_text).text = getString(R.string.restore_confirm_title)
        findViewById<RelativeLayout>(R.id.backup_activity_confirm_container).visibility = View.VISIBLE
        // The backup time is shown with a fixed English pattern in the device's default time zone.
        findViewById<TextView>(R.id.backup_activity_confirm_text).text = getString(R.string.restore_confirm_desc,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(Date(timestamp)))
        findViewById<TextView>(R.id.backup_activity_confirm_cancel).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.backup_activity_confirm_ok).setOnClickListener {
            // Only this button starts the import; cancel just closes the screen.
            importBackupData()
        }
    }

    private fun importBackupData() {
        findViewById<RelativeLayout>(R.id.backup_activity_confirm_container).visibility = View.GONE
        showLoading()
        findViewById<TextView>(R.id.backup_activity_status_text).text = getString(R.string.restore_importing)
        Executors.newCachedThreadPool().execute {
            var db: SQLiteDatabase? = null
            try {
                // Opened read-write because the version upgrade below may change the backup file
                // itself. The backup is opened and read before the local notes go, so a file that
                // fails here leaves them as they are.
                db = SQLiteDatabase.openDatabase(backupFile.absolutePath, null,
                    SQLiteDatabase.OPEN_READWRITE)

                // Compatible with low version
                if (db.version < 3) IntroductionManager.DatabaseInitiator.upgradeTo3(
                    db, db.version, 3)
                // The version is forced to 3 even when no upgrade ran, so the DaoMaster session
                // below sees the schema version it expects.
                db.version = 3

                val session = DaoMaster(db).newSession()
                val builder = session.noteDao.queryBuilder()
                // System notes from the backup are left out; the loop below deletes only local
                // non-system notes, so local system notes stay in place.
                builder.where(NoteDao.Properties.System.eq(false))
                // Insert order: orderDesc is applied to Recycled first, then Pinned, then Create.
                builder.orderDesc(NoteDao.Properties.Recycled)
                builder.orderDesc(NoteDao.Properties.Pinned)
                builder.orderDesc(NoteDao.Properties.Create)
                val notes = builder.list()

                // clear all existed note
                Database.getAllUserNotes().forEach {
                    // Only alarms still in the future are cancelled, since past ones have already
                    // fired.
                    if (it.alarm > System.currentTimeMillis())
                        AlarmHelper.instance.cancel(it)
                    Database.note.delete(it)
                }

                // Tells listeners the note list changed before any restored note arrives, then
                // pauses briefly.
                EventBus.getDefault().post(DataRefresh())
                Thread.sleep(200)

                for (note_ in notes) {
                    // Clearing the id lets the local note table assign a fresh one instead of
                    // reusing the id from the backup's own database.
                    note_.id = null
                    Database.note.insert(note_)
                    // Alarms are rescheduled only for future times, e.g. an alarm one minute ahead
                    // is rescheduled while one from yesterday is not.
                    if (note_.alarm > System.currentTimeMillis())
                        AlarmHelper.instance.schedule(note_)
                    EventBus.getDefault().post(NoteCreatedEvent(note_))
                    // Each note adds a 200 ms pause, so restoring 50 notes takes at least 10
                    // seconds.
                    Thread.sleep(200)
                }

                // The backup database is closed before the success view, and the screen closes
                // itself two seconds later.
                db.close()
                showRestoreSuccess()
                Thread.sleep(2000)
                NoteApp.mainThread.post {
                    finish()
                }
            } catch (e: Exception) {
                // Closes whichever database handle was opened before showing the restore error.
                db?.close()
                showError(getString(R.string.restore_database_error))
            }
        }
    }

    private fun showError(message: String) {
        // Posted to the main thread so both worker threads and main-thread callers can use it.
        NoteApp.mainThread.post {
            findViewById<LinearLayout>(R.id.backup_activity_spinner).visibility = View.GONE
            findViewById<ImageView>(R.id.backup_activity_succ).visibility = View.GONE
            findViewById<ImageButton>(R.id.backup_activity_send).visibility = View.GONE
            findViewById<ImageView>(R.id.backup_activity_warn).visibility = View.GONE
            findViewById<ImageView>(R.id.backup_activity_fail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.backup_activity_status_text).text =
                getString(if (action == Mode.BACKUP) R.string.backup_fail else R.string.restore_fail)
            findViewById<LinearLayout>(R.id.backup_activity_error_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.backup_activity_error_text).text = message
            findViewById<ImageButton>(R.id.backup_activity_close).also {
                it.visibility = View.VISIBLE
            }.setOnClickListener {
                finish()
            }
        }
    }

    private fun showLoading() {
        findViewById<LinearLayout>(R.id.backup_activity_spinner).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.backup_activity_succ).visibility = View.GONE
        findViewById<ImageView>(R.id.backup_activity_fail).visibility = View.GONE
        findViewById<ImageView>(R.id.backup_activity_warn).visibility = View.GONE
        // Called on the main thread before each worker starts, and adds the loading view into the
        // spinner layout.
        findViewById<LinearLayout>(R.id.backup_activity_spinner).also {
            it.visibility = View.VISIBLE
        }.addView(loadingView)
        loadingView.start()
    }

    private fun ensureBackupFolder(): Boolean {
        return try {
            val folder = File(filesDir, "backup")
            // True when the folder already exists or mkdirs creates it; a thrown exception counts
            // as failure and returns false.
            folder.exists() || folder.mkdirs()
        } catch (e: Exception) {
            false
        }
    }
}
