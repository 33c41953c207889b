// Stand-in: the maker's advertising-id sync service can't be had here. It reads the cached id
// and sends it nowhere.
package sync

import android.util.Log
import prefs.PrefStore

object GaidSync {
    fun run() {
        Log.i("GaidSync", "advertising id ${PrefStore.prefs().getString("user_gaid", null)} not synced: no server")
    }
}
