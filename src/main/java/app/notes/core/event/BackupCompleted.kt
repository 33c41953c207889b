package app.notes.core.event

import event.BusEvent

/** A backup file was written. */
class BackupCompleted : BusEvent()

/** The stored notes were replaced. */
class DataRefresh : BusEvent()
