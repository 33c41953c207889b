/*
 * Draws a horizontal divider line under each item of a RecyclerView and reserves room for it below
 * the item. The paint's stroke width sets both the gap and the line thickness. Each line is placed
 * at the item's current translation and faded with the item's alpha, so dividers follow moving or
 * fading rows.
 */
package app.notes.list

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemDividerDecoration(color: Int, width: Float) :
    RecyclerView.ItemDecoration() {
    val paint = Paint()

    private val alpha: Int

    init {
        paint.color = color
        paint.strokeWidth = width

        // Base alpha from the given color; onDraw overwrites paint.alpha for every child, so
        // without this saved value the fades would multiply across frames.
        alpha = paint.alpha
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        if (layoutParams.viewLayoutPosition < state.itemCount) {
            // Bottom gap equals the stroke width, e.g. 4.0f gives 4 px below the item.
            outRect.set(0, 0, 0, paint.strokeWidth.toInt())
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Half the stroke puts the line's centre inside the gap; with stroke 4 the line sits at
        // bottom+2 and covers bottom to bottom+4.
        val offset = (paint.strokeWidth / 2).toInt()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (params.viewLayoutPosition < state.itemCount) {
                // View alpha is 0..1, so a child at 0.5 with base alpha 255 gives a divider alpha
                // of 127.
                paint.alpha = (child.alpha * alpha).toInt()
                val startY = child.bottom + offset.toFloat() + child.translationY
                val startX = child.left + child.translationX
                c.drawLine(startX, startY, child.right.toFloat() + child.translationX, startY, paint)
            }
        }
    }
}
