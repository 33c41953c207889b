/*
 * Gathers the rating library's resource ids from its R class into named constants, grouped by
 * kind, with colors and icons in light and dark pairs. Each value is only an Int id. Resolving it
 * needs a Context, and for colors Activity.colorOf does that.
 */
package com.mivelor.lib.rating

/** The rating library's resources by theme. */
object LibColors {
    val lightBackground = R.color.lib_rating_light_background
    val lightDialog = R.color.lib_rating_light_dialog
    val lightBody = R.color.lib_rating_light_body
    val lightStar = R.color.lib_rating_light_star
    val lightText = R.color.lib_rating_light_text
    val darkBackground = R.color.lib_rating_dark_background
    val darkDialog = R.color.lib_rating_dark_dialog
    val darkBody = R.color.lib_rating_dark_body
    val darkStar = R.color.lib_rating_dark_star
    val darkText = R.color.lib_rating_dark_text
}

object LibDrawables {
    val lightIcon = R.drawable.lib_rating_light_icon
    val darkIcon = R.drawable.lib_rating_dark_icon
}

object LibStrings {
    val candidateToast = R.string.lib_rating_candidate_toast
    val rateButton = R.string.lib_rating_rate_button
    val feedbackButton = R.string.lib_rating_feedback_button
}

object LibAnim {
    val exit = R.anim.lib_rating_exit
}
