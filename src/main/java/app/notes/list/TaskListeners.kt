package app.notes.list

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.TextView
import com.mivelor.colornote.model.Task
import events.CompletionEvent
import util.UiScheduler

/** A tap on a task in read mode toggles it; the note is complete when every task is. */
class TaskClickListener(
    private val adapter: NoteTaskAdapter,
    private val holder: NoteTaskAdapter.TaskViewHolder,
    private val task: Task,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // In edit mode a tap does nothing.
        if (adapter.editMode) return
        task.completed = !task.completed
        // An unbound holder gives -1, so the position it was made with is used instead.
        adapter.notifyItemChanged(holder.bindingAdapterPosition.takeIf { it >= 0 } ?: position)
        // Posted after the toggle. An empty task list counts as complete.
        UiScheduler.post(CompletionEvent(adapter.tasks.all { it.completed }))
    }
}

/** The delete button of a task in edit mode removes it; the others keep positions equal to indexes. */
class TaskDeleteListener(
    private val adapter: NoteTaskAdapter,
    private val task: Task,
    private val holder: NoteTaskAdapter.TaskViewHolder
) : () -> Unit {
    override fun invoke() {
        // Found by identity at tap time, not by bound position. A task already gone is ignored.
        val index = adapter.tasks.indexOf(task)
        if (index < 0) return
        adapter.tasks.removeAt(index)
        // Renumbered after removal: removing index 1 of [0, 1, 2] leaves positions 0 and 1.
        adapter.tasks.forEachIndexed { i, it -> it.position = i }
        adapter.notifyItemRemoved(index)
    }
}

/** Keeps a task's content equal to what is typed in its row. */
class TaskTextWatcher(private val task: Task) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Null text is stored as an empty string.
        task.content = s?.toString() ?: ""
    }
}

/** The keyboard's action key on a task adds a new task below it. */
class TaskEditorActionListener(private val adapter: NoteTaskAdapter, private val task: Task) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // With a key event, only the down press adds a task and the up is consumed, so one press
        // adds one task. A null event, an IME action, adds one.
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return true
        // If the task is no longer in the list, indexOf gives -1 and the new task goes first.
        adapter.insertTask(adapter.tasks.indexOf(task) + 1)
        return true
    }
}
