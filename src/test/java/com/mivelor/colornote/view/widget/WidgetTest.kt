/*
 * Robolectric tests for choosing which note a home-screen widget shows, and for how the widget
 * provider draws that choice and handles clicks on it. Each test inserts notes into
 * NoteApp.database, launches WidgetActivity or ConfigureActivity through start, taps a list row,
 * and lets the loopers settle. The outcome is read back from the widget's shared preferences,
 * where each widget id maps to a snapshot PNG path under filesDir/snapshot. widgetView reads what
 * the shadow AppWidgetManager last rendered for an id, so the provider's placeholders and click
 * intents can be checked without a launcher.
 */
package com.mivelor.colornote.view.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.view.activity.NoteActivity
import com.mivelor.colornote.view.activity.WidgetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0)

    /**
     * Forty rounds of 200 ms main-looper idling plus a 50 ms real sleep come to 8 s of virtual
     * time and about 2 s of wall time. Work on other threads then has real time to post its
     * results back to the main looper before the next idle.
     */
    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        Thread.sleep(50)
    }

    private fun note(title: String) = Note().apply {
        this.title = title
        NoteApp.database.insert(this)
    }

    /**
     * When widgetId is null, no extra is put at all, which is how the cancel paths are reached.
     * The decor view is measured and laid out by hand at 1080 by 1920 so the RecyclerView creates
     * its rows, because findViewHolderForAdapterPosition returns null for rows that were never
     * laid out.
     */
    private fun <T : Activity> start(type: Class<T>, widgetId: Int?): T {
        val intent = Intent(app, type)
        widgetId?.let { intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it) }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        settle()
        return activity
    }

    /**
     * getViewFor returns the view the shadow manager built from the RemoteViews last applied to
     * that widget id.
     */
    private fun widgetView(id: Int) = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById<ImageView>(R.id.widget_content)

    @Test
    fun withoutWidgetIdTheScreenFinishesCanceled() {
        val activity = start(WidgetActivity::class.java, null)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun noNotesShowsTheEmptyView() {
        // Id 7 is never created with the shadow manager, and no note is inserted, so the empty
        // view shows and the list stays hidden.
        val activity = start(WidgetActivity::class.java, 7)
        assertEquals(View.VISIBLE, activity.binding.empty.visibility)
        assertEquals(View.GONE, activity.binding.recycler.visibility)
    }

    @Test
    fun tappingANoteMakesTheWidgetShowIt() {
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget::class.java, R.layout.inflate_widget)
        val a = note("a"); note("b")
        val activity = start(WidgetActivity::class.java, id)
        // The note list is a two-column grid.
        assertEquals(2, (activity.binding.recycler.layoutManager as GridLayoutManager).spanCount)
        // The row is found by note id rather than assumed to sit at position 0, so the test does
        // not depend on the order the adapter lists notes in.
        val position = activity.adapter.notes.indexOfFirst { it.id == a.id }
        activity.binding.recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
        // Tapping writes note a's snapshot to filesDir/snapshot/<note id>.png and stores that
        // absolute path under the widget's key. The result intent carries the widget id back, as
        // Android requires a widget configuration screen to do.
        val path = prefs.getString("appwidget_$id", null)
        assertEquals(File(app.filesDir, "snapshot/${a.id}.png").absolutePath, path)
        assertTrue(File(path!!).exists())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(id, shadowOf(activity).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(activity.isFinishing)

        // The provider then draws the stored PNG as a bitmap, and clicking it launches
        // NoteActivity with the note's id under EXTRA_KEY_NOTE_ID.
        val view = widgetView(id)
        assertTrue(view.drawable is BitmapDrawable)
        view.performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(NoteActivity::class.java.name, open.component!!.className)
        assertEquals(a.id, open.getLongExtra("EXTRA_KEY_NOTE_ID", 0))
    }

    @Test
    fun noSnapshotShowsTheFailureToastAndCancels() {
        note("a")
        val activity = start(WidgetActivity::class.java, 9)
        // A zero-width snapshot view cannot be turned into a bitmap, so the screen must show the
        // failure toast, cancel, and store no path for id 9.
        activity.binding.snapshot.layoutParams.width = 0
        activity.binding.recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals(app.getString(R.string.toast_failed_create_widget), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(prefs.getString("appwidget_9", null))
    }

    @Test
    fun providerShowsDeletedAndBrokenPlaceholders() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        val deleted = manager.createWidget(AppWidget::class.java, R.layout.inflate_widget)
        val broken = manager.createWidget(AppWidget::class.java, R.layout.inflate_widget)
        // A real 4 by 4 PNG is written for note 12345, which is never inserted, so that file
        // exists but its note does not. The second widget points at a path that does not exist,
        // and each case gets its own placeholder drawable.
        val file = File(app.filesDir, "snapshot/12345.png").apply { parentFile!!.mkdirs() }
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, file.outputStream())
        prefs.edit().putString("appwidget_$deleted", file.absolutePath).putString("appwidget_$broken", "/nowhere/1.png").commit()
        AppWidget().onUpdate(app, AppWidgetManager.getInstance(app), intArrayOf(deleted, broken))
        settle()

        assertEquals(R.drawable.widget_note_deleted, shadowOf(widgetView(deleted).drawable).createdFromResId)
        // Clicking a placeholder only records a broadcast with the shadow application. The test
        // then hands the same action to a new AppWidget through onReceive to check the toast it
        // shows.
        widgetView(deleted).performClick()
        assertEquals("cn_widget_deleted_clicked", shadowOf(app).broadcastIntents.last().action)
        AppWidget().onReceive(app, Intent("cn_widget_deleted_clicked"))
        assertEquals(app.getString(R.string.toast_widget_deleted_note), ShadowToast.getTextOfLatestToast())

        assertEquals(R.drawable.widget_note_broken, shadowOf(widgetView(broken).drawable).createdFromResId)
        widgetView(broken).performClick()
        assertEquals("cn_widget_failure_clicked", shadowOf(app).broadcastIntents.last().action)
        AppWidget().onReceive(app, Intent("cn_widget_failure_clicked"))
        assertEquals(app.getString(R.string.toast_widget_failure_note), ShadowToast.getTextOfLatestToast())

        // Deleting the widget removes both its snapshot file and its preference entry.
        AppWidget().onDeleted(app, intArrayOf(deleted))
        assertFalse(file.exists())
        assertNull(prefs.getString("appwidget_$deleted", null))
    }

    @Test
    fun configureActivityDoesTheSameJob() {
        val id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(AppWidget::class.java, R.layout.inflate_widget)
        val a = note("a")
        // ConfigureActivity is driven the same way, with its list found by view id. Without a
        // widget id it finishes.
        val activity = start(ConfigureActivity::class.java, id)
        val recycler = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.widget_config_list_recycler)
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        assertEquals(File(app.filesDir, "snapshot/${a.id}.png").absolutePath, prefs.getString("appwidget_$id", null))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertNotNull(widgetView(id).drawable)

        val none = start(ConfigureActivity::class.java, null)
        assertTrue(none.isFinishing)
    }
}
