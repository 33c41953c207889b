/*
 * Lets the user pick a note for a home-screen widget and saves a rendered snapshot of it to a
 * file. onCreate checks the widget id, sizes the dialog and a snapshot container, and fills a
 * two-column grid from a background thread that posts notes to the main thread one by one. A tap
 * sends a NoteSelectedEvent; the main-thread subscriber renders the note into the container, saves
 * it, records the file path per widget id through WidgetPrefs, refreshes the widget and returns
 * RESULT_OK. WidgetPrefs can also read and clear those entries.
 */
package com.mivelor.colornote.view.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.colornote.theme.LayoutMode;
import app.colornote.theme.NoteSection;
import app.colornote.theme.NoteUtilsKt;
import app.notes.list.NoteListAdapter;
import app.ui.BaseActivity;
import app.notes.core.util.Toaster;

import event.NoteSelectedEvent;

import notecard.NoteCardView;

import util.UiScheduler;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.R;
import com.mivelor.colornote.model.Database;
import com.mivelor.colornote.model.Note;
import com.mivelor.colornote.view.custom.CustomRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ConfigureActivity extends BaseActivity {
    /**
     * Stateless helper for the per-widget snapshot paths, shared as one static instance.
     */
    public static final WidgetPrefs Companion = new WidgetPrefs();
    public HashMap _$_findViewCache;

    /**
     * Assigned only when there are notes to show; the static getListAdapter throws if it is read
     * while still unset.
     */
    public NoteListAdapter listAdapter;
    /**
     * Stays 0 unless the launch intent carries a widget id; 0 equals
     * AppWidgetManager.INVALID_APPWIDGET_ID, so a missing id ends the activity in onCreate.
     */
    public int widgetId;

    /**
     * These static accessors let the nested listener and task classes reach this activity's state.
     */
    public static final int getWidgetId(ConfigureActivity activity) {
        return activity.widgetId;
    }

    public static final NoteListAdapter getListAdapter(ConfigureActivity activity) {
        NoteListAdapter noteListAdapter = activity.listAdapter;
        if (noteListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListAdapter");
        }
        return noteListAdapter;
    }

    /**
     * The activity argument is unused; the app-wide toaster is returned.
     */
    public static final Toaster getActivityToaster(ConfigureActivity activity) {
        return NoteApp.toaster;
    }

    /**
     * Sizes the snapshot container like one card of the two-column grid: 90% of the screen width
     * minus a 6 dp gap, halved, and 16 dp taller than wide. With a 1080 px screen, dpToPx(this,
     * 6f) giving 18 and dpToPx(this, 16f) giving 48, the width is (972 - 18) / 2 = 477 and the
     * height 525.
     */
    public final void resizeSnapshotLayout() {
        int cardWidth = (int) ((UiScheduler.screenWidth() * 0.9f - UiScheduler.dpToPx(this, 6f)) / 2);
        int cardHeight = UiScheduler.dpToPx(this, 16f) + cardWidth;
        LinearLayout widget_config_snapshot = (LinearLayout) _$_findCachedViewById(R.id.widget_config_snapshot);
        Intrinsics.checkExpressionValueIsNotNull(widget_config_snapshot, "widget_config_snapshot");
        ViewGroup.LayoutParams layoutParams = widget_config_snapshot.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = cardHeight;
        widget_config_snapshot.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSystemUiTheme(theme);
        // The result starts as CANCELED so that leaving before a note is chosen reports a
        // cancelled configuration; only a saved snapshot replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_configure);
        // BaseActivity has registered this screen on the EventBus before the snapshot request can
        // post a NoteSelectedEvent back; it is undone in onDestroy.
        int customWidth = (int) (0.9f * UiScheduler.screenWidth());
        int customHeight = (int) (0.9f * UiScheduler.screenHeight());
        // The dialog card takes 90% of the screen in each direction, e.g. 972 by 1728 px on a 1080
        // by 1920 screen.
        CardView widget_config_root_layout = (CardView) _$_findCachedViewById(R.id.widget_config_root_layout);
        Intrinsics.checkExpressionValueIsNotNull(widget_config_root_layout, "widget_config_root_layout");
        ViewGroup.LayoutParams layoutParams = widget_config_root_layout.getLayoutParams();
        layoutParams.width = customWidth;
        layoutParams.height = customHeight;
        widget_config_root_layout.setLayoutParams(layoutParams);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // If the extra is absent, getInt returns 0, the invalid id, and the check below ends
            // the activity.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }
        // Without a valid widget id there is nothing to configure.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        // Only notes from the NOTE section are offered.
        ArrayList<Note> notes = Database.Companion.getNotes(NoteSection.NOTE);
        CustomRecyclerView widget_config_list_recycler = (CustomRecyclerView) _$_findCachedViewById(R.id.widget_config_list_recycler);
        Intrinsics.checkExpressionValueIsNotNull(widget_config_list_recycler, "widget_config_list_recycler");
        LinearLayout widget_config_list_empty = (LinearLayout) _$_findCachedViewById(R.id.widget_config_list_empty);
        Intrinsics.checkExpressionValueIsNotNull(widget_config_list_empty, "widget_config_list_empty");
        // With no notes the empty-state layout replaces the grid, no tap is possible and no
        // snapshot is ever requested.
        if (!notes.isEmpty()) {
            widget_config_list_recycler.setVisibility(View.VISIBLE);
            widget_config_list_empty.setVisibility(View.GONE);
            // The adapter starts empty; NotePoster adds the notes after it is attached.
            listAdapter = new NoteListAdapter(LayoutMode.GRID_WIDGET);
            // A tap on a note picks it for the widget.
            listAdapter.setOnNoteClick(note -> {
                // The chosen note travels as an event that onEventMainThread receives.
                UiScheduler.post(new NoteSelectedEvent(note));
                return Unit.INSTANCE;
            });
            NoteListAdapter noteListAdapter = listAdapter;
            if (noteListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mListAdapter");
            }
            widget_config_list_recycler.setAdapter(noteListAdapter);
            // Adding items does not change the list's own size, so the grid can skip relaying
            // itself out on each addition.
            widget_config_list_recycler.setHasFixedSize(true);
            widget_config_list_recycler.setItemAnimator(new DefaultItemAnimator());
            widget_config_list_recycler.setLayoutManager(new GridLayoutManager(this, 2));
            // Notes are fed from a background thread so the pauses between them never block the
            // main thread; each addition is posted back to it.
            Executors.newCachedThreadPool().execute(new NotePoster(this, notes));
            // The container gets its size here, before any tap can render a card into it.
            resizeSnapshotLayout();
        } else {
            widget_config_list_recycler.setVisibility(View.GONE);
            widget_config_list_empty.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(final NoteSelectedEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The card uses the same GRID_WIDGET mode as the grid, so the snapshot looks like the card
        // the user tapped.
        NoteCardView snapshotLayout = new NoteCardView(event.note, LayoutMode.GRID_WIDGET, this);
        final ConfigureActivity context = this;
        // The listener is attached before the card goes into the cleared container below, so it is
        // in place when layout completes; clearing first keeps an earlier card out of the capture.
        snapshotLayout.setLayoutFinishedListener(new NoteCardView.LayoutFinishedListener() {
            @Override
            public void onLayoutFinished() {
                LinearLayout widget_config_snapshot = (LinearLayout) ConfigureActivity.this._$_findCachedViewById(R.id.widget_config_snapshot);
                Intrinsics.checkExpressionValueIsNotNull(widget_config_snapshot, "widget_config_snapshot");
                // The whole container is captured; it holds only this card because it was cleared
                // before the card was added.
                File file = NoteUtilsKt.saveSnapshot(widget_config_snapshot, event.note);
                if (file != null && file.exists()) {
                    WidgetPrefs prefs = ConfigureActivity.Companion;
                    int appWidgetId = ConfigureActivity.getWidgetId(ConfigureActivity.this);
                    String absolutePath = file.getAbsolutePath();
                    Intrinsics.checkExpressionValueIsNotNull(absolutePath, "file.absolutePath");
                    // The path is stored under the key appwidget_ plus the id, e.g. appwidget_42,
                    // so later reads for that widget find this file.
                    prefs.saveWidgetPath(context, appWidgetId, absolutePath);
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    Intrinsics.checkExpressionValueIsNotNull(appWidgetManager, "AppWidgetManager.getInstance(context)");
                    // After the refresh, RESULT_OK is returned with the same widget id, which
                    // tells the host that configuration succeeded.
                    AppWidget.WidgetUpdater.updateWidget(context, appWidgetManager, ConfigureActivity.getWidgetId(ConfigureActivity.this));
                    Intent intent = new Intent();
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ConfigureActivity.getWidgetId(ConfigureActivity.this));
                    ConfigureActivity.this.setResult(RESULT_OK, intent);
                } else {
                    ConfigureActivity.getActivityToaster(ConfigureActivity.this)
                            .show(context, R.string.toast_failed_create_widget);
                }
                // The activity closes after one selection either way; on failure the earlier
                // CANCELED result stands.
                ConfigureActivity.this.finish();
            }
        });
        ((LinearLayout) _$_findCachedViewById(R.id.widget_config_snapshot)).removeAllViews();
        ((LinearLayout) _$_findCachedViewById(R.id.widget_config_snapshot)).addView(snapshotLayout);
    }

    /**
     * The map is created on first use and keyed by view id; a stored null is looked up again next
     * time because get cannot tell it from a missing entry.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        _$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    /**
     * All entries live in one private preferences file (mode 0), with one key per widget id.
     */
    public static final  class  WidgetPrefs {
        public WidgetPrefs() {
        }

        /**
         * apply returns before the value reaches disk; reads in this process already see the new
         * value.
         */
        public final void saveWidgetPath(Context context, int appWidgetId, String path) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(path, "content");
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0).edit();
            editor.putString(new StringBuilder().append("appwidget_").append(appWidgetId).toString(), path);
            editor.apply();
        }

        /**
         * Returns null when no path was saved for this widget id.
         */
        public final String getWidgetPath(Context context, int appWidgetId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return context.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0).getString(new StringBuilder().append("appwidget_").append(appWidgetId).toString(), null);
        }

        /**
         * The snapshot file is deleted first and then its key; if the file is already gone, delete
         * returns false and the key is still removed.
         */
        public final void clearWidgetData(Context context, int appWidgetId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String filePath = getWidgetPath(context, appWidgetId);
            if (filePath != null) {
                new File(filePath).delete();
            }
            SharedPreferences.Editor editor = context.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0).edit();
            editor.remove(new StringBuilder().append("appwidget_").append(appWidgetId).toString());
            editor.apply();
        }
    }

    // Hands the notes to the list adapter one at a time, with a short pause between them.
    public static final  class  NotePoster implements Runnable {
        public final ArrayList notes;
        public final ConfigureActivity activity;

        public NotePoster(ConfigureActivity activity, ArrayList notes) {
            this.activity = activity;
            this.notes = notes;
        }

        @Override
        public void run() {
            try {
                // Each note becomes its own posted task, so the grid grows one card at a time with
                // about 20 ms between cards.
                for (Object item : this.notes) {
                    Note note = (Note) item;
                    NoteApp.Companion.getUiPoster().post(new NoteAddTask(note, this)::invoke);
                    Thread.sleep(20);
                }
            } catch (Throwable throwable) {
                // Thread.sleep throws the checked InterruptedException, which run cannot declare;
                // rethrow passes it, or any other failure, on unchanged, and since rethrow never
                // returns, the throw here exists only to satisfy the language.
                throw rethrow(throwable);
            }
        }

        // Rethrows any exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Runs on the thread the app's UI poster delivers to and appends one note to the
         * activity's adapter.
         */
        public static final  class  NoteAddTask extends Lambda implements Function0 {
            public final Note note;
            public final NotePoster poster;

            public NoteAddTask(Note note, NotePoster poster) {
                super(0);
                this.note = note;
                this.poster = poster;
            }

            @Override
            public Object invoke() {
                this.addNote();
                return Unit.INSTANCE;
            }

            public final void addNote() {
                // getListAdapter would throw on an unset adapter, but NotePoster is started only
                // after the adapter is assigned.
                ConfigureActivity.getListAdapter(this.poster.activity).addItem(this.note);
            }
        }
    }
}
