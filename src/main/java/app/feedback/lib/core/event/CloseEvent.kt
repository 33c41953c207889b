package app.feedback.lib.core.event

/** The feedback screen was closed. */
class CloseEvent

/** The store has new messages; a value of 0 means none came. */
class RefreshEvent(val value: Int)
