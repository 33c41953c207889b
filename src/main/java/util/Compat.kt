package util

import android.os.Bundle

object Compat {
    /** The list mode saved under "bundle_key_list_mode". */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSerializable(bundle: Bundle) = bundle.getSerializable("bundle_key_list_mode")
}
