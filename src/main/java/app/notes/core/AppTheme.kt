package app.notes.core

import android.graphics.Color

/** The app's own colours, for views drawn in code. */
object AppTheme {
    /**
     * Parsed once, when the object first loads. Both colours have full alpha.
     */
    val primaryColor = Color.parseColor("#FFC107")
    val secondaryColor = Color.parseColor("#FF6F00")
}
