package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.model.DaoMaster
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): launches the manifest's launcher activity, or the activity named by
 * -Dstart.activity, on the app's database kept in run/color_note, prints the texts the screen shows
 * and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartScreen {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication() as NoteApp
        val kept = File("run/color_note")
        val live = app.getDatabasePath("color_note")
        // The open database is closed before its file is overwritten, and a new session is opened
        // on the copy.
        app.daoSession.database.close()
        if (kept.exists()) kept.copyTo(live, overwrite = true)
        app.daoSession = DaoMaster.newDevSession(app, "color_note")

        // An empty property counts as unset. With no launcher activity in the manifest, `!!` fails
        // the run.
        val intent = System.getProperty("start.activity")?.takeIf { it.isNotEmpty() }
            ?.let { Intent().setClassName(app, it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // For example, "id=42,title=a=b" puts id as the Long 42 and title as "a=b". Entries
        // without '=' are skipped.
        System.getProperty("start.extras")?.split(',')?.filter { it.contains('=') }?.forEach {
            val (key, value) = it.split('=', limit = 2)
            intent.putExtra(key, value.toLongOrNull() ?: value)
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // About six seconds of real time, with the main looper running, so that a screen's worker
        // threads (the backup sleeps 3 s, then 2 s) can post their results before it is shown.
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(100)
        }

        showScreen(activity, "screen")

        // Closing first puts all writes into the file before it is kept for the next run.
        app.daoSession.database.close()
        kept.parentFile?.mkdirs()
        live.copyTo(kept, overwrite = true)
    }
}

/** Prints the texts the activity's screen shows and writes a picture of it to target/NAME.png. */
fun showScreen(activity: Activity, name: String) {
    val root = activity.window.decorView
    val texts = ArrayList<String>()
    collect(root, texts)
    println("== ${activity.javaClass.simpleName} shows:")
    texts.forEach { println("  $it") }
    // The decor view needs a nonzero size here, or createBitmap throws.
    val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // The target folder must already exist, or opening the stream throws.
    File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("== screen written to target/$name.png")
}

private fun collect(view: View, into: MutableList<String>) {
    // isShown is false if this view or any ancestor is hidden, so whole hidden subtrees are
    // skipped.
    if (!view.isShown) return
    if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
    if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
}
