package display

/** Light or dark system bars and screens. */
enum class ThemeMode { LIGHT, DARK }
