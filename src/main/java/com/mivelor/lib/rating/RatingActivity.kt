/*
 * Runs a full-screen five-star rating dialog. onCreate inflates the layout, collects the star
 * views and reads a serialized config, finishing with ERROR if it is missing, then themes the
 * screen from it. onResume plays an intro sweep over all stars and later enables back. A star tap
 * reaches updateRatingButton, which replays the sweep up to that star, expands the dialog once and
 * sets the button to store rating or feedback. Every exit goes through finishRating, which reports
 * the result to the AppRater listener.
 */
package com.mivelor.lib.rating

import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mivelor.lib.rating.databinding.LibRatingActivityRatingBinding

class RatingActivity : AppCompatActivity() {

    internal lateinit var binding: LibRatingActivityRatingBinding
    /**
     * These parallel lists are filled in bindViews, so index i in stars, solid and ripples is the
     * same star position, 0 to 4. The animation code indexes all three with one counter.
     */
    internal lateinit var stars: List<View>
    internal lateinit var solid: List<View>
    internal lateinit var ripples: List<View>
    private var config: AppRater.Config? = null
    /**
     * Starts false in onCreate and becomes true 2000 ms after onResume; while it is false, back
     * presses are ignored.
     */
    internal var canCancel: Boolean = false

    /**
     * Animates the first size stars as a staggered wave, each step offset by ms. Star i spins and
     * shrinks from i·ms for 4·ms, while its ripple fades and grows and its solid star grows from
     * (i+2)·ms. endDelay is when the last of these ends: for size 5 and ms 160 it is 160·10 =
     * 1600, which is the last ripple's start of 960 plus its 640. A ListenerBinder is posted after
     * that; with delay set it waits 2·ms longer, so the closing fade finishes first.
     */
    internal fun startRatingAnimation(
        size: Int, ms: Long, delay: Boolean = false
    ) {
        // Restores every star view first, so a replay after a tap starts from the views' reset
        // state rather than from where the last wave left them.
        resetStars()
        val endDelay = ms * (4 + 2 + size - 1)

        for (i in 0 until size) {
            Animations.rotateTo(
                stars[i],
                360F,
                ms * 4,
                ms * i.toLong()
            )
            Animations.scaleTo(
                stars[i],
                1F,
                0F,
                ms * 4,
                ms * i.toLong(),
                false
            )
            Animations.fadeTo(
                ripples[i],
                0.5F,
                0F,
                ms * 4,
                ms * (i + 2).toLong()
            )
            Animations.scaleTo(
                ripples[i], 0F, 1F,
                ms * 4,
                ms * (i + 2).toLong(), false
            )
            Animations.scaleTo(
                solid[i], 0F, 1F,
                ms * 4,
                ms * (i + 2).toLong(), true
            )

            // Only the intro wave reverses itself: at endDelay each solid star fades out and its
            // outline star grows back, over 2·ms.
            if (delay) {
                postDelayed(endDelay) {
                    Animations.fadeTo(
                        solid[i], 1F, 0F,
                        ms * 2, 0
                    )
                    Animations.scaleTo(
                        stars[i], 0F, 1F,
                        ms * 2,
                        0, true
                    )
                }
            }
        }

        postDelayed(
            if (delay) endDelay + ms * 2
            else endDelay,
            ListenerBinder(this)
        )
    }

    /**
     * A null config leaves the layout's default colours. Both branches set the same views, so a
     * view themed in one branch also needs setting in the other. The button tint comes from
     * config.accentColor in either case.
     */
    private fun applyTheme(config: AppRater.Config?) {
        config ?: return
        if (config.theme == AppRater.Theme.LIGHT) {
            val bg = colorOf(LibColors.lightBackground)
            window.navigationBarColor = bg
            window.statusBarColor = bg
            binding.root.setBackgroundColor(bg)
            binding.RatingScrim.setBackgroundColor(
                colorOf(LibColors.lightDialog)
            )
            binding.RatingDialogFg
                .setBackgroundColor(
                    colorOf(LibColors.lightBody)
                )
            binding.RatingDialogBg
                .setBackgroundColor(
                    colorOf(LibColors.lightBody)
                )
            binding.RatingClose
                .setColorFilter(
                    colorOf(LibColors.lightStar),
                    PorterDuff.Mode.SRC_IN
                )
            binding.RatingClose
                .setBackgroundResource(LibDrawables.lightIcon)
            binding.RatingTitle
                .setTextColor(colorOf(LibColors.lightText))
            binding.RatingButton
                .setBackgroundResource(LibDrawables.lightIcon)
        } else {
            val bg = colorOf(LibColors.darkBackground)
            window.navigationBarColor = bg
            window.statusBarColor = bg
            binding.root.setBackgroundColor(bg)
            binding.RatingScrim.setBackgroundColor(
                colorOf(LibColors.darkDialog)
            )
            binding.RatingDialogFg
                .setBackgroundColor(
                    colorOf(LibColors.darkBody)
                )
            binding.RatingDialogBg
                .setBackgroundColor(
                    colorOf(LibColors.darkBody)
                )
            binding.RatingClose
                .setColorFilter(
                    colorOf(LibColors.darkStar),
                    PorterDuff.Mode.SRC_IN
                )
            binding.RatingClose
                .setBackgroundResource(LibDrawables.darkIcon)
            binding.RatingTitle
                .setTextColor(
                    colorOf(LibColors.darkText)
                )
            binding.RatingButton
                .setBackgroundResource(LibDrawables.darkIcon)
        }

        binding.RatingButtonBg.backgroundTintList = ColorStateList
            .valueOf(colorOf(config.accentColor))
    }

    /**
     * Single exit path. IAR_CANDIDATE also shows a toast and records that the user was asked.
     * Every result then goes to the AppRater listener, if one is set, before the activity closes
     * with no enter animation and the library exit animation.
     */
    internal fun finishRating(result: RatingResult) {
        if (result == RatingResult.IAR_CANDIDATE) {
            Toast.makeText(
                this, LibStrings.candidateToast,
                Toast.LENGTH_LONG
            ).show()
            RatingStore.setAsked()
        }
        AppRater.listener?.onResult(result)
        finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(0, LibAnim.exit)
    }

    private fun bindViews() {
        binding.RatingClose.setOnClickListener {
            finishRating(RatingResult.CANCEL)
        }

        // The solid and ripple groups start hidden, leaving only the outline stars visible until
        // an animation runs.
        binding.IncludeStars.run {
            stars = listOf(
                RatingStar1, RatingStar2, RatingStar3,
                RatingStar4, RatingStar5
            )
            solid = listOf(
                RatingSolid1, RatingSolid2, RatingSolid3,
                RatingSolid4, RatingSolid5
            )
            ripples = listOf(
                RatingRipple1, RatingRipple2, RatingRipple3,
                RatingRipple4, RatingRipple5
            )
            RatingEmptyStars.show()
            RatingSolidStars.hide()
            RatingRipples.hide()
        }

        // Once laid out, the card is pushed down to a third of the space left after both dialog
        // parts. For example, a screen of 1800 with parts of 400 and 200 gives a top margin of
        // 400. When screenHeight() reports 0, half the dialog height is used instead.
        binding.RatingDialogFg.onLaidOut {
            val height = screenHeight()
            val h1 = binding.RatingDialogFg.measuredHeight
            val h2 = binding.RatingDialogBg.measuredHeight
            if (height == 0) {
                binding.RatingDialogCard.setMargins(
                    top = (h1 + h2) / 2
                )
            } else {
                binding.RatingDialogCard.setMargins(
                    top = (height - h1 - h2) / 3
                )
            }
        }
    }

    /**
     * selected is the zero-based star index, so selected + 1 stars play the short 80 ms wave; for
     * index 2, endDelay is 80·8 = 640.
     */
    internal fun updateRatingButton(selected: Int) {
        startRatingAnimation(selected + 1, 80)
        // Only the first selection expands the dialog. After the hidden lower part is shown and
        // measured, the body height animates from h1 to h1 + h2 over 320 ms; later calls find it
        // visible and skip this step.
        if (binding.RatingDialogBg.visibility == View.GONE) {
            binding.RatingDialogBg.show()
            binding.RatingDialogBg.onLaidOut {
                val h1 = binding.RatingDialogFg.measuredHeight
                val h2 = binding.RatingDialogBg.measuredHeight
                binding.RatingDialogBody.animate()
                val animator = ValueAnimator.ofInt(h1, h1 + h2)
                animator.addUpdateListener {
                    binding.RatingDialogBody.setHeight(
                        height = it.animatedValue as Int
                    )
                }
                animator.duration = 320L
                animator.start()
            }
        }

        // The last star offers store rating and any lower star offers feedback. The click listener
        // is replaced on each call, so the button acts on the latest selection.
        if (selected == stars.size - 1) {
            binding.RatingButtonText.text =
                getString(LibStrings.rateButton)
            binding.RatingButton.setOnClickListener {
                // When RatingPolicy disallows a store prompt, the top rating ends as IAR_CANDIDATE
                // instead.
                if (RatingPolicy.canPromptStore()) {
                    openPlayStore()
                } else {
                    finishRating(RatingResult.IAR_CANDIDATE)
                }
            }
        } else {
            binding.RatingButtonText.text =
                getString(LibStrings.feedbackButton)
            binding.RatingButton.setOnClickListener {
                RatingStore.setFeedbackSent(true)
                finishRating(RatingResult.FEEDBACK)
            }
        }
    }

    internal fun resetStars() {
        stars.forEach { it.resetView() }
        solid.forEach { it.resetView() }
        ripples.forEach { it.resetView() }
        binding.IncludeStars.run {
            RatingEmptyStars.show()
            RatingSolidStars.hide()
            RatingRipples.hide()
        }
    }

    /**
     * Tries the market URI first and falls back to the web listing only when no activity handles
     * it. The rated flag is saved at once, and PLAY_RATED is reported 320 ms after the store
     * screen has been started.
     */
    internal fun openPlayStore() {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                ).apply {
                    addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                }
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        "https://play.google.com/store/apps/details?id=$packageName"
                    )
                )
            )
        }
        RatingStore.setRated(true)
        postDelayed(320L) {
            finishRating(RatingResult.PLAY_RATED)
        }
    }

    /**
     * Back is swallowed until canCancel turns true; after that it ends the dialog as CANCEL
     * through finishRating instead of the default handling.
     */
    override fun onBackPressed() {
        if (canCancel) finishRating(RatingResult.CANCEL)
    }

    /**
     * RatingStore is initialised before finishRating or the button handlers can write to it.
     * bindViews runs before the config is read, so the star lists exist by the time onResume
     * animates them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RatingStore.init(this)
        binding = LibRatingActivityRatingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        canCancel = false
        bindViews()
        // A missing extra, or one of another type, throws on the cast and becomes null, which ends
        // the activity with ERROR.
        config = try {
            intent?.getSerializableExtra(
                "arg_rater_config"
            ) as AppRater.Config
        } catch (e: Exception) {
            null
        }
        if (config == null) {
            finishRating(RatingResult.ERROR)
        } else {
            applyTheme(config)
        }
    }

    /**
     * Each resume replays the 160 ms intro wave after 320 ms. canCancel is cleared only in
     * onCreate, so the 2000 ms back-press wait matters only on the first resume.
     */
    override fun onResume() {
        super.onResume()
        postDelayed(2000L) {
            canCancel = true
        }
        postDelayed(320L) {
            startRatingAnimation(stars.size, 160, true)
        }
    }
}
