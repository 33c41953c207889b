package display

/** Display sizes a user can choose, as the screen width in dp they fit the screen to. */
enum class DisplaySize(val widthDp: Int) { SMALL(420), DEFAULT(360), LARGE(320) }
