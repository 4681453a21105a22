/*
 * Maps NoteEntity objects to rows of the NOTE_ENTITY SQLite table for the greenDAO framework. Four
 * places follow one column order: the Properties ordinals, the CREATE statement, the 1-based bind
 * indexes in bindValues, and the cursor offsets in both readEntity methods. That order is
 * hashCode, content, isTop, created, and changing one place without the others puts values in the
 * wrong columns. An insert that leaves hashCode null gets the SQLite row ID as its key, and
 * updateKeyAfterInsert copies that ID back into the entity.
 */
package com.alsalio.normandie.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class NoteEntityDao extends AbstractDao<NoteEntity, Long> {

    public static final String TABLENAME = "NOTE_ENTITY";

    /**
     * Properties of entity NoteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Flagged as the primary key. Its column is declared INTEGER PRIMARY KEY, which in SQLite
         * aliases the row ID, so a null key on insert is filled in by the database.
         */
        public final static Property HashCode = new Property(0, Long.class, "hashCode", true, "HASH_CODE");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property IsTop = new Property(2, boolean.class, "isTop", false, "IS_TOP");
        public final static Property Created = new Property(3, int.class, "created", false, "CREATED");
    }


    public NoteEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_ENTITY\" (" + //
                "\"HASH_CODE\" INTEGER PRIMARY KEY ," + // 0: hashCode
                "\"CONTENT\" TEXT," + // 1: content
                "\"IS_TOP\" INTEGER NOT NULL ," + // 2: isTop
                "\"CREATED\" INTEGER NOT NULL );"); // 3: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NoteEntity entity) {
        // Cleared first because a null hashCode or content is left unbound below. Without this, a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        Long hashCode = entity.getHashCode();
        if (hashCode != null) {
            stmt.bindLong(1, hashCode);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Stored as 1 or 0 because the column is INTEGER NOT NULL. readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(3, entity.getIsTop() ? 1l: 0l);
        stmt.bindLong(4, entity.getCreated());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NoteEntity readEntity(Cursor cursor, int offset) {
        NoteEntity entity = new NoteEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // hashCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.getShort(offset + 2) != 0, // isTop
            cursor.getInt(offset + 3) // created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NoteEntity entity, int offset) {
        entity.setHashCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsTop(cursor.getShort(offset + 2) != 0);
        entity.setCreated(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NoteEntity entity, long rowId) {
        // Example: inserting with hashCode null lets SQLite assign a row ID such as 42. The entity
        // then holds 42, and 42 is returned as its key.
        entity.setHashCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NoteEntity entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getHashCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
