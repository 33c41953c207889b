/*
 * Example runs of the README's library screens on a fixed 411 by 891 dp xxhdpi device with native
 * graphics. The rating example sets the listener and the config extra. The feedback example
 * launches the conversation screen with no extras, and the controls example puts the example
 * layout into a plain Activity. Each example lets the main looper run for 3 s, then passes the
 * activity to showScreen under its own name.
 */
package start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.mivelor.colornote.R
import com.mivelor.lib.feedback.ui.ConversationActivity
import com.mivelor.lib.rating.AppRater
import com.mivelor.lib.rating.RatingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The README's library examples: each does the host's part, then shows the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class LibraryExamples {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Three virtual seconds match the time the rating tests give that screen's intro.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    @Test
    fun rating() {
        AppRater.listener = AppRater.Listener { println("rating result: $it") }
        val intent = Intent(app, RatingActivity::class.java)
            .putExtra("arg_rater_config", AppRater.Config(AppRater.Theme.LIGHT, R.color.lib_rating_accent))
        val activity = Robolectric.buildActivity(RatingActivity::class.java, intent).setup().get()
        settle()
        showScreen(activity, "rating")
    }

    @Test
    fun feedback() {
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        settle()
        showScreen(activity, "feedback")
    }

    @Test
    fun controls() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(R.layout.lib_common_controls_example)
        settle()
        showScreen(activity, "controls")
    }
}
