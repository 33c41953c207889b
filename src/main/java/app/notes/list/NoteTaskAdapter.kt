/*
 * Shows a note's tasks in a RecyclerView, and editMode switches each row between read-only text
 * and an editable field with a delete button. The adapter changes the list taken from note.tasks
 * in place: inserts and drag moves update it and set each task's position to its index. In edit
 * mode, rows can be reordered by dragging. A focus request for a row that has no view yet is
 * stored and applied when onBindViewHolder binds that position.
 */
package app.notes.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.colornote.model.Task
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder
import java.util.concurrent.CopyOnWriteArrayList
import app.colornote.theme.NoteColor
import util.SlideDirection
import util.reset
import util.setTint
import util.setOnClick
import util.setStrikeThrough
import util.setVisible
import util.slideIn
import util.setTint

@SuppressLint("NotifyDataSetChanged")
class NoteTaskAdapter(
    private val note: Note,
    var editMode: Boolean,
    var colors: NoteColor
) : RecyclerView.Adapter<NoteTaskAdapter.TaskViewHolder>(), DraggableItemAdapter<NoteTaskAdapter.TaskViewHolder> {

    init {
        // Ids come from task ids in getItemId, so they must stay unique; insertTask keeps this by
        // using the highest id plus one.
        setHasStableIds(true)
    }

    /**
     * Set only in onAttachedToRecyclerView. requestFocusAt and insertTask need this first, or the
     * lateinit access throws.
     */
    lateinit var mRecyclerView: RecyclerView

    val tasks: CopyOnWriteArrayList<Task> = note.tasks
    /**
     * -1 means no focus is pending. Only the latest request is kept.
     */
    private var focusPosition = -1

    /**
     * A new row usually has no view holder yet, so its position is stored and onBindViewHolder
     * focuses it later.
     */
    fun requestFocusAt(position: Int, imm: InputMethodManager? = null) {
        val viewHolder = mRecyclerView.findViewHolderForLayoutPosition(position) as TaskViewHolder?
        if (viewHolder == null) {
            this.focusPosition = position
        } else {
            viewHolder.focusEditor(imm)
        }
    }

    fun insertTask(position: Int) {
        // The new id is one above the highest id: ids 1, 4, 2 give 5, and an empty list gives 1.
        var lastTaskId = 0
        tasks.forEach {
            if (it.id > lastTaskId) {
                lastTaskId = it.id
            }
        }
        tasks.add(position, Task(lastTaskId + 1, position, "", false))
        // Renumbers after the insert. Inserting at 1 into [a, b] gives a=0, new=1, b=2.
        tasks.forEachIndexed { i, it -> it.position = i }
        notifyItemInserted(position)
        requestFocusAt(position)
        // The reorder tip appears once there are at least two tasks, the fewest that can be
        // reordered.
        if (tasks.size >= 2) {
            NoteApp.toaster.show(mRecyclerView.context, R.string.tips_long_press_reorder_tasks)
        }
    }

    override fun getItemCount() = tasks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inflate_note_task, parent, false)
        return TaskViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return tasks[position].id.toLong()
    }

    override fun onCheckCanStartDrag(holder: TaskViewHolder, position: Int, x: Int, y: Int): Boolean {
        // Dragging starts only in edit mode.
        return editMode
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.mRecyclerView = recyclerView
    }

    /**
     * Moves the task and renumbers every position. Moving 0 to 2 in [a, b, c] gives [b, c, a] with
     * positions 0, 1, 2.
     */
    override fun onMoveItem(from: Int, to: Int) {
        val task = tasks[from]
        tasks.removeAt(from)
        tasks.add(to, task)
        for (i in 0 until tasks.size) {
            tasks[i].position = i
        }
    }

    override fun onGetItemDraggableRange(holder: TaskViewHolder, position: Int): ItemDraggableRange? = null

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int) = true

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {
        // Rebinds every row because each click listener holds the position it was bound with, and
        // the drag highlight must be redrawn.
        notifyDataSetChanged()
    }

    override fun onItemDragStarted(position: Int) {
        val vibrator = NoteApp.appContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // A 50 ms pulse at amplitude 50 on the 1..255 scale.
        vibrator.vibrate(VibrationEffect.createOneShot(50, 50))
        requestFocusAt(position)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        val task = tasks[position]

        // The clickable background is present only in read mode.
        holder.background.setVisible(!editMode)

        val contentEdit = holder.contentEdit

        // content
        holder.contentRead.setVisible(!editMode)
        contentEdit.setVisible(editMode)

        // delete button
        if (editMode) {
            holder.deleteButton.slideIn(SlideDirection.LEFT)
        } else {
            holder.deleteButton.clearAnimation()
            holder.deleteButton.reset()
        }
        holder.endSpacer.setVisible(!editMode)

        holder.contentRead.text = task.content
        // The watcher of the task this holder showed before goes first, so the new text is not
        // written into that task.
        holder.textWatcher?.let { contentEdit.removeTextChangedListener(it) }
        contentEdit.setText(task.content, TextView.BufferType.EDITABLE)
        // Any exception from setSelection is discarded, so binding goes on.
        runCatching {
            contentEdit.setSelection(task.content.length)
        }

        // Completed tasks use the icon color and others use the text color; the delete icon below
        // always uses the text color.
        val color = if (task.completed) {
            colors.iconColor
        } else {
            colors.textColor
        }
        holder.dot.setTint(color)
        holder.contentRead.setTextColor(color)
        contentEdit.setTextColor(color)

        val iconColor = colors.textColor
        holder.deleteIcon.setTint(iconColor)

        holder.contentRead.setStrikeThrough(task.completed)
        contentEdit.setStrikeThrough(task.completed)

        holder.background.setOnClick(TaskClickListener(this, holder, task, position))
        holder.deleteButton.setOnClick(TaskDeleteListener(this, task, holder))

        holder.textWatcher = TaskTextWatcher(task).also { contentEdit.addTextChangedListener(it) }

        contentEdit.setOnEditorActionListener(TaskEditorActionListener(this, task))

        // drag highlight, refreshed only when the drag state was updated
        val dragFlags = holder.dragState.flags
        // The sign bit marks an updated drag state. When value 2 is also set, the row gets
        // colors.light and its foreground state is cleared; otherwise the row is transparent.
        if ((dragFlags and Int.MIN_VALUE) != 0) {
            holder.root.run {
                this.setBackgroundColor(
                    if ((dragFlags and 2) != 0) {
                        foreground?.state = IntArray(0)
                        colors.light
                    } else {
                        Color.TRANSPARENT
                    }
                )
            }
        }

        // The stored focus is used once, when its row binds, and then reset so later rebinds of
        // that row do not take focus again.
        if (focusPosition != -1 && focusPosition == position) {
            holder.focusEditor()
            focusPosition = -1
        }
    }

    class TaskViewHolder(view: View) : AbstractDraggableItemViewHolder(view) {
        val root: View = view.findViewById(R.id.root)
        val background: View = view.findViewById(R.id.background)
        val dot: View = view.findViewById(R.id.dot)
        val contentRead: TextView = view.findViewById(R.id.content_read)
        val contentEdit: EditText = view.findViewById(R.id.content_edit)
        val deleteButton: View = view.findViewById(R.id.delete_button)
        val deleteIcon: ImageView = view.findViewById(R.id.delete_icon)
        val endSpacer: View = view.findViewById(R.id.end_spacer)
        var textWatcher: TaskTextWatcher? = null

        /**
         * Returns true only when the editor is visible, which is in edit mode. The keyboard is
         * shown only when an InputMethodManager is passed in.
         */
        fun focusEditor(imm: InputMethodManager? = null): Boolean {
            contentEdit.run {
                if (visibility == View.VISIBLE) {
                    runCatching {
                        setSelection(text.length)
                    }
                    requestFocus()
                    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                    return true
                }
            }
            return false
        }
    }
}
