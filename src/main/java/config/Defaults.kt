/*
 * Holds the default note card layout, the large grid.
 */
package config

import app.colornote.theme.LayoutMode

object Defaults {
    @JvmField
    val CARD_LAYOUT = LayoutMode.GRID_LARGE
}
