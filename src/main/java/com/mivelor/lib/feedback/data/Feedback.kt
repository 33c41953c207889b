package com.mivelor.lib.feedback.data

import java.util.Date

data class Feedback(
    var id: Int,
    // source of the feedback
    val source: Source,
    // content of the feedback
    val content: String,
    // date of the feedback
    var date: Date,
    // timestamp of the feedback
    val timestamp: Long,
    // whether the feedback has been read
    val read: Boolean,
    // whether the feedback is synced
    var sync: Boolean,
    // id of the feedback in the local cache
    var localId: Long = 0L
) {

    companion object {

        /**
         * Builds a Feedback from a cache row, keeping the row id as localId and remoteId as id.
         */
        fun from(cache: LocalCache): Feedback {
            return Feedback(
                id = cache.remoteId,
                source = Source.valueOf(cache.source),
                content = cache.content,
                date = cache.date,
                timestamp = cache.timestamp,
                read = cache.read,
                sync = cache.sync,
                localId = cache.id
            )
        }
    }

    /**
     * Two feedbacks count as equal when their remote ids match, or when both timestamp and content
     * match, so that a cached entry can match its remote copy.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Feedback) return false
        if (other.id == this.id) return true
        if (other.timestamp == this.timestamp && other.content == this.content) return true
        return false
    }

    /**
     * Feedbacks are equal by id alone or by timestamp and content alone, so no field is the same in
     * every equal pair: all feedbacks share one hash code, and hash lookups fall back to equals.
     */
    override fun hashCode(): Int = 0

    /**
     * Content is left out, so log lines stay short.
     */
    override fun toString() =
        "Feedback [client: $localId, remote: $id, sync: $sync, read: $read, date: $date]"

}
