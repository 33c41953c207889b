/*
 * Opens the private "app_prefs" file through the app instance on every call. Writes go through
 * apply, which saves to disk asynchronously.
 */
package prefs

import android.content.SharedPreferences
import com.mivelor.colornote.NoteApp

/** The app's default preferences. */
object PrefStore {
    @JvmStatic
    fun prefs(): SharedPreferences = NoteApp.instance.getSharedPreferences("app_prefs", 0)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()
}
