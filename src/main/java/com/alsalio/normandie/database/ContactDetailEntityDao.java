package com.alsalio.normandie.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping of ContactDetailEntity to the table CONTACT_DETAIL_ENTITY.
 */
public class ContactDetailEntityDao extends AbstractDao<ContactDetailEntity, Long> {

    public static final String TABLENAME = "CONTACT_DETAIL_ENTITY";

    /**
     * Properties of entity ContactDetailEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property HashCode = new Property(0, Long.class, "hashCode", true, "HASH_CODE");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property ContactId = new Property(2, int.class, "contactId", false, "CONTACT_ID");
        public final static Property ObjectId = new Property(3, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PhoneNumber = new Property(5, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property Address = new Property(6, String.class, "address", false, "ADDRESS");
        public final static Property Lat = new Property(7, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(8, Double.class, "lng", false, "LNG");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
        public final static Property State = new Property(10, Integer.class, "state", false, "STATE");
        public final static Property RefreshTime = new Property(11, long.class, "refreshTime", false, "REFRESH_TIME");
        public final static Property IsSavedAddress = new Property(12, boolean.class, "isSavedAddress", false, "IS_SAVED_ADDRESS");
        public final static Property UsageFrequency = new Property(13, Integer.class, "usageFrequency", false, "USAGE_FREQUENCY");
    };


    public ContactDetailEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ContactDetailEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DETAIL_ENTITY\" (" + //
                "\"HASH_CODE\" INTEGER PRIMARY KEY ," + // 0: hashCode
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"CONTACT_ID\" INTEGER NOT NULL ," + // 2: contactId
                "\"OBJECT_ID\" TEXT," + // 3: objectId
                "\"NAME\" TEXT," + // 4: name
                "\"PHONE_NUMBER\" TEXT," + // 5: phoneNumber
                "\"ADDRESS\" TEXT," + // 6: address
                "\"LAT\" REAL," + // 7: lat
                "\"LNG\" REAL," + // 8: lng
                "\"NOTE\" TEXT," + // 9: note
                "\"STATE\" INTEGER," + // 10: state
                "\"REFRESH_TIME\" INTEGER NOT NULL ," + // 11: refreshTime
                "\"IS_SAVED_ADDRESS\" INTEGER NOT NULL ," + // 12: isSavedAddress
                "\"USAGE_FREQUENCY\" INTEGER);"); // 13: usageFrequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DETAIL_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactDetailEntity entity) {
        stmt.clearBindings();
 
        Long hashCode = entity.getHashCode();
        if (hashCode != null) {
            stmt.bindLong(1, hashCode);
        }
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getContactId());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(6, phoneNumber);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(7, address);
        }
 
        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(8, lat);
        }
 
        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(9, lng);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(11, state);
        }
        stmt.bindLong(12, entity.getRefreshTime());
        stmt.bindLong(13, entity.getIsSavedAddress() ? 1l: 0l);
 
        Integer usageFrequency = entity.getUsageFrequency();
        if (usageFrequency != null) {
            stmt.bindLong(14, usageFrequency);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactDetailEntity readEntity(Cursor cursor, int offset) {
        ContactDetailEntity entity = new ContactDetailEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // hashCode
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // contactId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneNumber
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // address
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // lat
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // lng
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // note
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // state
            cursor.getLong(offset + 11), // refreshTime
            cursor.getShort(offset + 12) != 0, // isSavedAddress
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13) // usageFrequency
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactDetailEntity entity, int offset) {
        entity.setHashCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setContactId(cursor.getInt(offset + 2));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneNumber(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddress(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLat(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLng(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setState(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setRefreshTime(cursor.getLong(offset + 11));
        entity.setIsSavedAddress(cursor.getShort(offset + 12) != 0);
        entity.setUsageFrequency(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContactDetailEntity entity, long rowId) {
        entity.setHashCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactDetailEntity entity) {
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
