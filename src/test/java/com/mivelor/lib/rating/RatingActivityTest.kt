/*
 * Robolectric tests of the rating screen, which reads an AppRater.Config from the arg_rater_config
 * extra. Each result the screen reports goes through the static AppRater.listener into results;
 * the listener is set before each test and cleared after. The screen runs timed steps, so tests
 * advance the main looper clock by hand: 3 s for the intro, and 2 s after each star tap.
 * RatingStore keeps whether the app was rated or feedback was sent across screens within a test.
 */
package com.mivelor.lib.rating

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.content.ContextCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RatingActivityTest {

    private val results = ArrayList<RatingResult>()

    @Before
    fun listen() {
        AppRater.listener = AppRater.Listener { results.add(it) }
    }

    @After
    fun stop() {
        // Clearing the static listener keeps one test's results out of another test's list.
        AppRater.listener = null
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun start(config: AppRater.Config? = AppRater.Config(AppRater.Theme.LIGHT, R.color.lib_rating_accent)): RatingActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RatingActivity::class.java)
        // A null config sends no extra at all, which is the missing-config case.
        config?.let { intent.putExtra("arg_rater_config", it) }
        return Robolectric.buildActivity(RatingActivity::class.java, intent).setup().get()
    }

    /** Lets the intro run out, after which the stars take taps. */
    private fun afterIntro(activity: RatingActivity) = activity.also { idle(3000) }

    /**
     * n counts from 1, so tapStar(3) clicks stars[2].
     */
    private fun RatingActivity.tapStar(n: Int) {
        stars[n - 1].performClick()
        idle(2000)
    }

    @Test
    fun missingOrWrongConfigEndsWithError() {
        assertTrue(start(null).isFinishing)
        // A String under the config key is the wrong type and ends the screen just as a missing
        // config does. Each of the two cases yields one ERROR.
        val wrong = Intent(RuntimeEnvironment.getApplication(), RatingActivity::class.java).putExtra("arg_rater_config", "LIGHT")
        assertTrue(Robolectric.buildActivity(RatingActivity::class.java, wrong).setup().get().isFinishing)
        assertEquals(listOf(RatingResult.ERROR, RatingResult.ERROR), results)
    }

    @Test
    fun mediumTextTakesItsFontUnderAThemeWithNoTypeface() {
        val plain = ContextThemeWrapper(RuntimeEnvironment.getApplication(), android.R.style.Theme)
        assertNotNull(MediumTextView(plain, null).typeface)
    }

    @Test
    fun themeColoursFollowTheConfig() {
        val light = start()
        val app = RuntimeEnvironment.getApplication()
        assertEquals(ContextCompat.getColor(app, LibColors.lightBackground), (light.binding.root.background as ColorDrawable).color)
        val dark = start(AppRater.Config(AppRater.Theme.DARK, R.color.lib_rating_accent))
        assertEquals(ContextCompat.getColor(app, LibColors.darkBackground), (dark.binding.root.background as ColorDrawable).color)
        assertEquals(ContextCompat.getColor(app, LibColors.darkBody), (dark.binding.RatingDialogFg.background as ColorDrawable).color)
    }

    @Test
    fun introAnimatesTheStarsBeforeTheyTakeTaps() {
        val activity = start()
        // A tap during the intro is ignored, and the background stays hidden. 400 ms in, the solid
        // star layer is already visible.
        activity.stars[2].performClick()
        assertEquals(View.GONE, activity.binding.RatingDialogBg.visibility)
        idle(400)
        assertEquals(View.VISIBLE, activity.binding.IncludeStars.RatingSolidStars.visibility)
        afterIntro(activity)
        activity.tapStar(3)
        assertEquals(View.VISIBLE, activity.binding.RatingDialogBg.visibility)
    }

    @Test
    fun lowerStarsLeadToFeedback() {
        val activity = afterIntro(start())
        activity.tapStar(3)
        // Three stars show the first three solid stars at full scale and leave stars four and five
        // empty but on screen. With three stars the button offers feedback, and pressing it
        // reports FEEDBACK and records that feedback was sent.
        assertEquals(1F, activity.solid[2].scaleX)
        assertEquals(View.VISIBLE, activity.solid[2].visibility)
        assertTrue(activity.solid.drop(3).all { it.visibility != View.VISIBLE } && activity.stars[4].isShown)
        assertEquals(activity.getString(LibStrings.feedbackButton), activity.binding.RatingButtonText.text)
        activity.binding.RatingButton.performClick()
        assertEquals(listOf(RatingResult.FEEDBACK), results)
        assertTrue(RatingStore.isFeedbackSent())
    }

    @Test
    fun topStarIsFirstAnInAppReviewCandidateThenGoesToTheStore() {
        val first = afterIntro(start())
        // The first time, five stars make the user an in-app review candidate and show a toast. On
        // the second screen, five stars open the market URL for this package, mark the app rated,
        // and report PLAY_RATED only after a further 400 ms.
        first.tapStar(5)
        assertEquals(first.getString(LibStrings.rateButton), first.binding.RatingButtonText.text)
        first.binding.RatingButton.performClick()
        assertEquals(listOf(RatingResult.IAR_CANDIDATE), results)
        assertEquals(first.getString(LibStrings.candidateToast), ShadowToast.getTextOfLatestToast())

        val second = afterIntro(start())
        second.tapStar(5)
        second.binding.RatingButton.performClick()
        val store = shadowOf(second).nextStartedActivity
        assertEquals("market://details?id=${second.packageName}", store.dataString)
        assertTrue(RatingStore.isRated())
        idle(400)
        assertEquals(RatingResult.PLAY_RATED, results.last())
    }

    @Test
    fun closeCancelsAndBackWaitsTwoSeconds() {
        val activity = start()
        // A back press right after start leaves the screen open, while one after 2.1 s finishes
        // it. Together with the close button on a second screen, the list ends with two CANCEL
        // results.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        idle(2100)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        val closed = start()
        closed.binding.RatingClose.performClick()
        assertEquals(listOf(RatingResult.CANCEL, RatingResult.CANCEL), results)
    }
}
