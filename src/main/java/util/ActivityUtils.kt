package util

import android.app.Activity
import com.mivelor.colornote.view.activity.NoteActivity

object ActivityUtils {
    /** Finishes the activity unless it is already finishing. */
    @JvmStatic
    fun finishActivity(activity: Activity) {
        // Skips finish on an activity that is already finishing.
        if (!activity.isFinishing) activity.finish()
    }
}

/** Leaves the note screen, hiding the keyboard first. */
fun exitNote(activity: NoteActivity) {
    // The keyboard is hidden only when some view has focus.
    activity.currentFocus?.let { activity.inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
    ActivityUtils.finishActivity(activity)
}
