/*
 * Sizes itself from the dot count and redraws each time the animator moves the highlighted index.
 */
package app.notes.core.ui.widget

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import com.mivelor.colornote.NoteApp

/** A row of dots in two colours; while running, the highlight moves along the row. */
class LoadingView(private val primaryColor: Int, private val secondaryColor: Int, private val dots: Int) :
    View(NoteApp.instance) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var current = 0
    /**
     * Counts from 0 to dots inclusive, 80 ms per dot, and onDraw takes the value modulo dots. With
     * 3 dots, the values 0,1,2,3 highlight dots 0,1,2,0.
     */
    private val animator = ValueAnimator.ofInt(0, dots).apply {
        duration = 80L * dots
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            current = it.animatedValue as Int
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each dot gets a 12 dp square plus an equal gap, so the width is two squares per dot.
        val size = (resources.displayMetrics.density * 12).toInt()
        setMeasuredDimension(size * dots * 2, size)
    }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        for (i in 0 until dots) {
            paint.color = if (i == current % dots) secondaryColor else primaryColor
            canvas.drawCircle(radius + i * radius * 4, radius, radius, paint)
        }
    }

    fun start() = animator.start()

    fun stop() = animator.cancel()
}
