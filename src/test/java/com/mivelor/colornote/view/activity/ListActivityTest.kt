package com.mivelor.colornote.view.activity

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ListActivityTest {

    private fun start(): ListActivity {
        val controller = Robolectric.buildActivity(ListActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun startsOnEmptyNotesSection() {
        val activity = start()
        assertEquals(View.VISIBLE, activity.content.binding.contentEmpty.visibility)
    }
}
