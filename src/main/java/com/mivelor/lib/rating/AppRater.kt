package com.mivelor.lib.rating

import androidx.annotation.ColorRes
import java.io.Serializable

/** What the host hands the rating screen, and who hears its result. */
object AppRater {

    enum class Theme { LIGHT, DARK }

    /** Passed to RatingActivity as the extra "arg_rater_config". */
    data class Config(val theme: Theme, @ColorRes val accentColor: Int) : Serializable

    fun interface Listener {
        fun onResult(result: RatingResult)
    }

    /**
     * A single global listener; setting a new one replaces the previous one, and null means nobody
     * hears the result.
     */
    var listener: Listener? = null
}

/** How the rating screen ended. */
enum class RatingResult { CANCEL, ERROR, FEEDBACK, PLAY_RATED, IAR_CANDIDATE }
