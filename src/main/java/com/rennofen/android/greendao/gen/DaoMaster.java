/*
 * Defines the SQLite schema, at version 6, for four entity tables: chapter, course, paragraph and
 * section. It also builds the sessions that give access to them. The constructor registers each
 * DAO class with the base master, which fills daoConfigMap, and newSession hands that map and the
 * database to a DaoSession. OpenHelper creates the tables when the database file is new.
 * DevOpenHelper, on any version change, drops all four tables and recreates them, so stored rows
 * are lost. newDevSession chains the steps in the order they must happen: open the helper, get a
 * writable database, build the master, then open a session.
 */
package com.rennofen.android.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 6): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to the open helpers, so raising it makes an existing
     * database trigger onUpgrade on its next open.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE fails if its table already exists.
        ChapterBeanDao.createTable(db, ifNotExists);
        CourseBeanDao.createTable(db, ifNotExists);
        ParagraphBeanDao.createTable(db, ifNotExists);
        SectionBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is already missing does not abort the drop of the rest.
        ChapterBeanDao.dropTable(db, ifExists);
        CourseBeanDao.dropTable(db, ifExists);
        ParagraphBeanDao.dropTable(db, ifExists);
        SectionBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed, before
        // the master is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface, so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up its configs by these classes, so an entity DAO left out here would
        // make its session lookup return null.
        registerDaoClass(ChapterBeanDao.class);
        registerDaoClass(CourseBeanDao.class);
        registerDaoClass(ParagraphBeanDao.class);
        registerDaoClass(SectionBeanDao.class);
    }
    
    public DaoSession newSession() {
        // With the Session scope, entities loaded by key are cached per session, so the same row
        // loaded twice yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Runs only for a database that has no tables yet, which is why createAllTables is called
         * without IF NOT EXISTS.
         */
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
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
            // Dropping must come before onCreate, because onCreate creates without IF NOT EXISTS
            // and would fail on tables that still exist.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
