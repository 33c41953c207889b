package common

import analytics.Analytics

/** Records pinning ("set") or unpinning ("del") a note. */
class PinLogger(private val operation: String) : (Analytics.EventBuilder) -> Unit {
    /**
     * The operation is appended as given, so "set" records "note_pin_set" and any other string
     * records its own event name.
     */
    override fun invoke(builder: Analytics.EventBuilder) {
        builder.record(Analytics.EventSize.TINY_USER_ACTION, "note_pin_$operation")
    }
}

/** Records completing ("set") or reopening ("del") a note. */
class CompleteLogger(private val operation: String) : (Analytics.EventBuilder) -> Unit {
    override fun invoke(builder: Analytics.EventBuilder) {
        builder.record(Analytics.EventSize.TINY_USER_ACTION, "note_complete_$operation")
    }
}
