/*
 * Redraws one home-screen widget from a snapshot image whose path WidgetPathStore keeps per widget
 * id. The image is decoded first, and if that fails the widget shows a broken picture. Otherwise
 * the note id taken from the file name is looked up on the IO dispatcher. A deleted note gets a
 * deleted picture, while a live note opens NoteActivity when tapped. Each path ends in exactly one
 * updateAppWidget call.
 */
package com.mivelor.colornote.view.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.RemoteViews

import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.R
import com.mivelor.colornote.view.activity.NoteActivity
import com.mivelor.colornote.view.activity.WidgetActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.io.FilenameUtils

import java.io.File

internal class WidgetRefreshCoroutine(
    private val context: Context,
    private val appWidgetId: Int,
    private val appWidgetManager: AppWidgetManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A fresh RemoteViews is built on each run, so nothing set by an earlier refresh carries
        // over once updateAppWidget replaces the layout.
        val rv = RemoteViews(context.packageName, R.layout.inflate_widget)
        var success = false
        val path: String? = WidgetActivity.WidgetPathStore.getSnapshotPath(context, appWidgetId)
        // A missing path, a missing file or a failed decode (a throw or null) all leave success
        // false and show the broken image.
        if (path != null && File(path).exists()) {
            runCatching {
                rv.setImageViewBitmap(R.id.widget_content, BitmapFactory.decodeFile(path)!!)
            }.onSuccess { success = true }
        }
        if (!success) {
            rv.setImageViewResource(R.id.widget_content, R.drawable.widget_note_broken)
            // This intent targets AppWidget with a fixed action and no extras, so with request
            // code 0 every widget shares one broadcast PendingIntent.
            val receiverIntent = Intent(context, AppWidget::class.java)
                .apply { action = "cn_widget_failure_clicked" }
            rv.setOnClickPendingIntent(
                R.id.widget_content,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    receiverIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            appWidgetManager.updateAppWidget(appWidgetId, rv)
            // Returning here skips the database lookup, which needs a numeric id read from a
            // decodable snapshot path.
            return
        }
        // The snapshot file is named after the note id.
        val noteId = FilenameUtils.getBaseName(path).toLong()
        // The load runs on Dispatchers.IO so the caller's dispatcher is not blocked, and a null
        // result is shown as a deleted note.
        val note = withContext(Dispatchers.IO) { NoteApp.database.load(noteId) }
        if (note == null) {
            rv.setImageViewResource(R.id.widget_content, R.drawable.widget_note_deleted)
            val receiverIntent = Intent(context, AppWidget::class.java)
                .apply { action = "cn_widget_deleted_clicked" }
            rv.setOnClickPendingIntent(
                R.id.widget_content,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    receiverIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } else {
            val intent = Intent(context, NoteActivity::class.java)
                .putExtras(Bundle().apply {
                    putLong("EXTRA_KEY_NOTE_ID", noteId)
                })
                .apply {
                    // Putting the widget id in the action makes each widget's intent differ under
                    // Intent.filterEquals. With request code 0 and FLAG_UPDATE_CURRENT, one
                    // widget's PendingIntent then cannot overwrite another widget's note id extra.
                    action = "app_widget_open_note_$appWidgetId"
                }
            rv.setOnClickPendingIntent(
                R.id.widget_content,
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
        // The deleted-note and open-note branches share this final update, so the picture and the
        // click target are pushed together.
        appWidgetManager.updateAppWidget(appWidgetId, rv)
    }
}
