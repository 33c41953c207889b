package com.mivelor.lib.rating

import android.content.Context
import android.content.SharedPreferences

/** What the user has done with the rating screen, kept in the library's preferences. */
object RatingStore {

    private lateinit var prefs: SharedPreferences

    /**
     * Call first: until then prefs is unset and any access throws. The application context keeps
     * no Activity alive.
     */
    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("lib_rating", Context.MODE_PRIVATE)
    }

    fun isAsked() = prefs.getBoolean("asked", false)

    /**
     * apply writes in the background; reads see the new value at once.
     */
    fun setAsked() = prefs.edit().putBoolean("asked", true).apply()

    fun isRated() = prefs.getBoolean("rated", false)

    fun setRated(rated: Boolean) = prefs.edit().putBoolean("rated", rated).apply()

    fun isFeedbackSent() = prefs.getBoolean("feedback_sent", false)

    fun setFeedbackSent(sent: Boolean) = prefs.edit().putBoolean("feedback_sent", sent).apply()
}

/** Whether a top rating goes to the store: only once the user has been asked for an in-app review. */
object RatingPolicy {
    fun canPromptStore() = RatingStore.isAsked()
}
