package com.mivelor.colornote.model

import com.mivelor.colornote.NoteApp
import app.colornote.theme.NoteSection

class Database {

    fun list(section: NoteSection) = getNotes(section)

    fun load(id: Long): Note? = note.load(id)

    /** Stores a new note and gives its new id. */
    fun insert(note: Note): Long = Database.note.insert(note)

    fun update(note: Note) = Database.note.update(note)

    fun delete(note: Note) = Database.note.delete(note)

    companion object {

        val note get() = NoteApp.instance.daoSession.noteDao!!
        val backup get() = NoteApp.instance.daoSession.backupDao!!

        // Timestamp of the first backup record, 0 when there is none
        fun getBackupTimestamp(): Long {
            // Only the first row is read, so its value depends on the ordering applied by orderDesc on
            // Timestamp.
            val builder = Database.backup.queryBuilder()
            builder.orderDesc(BackupDao.Properties.Timestamp)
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
            it.where(NoteDao.Properties.System.eq(false))
            it.list()
        } as ArrayList<Note>


        fun getNotes(mode: NoteSection): ArrayList<Note> {
            return when (mode) {
                NoteSection.NOTE -> {
                    note.queryBuilder().let {
                        // Only the NOTE list filters out system notes; RECYCLE shows every
                        // recycled note.
                        it.where(NoteDao.Properties.Recycled.eq(false))
                        it.where(NoteDao.Properties.System.eq(false))
                        // Pinned is applied before Update, so it is the primary sort key.
                        it.orderDesc(NoteDao.Properties.Pinned)
                        it.orderDesc(NoteDao.Properties.Update)
                        it.list()
                    }
                }
                NoteSection.RECYCLE -> {
                    note.queryBuilder().let {
                        it.where(NoteDao.Properties.Recycled.eq(true))
                        it.orderDesc(NoteDao.Properties.Pinned)
                        it.orderDesc(NoteDao.Properties.Update)
                        it.list()
                    }
                }
            } as ArrayList<Note>
        }
    }
}
