// Stand-in: the maker's profile sync service can't be had here. It reads the stored profile and
// sends it nowhere.
package analytics

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import prefs.PrefStore

class ProfileSyncCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val prefs = PrefStore.prefs()
        Log.i("ProfileSync", "profile ${prefs.getString("user_uuid", null)} v${prefs.getInt("version_current", 0)} not synced: no server")
    }
}
