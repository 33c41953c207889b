/*
 * Builds the schema-level entry point. It registers the Backup and Note DAOs against one database,
 * creates or drops both tables together, and hands out DaoSession objects built from the
 * registered DAO configurations. OpenHelper creates both tables when a database without a schema
 * is opened. DevOpenHelper answers any version change by dropping both tables and recreating them,
 * which loses stored rows. newDevSession chains the steps: open a writable database, wrap it in a
 * DaoMaster, then start a session.
 */
package com.mivelor.colornote.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.StandardDatabase;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the open helper call onUpgrade on existing databases; with
     * DevOpenHelper that empties both tables.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BackupDao.createTable(db, ifNotExists);
        NoteDao.createTable(db, ifNotExists);
    }
	
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BackupDao.dropTable(db, ifExists);
        NoteDao.dropTable(db, ifExists);
    }
	
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false means plain CREATE TABLE without IF NOT EXISTS, which is enough here because
            // onCreate runs only for a database that has no schema yet.
            createAllTables(db, false);
        }
    }
	
    /** WARNING: Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Recreates the tables after the drop; IF EXISTS above keeps the drop from failing
            // when a table was never created.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }   
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, and DaoSession looks those
        // configs up by DAO class.
        registerDaoClass(BackupDao.class);
        registerDaoClass(NoteDao.class);
    }
	
    @Override
    public DaoSession newSession() {
        // Default sessions use a session-wide identity scope, so loading the same row twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
	
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database through {@link DevOpenHelper} and starts a session on it.<br/>
     * <br/>
     * WARNING: Drops all tables on upgrade.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

}
