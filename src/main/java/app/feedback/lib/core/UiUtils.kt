package app.feedback.lib.core

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import app.feedback.lib.core.editor.ConversationEditor
import util.UiScheduler
import util.ViewUtils

/** The feedback screen's helpers; the sizes, runs and views go through the app's own helpers. */
object UiUtils {
    /**
     * Shows both the date and the time.
     */
    @JvmStatic
    fun formatTime(context: Context, millis: Long): String =
        DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float) = UiScheduler.dpToPx(context, dp)

    @JvmStatic
    fun postDelayed(delayMillis: Long, action: () -> Unit) = UiScheduler.postDelayed(delayMillis, action)
}

object ViewVisibilityUtils {
    @JvmStatic
    fun show(view: View) = ViewUtils.show(view)

    @JvmStatic
    fun hide(view: View) = ViewUtils.hide(view)

    @JvmStatic
    fun tint(view: View, color: Int) = ViewUtils.setTint(view, color)

    /** Puts the editor's view in the holder, in place of what it held. */
    @JvmStatic
    fun attachEditor(holder: ViewGroup, editor: ConversationEditor) {
        // Cleared first so the holder holds only the editor. addView throws if editor.view still
        // has another parent.
        holder.removeAllViews()
        holder.addView(editor.view)
    }
}
