/*
 * Robolectric checks of the shared UI controls, all read from one example layout that is inflated
 * into a fresh Activity for each test instance. They cover SolidButton's attributes, its colours
 * in each state, and whether the typeface views use the typefaces TypefaceManager hands out for
 * their weights.
 */
package com.mivelor.lib.common

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.NinePatchDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.mivelor.colornote.R
import com.mivelor.lib.common.ui.SolidButton
import com.mivelor.lib.common.ui.typeface.BoldTextView
import com.mivelor.lib.common.ui.typeface.ImeDetectiveEditText
import com.mivelor.lib.common.ui.typeface.LightTextView
import fonts.TypefaceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import util.FontWeight

@RunWith(RobolectricTestRunner::class)
class ControlsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * The layout is inflated with a null parent, so nothing measures it until a test does so by
     * hand.
     */
    private val root = LayoutInflater.from(activity).inflate(R.layout.lib_common_controls_example, null)

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun solidButtonReadsItsAttributes() {
        val save = root.findViewById<SolidButton>(R.id.example_save)
        assertTrue(save.enabled)
        assertEquals("Save", save.text)
        assertTrue(save.binding.text.isAllCaps)
        assertEquals(ContextCompat.getColor(activity, R.color.white), save.binding.text.currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.md_green_500), save.enabledBackgroundColor)
        assertEquals(View.VISIBLE, save.binding.icon.visibility)
        assertTrue(save.binding.root.background is NinePatchDrawable)
        val box = save.binding.root
        // The width is exactly 400 and a height spec of 0 is UNSPECIFIED, so the button picks its
        // own height. The check lets vertical padding take at most half of that height: a 48 px
        // box with 12 px top and 12 px bottom leaves 24, which still passes.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0)
        assertTrue(box.measuredHeight - box.paddingTop - box.paddingBottom >= box.measuredHeight / 2)

        val disabled = root.findViewById<SolidButton>(R.id.example_disabled)
        assertFalse(disabled.enabled)
        assertEquals(ContextCompat.getColor(activity, R.color.md_blue_grey_100), disabled.disabledBackgroundColor)
        assertEquals(View.GONE, disabled.binding.icon.visibility)
        assertTrue(disabled.binding.root.background is BitmapDrawable)
    }

    @Test
    fun solidButtonColoursFollowItsState() {
        val disabled = root.findViewById<SolidButton>(R.id.example_disabled)
        // Setting the enabled text colour leaves a disabled button's text white, while setting the
        // disabled colour changes it at once.
        disabled.setEnabledTextColor(R.color.md_green_500)
        assertEquals(ContextCompat.getColor(activity, R.color.white), disabled.binding.text.currentTextColor)
        disabled.setDisabledTextColor(R.color.md_green_500)
        assertEquals(ContextCompat.getColor(activity, R.color.md_green_500), disabled.binding.text.currentTextColor)
        var clicked = false
        // The click listener still fires when a disabled button's root view is clicked.
        disabled.setOnClickListener { clicked = true }
        disabled.binding.root.performClick()
        assertTrue(clicked)
    }

    @Test
    fun typefaceViewsTakeTheirWeightsFromTheManager() {
        val fonts = TypefaceManager.instance
        // assertSame, not assertEquals, so each view must hold the very instance the manager
        // returns for its weight. The input field uses the medium weight.
        assertSame(fonts.getTypeface(FontWeight.BOLD), root.findViewById<BoldTextView>(R.id.example_bold).typeface)
        assertSame(fonts.getTypeface(FontWeight.LIGHT), root.findViewById<LightTextView>(R.id.example_light).typeface)
        assertSame(fonts.getTypeface(FontWeight.MEDIUM), root.findViewById<ImeDetectiveEditText>(R.id.example_input).typeface)
        assertNotNull(root.findViewById<ImeDetectiveEditText>(R.id.example_input).background)
    }
}
