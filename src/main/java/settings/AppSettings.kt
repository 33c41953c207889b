package settings

import app.notes.core.util.Toaster
import app.ui.BaseActivity
import java.util.Locale

/** App-wide settings read by every screen. */
class AppSettings {
    @JvmField
    var transitionType = BaseActivity.TransitionType.SLIDE

    /** The chosen language; null follows the system. */
    @JvmField
    var locale: Locale? = null

    companion object {
        /**
         * One shared instance, whose fields any caller can change.
         */
        @JvmStatic
        val instance = AppSettings()

        @JvmField
        val toaster = Toaster
    }
}
