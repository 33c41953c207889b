package com.mivelor.lib.feedback.data

import java.util.Date

/** Who wrote a feedback message: the user, or the team replying. */
enum class Source { USER, SYSTEM }

/** A feedback message as the local cache keeps it. */
data class LocalCache(
    val id: Long,
    val remoteId: Int,
    val source: String,
    val content: String,
    val date: Date,
    val timestamp: Long,
    val read: Boolean,
    val sync: Boolean
)
