/*
 * Queues notes that arrive as NoteEvents and renders them one at a time as grid-widget note cards
 * inside a container that each subclass supplies. Once a card has laid out, it saves a snapshot of
 * the container on the IO dispatcher and broadcasts an update to the home screen widgets. The
 * event handler and the layout callback share the busy flag and the pendingNotes queue. The
 * handler starts a run only when idle, and each finished snapshot drops the head and calls again
 * with force to draw the next note. onPostCreate sizes the container to one grid column.
 */
package app.note.action

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteUtilsKt
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.view.widget.AppWidget
import event.BusEvent
import event.NoteEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import notecard.NoteCardView
import util.UiScheduler
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseActivity : app.ui.BaseActivity() {

    /**
     * True while a note is being rendered; it is cleared only when a call finds the queue empty.
     */
    var busy = false

    var hasSetContent = false

    val database = NoteApp.database

    val typeface: Typeface? = ResourcesCompat.getFont(NoteApp.instance.applicationContext, R.font.roboto_condensed_regular)

    /**
     * The head is the note currently being rendered, and it is removed only after its snapshot is
     * saved.
     */
    val pendingNotes = CopyOnWriteArrayList<Note>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(event: BusEvent) {
        when (event) {
            is NoteEvent -> {
                pendingNotes.add(event.note)
                // Passing false means an event that arrives mid-run only enqueues its note; the
                // running chain reaches it later.
                saveNoteSnapshotToStorage(false)
            }
        }
    }

    // Renders the queued notes one at a time into the container and stores a snapshot of each.
    @Synchronized
    fun saveNoteSnapshotToStorage(force: Boolean) {
        // A non-forced call made while a snapshot is in progress does nothing, leaving the queued
        // note to the chain.
        if (busy && !force) return

        // An empty queue ends the chain and clears busy, so the next event can start a new run.
        if (pendingNotes.isEmpty()) {
            busy = false
            return
        }

        busy = true

        val note = pendingNotes.first()
        val viewRoot = LayoutInflater.from(this).inflate(R.layout.inflate_snapshot, null, false) as LinearLayoutCompat
        val snapshotView = NoteCardView(note, LayoutMode.GRID_WIDGET, this)
        val viewContainer = container
        // The save waits for the card's layout to finish so the snapshot captures drawn content.
        snapshotView.setLayoutFinishedListener {
            MainScope().launch {
                withContext(Dispatchers.IO) {
                    NoteUtilsKt.saveSnapshot(viewContainer, note)
                }
                // Ask the home screen widgets to redraw with the new snapshot
                val appWidgetManager = AppWidgetManager.getInstance(NoteApp.instance.applicationContext)
                val thisWidget = ComponentName(NoteApp.instance.applicationContext, AppWidget::class.java)
                val updateIntent = Intent(NoteApp.instance.applicationContext, AppWidget::class.java)
                updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetManager.getAppWidgetIds(thisWidget))
                NoteApp.instance.applicationContext.sendBroadcast(updateIntent)

                // Emptying the container before the next note keeps one card in it, so each
                // snapshot shows a single note.
                viewContainer.removeAllViews()

                // The note is dropped only after its save, and force=true skips the busy check so
                // the chain continues.
                pendingNotes.removeAt(0)
                saveNoteSnapshotToStorage(true)
            }
        }

        viewContainer.addView(viewRoot)
        viewRoot.addView(snapshotView)
    }

    abstract val container: LinearLayoutCompat

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        container.apply {
            val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
            val size = Point()
            windowManager.defaultDisplay.getRealSize(size)
            var screenWidth = size.x
            // Falls back to the system display metrics when the real size comes back non-positive.
            if (screenWidth <= 0) screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val params = layoutParams
            // Half of 90% of the screen width, less the gap between the two columns
            params.width = ((screenWidth * 0.9f - UiScheduler.dpToPx(this@BaseActivity, 6f)) / 2).toInt()
            // The height is the width plus 16dp, e.g. 477 + 48 = 525 when 16dp is 48px.
            params.height = UiScheduler.dpToPx(this@BaseActivity, 16f) + params.width
            layoutParams = params
        }
    }
}
