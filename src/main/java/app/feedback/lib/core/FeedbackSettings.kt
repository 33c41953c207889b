package app.feedback.lib.core

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.feedback.lib.core.event.RefreshEvent
import app.feedback.lib.core.server.FeedbackServer
import com.mivelor.lib.feedback.data.Feedback
import com.mivelor.lib.feedback.data.LocalCache
import com.mivelor.lib.feedback.data.Source
import org.greenrobot.eventbus.EventBus
import java.util.Date

/** The feedback screen's theme, its message store, and whether the screen is open. */
class FeedbackSettings {

    enum class ThemeMode { LIGHT, DARK }

    /** Colours are colour resources; an override colour of 0 means none. */
    class Theme(
        val themeMode: ThemeMode,
        @ColorRes val defaultColor: Int,
        @ColorRes val overrideColor: Int,
        @DrawableRes val avatarRes: Int
    )

    /**
     * Starts light, with no override colour.
     */
    var theme = Theme(ThemeMode.LIGHT, R.color.lib_feedback_default, 0, R.drawable.lib_feedback_avatar)

    /**
     * Set true by FeedbackTracker.track.
     */
    var active = false

    val store = FeedbackStore()

    companion object {
        // One shared instance. The editor's send goes through its store.
        @JvmStatic
        val instance = FeedbackSettings()
    }
}

/** The conversation as cached here, kept in step with the feedback server. */
class FeedbackStore {

    class State(val feedbacks: Array<Feedback>)

    private val cache = ArrayList<LocalCache>()

    /**
     * Each read builds a new snapshot, so later changes to the cache do not show in an earlier
     * one.
     */
    val state get() = State(cache.map { Feedback.from(it) }.toTypedArray())

    /** Caches the user's message, sends it to the server and gives it back with its server id. */
    fun send(content: String): Feedback {
        val now = System.currentTimeMillis()
        // The local id is the cache size plus one, and the remote id stays 0 until the server
        // answers.
        val row = LocalCache(cache.size + 1L, 0, Source.USER.name, content, Date(now), now, true, false)
        cache.add(row)
        // The row is cached before the server call, so if that call throws, the row stays with
        // remote id 0.
        val sent = row.copy(remoteId = FeedbackServer.send(Source.USER.name, content, now), sync = true)
        // Replaced in place, so the message keeps its position in the conversation.
        cache[cache.indexOf(row)] = sent
        return Feedback.from(sent)
    }

    /** Adds the server's messages that are not cached yet and posts how many came. */
    fun refresh() {
        // Compared only against messages cached before this fetch.
        val known = state.feedbacks.toList()
        var added = 0
        for (message in FeedbackServer.fetch()) {
            val row = LocalCache(cache.size + 1L, message.id, message.source, message.content,
                Date(message.timestamp), message.timestamp, false, true)
            // A message counts as known when its Feedback equals a cached one.
            if (Feedback.from(row) in known) continue
            cache.add(row)
            added++
        }
        // Posted even when nothing new came, with a value of 0.
        EventBus.getDefault().post(RefreshEvent(added))
    }
}
