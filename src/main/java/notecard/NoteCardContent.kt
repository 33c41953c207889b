/*
 * Builds a card's text as a vertical stack of TextViews, sized from the layout's line height and
 * limited to its line count. Each body line is stored with whether it counts as done, so
 * setTextColor can later colour it and strike it through.
 */
package notecard

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteColor
import com.mivelor.colornote.model.Note
import util.setStrikeThrough

/**
 * The text of a note's card: its title, then its content or its checklist lines, as many lines as
 * the card's layout holds.
 */
@SuppressLint("ViewConstructor")
class NoteCardContent(note: Note, type: LayoutMode, context: Context) : LinearLayout(context) {

    private val title = TextView(context)
    private val lines = ArrayList<Pair<TextView, Boolean>>()

    init {
        orientation = VERTICAL
        // The text size is 60% of the line height in pixels; for example, a 40 px line gives 24 px
        // text.
        val lineHeight = NoteCardView.SizeCalculator.getLineHeightPixels(context, type).toFloat()
        val textSize = lineHeight * 0.6f
        // A title uses up one line. For example, a 5-line layout with a title leaves 4 lines for
        // the body.
        var count = NoteCardView.SizeCalculator.getLineCount(type)
        if (note.title.isNotEmpty()) {
            addLine(title, note.title, textSize, true)
            count--
        }
        val tasks = note.tasks
        if (tasks.isEmpty()) {
            if (note.content.isNotEmpty() && count > 0) {
                val content = TextView(context)
                addLine(content, note.content, textSize, false)
                // addLine caps every view at one line, so the content view is widened afterwards
                // to fill all remaining lines. It counts as done when the note is completed.
                content.maxLines = count
                lines.add(content to note.completed)
            }
        } else {
            // take rejects negative counts, so the count is clamped to zero. A task line is done
            // if either the note or that task is completed.
            tasks.take(count.coerceAtLeast(0)).forEach {
                val line = TextView(context)
                addLine(line, "\u2022 " + it.content, textSize, false)
                lines.add(line to (note.completed || it.completed))
            }
        }
    }

    private fun addLine(view: TextView, text: String, textSize: Float, bold: Boolean) {
        view.text = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        view.maxLines = 1
        view.ellipsize = TextUtils.TruncateAt.END
        if (bold) view.setTypeface(view.typeface, android.graphics.Typeface.BOLD)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Colours the title and lines; completed lines take the completed colour and are struck through. */
    fun setTextColor(color: NoteColor) {
        // The title is not stored in lines, so it always keeps the text colour and is never struck
        // through, even on a completed note.
        title.setTextColor(color.textColor)
        lines.forEach { (view, done) ->
            view.setTextColor(if (done) color.iconColor else color.textColor)
            view.setStrikeThrough(done)
        }
    }
}
