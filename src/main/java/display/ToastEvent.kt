package display

/** Closes the activities that receive it. */
class ToastEvent
