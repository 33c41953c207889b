package analytics

import android.content.Context
import prefs.PrefStore

/** Fills the new-user event with the user's id and the version installed. */
class NewUserLogger(private val context: Context) : (Analytics.EventBuilder) -> Unit {
    override fun invoke(builder: Analytics.EventBuilder) {
        val prefs = PrefStore.prefs()
        // Gives package:uuid:version. A missing uuid prints "null" and a missing version prints 0.
        builder.record(Analytics.EventSize.NEW_USER, "${context.packageName}:${prefs.getString("user_uuid", null)}:${prefs.getInt("version_install", 0)}")
    }
}
