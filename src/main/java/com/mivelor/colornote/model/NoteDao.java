/*
 * Maps Note entities to the NOTE table for greenDAO. It defines fifteen columns and a title index,
 * binds a note's fields into statements, and rebuilds notes from cursor rows. Each column keeps
 * one position across the Properties ordinals, the DDL, the bind slots (ordinal plus one) and the
 * cursor reads (offset plus ordinal). Adding or reordering a column therefore means editing all
 * four places together. Booleans are stored as 0 or 1 integers, and any non-zero value reads back
 * as true. After an insert, the assigned row id is written into the note, and hasKey then treats
 * the note as saved.
 */
package com.mivelor.colornote.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NoteDao extends AbstractDao<Note, Long> {

    public static final String TABLENAME = "NOTE";

    /** Properties of entity Note.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals are the column positions used by readEntity: for example, Title at ordinal
         * 1 is read from offset + 1 and bound to slot 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Task = new Property(2, String.class, "task", false, "TASK");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Color = new Property(4, int.class, "color", false, "COLOR");
        /**
         * CREATE and UPDATE are SQL keywords, which is why every column name in the DDL is wrapped
         * in double quotes.
         */
        public final static Property Create = new Property(5, long.class, "create", false, "CREATE");
        public final static Property Update = new Property(6, long.class, "update", false, "UPDATE");
        public final static Property Completed = new Property(7, boolean.class, "completed", false, "COMPLETED");
        public final static Property Pinned = new Property(8, boolean.class, "pinned", false, "PINNED");
        public final static Property Recycled = new Property(9, boolean.class, "recycled", false, "RECYCLED");
        public final static Property System = new Property(10, boolean.class, "system", false, "SYSTEM");
        public final static Property Read = new Property(11, boolean.class, "read", false, "READ");
        public final static Property InternalId = new Property(12, long.class, "internalId", false, "INTERNAL_ID");
        public final static Property View = new Property(13, int.class, "view", false, "VIEW");
        public final static Property Alarm = new Property(14, long.class, "alarm", false, "ALARM");
    }


    public NoteDao(DaoConfig config) {
        super(config);
    }

    public NoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column except _id is NOT NULL, so a note's title, task and content strings must be
        // non-null whenever it is written.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT NOT NULL ," + // 1: title
                "\"TASK\" TEXT NOT NULL ," + // 2: task
                "\"CONTENT\" TEXT NOT NULL ," + // 3: content
                "\"COLOR\" INTEGER NOT NULL ," + // 4: color
                "\"CREATE\" INTEGER NOT NULL ," + // 5: create
                "\"UPDATE\" INTEGER NOT NULL ," + // 6: update
                "\"COMPLETED\" INTEGER NOT NULL ," + // 7: completed
                "\"PINNED\" INTEGER NOT NULL ," + // 8: pinned
                "\"RECYCLED\" INTEGER NOT NULL ," + // 9: recycled
                "\"SYSTEM\" INTEGER NOT NULL ," + // 10: system
                "\"READ\" INTEGER NOT NULL ," + // 11: read
                "\"INTERNAL_ID\" INTEGER NOT NULL ," + // 12: internalId
                "\"VIEW\" INTEGER NOT NULL ," + // 13: view
                "\"ALARM\" INTEGER NOT NULL );"); // 14: alarm
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_NOTE_TITLE ON "
                + "\"NOTE\" (\"TITLE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes IDX_NOTE_TITLE, since SQLite drops a table's indexes
        // along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Note entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so on insert SQLite assigns a new rowid for the INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Android's bindString does not accept null; Note's string fields start as "", so a
        // freshly constructed note binds here.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getTask());
        stmt.bindString(4, entity.getContent());
        stmt.bindLong(5, entity.getColor());
        stmt.bindLong(6, entity.getCreate());
        stmt.bindLong(7, entity.getUpdate());
        // true binds as 1 and false as 0; readEntity turns any non-zero stored value back into
        // true.
        stmt.bindLong(8, entity.getCompleted() ? 1L : 0L);
        stmt.bindLong(9, entity.getPinned() ? 1L : 0L);
        stmt.bindLong(10, entity.getRecycled() ? 1L : 0L);
        stmt.bindLong(11, entity.getSystem() ? 1L : 0L);
        stmt.bindLong(12, entity.getRead() ? 1L: 0L);
        stmt.bindLong(13, entity.getInternalId());
        stmt.bindLong(14, entity.getView());
        stmt.bindLong(15, entity.getAlarm());
    }

    /**
     * Does the same binding as the DatabaseStatement version above, but for a raw Android
     * statement; both must list the same slots in the same order.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Note entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getTask());
        stmt.bindString(4, entity.getContent());
        stmt.bindLong(5, entity.getColor());
        stmt.bindLong(6, entity.getCreate());
        stmt.bindLong(7, entity.getUpdate());
        stmt.bindLong(8, entity.getCompleted() ? 1L : 0L);
        stmt.bindLong(9, entity.getPinned() ? 1L : 0L);
        stmt.bindLong(10, entity.getRecycled() ? 1L : 0L);
        stmt.bindLong(11, entity.getSystem() ? 1L : 0L);
        stmt.bindLong(12, entity.getRead() ? 1L: 0L);
        stmt.bindLong(13, entity.getInternalId());
        stmt.bindLong(14, entity.getView());
        stmt.bindLong(15, entity.getAlarm());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, which lets greenDAO read the
        // entity from a wider joined row; a null _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Note readEntity(Cursor cursor, int offset) {
        // Uses the full constructor, so no Note setters run and no card listener is notified while
        // a fresh note is built.
        Note entity = new Note(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // title
                cursor.getString(offset + 2), // task
                cursor.getString(offset + 3), // content
                cursor.getInt(offset + 4), // color
                cursor.getLong(offset + 5), // create
                cursor.getLong(offset + 6), // update
                cursor.getShort(offset + 7) != 0, // completed
                cursor.getShort(offset + 8) != 0, // pinned
                cursor.getShort(offset + 9) != 0, // recycled
                cursor.getShort(offset + 10) != 0, // system
                cursor.getShort(offset + 11) != 0, // read
                cursor.getLong(offset + 12), // internalId
                cursor.getInt(offset + 13), // view
                cursor.getLong(offset + 14) // alarm
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Note entity, int offset) {
        // Refreshes an existing object in place through its setters, so their side effects apply:
        // setColor notifies an attached card listener, and setCompleted rewrites the task JSON.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setTask(cursor.getString(offset + 2));
        entity.setContent(cursor.getString(offset + 3));
        entity.setColor(cursor.getInt(offset + 4));
        entity.setCreate(cursor.getLong(offset + 5));
        entity.setUpdate(cursor.getLong(offset + 6));
        // Runs after setTask, so it reads the task JSON just loaded and stores it back with every
        // item set to the row's completed value.
        entity.setCompleted(cursor.getShort(offset + 7) != 0);
        entity.setPinned(cursor.getShort(offset + 8) != 0);
        entity.setRecycled(cursor.getShort(offset + 9) != 0);
        entity.setSystem(cursor.getShort(offset + 10) != 0);
        entity.setRead(cursor.getShort(offset + 11) != 0);
        entity.setInternalId(cursor.getLong(offset + 12));
        entity.setView(cursor.getInt(offset + 13));
        entity.setAlarm(cursor.getLong(offset + 14));
    }

    @Override
    public final Long updateKeyAfterInsert(Note entity, long rowId) {
        // Stores the rowid from the insert in the note, so later update and delete calls target
        // that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Note entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Note entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws a
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
