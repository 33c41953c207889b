package util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.mivelor.colornote.NoteApp
import org.greenrobot.eventbus.EventBus

/** Colours, sizes, the version code, and runs and events for the main thread. */
object UiScheduler {

    /**
     * Bound to the main looper, so postDelayed runs on the main thread from any calling thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getColor(context: Context, @ColorRes res: Int) = ContextCompat.getColor(context, res)

    @JvmStatic
    @Suppress("DEPRECATION")
    fun versionCode(): Int = NoteApp.instance.packageManager.getPackageInfo(NoteApp.instance.packageName, 0).versionCode

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    @JvmStatic
    fun screenWidth() = NoteApp.instance.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight() = NoteApp.instance.resources.displayMetrics.heightPixels

    /** Posts the event on the app's EventBus. */
    @JvmStatic
    fun post(event: Any) = EventBus.getDefault().post(event)

    /** Runs the action on the main thread after the delay. */
    @JvmStatic
    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        handler.postDelayed({ action() }, delayMillis)
    }
}
