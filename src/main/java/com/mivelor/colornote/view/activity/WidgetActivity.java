/*
 * Configuration screen for a home-screen widget: it builds a full-screen layout, reads the widget
 * id from the launching intent and starts an initializer coroutine. When a NoteSelectedEvent
 * arrives on the main thread, the chosen note is rendered as a card in the snapshot container. The
 * container is then saved to a file, and the file's path is stored in shared preferences under
 * "appwidget_" plus the widget id before the widget is refreshed. AppWidget and WidgetPathStore
 * read and clear that same preference entry, so the file name and key format are shared with them.
 */
package com.mivelor.colornote.view.activity;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.notes.list.NoteListAdapter;

import app.note.action.BaseActivity;
import app.note.action.WidgetInitializer;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.R;
import com.mivelor.colornote.view.recycler.CustomRecyclerView;
import com.mivelor.colornote.view.widget.AppWidget;
import com.mivelor.lib.common.ui.typeface.RegularTextView;

import databinding.WidgetBinding;

import event.BusEvent;
import event.NoteSelectedEvent;

import androidx.viewbinding.ViewBindings;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import app.colornote.theme.LayoutMode;
import app.colornote.theme.NoteUtilsKt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import notecard.NoteCardView;

import display.ThemeMode;

import util.ActivityUtils;

public final class WidgetActivity extends BaseActivity {

    /**
     * Id of the widget being configured; 0 means none was supplied, and onCreate then finishes the
     * activity.
     */
    public int appWidgetId = 0;

    /**
     * Set in onCreate only once every required child view is found; later methods read
     * binding.snapshot and assume it is non-null.
     */
    public WidgetBinding binding;

    public NoteListAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // draw behind a transparent status bar with dark icons
        Window localWindow = this.getWindow();
        final WindowManager.LayoutParams win_params = localWindow.getAttributes();
        // Translucent status is cleared so the transparent status bar colour set below takes
        // effect, while the layout flags still let content draw behind the bar.
        win_params.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        localWindow.setAttributes(win_params);
        View decorView = localWindow.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        setSystemUiTheme(theme);
        setSystemUiTheme(ThemeMode.DARK);

        // set layout view
        View root = this.getLayoutInflater().inflate(R.layout.activity_widget, null, false);
        // missingId is advanced before each lookup, so if a view is absent the exception at the
        // end names the first one not found; for example, a missing recycler reports
        // R.id.recycler.
        int missingId = R.id.empty;
        RegularTextView emptyView = (RegularTextView) ViewBindings.findChildViewById(root, R.id.empty);
        if (emptyView != null) {
            missingId = R.id.recycler;
            CustomRecyclerView recyclerView = (CustomRecyclerView) ViewBindings.findChildViewById(root, R.id.recycler);
            if (recyclerView != null) {
                missingId = R.id.snapshot;
                LinearLayoutCompat snapshotView = (LinearLayoutCompat) ViewBindings.findChildViewById(root, R.id.snapshot);
                if (snapshotView != null) {
                    missingId = R.id.spacer;
                    View spacer = ViewBindings.findChildViewById(root, R.id.spacer);
                    if (spacer != null) {
                        final ConstraintLayout layout = (ConstraintLayout) root;
                        WidgetBinding widgetBinding = new WidgetBinding(layout, emptyView, recyclerView, snapshotView, spacer);
                        this.setContentView(layout);
                        this.binding = widgetBinding;

                        // set status bar height
                        int statusBarHeight;
                        // Window metrics with insets exist only from API 30; older versions start
                        // at 0 and go through the fallbacks.
                        if (Build.VERSION.SDK_INT >= 30) {
                            WindowInsets windowInsets = getWindowManager().getCurrentWindowMetrics().getWindowInsets();
                            statusBarHeight = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                        } else {
                            statusBarHeight = 0;
                        }
                        // Each fallback runs only while the height is still not positive: first
                        // the visible display frame's top against the content view's top, then the
                        // platform status_bar_height dimension, then the app's default dimension.
                        if (statusBarHeight <= 0) {
                            // fall back to the visible display frame, then to the system dimension
                            Rect rect = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                            int contentTop = getWindow().findViewById(android.R.id.content).getTop();
                            // Math.abs keeps the result non-negative whichever top is larger; for
                            // example, a frame top of 63 and a content top of 0 give 63 pixels.
                            statusBarHeight = Math.abs(rect.top - contentTop);
                            if (statusBarHeight <= 0) {
                                int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                                if (identifier > 0) {
                                    statusBarHeight = getResources().getDimensionPixelSize(identifier);
                                }
                                if (statusBarHeight <= 0) {
                                    statusBarHeight = (int) getResources().getDimension(R.dimen.default_status_bar_height);
                                }
                            }
                        }
                        // The spacer takes the status bar height so content starts below the bar
                        // while the window draws behind it.
                        final ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
                        layoutParams.height = statusBarHeight;
                        spacer.setLayoutParams(layoutParams);
                        // Cancelled is set first so any early finish, including backing out or a
                        // missing id, tells the widget host that configuration did not complete.
                        this.setResult(RESULT_CANCELED);
                        final Intent intent = this.getIntent();
                        int widgetId = 0;
                        if (intent != null) {
                            Bundle extras = intent.getExtras();
                            if (extras != null) {
                                widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                            }
                        }
                        this.appWidgetId = widgetId;
                        // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, so without a real id
                        // there is nothing to configure.
                        if (widgetId == 0) {
                            ActivityUtils.finishActivity(this);
                            return;
                        }
                        // Runs the initializer on a new main-thread coroutine scope, passing this
                        // activity; onCreate returns without waiting for it.
                        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WidgetInitializer(this));
                        return;
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BusEvent event) {
        // Every other bus event is ignored.
        if (event instanceof NoteSelectedEvent) {
            final LayoutMode type = LayoutMode.GRID_WIDGET;
            final NoteCardView layoutView = new NoteCardView(((NoteSelectedEvent) event).note, type, this);
            final WidgetActivity activityContext = this;
            // The listener is registered before the card is added below, so it is in place before
            // the card is attached and laid out.
            layoutView.setLayoutFinishedListener(new NoteCardView.LayoutFinishedListener() {
                @Override
                public final void onLayoutFinished() {
                    // The snapshot covers the whole container, which holds only the card added
                    // below; a null or nonexistent file counts as failure.
                    final File saveSnapshot = NoteUtilsKt.saveSnapshot(WidgetActivity.this.binding.snapshot, ((NoteSelectedEvent) event).note);
                    final Context context = activityContext;
                    if (saveSnapshot != null && saveSnapshot.exists()) {
                        final String absolutePath = saveSnapshot.getAbsolutePath();
                        // The preference file name and the "appwidget_<id>" key must match
                        // WidgetPathStore and AppWidget.onDeleted; for widget id 42 the key is
                        // "appwidget_42", and apply writes it asynchronously.
                        final SharedPreferences.Editor edit = context.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0).edit();
                        final StringBuilder sb = new StringBuilder();
                        sb.append("appwidget_");
                        sb.append(WidgetActivity.this.appWidgetId);
                        edit.putString(sb.toString(), absolutePath);
                        edit.apply();
                        final AppWidgetManager instance = AppWidgetManager.getInstance(context);
                        // Redraws this widget through the same updater that AppWidget.onUpdate
                        // uses.
                        AppWidget.WidgetUpdater.updateWidget(context, instance, WidgetActivity.this.appWidgetId);
                        final Intent intent = new Intent();
                        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WidgetActivity.this.appWidgetId);
                        // RESULT_OK with the id tells the host to keep the widget; only this path
                        // sets it, so the failure path keeps the cancelled result from onCreate.
                        WidgetActivity.this.setResult(RESULT_OK, intent);
                    }
                    else {
                        NoteApp.Companion.showToast(context, R.string.toast_failed_create_widget, false);
                    }
                    // Finishes on both success and failure, so one selection ends the
                    // configuration.
                    ActivityUtils.finishActivity(WidgetActivity.this);
                }
            });
            // Clearing first keeps any earlier card out of the snapshot when another note is
            // selected.
            this.binding.snapshot.removeAllViews();
            this.binding.snapshot.addView(layoutView);
        }
    }

    @Override
    public final LinearLayoutCompat getContainer() {
        // Exposes the snapshot container to BaseActivity as this activity's container.
        return this.binding.snapshot;
    }

    public static final class WidgetPathStore
    {
        /**
         * Returns the stored snapshot path for widget id n, or null if none was saved or it was
         * removed when the widget was deleted.
         */
        public static String getSnapshotPath(final Context context, final int n) {
            final StringBuilder sb = new StringBuilder();
            sb.append("appwidget_");
            sb.append(n);
            return context.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0).getString(sb.toString(), null);
        }
    }
}
