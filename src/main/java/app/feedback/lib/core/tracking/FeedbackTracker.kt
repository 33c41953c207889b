package app.feedback.lib.core.tracking

import android.app.Activity
import android.util.Log
import app.feedback.lib.core.FeedbackSettings

/** Marks the feedback screen as open when it comes to the foreground. */
object FeedbackTracker {
    fun track(activity: Activity) {
        // Only sets the flag. Nothing in this call sets it back to false.
        FeedbackSettings.instance.active = true
        Log.i("FeedbackTracker", "${activity.javaClass.simpleName} shown")
    }
}
