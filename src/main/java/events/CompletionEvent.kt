package events

import event.BusEvent

/** Sets the open note's completed state. */
class CompletionEvent(val completed: Boolean) : BusEvent()

/** Moves focus back to the open note's editor. */
class RefreshEvent : BusEvent()
