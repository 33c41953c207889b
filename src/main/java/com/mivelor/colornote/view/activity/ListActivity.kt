/*
 * Hosts the note list screen, built from three presenters (action bar, sidebar and content) bound
 * to one inflated layout. All three share a single ActionCallbacks object as their listener. That
 * object holds the current section and card layout and turns toolbar actions into dialogs,
 * coroutines and layout changes. onCreate must build and init the presenters before onPostCreate
 * restores the section and runs first-launch and id syncing. Note events from the bus, and changes
 * of section, refresh the content list.
 */
package com.mivelor.colornote.view.activity

import analytics.Analytics
import analytics.NewUserLogger
import analytics.ProfileSyncCoroutine
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.edit
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.note.action.BaseActivity
import app.note.action.completeAction
import app.note.action.pinAction
import binding.ActionbarBinding
import binding.ActivityListBinding
import binding.ContentBinding
import binding.SidebarBinding
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.color.ColorChooserDialog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import config.Defaults
import app.colornote.theme.LayoutMode
import app.colornote.theme.NoteColor
import app.colornote.theme.NoteSection
import app.colornote.theme.ToolbarAction
import dialogs.ConfirmCallback
import event.NoteCreatedEvent
import event.BusEvent
import event.NoteRemovedEvent
import event.NoteRestoredEvent
import event.NoteUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import prefs.PrefStore
import app.list.sidebar.ActionbarPresenter
import app.list.sidebar.ContentPresenter
import app.list.sidebar.ListModeCallbacks
import app.list.sidebar.SidebarPresenter
import state.AppState
import sync.GaidSync
import util.Compat
import display.ThemeMode
import util.SlideDirection
import util.UiScheduler
import util.ViewUtils
import java.util.LinkedHashSet
import java.util.UUID

@Suppress("DEPRECATION")
class ListActivity : BaseActivity(), ColorChooserDialog.ColorCallback {

    /**
     * Inflated once in onCreate. The action bar, sidebar and content bindings all bind to its
     * root, so the three presenters share one view tree.
     */
    lateinit var binding: ActivityListBinding

    lateinit var actionbar: ActionbarPresenter
    lateinit var sidebar: SidebarPresenter
    lateinit var content: ContentPresenter

    /**
     * This single instance is the listener for all three presenters, so the state it holds
     * (listMode, cardLayout) is shared by them.
     */
    val actionListener = ActionCallbacks()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化界面
        val theme = ThemeMode.LIGHT
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = UiScheduler.getColor(this, R.color.system_bar_bg_color)
        setSystemUiTheme(theme)
        // 初始化布局
        binding = ActivityListBinding.inflate(layoutInflater)
        val parent = binding.root
        // The presenters are only built here and only initialised after setContentView, which is
        // why init calls follow the content being set.
        actionbar = ActionbarPresenter(ActionbarBinding.bind(parent), actionListener)
        sidebar = SidebarPresenter(SidebarBinding.bind(parent), actionListener)
        content = ContentPresenter(ContentBinding.bind(parent), actionListener)
        setContentView(parent)
        // Set right after setContentView, so the BaseActivity field is true from this point in
        // onCreate.
        hasSetContent = true
        // 设置标题栏
        actionbar.init()
        // 设置侧边栏
        sidebar.init()
        // 设置内容区
        content.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the content presenter's scope, so its coroutines are stopped once the activity
        // is destroyed.
        content.scope.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEventMainThread(event: BusEvent) {
        super.onEventMainThread(event)
        // Only created, updated, removed and restored notes trigger a refresh. Every other event
        // reaches only the base handler.
        if (event is NoteCreatedEvent || event is NoteUpdatedEvent ||
            event is NoteRemovedEvent || event is NoteRestoredEvent
        ) {
            content.refresh()
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // 读取上一次的展示模式
        val mode = savedInstanceState?.let { Compat.getSerializable(it) as NoteSection? }
            ?: NoteSection.NOTE
        // Runs even on a fresh start with NOTE. Since listMode already starts as NOTE, that call
        // skips the refresh block and only schedules the sidebar close and logs a page view.
        actionListener.setListMode(mode)
        // 生成用户编号
        val existing = PrefStore.prefs().getString("user_uuid", null)
        // A missing uuid marks a first launch. The install and current versions are then both set
        // to the running version code, and a failure in the new-user log is swallowed by
        // runCatching.
        if (existing === null) {
            val uuid = UUID.randomUUID().toString()
            PrefStore.prefs().edit { putString("user_uuid", uuid) }
            val version = UiScheduler.versionCode()
            PrefStore.putInt("version_install", version)
            PrefStore.putInt("version_current", version)
            runCatching { Analytics.logEvent(Analytics.Event.ABLE_NEW_USER, NewUserLogger(this)) }
        }
        // 唯一编号
        val gaidCache = PrefStore.prefs().getString("user_gaid", null)
        // With a cached id the lookup is skipped; otherwise any failure, or an empty id, lands in
        // runCatching and neither the cache nor GaidSync is touched. The lookup refuses the main
        // thread, so it runs on the IO dispatcher.
        if (!gaidCache.isNullOrEmpty()) {
            // With a cached id, GaidSync runs at once on the calling thread.
            GaidSync.run()
        } else MainScope().launch(Dispatchers.IO) {
            runCatching {
                val gaidLatest = AdvertisingIdClient.getAdvertisingIdInfo(
                    NoteApp.context().applicationContext
                ).id
                check(!gaidLatest.isNullOrEmpty()) { "invalid gaid detected" }
                PrefStore.prefs().edit { putString("user_gaid", gaidLatest) }
                GaidSync.run()
            }
        }
        // 同步版本号
        PrefStore.putInt("version_current", UiScheduler.versionCode())
        // 同步用户信息
        MainScope().launch(block = ProfileSyncCoroutine())
    }

    override fun onResume() {
        super.onResume()
        // The tip is considered only while the stored int under this key is below 1. The note
        // count runs on IO, and the toast appears only when at least two notes exist. For example,
        // a count of 1 returns early.
        if (PrefStore.prefs().getInt("lib_common_tips_2131820772", 0) < 1) {
            MainScope().launch {
                val count = withContext(Dispatchers.IO, NoteCountCoroutine(this@ListActivity))
                if (count < 2) {
                    return@launch
                }
                NoteApp.toaster.show(this@ListActivity, R.string.tips_long_press_multi_select)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the section so that onPostCreate can restore it after recreation.
        outState.putSerializable("bundle_key_list_mode", actionListener.listMode)
    }

    override fun handleBackPress() {
        // Back first closes an open sidebar, then leaves picking mode when the content fab flag is
        // set, and only otherwise falls through to the base behaviour.
        when {
            sidebar.isOpen -> {
                sidebar.close()
            }
            content.fabShown -> {
                content.clearPicked()
            }
            else -> {
                super.handleBackPress()
            }
        }
    }

    override val container: LinearLayoutCompat get() = binding.snapshot

    override fun onColorChooserDismissed(dialog: ColorChooserDialog) {
    }

    override fun onColorSelection(dialog: ColorChooserDialog, selectedColor: Int) {
        MainScope().launch {
            // The color is applied inside a coroutine on the main scope, and the picking view is
            // closed only after setColorToPickedNotes returns.
            content.notes.setColorToPickedNotes(selectedColor)
            content.clearPicked()
        }
        // Logged as soon as a color is chosen, without waiting for the coroutine that applies it.
        Analytics.logEvent(Analytics.Event.ABLE_USER_ACTION, ChangeColorLogger)
    }

    inner class ActionCallbacks : ListModeCallbacks {
        /**
         * Starts as NOTE and changes only through setListMode.
         */
        override var listMode = NoteSection.NOTE
            private set

        override var cardLayout = run {
            val default = Defaults.CARD_LAYOUT
            val cached = PrefStore.prefs().getString("card_layout", default.name)
            // The layout is stored by enum name. An unknown stored name makes valueOf throw, and
            // runCatching then falls back to Defaults.CARD_LAYOUT.
            runCatching { LayoutMode.valueOf(cached) }.getOrDefault(default)
        }
            private set

        override fun onAction(action: ToolbarAction) {
            when (action) {
                ToolbarAction.SIDEBAR -> sidebar.open()
                ToolbarAction.STYLE -> onStyle()
                ToolbarAction.BACK -> content.clearPicked()
                ToolbarAction.TRASH -> onTrash()
                ToolbarAction.PALETTE -> onPalette()
                ToolbarAction.PIN -> onPin()
                ToolbarAction.COMPLETE -> onComplete()
                ToolbarAction.DELETE -> onDelete()
                ToolbarAction.RESTORE -> onRestore()
                else -> {
                }
            }
        }

        /**
         * A count of 0 shows the regular bar, and any positive count shows the picking bar. The
         * note or recycle button group is chosen by the current section. The pin and complete
         * icons change when every picked note is already pinned or completed.
         */
        override fun onPickingChanged(count: Int, allPinned: Boolean, allCompleted: Boolean) {
            val binding = actionbar.binding
            ViewUtils.setVisible(binding.actionbarRegularMode, count == 0)
            ViewUtils.setVisible(binding.actionbarPickingMode, count > 0)
            binding.actionbarPickedCount.text = count.toString()
            val section = actionbar.bridge.listMode
            ViewUtils.setVisible(binding.actionbarPickingModeNote, section == NoteSection.NOTE)
            ViewUtils.setVisible(binding.actionbarPickingModeRecycle, section == NoteSection.RECYCLE)
            binding.actionbarPinIcon.setImageResource(
                if (allPinned) R.drawable.ic_pin_del else R.drawable.ic_pin_add
            )
            binding.actionbarCompleteIcon.setImageResource(
                if (allCompleted) R.drawable.ic_complete_empty else R.drawable.ic_complete_solid
            )
        }

        private fun onTrash() {
            val activity = this@ListActivity
            MaterialDialog.Builder(activity)
                .typeface(activity.typeface, activity.typeface)
                .content(R.string.dialog_trash_picked_note_content)
                .positiveText(R.string.dialog_action_yes)
                .negativeText(R.string.dialog_action_cancel)
                .onPositive(ConfirmCallback(4, activity))
                .checkBoxPromptRes(R.string.dialog_trash_note_move_to_trash, true, null)
                .show()
        }

        private fun onPalette() {
            val activity = this@ListActivity
            val colors = LinkedHashSet(NoteColor.colorsByPrimary.keys)
            // Takes the color of the last note in the content list, or null when the list is
            // empty.
            val current = content.notes.notes.run {
                if (isEmpty()) null else this[size - 1]
            }?.color
            // Adds a note color that is not in the palette, so the dialog can still preselect it.
            // LinkedHashSet keeps the palette order and places such a color last.
            if (current !== null && !colors.contains(current)) {
                colors.add(current)
            }
            ColorChooserDialog.Builder(activity, R.string.color_palette)
                .customColors(colors.toIntArray(), null)
                .doneButton(R.string.button_done)
                .cancelButton(R.string.button_cancel)
                .backButton(R.string.button_back)
                .dynamicButtonColor(false)
                .accentMode(false)
                .preselect(current ?: NoteColor.defaultColor.primary)
                .show(activity)
        }

        private fun onStyle() {
            // Steps through the four layouts in turn: GRID_LARGE to GRID_SMALL to LINE_LARGE to
            // LINE_SMALL and back to GRID_LARGE. GRID_WIDGET maps to itself, so the check below
            // returns without changing anything.
            val next = when (cardLayout) {
                LayoutMode.GRID_LARGE -> LayoutMode.GRID_SMALL
                LayoutMode.GRID_SMALL -> LayoutMode.LINE_LARGE
                LayoutMode.LINE_LARGE -> LayoutMode.LINE_SMALL
                LayoutMode.LINE_SMALL -> LayoutMode.GRID_LARGE
                LayoutMode.GRID_WIDGET -> LayoutMode.GRID_WIDGET
            }
            if (cardLayout == next) return

            // Assigned before the icon and layout manager are chosen, because they are read back
            // from the presenters' bridge rather than from next.
            cardLayout = next
            actionbar.binding.actionbarLayoutIcon.setImageResource(actionbar.bridge.cardLayout.iconRes)

            val layoutMode = content.bridge.cardLayout
            val context = content.binding.root.context
            // Line layouts use a single-column linear manager, GRID_LARGE uses two grid columns
            // and GRID_SMALL uses three.
            val manager = when (layoutMode) {
                LayoutMode.LINE_LARGE, LayoutMode.LINE_SMALL, LayoutMode.GRID_WIDGET ->
                    LinearLayoutManager(context)
                LayoutMode.GRID_LARGE -> GridLayoutManager(context, 2)
                LayoutMode.GRID_SMALL -> GridLayoutManager(context, 3)
            }
            content.binding.contentRecycler.layoutManager = manager
            content.notes.layout = layoutMode
            // The adapter learns the new layout before refreshing, so its items are rebuilt in the
            // new style.
            content.notes.refreshItems()

            // Persists the choice under the same key that the cardLayout initialiser reads at
            // start-up.
            PrefStore.prefs().edit { putString("card_layout", next.name) }
            Analytics.logEvent(Analytics.Event.ABLE_USER_ACTION, LayoutEventLogger(next))
        }

        private fun onPin() {
            // Both pin and complete run their suspend actions in a fresh main-thread scope rather
            // than the content scope.
            MainScope().launch { pinAction(this@ListActivity) }
        }

        private fun onComplete() {
            MainScope().launch { completeAction(this@ListActivity) }
        }

        private fun onDelete() {
            val activity = this@ListActivity
            MaterialDialog.Builder(activity)
                .typeface(activity.typeface, activity.typeface)
                .content(R.string.dialog_delete_picked_notes_content)
                .positiveText(R.string.dialog_action_yes)
                .negativeText(R.string.dialog_action_cancel)
                .onPositive(ConfirmCallback(8, activity))
                .show()
        }

        private fun onRestore() {
            val activity = this@ListActivity
            MaterialDialog.Builder(activity)
                .typeface(activity.typeface, activity.typeface)
                .content(R.string.dialog_restore_picked_note_content)
                .positiveText(R.string.dialog_action_yes)
                .negativeText(R.string.dialog_action_cancel)
                .onPositive(ConfirmCallback(7, activity))
                .show()
        }

        override fun setListMode(mode: NoteSection) {
            val activity = this@ListActivity
            // The sidebar close is scheduled 320 ms later on every call, even when the section
            // does not change.
            UiScheduler.postDelayed(320L, SidebarCloseAction(activity))
            // The title, refresh and fab animation run only when the section really changes. The
            // fab slides in for NOTE and out for RECYCLE.
            if (listMode != mode) {
                listMode = mode
                actionbar.binding.actionbarModeName.setText(
                    when (actionbar.bridge.listMode) {
                        NoteSection.NOTE -> R.string.list_mode_note
                        NoteSection.RECYCLE -> R.string.list_mode_recycle
                    }
                )
                content.refresh()
                val fab = content.binding.contentFab
                if (content.bridge.listMode == NoteSection.NOTE) {
                    ViewUtils.slideIn(fab, SlideDirection.UP)
                } else {
                    ViewUtils.slideOut(fab, SlideDirection.DOWN)
                }
            }
            // A page view is logged on every call, including repeats of the current section.
            Analytics.logEvent(Analytics.Event.ABLE_PAGE_VIEW, PageViewLogger(mode))
        }

        override fun startIntent(intent: Intent) {
            this@ListActivity.startActivity(intent)
        }

        override fun openNoteWithExtras(extras: Bundle) {
            val activity = this@ListActivity
            // While AppState reports blocked, the request is dropped and no activity starts.
            // openNewNote uses the same rule.
            if (!AppState.isBlocked(AppState.get())) {
                activity.startActivity(
                    Intent(activity, NoteActivity::class.java).apply {
                        putExtras(extras)
                    },
                    null
                )
            }
        }

        override fun openNewNote() {
            val activity = this@ListActivity
            if (!AppState.isBlocked(AppState.get())) {
                activity.startActivity(
                    Intent(activity, NoteActivity::class.java),
                    null
                )
            }
        }
    }
}
