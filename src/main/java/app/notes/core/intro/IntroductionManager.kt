package app.notes.core.intro

import android.database.sqlite.SQLiteDatabase
import com.mivelor.colornote.model.BackupDao
import com.mivelor.colornote.model.NoteDao
import org.greenrobot.greendao.database.StandardDatabase

object IntroductionManager {

    object DatabaseInitiator {
        /**
         * Brings an older database up to schema 3: every NOTE column of schema 3 that the table
         * lacks is added with an empty default, and the BACKUP table is made if missing.
         */
        fun upgradeTo3(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            val present = HashSet<String>()
            // The column names the table already has.
            db.rawQuery("PRAGMA table_info(\"${NoteDao.TABLENAME}\")", null).use {
                while (it.moveToNext()) present.add(it.getString(it.getColumnIndexOrThrow("name")))
            }
            // Every public field of Properties is read as a greenDAO Property. A field of another
            // type would fail the cast.
            for (property in NoteDao.Properties::class.java.fields.map { it.get(null) as org.greenrobot.greendao.Property }) {
                if (property.columnName in present) continue
                // String columns get TEXT, every other type gets INTEGER. A NOT NULL column needs
                // a default for rows already stored.
                val type = if (property.type == String::class.java) "TEXT NOT NULL DEFAULT ''" else "INTEGER NOT NULL DEFAULT 0"
                db.execSQL("ALTER TABLE \"${NoteDao.TABLENAME}\" ADD COLUMN \"${property.columnName}\" $type")
            }
            // With true, an existing BACKUP table is left as it is.
            BackupDao.createTable(StandardDatabase(db), true)
        }
    }
}
