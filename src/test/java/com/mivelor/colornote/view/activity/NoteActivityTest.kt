/*
 * Exercises the single-note screen `NoteActivity` under Robolectric. The tests cover creating,
 * editing and saving, read-only recycled notes and checklist rows. They also cover the footer's
 * pin, complete, colour, trash, restore and delete actions, the footer texts, and the snapshot and
 * widget update after a change. The test instance registers on the default EventBus before each
 * test and unregisters after, collecting every `BusEvent` so tests can check what a save or trash
 * posted. `open()` starts the activity with or without "EXTRA_KEY_NOTE_ID", runs the looper and
 * lays the window out at 1080 by 1920 so rows exist. `stored()` inserts a note with update 1000
 * and optional tasks, and `reload()` reads it back after clearing the DAO session.
 */
package com.mivelor.colornote.view.activity

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import app.colornote.theme.NoteSection
import app.notes.list.NoteTaskAdapter
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.model.Task
import event.BusEvent
import event.NoteCreatedEvent
import event.NoteRemovedEvent
import event.NoteRestoredEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class NoteActivityTest {

    /**
     * Filled by `onEvent`. Tests only check whether an event of a given type is present.
     */
    private val events = ArrayList<BusEvent>()

    @Subscribe
    fun onEvent(event: BusEvent) {
        events.add(event)
    }

    @Before
    fun listen() = EventBus.getDefault().register(this)

    /**
     * Unregistering keeps this instance from staying on the default bus after its test.
     */
    @After
    fun stop() = EventBus.getDefault().unregister(this)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun open(id: Long? = null): NoteActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), NoteActivity::class.java)
        id?.let { intent.putExtra("EXTRA_KEY_NOTE_ID", it) }
        val activity = Robolectric.buildActivity(NoteActivity::class.java, intent).setup().get()
        idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        idle()
        return activity
    }

    private fun stored(title: String = "Stored", content: String = "text", recycled: Boolean = false, vararg tasks: String) = Note().apply {
        this.title = title
        this.content = content
        this.recycled = recycled
        // A fixed update of 1000 lets a test tell whether saving changed the edit time.
        this.update = 1000
        // Task ids start at 1 and positions at 0, so "one" and "two" become (1, 0) and (2, 1).
        setTasks(CopyOnWriteArrayList(tasks.mapIndexed { i, t -> Task(i + 1, i, t, false) }))
        NoteApp.database.insert(this)
    }

    private fun reload(id: Long): Note? {
        NoteApp.instance.daoSession.clear()
        return NoteApp.database.load(id)
    }

    private fun tap(view: View) {
        // A down and an up at the same point, 50 ms apart, make a tap for views that handle raw
        // touches rather than clicks.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        idle()
    }

    private fun confirm(checked: Boolean? = null) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        checked?.let { dialog.isPromptCheckBoxChecked = it }
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    private fun NoteActivity.row(i: Int) =
        content.binding.taskList.findViewHolderForAdapterPosition(i) as NoteTaskAdapter.TaskViewHolder

    @Test
    fun newNoteIsTypedAndSaved() {
        val activity = open()
        // With no id, the activity opens a new note already in editing mode.
        assertTrue(activity.editing)
        activity.actionbar.binding.actionbarInput.setText("Title")
        activity.content.binding.contentBodyEditMode.setText("Body")
        activity.actionbar.binding.actionbarSave.performClick()
        idle()
        val notes = NoteApp.database.list(NoteSection.NOTE)
        assertEquals(listOf("Title"), notes.map { it.title })
        assertEquals("Body", notes[0].content)
        // Saving a new note posts `NoteCreatedEvent`, leaves editing and shows the saved body and
        // title in the read views.
        assertTrue(events.any { it is NoteCreatedEvent })
        assertFalse(activity.editing)
        assertEquals("Body", activity.content.binding.contentBodyReadMode.text.toString())
        assertEquals("Title", activity.actionbar.binding.actionbarTitle.text.toString())
    }

    @Test
    fun backWhileEditingStoresUnlessThePlainNoteIsEmpty() {
        val empty = open()
        // Back on an untouched new note finishes without storing anything. With body text typed,
        // back stores the note before finishing.
        empty.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(empty.isFinishing)
        assertTrue(NoteApp.database.list(NoteSection.NOTE).isEmpty())

        val typed = open()
        typed.content.binding.contentBodyEditMode.setText("kept")
        typed.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(typed.isFinishing)
        assertEquals(listOf("kept"), NoteApp.database.list(NoteSection.NOTE).map { it.content })
    }

    @Test
    fun openingANoteCountsTheViewAndAnUnknownIdCloses() {
        val note = stored()
        // Each open adds one to the stored view count. An unknown id shows a toast and finishes.
        open(note.id)
        assertEquals(1, reload(note.id)!!.view)
        open(note.id)
        assertEquals(2, reload(note.id)!!.view)

        val missing = open(999)
        assertEquals("The note was not found", ShadowToast.getTextOfLatestToast())
        assertTrue(missing.isFinishing)
    }

    @Test
    fun tapEntersEditingAndSaveChangesTheTimeOnlyWhenSomethingChanged() {
        val note = stored()
        val activity = open(note.id)
        assertFalse(activity.editing)
        tap(activity.content.binding.contentBodyReadMode)
        assertTrue(activity.editing)
        assertEquals(View.VISIBLE, activity.content.binding.contentBodyEditMode.visibility)
        // Saving with nothing changed keeps update at 1000. After the rename below, update must
        // differ.
        activity.actionbar.binding.actionbarSave.performClick()
        idle()
        assertEquals(1000, reload(note.id)!!.update)

        // Clicking the title also enters editing.
        activity.actionbar.binding.actionbarTitle.performClick()
        assertTrue(activity.editing)
        activity.actionbar.binding.actionbarInput.setText("Renamed")
        activity.actionbar.binding.actionbarSave.performClick()
        idle()
        val saved = reload(note.id)!!
        assertEquals("Renamed", saved.title)
        assertNotEquals(1000, saved.update)
        assertEquals("Renamed", activity.actionbar.binding.actionbarTitle.text.toString())
    }

    @Test
    fun recycledNoteIsReadOnly() {
        val note = stored(recycled = true)
        val activity = open(note.id)
        // On a recycled note, tapping the body, clicking the title and pressing the palette all
        // change nothing. The footer shows the bin's action set.
        tap(activity.content.binding.contentBodyReadMode)
        activity.actionbar.binding.actionbarTitle.performClick()
        assertFalse(activity.editing)
        activity.footer.binding.footerPalette.performClick()
        assertTrue(activity.supportFragmentManager.fragments.none { it is ColorChooserDialog })
        assertEquals(View.VISIBLE, activity.footer.binding.footerModeRecycle.visibility)
        assertEquals(View.GONE, activity.footer.binding.footerModeNote.visibility)
    }

    @Test
    fun checklistRowsAreEditedAddedDeletedAndMoved() {
        val note = stored("List", "", false, "one", "two")
        val activity = open(note.id)
        assertEquals(2, activity.content.binding.taskList.adapter!!.itemCount)
        activity.actionbar.binding.actionbarEdit.performClick()
        idle()
        val first = activity.row(0)
        assertEquals(View.VISIBLE, first.contentEdit.visibility)
        first.contentEdit.setText("uno")
        // Next on row 0 inserts an empty row after it. The new row gets id 3 while the old rows
        // keep 1 and 2, and positions are renumbered 0, 1, 2 to match the order.
        first.contentEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT)
        idle()
        val adapter = activity.content.taskAdapter!!
        assertEquals(listOf("uno", "", "two"), adapter.tasks.map { it.content })
        assertEquals(listOf(1, 3, 2), adapter.tasks.map { it.id })
        assertEquals(listOf(0, 1, 2), adapter.tasks.map { it.position })
        val reused = activity.row(0)
        // Rebinding row 0's holder to position 2 and back must not copy text between tasks.
        adapter.onBindViewHolder(reused, 2)
        assertEquals(listOf("uno", "", "two"), adapter.tasks.map { it.content })
        adapter.onBindViewHolder(reused, 0)
        // Row 1 is the empty row. `onMoveItem(1, 0)` then swaps the rest and renumbers positions,
        // and saving stores the new order.
        activity.row(1).deleteButton.performClick()
        idle()
        assertEquals(listOf("uno", "two"), adapter.tasks.map { it.content })
        adapter.onMoveItem(1, 0)
        assertEquals(listOf("two", "uno"), adapter.tasks.map { it.content })
        assertEquals(listOf(0, 1), adapter.tasks.map { it.position })
        activity.actionbar.binding.actionbarSave.performClick()
        idle()
        assertEquals(listOf("two", "uno"), reload(note.id)!!.tasks.map { it.content })
    }

    @Test
    fun tapOnATaskInReadModeTogglesIt() {
        val note = stored("List", "", false, "one", "two")
        val activity = open(note.id)
        // In read mode, tapping a row toggles its task and stores it at once, striking through the
        // text. Completing the second and last task marks the note completed too.
        activity.row(0).background.performClick()
        idle()
        assertTrue(reload(note.id)!!.tasks[0].completed)
        assertTrue(activity.row(0).contentRead.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        activity.row(1).background.performClick()
        idle()
        assertTrue(reload(note.id)!!.completed)
    }

    @Test
    fun pinCompleteAndPaletteAreStored() {
        val note = stored("List", "", false, "one")
        val activity = open(note.id)
        activity.footer.binding.footerPin.performClick()
        idle()
        assertTrue(reload(note.id)!!.pinned)
        // Complete marks the note and every task completed, and strikes through the body text.
        activity.footer.binding.footerComplete.performClick()
        idle()
        val done = reload(note.id)!!
        assertTrue(done.completed && done.tasks.all { it.completed })
        assertTrue(activity.content.binding.contentBodyReadMode.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        activity.footer.binding.footerPalette.performClick()
        idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ColorChooserDialog>().single()
        val blue = android.graphics.Color.parseColor("#2196F3")
        // The colour is passed straight to `onColorSelection`. The status bar must take the accent
        // of the `NoteColor` resolved from the same ARGB value.
        activity.onColorSelection(dialog, blue)
        idle()
        assertEquals(blue, reload(note.id)!!.color)
        assertEquals(app.colornote.theme.NoteColor.Resolver.fromArgb(blue).accent, activity.window.statusBarColor)
    }

    @Test
    fun trashMovesToTheRecycleBinWhenCheckedAndDeletesWhenNot() {
        // The note is pinned first to show that recycling also clears the pin.
        val kept = stored("kept").apply { pinned = true; NoteApp.database.update(this) }
        val trash = open(kept.id)
        trash.footer.binding.footerTrash.performClick()
        confirm(checked = true)
        val recycled = reload(kept.id)!!
        assertTrue(recycled.recycled && !recycled.pinned)
        assertTrue(events.any { it is NoteRemovedEvent })
        assertTrue(trash.isFinishing)

        val gone = stored("gone")
        val delete = open(gone.id)
        delete.footer.binding.footerTrash.performClick()
        confirm(checked = false)
        assertNull(reload(gone.id))
        assertTrue(delete.isFinishing)
    }

    @Test
    fun recycledNoteIsDeletedOrRestoredFromTheFooter() {
        val a = stored("a", recycled = true)
        val restore = open(a.id)
        // Restore clears the recycled flag, posts `NoteRestoredEvent` and finishes.
        restore.footer.binding.footerRestore.performClick()
        confirm()
        assertFalse(reload(a.id)!!.recycled)
        assertTrue(events.any { it is NoteRestoredEvent })
        assertTrue(restore.isFinishing)

        val b = stored("b", recycled = true)
        val delete = open(b.id)
        delete.footer.binding.footerDelete.performClick()
        confirm()
        assertNull(reload(b.id))
        assertTrue(delete.isFinishing)
    }

    @Test
    fun footerShowsStatusAndTime() {
        val note = stored()
        val activity = open(note.id)
        // The footer reads "Note" and an "Edited" time, and switches to "Pinned" after pin.
        assertEquals("Note", activity.footer.binding.footerStatusText.text.toString())
        assertTrue(activity.footer.binding.footerTimeText.text.startsWith("Edited"))
        activity.footer.binding.footerPin.performClick()
        idle()
        assertEquals("Pinned", activity.footer.binding.footerStatusText.text.toString())
    }

    @Test
    fun storedChangeWritesASnapshotAndUpdatesWidgets() {
        val note = stored()
        val activity = open(note.id)
        activity.footer.binding.footerPin.performClick()
        // The snapshot goes to "snapshot/<id>.png" under the files directory. Forty rounds of
        // looper time and sleep give the background write time to finish, after which the last
        // broadcast must be a widget update.
        val snapshot = File(activity.filesDir, "snapshot/${note.id}.png")
        repeat(40) {
            idle()
            Thread.sleep(50)
        }
        assertTrue(snapshot.exists())
        val update = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.action)
    }
}
