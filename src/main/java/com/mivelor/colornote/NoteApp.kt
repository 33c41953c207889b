/*
 * Keeps the running Application in a static instance and opens a DAO session in onCreate. The
 * companion's accessors for the app, its context and its version name all read instance, which
 * onCreate sets. Calling them earlier throws UninitializedPropertyAccessException.
 */
package com.mivelor.colornote

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import app.notes.core.util.Toaster
import com.mivelor.colornote.model.DaoMaster
import com.mivelor.colornote.model.DaoSession
import com.mivelor.colornote.model.Database

/**
 * The Application: opens the database file "color_note" and holds the app-wide helpers.
 */
class NoteApp : Application() {

    lateinit var daoSession: DaoSession

    override fun onCreate() {
        super.onCreate()
        instance = this
        daoSession = DaoMaster.newDevSession(this, "color_note")
    }

    companion object {
        lateinit var instance: NoteApp

        @JvmField
        val n = Database()
        /**
         * database returns the same object as n, so Java code reading the field and Kotlin code
         * reading the property share one Database.
         */
        val database: Database get() = n

        @JvmField
        val toaster = Toaster

        /** Posts runnables to the main thread. */
        val mainThread = Handler(Looper.getMainLooper())

        val app: NoteApp get() = instance

        val uiPoster: Handler get() = mainThread

        val versionName: String
            get() = instance.packageManager.getPackageInfo(instance.packageName, 0).versionName ?: ""

        fun appContext(): Context = instance.applicationContext

        fun context(): Context = instance

        fun showToast(context: Context, @StringRes text: Int, long: Boolean) = toaster.show(context, text, long)
    }
}
