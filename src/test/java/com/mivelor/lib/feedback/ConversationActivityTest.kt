/*
 * Robolectric tests of the feedback conversation screen. Messages come from the FeedbackSettings
 * store and FeedbackServer, which may already hold messages, so tests either count what was there
 * or replace the adapter's list with setFeedbacks. start launches the activity, idles for a
 * second, and lays out the window so rows have view holders. The remaining tests drive the screen
 * through clicks and check the adapter, the server and the EventBus.
 */
package com.mivelor.lib.feedback

import android.os.Looper
import android.view.View
import app.feedback.lib.core.FeedbackSettings
import app.feedback.lib.core.event.CloseEvent
import app.feedback.lib.core.server.FeedbackServer
import com.mivelor.lib.feedback.data.Feedback
import com.mivelor.lib.feedback.data.Source
import com.mivelor.lib.feedback.ui.ConversationActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {

    /**
     * Counts the CloseEvent posts received while this test object is registered with EventBus.
     */
    private var closed = 0

    @Subscribe
    fun onClose(event: CloseEvent) {
        closed++
    }

    private fun start(): ConversationActivity {
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return activity
    }

    private fun ConversationActivity.holder(i: Int) =
        binding.messageList.findViewHolderForAdapterPosition(i) as ConversationActivity.FeedbackViewHolder

    /**
     * Builds a user message with content m<id>, stamped at the given epoch millis, so tests can
     * set the time gaps between rows.
     */
    private fun feedback(id: Int, at: Long) = Feedback(id, Source.USER, "m$id", Date(at), at, true, true)

    @Test
    fun showsTheStoredConversationWithRepliesAndTimeHeaders() {
        // Messages already in the store are skipped by dropping that many adapter items, so only
        // the two added here are compared.
        val before = FeedbackSettings.instance.store.state.feedbacks.size
        FeedbackSettings.instance.store.send("The widget is blank")
        FeedbackServer.reply("Thanks, we are on it")
        val activity = start()
        assertTrue(FeedbackSettings.instance.active)
        assertEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        val shown = activity.adapter.items.drop(before)
        assertEquals(listOf("The widget is blank", "Thanks, we are on it"), shown.map { it.content })
        assertEquals(listOf(Source.USER, Source.SYSTEM), shown.map { it.source })
        val reply = activity.holder(activity.adapter.itemCount - 1)
        assertEquals(View.VISIBLE, reply.replyLayout.visibility)
        assertEquals(View.GONE, reply.userLayout.visibility)
        // The reply comes right after the sent message, so it gets no time header, while the first
        // row has one.
        assertEquals(View.GONE, reply.timeLayout.visibility)
        assertEquals(View.VISIBLE, activity.holder(0).timeLayout.visibility)
    }

    @Test
    fun timeHeaderComesAfterAFiveMinuteGap() {
        val activity = start()
        // The gaps are 60,000 ms and 300,001 ms. The first is under five minutes, so row 2 has no
        // header; the second is just over, so row 3 has one.
        activity.adapter.setFeedbacks(arrayOf(feedback(1, 0), feedback(2, 60_000), feedback(3, 60_000 + 300_001)))
        // setFeedbacks changes the rows after the window was laid out, so the list is measured and
        // laid out again to create holders for all three rows.
        activity.binding.messageList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        activity.binding.messageList.layout(0, 0, 1080, 1600)
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), (0..2).map { activity.holder(it).timeLayout.visibility })
    }

    @Test
    fun duplicateIdsAreSkippedButIdZeroIsAlwaysAdded() {
        val activity = start()
        activity.adapter.setFeedbacks(arrayOf(feedback(1, 0)))
        // The second id 1 is dropped as a duplicate, but both id 0 entries are kept.
        activity.adapter.addFeedback(feedback(1, 5))
        activity.adapter.addFeedback(feedback(0, 6))
        activity.adapter.addFeedback(feedback(0, 7))
        assertEquals(listOf(1, 0, 0), activity.adapter.items.map { it.id })
        // These two differ only in sync and localId, yet they collapse to one set entry, so
        // Feedback's equality and hash code ignore those fields.
        assertEquals(1, hashSetOf(feedback(1, 0), feedback(1, 0).copy(sync = false, localId = 2)).size)
    }

    @Test
    fun theEditorSendsAMessageThatTheListAppends() {
        val activity = start()
        val editor = activity.editor
        assertFalse(editor.editing)
        activity.findViewById<View>(app.feedback.lib.core.R.id.feedback_editor_open).performClick()
        assertEquals(View.VISIBLE, activity.binding.editingMask.visibility)
        editor.input.setText("Please add dark mode")
        activity.findViewById<View>(app.feedback.lib.core.R.id.feedback_editor_send).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val last = activity.adapter.items.last()
        assertEquals("Please add dark mode", last.content)
        // The sent message ends up with a positive id and sync set, and the server's fetch returns
        // the same id and text.
        assertTrue(last.id > 0 && last.sync)
        assertTrue(FeedbackServer.fetch().any { it.id == last.id && it.content == "Please add dark mode" })
    }

    @Test
    fun backPostsCloseMarksInactiveAndFinishes() {
        // The object is registered only around the back press, so closed counts just the
        // CloseEvent that one press posts.
        EventBus.getDefault().register(this)
        val activity = start()
        activity.onBackPressed()
        EventBus.getDefault().unregister(this)
        assertEquals(1, closed)
        assertFalse(FeedbackSettings.instance.active)
        assertTrue(activity.isFinishing)
        val other = start()
        // The layout's back button also finishes a second instance.
        other.binding.backButton.performClick()
        assertTrue(other.isFinishing)
    }
}
