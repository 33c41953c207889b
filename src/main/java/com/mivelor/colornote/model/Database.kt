package com.mivelor.colornote.model

import com.mivelor.colornote.NoteApp
import com.mivelor.colornote.view.activity.ListActivity

class Database {

    companion object {

        val note = NoteApp.instance.daoSession.noteDao!!
        val backup = NoteApp.instance.daoSession.backupDao!!

        // Timestamp of the first backup record, 0 when there is none
        fun getBackupTimestamp(): Long {
            // Only the first row is read, so its value depends on the ordering applied by l on
            // Timestamp.
            val builder = Database.backup.queryBuilder()
            builder.l(BackupDao.Properties.Timestamp)
            val records = builder.list()
            if (records.isEmpty()) {
                return 0
            }
            return records[0].timestamp
        }

        // All notes that are not system notes, recycled ones included
        fun getAllUserNotes() = note.queryBuilder().let {
            // Unlike the other queries this keeps recycled notes; restore deletes through it, so
            // the recycle bin is cleared too.
            it.where(NoteDao.Properties.System.a(false))
            it.list()
        } as ArrayList<Note>


        fun getNotes(mode: ListActivity.Mode): ArrayList<Note> {
            return when (mode) {
                ListActivity.Mode.NOTE -> {
                    note.queryBuilder().let {
                        // Only the NOTE list filters out system notes; RECYCLE shows every
                        // recycled note.
                        it.where(NoteDao.Properties.Recycled.a(false))
                        it.where(NoteDao.Properties.System.a(false))
                        // Pinned is applied before Update, so it is the primary sort key.
                        it.l(NoteDao.Properties.Pinned)
                        it.l(NoteDao.Properties.Update)
                        it.list()
                    }
                }
                ListActivity.Mode.RECYCLE -> {
                    note.queryBuilder().let {
                        it.where(NoteDao.Properties.Recycled.a(true))
                        it.l(NoteDao.Properties.Pinned)
                        it.l(NoteDao.Properties.Update)
                        it.list()
                    }
                }
            } as ArrayList<Note>
        }
    }
}
