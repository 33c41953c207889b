package analytics

import android.util.Log

/**
 * Builds the app's analytics events. No analytics backend is named by the app, so a built event
 * is written to the log and goes nowhere further.
 */
object Analytics {

    enum class Event { ABLE_NEW_USER, ABLE_USER_ACTION, ABLE_PAGE_VIEW }

    enum class EventSize { TINY_USER_ACTION, TINY_PAGE_VIEW, NEW_USER }

    /**
     * Recording the same size again replaces its value but keeps the size's first position in the
     * log line.
     */
    class EventBuilder(val event: Event) {
        val params = LinkedHashMap<EventSize, Any?>()

        fun record(size: EventSize, value: Any?) {
            params[size] = value
        }
    }

    @JvmStatic
    fun logEvent(event: Event, block: EventBuilder.() -> Any?) {
        val builder = EventBuilder(event)
        // The block's result is ignored. Only what it records is logged.
        builder.block()
        Log.i("Analytics", "$event ${builder.params}")
    }
}
