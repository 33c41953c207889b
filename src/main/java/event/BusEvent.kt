package event

import com.mivelor.colornote.model.Note

/** Base of every event posted on the app's EventBus. */
open class BusEvent

/** An event about one note. */
open class NoteEvent(@JvmField val note: Note) : BusEvent()

/**
 * These carry only the note, so subscribers tell them apart by class.
 */
class NoteCreatedEvent(note: Note) : NoteEvent(note)

class NoteUpdatedEvent(note: Note) : NoteEvent(note)

class NoteRemovedEvent(note: Note) : NoteEvent(note)

class NoteRestoredEvent(note: Note) : NoteEvent(note)

/** A note was chosen for a home-screen widget. */
class NoteSelectedEvent(@JvmField val note: Note) : BusEvent()
