/*
 * Holds one BackupDao and one NoteDao bound to a single database. Each DAO gets its own copy of
 * the shared DAO configuration, so identity caches stay per session. clear empties those caches
 * without touching the database.
 */
package com.mivelor.colornote.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig backupDaoConfig;
    private final DaoConfig noteDaoConfig;

    private final BackupDao backupDao;
    private final NoteDao noteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope out of the master's config map, so other
        // sessions from the same DaoMaster do not share cached entities.
        backupDaoConfig = daoConfigMap.get(BackupDao.class).clone();
        backupDaoConfig.initIdentityScope(type);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(type);

        backupDao = new BackupDao(backupDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);

        // Registration lets the base session's generic insert and load calls find the right DAO
        // from an entity's class.
        registerDao(Backup.class, backupDao);
        registerDao(Note.class, noteDao);
    }
    
    public void clear() {
        IdentityScope<?, ?> backupIdentityScope = backupDaoConfig.getIdentityScope();
        if (backupIdentityScope != null) {
            // The scope is null when the session was created with a type that keeps no cache,
            // hence the null checks.
            backupIdentityScope.clear();
        }
        IdentityScope<?, ?> noteIdentityScope = noteDaoConfig.getIdentityScope();
        if (noteIdentityScope != null) {
            noteIdentityScope.clear();
        }
    }

    public BackupDao getBackupDao() {
        return backupDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

}
