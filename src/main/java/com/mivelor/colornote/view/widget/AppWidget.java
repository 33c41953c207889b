/*
 * Home-screen widget provider that refreshes, cleans up and responds to clicks for note widgets.
 * Updates for each id go through WidgetUpdater, which launches a refresh coroutine. Deletion
 * removes the snapshot file and the "appwidget_<id>" preference entry written by WidgetActivity.
 * Two custom click actions show a toast and are consumed before the base provider's dispatch.
 */
package com.mivelor.colornote.view.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.R;
import com.mivelor.colornote.view.activity.WidgetActivity;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class AppWidget extends AppWidgetProvider
{
    @Override
    public final void onDeleted(final Context context, final int[] array) {
        // For each deleted id, the file is removed before its path entry, since the path is read
        // from that entry; with no entry, only the preference removal runs.
        for (int i = array.length, j = 0; j < i; ++j) {
            final int n = array[j];
            final String snapshotPath = WidgetActivity.WidgetPathStore.getSnapshotPath(context, n);
            if (snapshotPath != null) {
                new File(snapshotPath).delete();
            }
            context.getSharedPreferences("com.mivelor.colornote.view.widget.AppWidget", 0).edit().remove("appwidget_" + n).apply();
        }
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "cn_widget_deleted_clicked":
                    NoteApp.Companion.showToast(context, R.string.toast_widget_deleted_note, false);
                    return;
                case "cn_widget_failure_clicked":
                    NoteApp.Companion.showToast(context, R.string.toast_widget_failure_note, false);
                    return;
            }
        }
        // Every other action, including a null one, goes to AppWidgetProvider, which dispatches to
        // onUpdate and onDeleted.
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        for (int i = array.length, j = 0; j < i; ++j) {
            WidgetUpdater.updateWidget(context, appWidgetManager, array[j]);
        }
    }

    public static final class WidgetUpdater
    {
        public static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int n) {
            // Each call starts its own main-scope coroutine and returns without waiting for the
            // refresh to finish.
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new WidgetRefreshCoroutine(context, n, appWidgetManager));
        }
    }
}
