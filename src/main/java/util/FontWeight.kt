/*
 * Font weights hold the numeric values Typeface.create takes, from 300 to 700.
 */
package util

enum class FontWeight(val value: Int) { LIGHT(300), REGULAR(400), MEDIUM(500), SEMIBOLD(600), BOLD(700) }
