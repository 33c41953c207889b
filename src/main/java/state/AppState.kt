package state

/** Whether the app lets a note screen open. */
enum class AppState {
    READY, BLOCKED;

    companion object {
        @JvmStatic
        var current = READY

        @JvmStatic
        fun get() = current

        @JvmStatic
        fun isBlocked(state: AppState) = state == BLOCKED
    }
}
