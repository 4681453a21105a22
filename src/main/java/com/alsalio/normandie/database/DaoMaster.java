/*
 * Builds the local SQLite schema of thirteen entity tables and opens sessions over it.
 * createAllTables and dropAllTables run each table's static DDL. OpenHelper creates the tables for
 * a new database, and DevOpenHelper rebuilds them whenever the stored schema version is lower. The
 * constructor registers each DAO class with the base class, which collects their configs into
 * daoConfigMap. newSession hands that map to DaoSession, whose constructor looks up all thirteen
 * by class, so the registration list and the session must name the same DAOs.
 */
package com.alsalio.normandie.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * This is passed to SQLiteOpenHelper. A database stored at a lower version, e.g. 90, makes
     * Android call onUpgrade(db, 90, 91) when it is opened, and a database with no version goes
     * through onCreate.
     */
    public static final int SCHEMA_VERSION = 91;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A table added here must also be added to dropAllTables, to the constructor's
        // registrations and to DaoSession, or an upgrade leaves a stale table and sessions lack
        // its DAO.
        OrderModelDao.createTable(db, ifNotExists);
        CityEntityDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        FreightEntityDao.createTable(db, ifNotExists);
        DriverEntityDao.createTable(db, ifNotExists);
        LogEventEntityDao.createTable(db, ifNotExists);
        NoticeEntityDao.createTable(db, ifNotExists);
        MessageEntityDao.createTable(db, ifNotExists);
        ContactDetailEntityDao.createTable(db, ifNotExists);
        DictEntityDao.createTable(db, ifNotExists);
        NoteEntityDao.createTable(db, ifNotExists);
        DeliveryConfigureStubEntityDao.createTable(db, ifNotExists);
        DeliveryConfigureEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        OrderModelDao.dropTable(db, ifExists);
        CityEntityDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        FreightEntityDao.dropTable(db, ifExists);
        DriverEntityDao.dropTable(db, ifExists);
        LogEventEntityDao.dropTable(db, ifExists);
        NoticeEntityDao.dropTable(db, ifExists);
        MessageEntityDao.dropTable(db, ifExists);
        ContactDetailEntityDao.dropTable(db, ifExists);
        DictEntityDao.dropTable(db, ifExists);
        NoteEntityDao.dropTable(db, ifExists);
        DeliveryConfigureStubEntityDao.dropTable(db, ifExists);
        DeliveryConfigureEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * onUpgrade stays abstract, as in SQLiteOpenHelper, so each concrete helper decides how to
     * move an older database to SCHEMA_VERSION.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no schema
            // version yet, so an existing table is treated as an error rather than skipped.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in these tables is lost. ifExists is true so that a table absent from the
            // old schema does not make the drop fail.
            dropAllTables(db, true);
            // Recreates every table with the current schema straight after the drop, leaving an
            // empty database at the new version.
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(OrderModelDao.class);
        registerDaoClass(CityEntityDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(FreightEntityDao.class);
        registerDaoClass(DriverEntityDao.class);
        registerDaoClass(LogEventEntityDao.class);
        registerDaoClass(NoticeEntityDao.class);
        registerDaoClass(MessageEntityDao.class);
        registerDaoClass(ContactDetailEntityDao.class);
        registerDaoClass(DictEntityDao.class);
        registerDaoClass(NoteEntityDao.class);
        registerDaoClass(DeliveryConfigureStubEntityDao.class);
        registerDaoClass(DeliveryConfigureEntityDao.class);
    }
    
    /**
     * With the Session scope, each DAO keeps one cached instance per key for as long as the
     * session lives.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Lets the caller choose the scope, e.g. IdentityScopeType.None, so that every load builds a
     * new object instead of reusing a cached one.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
