/*
 * Exercises the main list screen `ListActivity` under Robolectric. The tests cover the empty
 * indicator, card order and layout modes, sidebar sections, and picking notes by long press to act
 * on them from the action bar. They also cover dialogs, first-launch preferences and refresh on
 * bus events. `start()` builds the activity, runs the main looper and lays the window out at 1080
 * by 1920 so the RecyclerView creates holders that `card()` can reach. Notes a test needs in the
 * first list are inserted before `start()`. `stored()` reloads a note after clearing the DAO
 * session so assertions see what was written. `confirm()` presses the positive button of the
 * latest MaterialDialog, optionally setting its checkbox first.
 */
package com.mivelor.colornote.view.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteSection
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import event.NoteCreatedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import prefs.PrefStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ListActivityTest {

    /**
     * One second of looper time, used after each action that posts work to the main thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(): ListActivity {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        idle()
        layout(activity)
        return activity
    }

    /**
     * The test has no real screen, so the decor view is measured and laid out by hand. Without a
     * layout pass the RecyclerView has no holders, and `card()` would fail on its `!!`.
     */
    private fun layout(activity: ListActivity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    private fun note(title: String, update: Long, pinned: Boolean = false, recycled: Boolean = false) = Note().apply {
        this.title = title
        this.update = update
        this.pinned = pinned
        this.recycled = recycled
        NoteApp.database.insert(this)
    }

    /**
     * Reads titles from the list's own data, in display order.
     */
    private fun ListActivity.titles() = content.notes.notes.map { it.title }

    private fun ListActivity.card(i: Int) = content.binding.contentRecycler.findViewHolderForAdapterPosition(i)!!.itemView

    private fun stored(id: Long): Note {
        NoteApp.instance.daoSession.clear()
        return NoteApp.database.load(id)!!
    }

    /**
     * Leaving `checked` null keeps the dialog's checkbox as it is. The trash test sets it to
     * choose between recycling and deleting.
     */
    private fun confirm(checked: Boolean? = null) {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        checked?.let { dialog.isPromptCheckBoxChecked = it }
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        idle()
    }

    @Test
    fun emptyListShowsIndicatorThatOpensANewNote() {
        val activity = start()
        val content = activity.content.binding
        assertEquals(View.VISIBLE, content.contentEmpty.visibility)
        assertEquals(activity.getString(R.string.empty_indicator_text_note), content.emptyText.text)
        content.contentEmptyClick.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NoteActivity::class.java.name, intent.component!!.className)
        // A new note is opened without the id extra.
        assertFalse(intent.hasExtra("EXTRA_KEY_NOTE_ID"))
    }

    @Test
    fun cardsArePinnedFirstThenLatestInTheStoredLayout() {
        // The updates are 1, 3, 2 and 4. "pinned" leads despite being older than "new", then come
        // "new" (3) and "old" (1). The recycled "gone" is absent although it is the newest.
        note("old", 1); note("new", 3); note("pinned", 2, pinned = true); note("gone", 4, recycled = true)
        val activity = start()
        assertEquals(listOf("pinned", "new", "old"), activity.titles())
        // Three children confirms that each listed note got a card after layout.
        assertEquals(3, activity.content.binding.contentRecycler.childCount)
        // With no stored preference the list starts as a two-column grid.
        assertEquals(2, (activity.content.binding.contentRecycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(View.GONE, activity.content.binding.contentEmpty.visibility)
    }

    @Test
    fun styleCyclesLayoutsAndStoresTheChoice() {
        note("a", 1)
        val activity = start()
        val bar = activity.actionbar.binding
        // Four clicks from the default reveal the cycle order. The fifth click returns to
        // GRID_SMALL and stores its name under "card_layout".
        val seen = (1..4).map {
            bar.actionbarLayout.performClick()
            idle()
            activity.actionListener.cardLayout
        }
        assertEquals(listOf(LayoutMode.GRID_SMALL, LayoutMode.LINE_LARGE, LayoutMode.LINE_SMALL, LayoutMode.GRID_LARGE), seen)
        bar.actionbarLayout.performClick()
        assertEquals("GRID_SMALL", PrefStore.prefs().getString("card_layout", null))
        // GRID_SMALL uses three columns against the default's two. The sixth click moves on to
        // LINE_LARGE and a linear manager.
        assertEquals(3, (activity.content.binding.contentRecycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(LayoutMode.GRID_SMALL, activity.content.notes.layout)
        bar.actionbarLayout.performClick()
        // Both checks are needed because `GridLayoutManager` extends `LinearLayoutManager`, so the
        // second check alone would also pass for a grid.
        assertTrue(activity.content.binding.contentRecycler.layoutManager !is GridLayoutManager)
        assertTrue(activity.content.binding.contentRecycler.layoutManager is LinearLayoutManager)
    }

    @Test
    fun storedLayoutIsUsedAtStart() {
        // The preference is written before start so the activity reads it while building the list.
        PrefStore.prefs().edit().putString("card_layout", "LINE_SMALL").apply()
        note("a", 1)
        val activity = start()
        assertEquals(LayoutMode.LINE_SMALL, activity.actionListener.cardLayout)
        assertFalse(activity.content.binding.contentRecycler.layoutManager is GridLayoutManager)
    }

    @Test
    fun sidebarSwitchesSectionsAndClosesOnMaskOrBack() {
        note("kept", 1); note("trashed", 2, recycled = true)
        val activity = start()
        val sidebar = activity.sidebar.binding
        activity.actionbar.binding.actionbarSidebar.performClick()
        idle()
        assertTrue(activity.sidebar.isOpen)
        assertEquals(View.VISIBLE, sidebar.sidebarRoot.visibility)
        // Choosing the bin closes the sidebar, renames the mode, lists only the recycled note and
        // hides the fab.
        sidebar.sidebarRecycle.performClick()
        idle()
        assertEquals(NoteSection.RECYCLE, activity.actionListener.listMode)
        assertEquals(activity.getString(R.string.list_mode_recycle), activity.actionbar.binding.actionbarModeName.text)
        assertEquals(listOf("trashed"), activity.titles())
        assertFalse(activity.sidebar.isOpen)
        assertEquals(View.GONE, activity.content.binding.contentFab.visibility)

        activity.actionbar.binding.actionbarSidebar.performClick()
        idle()
        // The sidebar is closed here by the mask. Next it is closed by back, which must close it
        // without finishing the activity.
        sidebar.sidebarMask.performClick()
        idle()
        assertFalse(activity.sidebar.isOpen)
        assertEquals(View.GONE, sidebar.sidebarRoot.visibility)

        activity.actionbar.binding.actionbarSidebar.performClick()
        idle()
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(activity.sidebar.isOpen)
        assertFalse(activity.isFinishing)

        activity.actionbar.binding.actionbarSidebar.performClick()
        idle()
        sidebar.sidebarNote.performClick()
        idle()
        assertEquals(listOf("kept"), activity.titles())
        assertEquals(View.VISIBLE, activity.content.binding.contentFab.visibility)
    }

    @Test
    fun recycleBinShowsItsOwnEmptyText() {
        val activity = start()
        // `setListMode` switches section directly, without going through the sidebar.
        activity.actionListener.setListMode(NoteSection.RECYCLE)
        idle()
        assertEquals(activity.getString(R.string.empty_indicator_text_recycle), activity.content.binding.emptyText.text)
        activity.content.binding.contentEmptyClick.performClick()
        // In the bin the empty indicator starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun sidebarSharesTheAppAndOpensThePrivacyPolicy() {
        val activity = start()
        activity.sidebar.binding.sidebarShare.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The shared text must contain the package name, and the policy link must be an https
        // address.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.packageName))
        activity.sidebar.binding.sidebarPrivacy.performClick()
        val policy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertTrue(policy.data.toString().startsWith("https://"))
    }

    @Test
    fun longPressPicksAndTapsToggleUntilBlankTouchOrBack() {
        note("a", 1); note("b", 2)
        val activity = start()
        val bar = activity.actionbar.binding
        // A long press starts picking with that card counted. Later taps toggle cards in and out
        // of the pick instead of opening notes, as the null started activity shows.
        activity.card(0).performLongClick()
        assertEquals(View.VISIBLE, bar.actionbarPickingMode.visibility)
        assertEquals(View.GONE, bar.actionbarRegularMode.visibility)
        assertEquals("1", bar.actionbarPickedCount.text)
        activity.card(1).performClick()
        assertEquals("2", bar.actionbarPickedCount.text)
        activity.card(1).performClick()
        assertEquals("1", bar.actionbarPickedCount.text)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Back leaves picking and empties the pick set without finishing the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.VISIBLE, bar.actionbarRegularMode.visibility)
        assertTrue(activity.content.notes.pickedNotes.isEmpty())
        assertFalse(activity.isFinishing)

        activity.card(0).performLongClick()
        // With the blank-touch listener removed, `clearPicked` alone must still bring back the
        // regular bar.
        activity.content.binding.contentRecycler.setOnBlankTouchedListener(null)
        activity.content.clearPicked()
        assertEquals(View.VISIBLE, bar.actionbarRegularMode.visibility)
    }

    @Test
    fun blankTouchEndsPicking() {
        note("a", 1)
        val activity = start()
        activity.card(0).performLongClick()
        // A down event at (1000, 1800) of the 1080 by 1920 window is meant to miss every card. The
        // regular bar returning shows that picking ended, and `fabShown` is expected to be false.
        val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1000f, 1800f, 0)
        activity.content.binding.contentRecycler.dispatchTouchEvent(down)
        assertFalse(activity.content.fabShown)
        assertEquals(View.VISIBLE, activity.actionbar.binding.actionbarRegularMode.visibility)
    }

    @Test
    fun pinAndCompleteTogglePickedNotesAndStoreThem() {
        // "b" is pinned, so the order is b, a. `card(0)` is "b" and `card(1)` is "a".
        val a = note("a", 1); val b = note("b", 2, pinned = true)
        val activity = start()
        activity.card(0).performLongClick()
        activity.card(1).performClick()
        // With one pinned and one unpinned note picked, pin leaves both pinned. The order stays b,
        // a because "b" has the later update.
        activity.actionbar.binding.actionbarPin.performClick()
        idle()
        assertTrue(stored(a.id).pinned && stored(b.id).pinned)
        assertEquals(listOf("b", "a"), activity.titles())

        // Only "b" is picked now, so only "b" becomes completed.
        activity.card(0).performLongClick()
        activity.actionbar.binding.actionbarComplete.performClick()
        idle()
        assertTrue(stored(b.id).completed)
        assertFalse(stored(a.id).completed)
    }

    @Test
    fun paletteGivesTheChosenColourToPickedNotes() {
        val a = note("a", 1)
        val activity = start()
        activity.card(0).performLongClick()
        activity.actionbar.binding.actionbarPalette.performClick()
        idle()
        // The palette opens a `ColorChooserDialog` fragment. The test calls `onColorSelection`
        // directly instead of tapping a swatch, then expects the colour stored and the pick
        // cleared.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ColorChooserDialog>().single()
        val red = android.graphics.Color.parseColor("#F44336")
        activity.onColorSelection(dialog, red)
        idle()
        assertEquals(red, stored(a.id).color)
        assertTrue(activity.content.notes.pickedNotes.isEmpty())
    }

    @Test
    fun trashMovesToRecycleBinWhenCheckedAndDeletesWhenNot() {
        val a = note("a", 1); val b = note("b", 2)
        val activity = start()
        // The order is b, a, so `card(1)` is "a". The checked box recycles it, which leaves "b"
        // alone at position 0. The unchecked box then deletes "b" outright.
        activity.card(1).performLongClick()
        activity.actionbar.binding.actionbarTrash.performClick()
        confirm(checked = true)
        assertTrue(stored(a.id).recycled)
        assertEquals(listOf("b"), activity.titles())
        assertEquals(View.VISIBLE, activity.actionbar.binding.actionbarRegularMode.visibility)

        activity.card(0).performLongClick()
        activity.actionbar.binding.actionbarTrash.performClick()
        confirm(checked = false)
        NoteApp.instance.daoSession.clear()
        assertNull(NoteApp.database.load(b.id))
        // With the last note gone, the empty indicator shows again.
        assertEquals(View.VISIBLE, activity.content.binding.contentEmpty.visibility)
        assertEquals(View.VISIBLE, activity.actionbar.binding.actionbarRegularMode.visibility)
    }

    @Test
    fun recycleBinRestoresAndDeletesPickedNotes() {
        val a = note("a", 1, recycled = true); val b = note("b", 2, recycled = true)
        val activity = start()
        activity.actionListener.setListMode(NoteSection.RECYCLE)
        // The section is laid out again after switching, so bin cards have holders. In the bin the
        // order is b, a.
        idle(); layout(activity)
        val bar = activity.actionbar.binding
        activity.card(0).performLongClick()
        // Picking in the bin shows the bin's action set instead of the note one.
        assertEquals(View.VISIBLE, bar.actionbarPickingModeRecycle.visibility)
        assertEquals(View.GONE, bar.actionbarPickingModeNote.visibility)
        bar.actionbarRestore.performClick()
        confirm()
        // After "b" leaves the bin, `card(0)` is "a", which the delete below removes for good.
        assertFalse(stored(b.id).recycled)
        assertEquals(View.VISIBLE, bar.actionbarRegularMode.visibility)

        activity.card(0).performLongClick()
        bar.actionbarDelete.performClick()
        confirm()
        NoteApp.instance.daoSession.clear()
        assertNull(NoteApp.database.load(a.id))
        assertEquals(View.VISIBLE, bar.actionbarRegularMode.visibility)
    }

    @Test
    fun tapOnCardOpensItsNoteAndFabOpensANewOne() {
        val a = note("a", 1)
        val activity = start()
        activity.card(0).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(NoteActivity::class.java.name, open.component!!.className)
        assertEquals(a.id, open.getLongExtra("EXTRA_KEY_NOTE_ID", 0))
        activity.content.binding.contentFab.performClick()
        val fresh = shadowOf(activity).nextStartedActivity
        assertEquals(NoteActivity::class.java.name, fresh.component!!.className)
        assertFalse(fresh.hasExtra("EXTRA_KEY_NOTE_ID"))
    }

    @Test
    fun backFinishesWhenNothingIsOpen() {
        val activity = start()
        // The test waits 700 ms of real time before pressing back. With nothing open or picked,
        // back then finishes the activity.
        Thread.sleep(700)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstLaunchStoresUserAndVersionsAndBuildsNewUserEvent() {
        start()
        val prefs = PrefStore.prefs()
        // First launch stores a user id and version 1 as both install and current version, stores
        // no "user_gaid", and logs an "Analytics" line starting "ABLE_NEW_USER".
        assertNotNull(prefs.getString("user_uuid", null))
        assertEquals(1, prefs.getInt("version_install", 0))
        assertEquals(1, prefs.getInt("version_current", 0))
        assertNull(prefs.getString("user_gaid", null))
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("ABLE_NEW_USER") })
    }

    @Test
    fun longPressTipShowsOnceThereAreTwoNotes() {
        // The count is taken on a worker thread after 300 ms; the toast comes back on the main one.
        val settle = { repeat(20) { idle(); Thread.sleep(50) } }
        note("a", 1)
        start()
        settle()
        assertNull(ShadowToast.getTextOfLatestToast())
        note("b", 2)
        start()
        settle()
        assertEquals("Long-press a note to pick several", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun listRefreshesOnNoteEvents() {
        val activity = start()
        val added = note("added", 1)
        // The note is inserted after the list was built, so it appears only if the activity
        // reloads on `NoteCreatedEvent`.
        EventBus.getDefault().post(NoteCreatedEvent(added))
        idle()
        assertEquals(listOf("added"), activity.titles())
    }
}
