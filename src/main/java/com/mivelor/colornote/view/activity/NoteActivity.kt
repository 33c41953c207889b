/*
 * Shows a single note and lets the user pin, colour, complete, edit, trash, restore or delete it.
 * onCreate builds the action bar, content and footer view bindings from the inflated layout by
 * hand and wraps each in a component. All three components share one ContentActionListener, so
 * every button press ends up in one onAction dispatcher. The note is loaded afterwards by
 * initNote, which runs in a coroutine. The activity holds the shared state (note, editing,
 * released), and saveNote is the one path that persists the note and moves all three components
 * back out of edit mode.
 */
package com.mivelor.colornote.view.activity

import analytics.Analytics
import analytics.Analytics.Event
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.ActivityNoteBinding
import bindings.NoteActionbarBinding
import bindings.NoteFooterBinding
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.mivelor.colornote.R
import com.mivelor.colornote.model.Note
import com.mivelor.lib.common.ui.typeface.ImeDetectiveEditText
import com.mivelor.lib.common.ui.typeface.RegularTextView
import com.mivelor.lib.common.ui.typeface.SemiBoldTextView
import app.note.action.BaseActivity
import common.CompleteLogger
import app.note.action.initNote
import common.PinLogger
import components.ContentActionListener
import components.NoteActionbarComponent
import app.note.content.NoteContentComponent
import components.NoteFooterComponent
import dialog.PromptDialog
import dialogs.ConfirmCallback
import events.CompletionEvent
import event.BusEvent
import events.RefreshEvent
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.colornote.theme.NoteColor
import app.colornote.theme.ToolbarAction
import app.colornote.theme.ToolbarAction.*
import app.colornote.theme.NoteUtilsKt
import ui.NoteContentBinding
import display.ThemeMode
import util.ViewUtils

/**
 * Also acts as the ColorCallback for the palette dialog, so a colour picked there comes back
 * through onColorSelection on this activity.
 */
class NoteActivity : BaseActivity(), ColorChooserDialog.ColorCallback {

    /**
     * Created on first use. The same instance is passed to every setEditMode call and to
     * focusEditor, so both components work through one manager.
     */
    val inputMethodManager: InputMethodManager by lazy {
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Assigned in onCreate before the components are built. Reading it earlier, for example
     * through the container getter, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityNoteBinding

    /**
     * The three components are created in onCreate in this order: action bar, content, footer.
     * Each is given the same actionListener. A callback that reaches one of them before onCreate
     * has assigned all three would fail on the lateinit access.
     */
    lateinit var actionbar: NoteActionbarComponent
    lateinit var content: NoteContentComponent
    lateinit var footer: NoteFooterComponent

    /**
     * The one listener handed to all three components. onAction dispatches on the ToolbarAction.
     * isEditing and getTitleText let the components read the activity's state rather than keeping
     * their own copy.
     */
    val actionListener = object : ContentActionListener {

        override fun onAction(action: ToolbarAction) {
            when (action) {
                // A fresh MainScope runs ActionbarActionCoroutine. handleBackPress also sends BACK
                // here, so the system back key and the on-screen back button take the same path.
                BACK -> MainScope().launch(block = ActionbarActionCoroutine(this@NoteActivity))
                PIN -> {
                    // Swap pin state
                    note.pinned = !note.pinned
                    // saveNote only launches a coroutine, so the analytics call below runs before
                    // the save itself. The logged value is "set" when the pin flag is true after
                    // the swap and "del" otherwise.
                    saveNote()
                    // App event
                    Analytics.logEvent(Event.ABLE_USER_ACTION, PinLogger(if (note.pinned) "set" else "del"))
                }
                // Unlike DELETE and RESTORE, this branch does not check note.recycled before
                // showing the prompt. The confirmed work is done by ConfirmCallback, built with 9
                // and this activity.
                TRASH -> {
                    PromptDialog.Builder(this@NoteActivity)
                        .apply {
                            contentTypeface = this@NoteActivity.typeface
                            titleTypeface = this@NoteActivity.typeface
                            messageRes(R.string.dialog_trash_single_note_content)
                            positiveRes(R.string.dialog_action_yes)
                        }
                        .negativeRes(R.string.dialog_action_cancel)
                        .apply {
                            // The number given to ConfirmCallback is the only difference between
                            // the TRASH, DELETE and RESTORE prompts as far as the callback is
                            // concerned; here it is 9, for DELETE 8, for RESTORE 5.
                            onPositive = ConfirmCallback(9, this@NoteActivity)
                            checkBoxPrompt = context.resources.getText(R.string.dialog_trash_note_move_to_trash)
                            // The checkbox starts checked. With no listener attached, toggling it
                            // sends nothing back to this activity.
                            checkBoxPromptChecked = true
                            checkBoxPromptListener = null
                        }
                        .show()
                }
                // Colour changes are ignored for recycled notes.
                PALETTE -> {
                    if (note.recycled)
                        return@onAction
                    // Palette colors, plus the note's own color if it is not among them
                    val palette = LinkedHashSet(NoteColor.colorsByPrimary.keys)
                    if (!palette.contains(note.color)) palette.add(note.color)
                    // Show color dialog
                    ColorChooserDialog.Builder(this@NoteActivity, R.string.color_palette)
                        .customColors(palette.toIntArray(), null)
                        .doneButton(R.string.button_done)
                        .cancelButton(R.string.button_cancel)
                        .backButton(R.string.button_back)
                        .preselect(note.color)
                        .allowUserColorInput(true)
                        .show(this@NoteActivity)
                }
                // The dialog's result arrives in onColorSelection. Dismissing it arrives in
                // onColorChooserDismissed, which does nothing.
                COMPLETE -> {
                    // Swap check box state
                    note.completed = !note.completed
                    // Swap the check state of all the check boxes
                    content.taskAdapter?.tasks?.forEach { it.completed = note.completed }
                    // Save note
                    saveNote()
                    // App event
                    Analytics.logEvent(Event.ABLE_USER_ACTION, CompleteLogger(if (note.completed) "set" else "del"))
                }
                // Ignored while already editing and for recycled notes. editing is set before the
                // components switch, so isEditing returns true while setEditMode runs. The flag is
                // true for exactly one component: EDIT_TITLE gives the action bar true and the
                // content false, and EDIT_CONTENT gives the reverse.
                EDIT_TITLE, EDIT_CONTENT -> {
                    if (editing || note.recycled) return@onAction
                    this@NoteActivity.editing = true
                    actionbar.setEditMode(inputMethodManager, action == EDIT_TITLE)
                    content.setEditMode(inputMethodManager, action == EDIT_CONTENT)
                    footer.updateViews()
                }
                // Logs first and then saves. saveNote also ends edit mode, so SAVE returns the
                // screen to read mode unless the note is recycled.
                SAVE -> {
                    Analytics.logEvent(Event.ABLE_USER_ACTION, NoteSaveLogger)
                    saveNote()
                }
                // Allowed only for a note that is already recycled. The prompt has no checkbox,
                // and the confirmed work goes through ConfirmCallback with 8.
                DELETE -> {
                    if (!note.recycled) return@onAction
                    PromptDialog.Builder(this@NoteActivity)
                        .apply {
                            contentTypeface = this@NoteActivity.typeface
                            titleTypeface = this@NoteActivity.typeface
                            messageRes(R.string.dialog_delete_single_notes_content)
                            positiveRes(R.string.dialog_action_yes)
                        }
                        .negativeRes(R.string.dialog_action_cancel)
                        .apply {
                            onPositive = ConfirmCallback(8, this@NoteActivity)
                        }
                        .show()
                }
                // Like DELETE, this only applies to a recycled note. Confirmation goes through
                // ConfirmCallback with 5.
                RESTORE -> {
                    if (!note.recycled) return@onAction
                    PromptDialog.Builder(this@NoteActivity)
                        .apply {
                            contentTypeface = this@NoteActivity.typeface
                            titleTypeface = this@NoteActivity.typeface
                            messageRes(R.string.dialog_restore_single_note_content)
                            positiveRes(R.string.dialog_action_yes)
                        }
                        .negativeRes(R.string.dialog_action_cancel)
                        .apply {
                            onPositive = ConfirmCallback(5, this@NoteActivity)
                        }
                        .show()
                }
                else -> {}
            }
        }

        // Reads the activity's field, so the components always see the same flag that onAction
        // sets and saveNote clears.
        override fun isEditing(): Boolean = editing

        // Reads the live text of the title input, so the components can get a title the user has
        // typed but not yet saved.
        override fun getTitleText(): String = ViewUtils.textOf(actionbar.binding.actionbarInput)

    }

    /**
     * Read only by onDestroy. While it is false, the content's drag helper and drag adapter are
     * released there.
     */
    var released: Boolean = false
    /**
     * True from an accepted EDIT_TITLE or EDIT_CONTENT action until the saveNote coroutine clears
     * it.
     */
    var editing: Boolean = false

    /**
     * Used by nearly every action and event handler. Any of them that runs before the note is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var note: Note

    /**
     * Does nothing for a recycled note, which also stays in whatever edit state it is in.
     * Otherwise the work is launched on the main scope, so callers continue before any of it runs.
     * content.saveNote(true) comes first, then the three components refresh, and only then is edit
     * mode left.
     */
    fun saveNote() {
        if (note.recycled) return
        MainScope().launch {
            content.saveNote(true)
            this@NoteActivity.actionbar.refresh()
            content.refresh()
            footer.refresh()
            // Cleared before the components leave edit mode, mirroring onAction, which sets it
            // before they enter. Both setEditMode calls pass false, so neither component stays in
            // edit mode.
            editing = false
            this@NoteActivity.actionbar.setEditMode(inputMethodManager, false)
            content.setEditMode(inputMethodManager, false)
            footer.updateViews()
        }
    }

    /**
     * The note's colour set supplies two shades: the accent is used for the status bar and for the
     * theme choice, and the light shade for the backgrounds. An accent luminance above 0.667 picks
     * ThemeMode.DARK. For example, 0.9 gives DARK, while 0.667 itself or 0.5 gives LIGHT.
     */
    fun applyNoteColor() {
        // Note's background
        val noteColor = NoteUtilsKt.noteColor(note)
        // Calculate color style
        setSystemUiTheme(
            if (NoteUtilsKt.luminance(noteColor.accent) > 0.667f)
                ThemeMode.DARK
            else
                ThemeMode.LIGHT
        )
        // Status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Android draws this colour only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is
        // why the flag is added first.
        window.statusBarColor = noteColor.accent
        // Root view
        binding.root.setBackgroundColor(noteColor.light)
        // The decor view gets the same light shade as the root, so both are painted the same
        // colour.
        window.decorView.setBackgroundColor(noteColor.light)
    }

    // Color picker callback
    override fun onColorSelection(dialog: ColorChooserDialog, selectedColor: Int) {
        // Update the note color
        note.color = selectedColor
        // Apply colors
        applyNoteColor()
        // Save note
        saveNote()
        // App event
        Analytics.logEvent(Event.ABLE_USER_ACTION, NoteColorLogger)
    }

    /**
     * Closing the dialog without a pick leaves the note's colour and the saved data unchanged.
     */
    override fun onColorChooserDismissed(dialog: ColorChooserDialog) {
    }


    /**
     * Each required view is found by ID, and a missing one throws NullPointerException naming the
     * resource. A layout that lacks any of these IDs therefore fails inside onCreate before any
     * component exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout
        val root = layoutInflater.inflate(R.layout.activity_note, null, false)
        // Required sections of the layout
        val _id_note_view_actionbar = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.note_view_actionbar)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.note_view_actionbar)))
        
        val _id_note_view_content = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.note_view_content)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.note_view_content)))
        
        val _id_note_view_footer = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.note_view_footer)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.note_view_footer)))
        
        // The layout's root must be a ConstraintLayout. Any other root type fails this cast with
        // ClassCastException.
        val layout = root as ConstraintLayout

        // The snapshot section becomes binding.snapshot, which is the view the container property
        // returns.
        val _id_snapshot = ViewBindings.findChildViewById<LinearLayoutCompat>(root, R.id.snapshot)
            ?: throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(R.id.snapshot)))
        
        binding = ActivityNoteBinding(layout, layout, _id_snapshot)
        
        // bind the views with existing IDs
        val _id_actionbar_back = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.actionbar_back)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_back)))
        
        val _id_actionbar_back_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.actionbar_back_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_back_icon)))
        
        val _id_actionbar_edit = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.actionbar_edit)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_edit)))
        
        val _id_actionbar_edit_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.actionbar_edit_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_edit_icon)))
        
        val _id_actionbar_edit_mode = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.actionbar_edit_mode)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_edit_mode)))
        
        val _id_actionbar_input = ViewBindings.findChildViewById<ImeDetectiveEditText>(layout, R.id.actionbar_input)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_input)))
        
        val _id_actionbar_read_mode = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.actionbar_read_mode)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_read_mode)))
        
        val _id_actionbar_root = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.actionbar_root)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_root)))
        
        val _id_actionbar_save = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.actionbar_save)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_save)))
        
        val _id_actionbar_save_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.actionbar_save_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_save_icon)))
        
        val _id_actionbar_title = ViewBindings.findChildViewById<SemiBoldTextView>(layout, R.id.actionbar_title)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.actionbar_title)))
        
        // The arguments are given positionally, so their order has to follow the
        // NoteActionbarBinding constructor. Swapping two views of the same type would still
        // compile.
        val actionbar_binding = NoteActionbarBinding(layout, _id_actionbar_back, _id_actionbar_back_icon, _id_actionbar_edit, _id_actionbar_edit_icon, _id_actionbar_edit_mode, _id_actionbar_input, _id_actionbar_read_mode, _id_actionbar_root, _id_actionbar_save, _id_actionbar_save_icon, _id_actionbar_title)
        
        // This component reads the title input that getTitleText returns.
        actionbar = NoteActionbarComponent(actionbar_binding, actionListener)

        val _id_content_body_container = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.content_body_container)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_body_container)))
        
        val _id_content_body_edit_mode = ViewBindings.findChildViewById<ImeDetectiveEditText>(layout, R.id.content_body_edit_mode)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_body_edit_mode)))
        
        val _id_content_body_read_mode = ViewBindings.findChildViewById<RegularTextView>(layout, R.id.content_body_read_mode)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_body_read_mode)))
        
        val _id_content_fab = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.content_fab)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_fab)))
        
        val _id_content_fab_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.content_fab_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_fab_icon)))
        
        val _id_content_recycler = ViewBindings.findChildViewById<RecyclerView>(layout, R.id.content_recycler)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_recycler)))
        
        val _id_content_root = ViewBindings.findChildViewById<ConstraintLayout>(layout, R.id.content_root)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_root)))
        
        val _id_content_scroll = ViewBindings.findChildViewById<NestedScrollView>(layout, R.id.content_scroll)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.content_scroll)))
        
        val content_binding = NoteContentBinding(layout, _id_content_body_container, _id_content_body_edit_mode, _id_content_body_read_mode, _id_content_fab, _id_content_fab_icon, _id_content_recycler, _id_content_root, _id_content_scroll)
        
        // This content component owns the task adapter, drag helper and drag adapter that the
        // COMPLETE action, onPause and onDestroy use.
        content = NoteContentComponent(content_binding, actionListener)

        val _id_footer_complete = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_complete)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_complete)))
        
        val _id_footer_complete_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.footer_complete_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_complete_icon)))
        
        val _id_footer_delete = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_delete)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_delete)))
        
        val _id_footer_delete_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.footer_delete_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_delete_icon)))
        
        val _id_footer_mode_note = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_mode_note)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_mode_note)))
        
        val _id_footer_mode_recycle = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_mode_recycle)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_mode_recycle)))
        
        val _id_footer_palette = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_palette)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_palette)))
        
        // Looked up as a plain View, unlike the other footer icons, which are AppCompatImageView.
        val _id_footer_palette_icon = ViewBindings.findChildViewById<View>(layout, R.id.footer_palette_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_palette_icon)))
        
        val _id_footer_pin = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_pin)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_pin)))
        
        val _id_footer_pin_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.footer_pin_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_pin_icon)))
        
        val _id_footer_restore = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_restore)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_restore)))
        
        val _id_footer_restore_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.footer_restore_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_restore_icon)))
        
        val _id_footer_root = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_root)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_root)))
        
        val _id_footer_status_text = ViewBindings.findChildViewById<RegularTextView>(layout, R.id.footer_status_text)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_status_text)))
        
        val _id_footer_time_text = ViewBindings.findChildViewById<RegularTextView>(layout, R.id.footer_time_text)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_time_text)))
        
        val _id_footer_trash = ViewBindings.findChildViewById<LinearLayoutCompat>(layout, R.id.footer_trash)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_trash)))
        
        val _id_footer_trash_icon = ViewBindings.findChildViewById<AppCompatImageView>(layout, R.id.footer_trash_icon)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layout.getResources().getResourceName(R.id.footer_trash_icon)))
        
        // Unlike the other two bindings, this constructor is given no root layout, only the
        // footer's own views.
        val footer_binding = NoteFooterBinding(_id_footer_complete, _id_footer_complete_icon, _id_footer_delete, _id_footer_delete_icon, _id_footer_mode_note, _id_footer_mode_recycle, _id_footer_palette, _id_footer_palette_icon, _id_footer_pin, _id_footer_pin_icon, _id_footer_restore, _id_footer_restore_icon, _id_footer_root, _id_footer_status_text, _id_footer_time_text, _id_footer_trash, _id_footer_trash_icon)
        
        footer = NoteFooterComponent(footer_binding, actionListener)

        // The content view is set only after all three components exist. The note itself is loaded
        // afterwards by initNote, so `note` is not set until that coroutine runs.
        setContentView(layout)
        
        // initNote runs in a new MainScope, so it starts after onCreate returns and is
        // not tied to this activity's lifecycle.
        MainScope().launch { initNote(intent, this@NoteActivity) }
    }

    /**
     * Both drag objects are nullable and skipped when null. Releasing happens before
     * super.onDestroy and only while released is false.
     */
    override fun onDestroy() {
        if (!released) {
            content.dragHelper?.release()
            content.dragAdapter?.let { WrapperAdapterUtils.releaseAll(it) }
        }
        super.onDestroy()
    }

    // Apply note events posted on the main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: BusEvent) {
        // The base handler runs first. CompletionEvent sets the note flag to the event's value
        // instead of toggling it, and does not touch the task adapter, unlike the COMPLETE action.
        // It then saves, which does nothing for a recycled note.
        super.onEventMainThread(event)
        when (event) {
            is CompletionEvent -> {
                note.completed = event.completed
                saveNote()
            }
            is RefreshEvent ->
                content.focusEditor(inputMethodManager)
            else -> {
            }
        }
    }

    /**
     * Reloads the note from the intent passed in here. As in onCreate, the loading runs in a new
     * MainScope coroutine after this method returns.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        MainScope().launch { initNote(intent, this@NoteActivity) }
    }

    /**
     * Cancels any drag in progress when the activity is paused, so a list reorder does not carry
     * on in the background.
     */
    override fun onPause() {
        super.onPause()
        content.dragHelper?.cancelDrag()
    }

    /**
     * Sends the back press into the same BACK branch of onAction that the action bar uses.
     */
    override fun handleBackPress() {
        actionListener.onAction(BACK)
    }


    // Snapshot container
    override val container: LinearLayoutCompat get() = binding.snapshot

}
