/*
 * Shows a note's body in separate read and edit views beside a drag-sortable task list, and writes
 * edits back into the note. bindNote must run first: it stores the note and builds the drag
 * manager, task adapter and divider that the other methods reach through nullable fields.
 * setEditMode switches views, keyboard and focus to match the listener's editing state, while
 * refresh and updateViews repaint from the note. saveNote copies the title, tasks and body into
 * the note and passes it to SaveNoteContinuation.
 */
package app.note.content

import android.graphics.drawable.NinePatchDrawable
import android.view.GestureDetector
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.colornote.theme.NoteColor
import app.colornote.theme.NoteUtilsKt
import app.notes.list.ItemDividerDecoration
import app.notes.list.NoteTaskAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.mivelor.colornote.model.Note
import components.ContentActionListener
import com.mivelor.lib.common.ui.typeface.ImeDetectiveEditText
import com.mivelor.colornote.R
import ui.NoteContentBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import util.FabSide
import util.ViewUtils
import util.UiScheduler

class NoteContentComponent(
    val binding: NoteContentBinding,
    bridge: ContentActionListener
) : BaseNoteComponent(bridge) {

    /**
     * The four task-list fields stay null until bindNote builds them, and later methods skip task
     * work while taskAdapter is null.
     */
    var dragHelper: RecyclerViewDragDropManager? = null
    var taskAdapter: NoteTaskAdapter? = null
    var dragAdapter: RecyclerView.Adapter<*>? = null
    var dividerDecoration: ItemDividerDecoration? = null

    fun bindNote(note: Note)
    {
        this.note = note

        val color = NoteUtilsKt.noteColor(note)
        applyColors(color)

        if (this.note != null) {
            val context = binding.root.context

            // Drags start only on a long press, not on plain movement, and the dragged row is
            // drawn with a nine-patch shadow.
            dragHelper = RecyclerViewDragDropManager().apply {
                val d = ContextCompat.getDrawable(context, R.drawable.material_shadow_z3) as NinePatchDrawable
                setDraggingItemShadowDrawable(d)

                setInitiateOnLongPress(true)
                setInitiateOnMove(false)
            }

            val color = NoteUtilsKt.noteColor(note)
            taskAdapter = NoteTaskAdapter(
                note, actionListener.isEditing(), color
            )
            // The RecyclerView gets the drag manager's wrapper around taskAdapter, while saveNote
            // and setEditMode still work with taskAdapter directly.
            dragAdapter = dragHelper!!.createWrappedAdapter(taskAdapter!!)

            val barSize = context.resources.getDimensionPixelSize(R.dimen.task_divider_stroke)
            dividerDecoration = ItemDividerDecoration(color.accent, barSize.toFloat())

            binding.taskList.apply {
                adapter = dragAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                itemAnimator = null
                setHasFixedSize(false)
                addItemDecoration(dividerDecoration!!)
                dragHelper?.attachRecyclerView(this)
            }
        }

        val context = binding.root.context
        val lineHeight = context.resources.getDimensionPixelSize(R.dimen.large_grid_card_line_height).toFloat()

        // Both text views use the spacing measured on the read-mode text
        val fm = binding.contentBodyReadMode.paint.fontMetrics
        val fontHeight = (fm.bottom - fm.top)
        // Extra spacing lifts each line to the card line height plus 4 pixels: with lineHeight 48
        // and a font spanning 40 from top to bottom, expand is 48 - 40 + 4 = 12, added to every
        // line at multiplier 1.0.
        val expand = (lineHeight - fontHeight + 4)
        binding.contentBodyReadMode.setLineSpacing(expand, 1.0f)
        binding.contentBodyEditMode.setLineSpacing(expand, 1.0f)

        // Touches on the read-mode text and on the container feed one shared detector, and each
        // listener returns the detector's result as its consumed flag.
        val gestureDetector = GestureDetector(context, ContentGestureListener(this, context))
        binding.contentBodyReadMode.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        binding.contentContainer.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

        binding.contentFab.apply {
            ViewUtils.hide(this)
            // The button focuses the editor with no InputMethodManager, so it moves focus and the
            // cursor but does not ask for the keyboard.
            ViewUtils.setOnClick(this) {
                focusEditor(null)
            }
        }

        updateViews()

        // About 320 ms later, the listener is asked to start content editing if the note is still
        // unsaved.
        UiScheduler.postDelayed(320L, EditContentAction(note, this))
    }

    /**
     * Makes the views match the listener's editing state. When force is set, it also places focus:
     * the body editor for plain notes or empty task lists, the first task otherwise.
     */
    fun setEditMode(imm: InputMethodManager, force: Boolean)
    {
        val isEditMode = actionListener.isEditing()
        ViewUtils.setVisible(binding.contentBodyEditMode, isEditMode)
        ViewUtils.setVisible(binding.contentBodyReadMode, !isEditMode)

        if (isEditMode) {
            ViewUtils.show(binding.contentFab, FabSide.LEFT)

            if (force) {
                if (note?.let { NoteUtilsKt.isPlainNote(it) } == true) {
                    focusEditor(imm)
                }
                else {
                    if (taskAdapter?.tasks.isNullOrEmpty()) {
                        runCatching {
                            focusEditor(imm)

                            // Focus is set at once, but the scroll back to the top waits 320 ms
                            // and then one more view post.
                            UiScheduler.postDelayed(320L) {
                                binding.contentContainer.apply {
                                    post { scrollTo(0, 0) }
                                }
                            }
                        }
                    }
                    else {
                        // When there are tasks, the first task gets focus after 320 ms, and the
                        // container scrolls to y = 1 rather than 0.
                        UiScheduler.postDelayed(320L) {
                            taskAdapter?.requestFocusAt(0, imm)
                            binding.contentContainer.apply {
                                post { scrollTo(0, 1) }
                            }
                        }
                    }
                }
            }
        }
        else {
            // Leaving edit mode drops focus, closes the keyboard through the edit view's window
            // token, and hides the button.
            binding.contentBodyEditMode.apply {
                clearFocus()
                imm.hideSoftInputFromWindow(windowToken, 0)
            }
            binding.contentFab.apply {
                clearAnimation()
                ViewUtils.hide(this)
            }
        }

        taskAdapter?.let {
            it.editMode = isEditMode
            it.notifyDataSetChanged()
        }
    }

    fun refresh()
    {
        note?.let { NoteUtilsKt.noteColor(it) }?.also {
            applyColors(it)
        }

        updateViews()
    }

    /**
     * Does nothing unless both a note and a task adapter are bound. The fields are always copied
     * into the note, while changed checks title, then tasks, then body, and stops at the first
     * difference: for example, the same title and tasks with a new body give true.
     */
    fun saveNote(discardIfUnchanged: Boolean)
    {
        note?.also { note ->
            taskAdapter?.also { taskAdapter ->

                var changed = false
                val title = actionListener.getTitleText()
                changed = title != note.title
                note.title = title

                val tasks = taskAdapter.tasks
                if (!changed)
                    // Tasks are compared element by element with equals, so reordering alone
                    // counts as a change.
                    changed = !tasks.toTypedArray().contentEquals(note.tasks.toTypedArray())
                note.tasks = tasks

                val content = ViewUtils.textOf(binding.contentBodyEditMode)
                if (!changed)
                    changed = content != note.content
                note.content = content

                // A new MainScope is created on each call, and the suspend save runs on the main
                // dispatcher.
                MainScope().launch {
                    SaveNoteContinuation(note, changed, this@NoteContentComponent, discardIfUnchanged).run()
                }
            }
        }
    }

    /**
     * Copies the note's body into both views, strikes through the text of completed notes, and
     * recolors the task rows and divider paint. Without a note it does nothing.
     */
    fun updateViews()
    {
        note?.also { note ->
            binding.contentBodyReadMode.text = note.content
            binding.contentBodyEditMode.setText(note.content, TextView.BufferType.EDITABLE)

            ViewUtils.setStrikeThrough(binding.contentBodyReadMode, note.completed)
            ViewUtils.setStrikeThrough(binding.contentBodyEditMode, note.completed)

            val color = NoteUtilsKt.noteColor(note)
            taskAdapter?.let {
                it.colors = color
                it.notifyDataSetChanged()
            }
            dividerDecoration?.paint?.color = color.accent
        }
    }

    /**
     * Focus, the keyboard request and the 160 ms move of the cursor to the end happen only when
     * the edit view is not already focused. The view is returned either way.
     */
    fun focusEditor(imm: InputMethodManager?): ImeDetectiveEditText
    {
        return binding.contentBodyEditMode.apply {
            if (!isFocused) {
                requestFocus()
                imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                UiScheduler.postDelayed(160L) { FocusCursorAction(this).invoke() }
            }
        }
    }

    fun applyColors(colors: NoteColor) {
        binding.contentLayout.setBackgroundColor(colors.light)
        ViewUtils.setTint(binding.contentFab, colors.accent)
        ViewUtils.setTint(binding.contentFabIcon, colors.textColor)

        // Completed notes draw their body in iconColor instead of textColor, in both text views.
        var textColor = colors.textColor
        if (note?.completed == true) {
            textColor = colors.iconColor
        }
        binding.contentBodyReadMode.setTextColor(textColor)
        binding.contentBodyEditMode.setTextColor(textColor)
    }
}
