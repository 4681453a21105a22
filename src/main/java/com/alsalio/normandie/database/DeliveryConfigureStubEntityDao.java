/*
 * Maps DeliveryConfigureStubEntity objects to rows of DELIVERY_CONFIGURE_STUB_ENTITY and back,
 * keyed by a nullable Long id. Properties fixes each column's ordinal, which is its cursor offset
 * and, plus one, its binding index in the insert statement. createTable, bindValues and both
 * readEntity methods all depend on that order. The DELIVERY_CONFIGURE_STUB_ENTITY_ID column links
 * each row to a parent, and a cached query fetches a parent's rows by that value.
 */
package com.alsalio.normandie.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DeliveryConfigureStubEntityDao extends AbstractDao<DeliveryConfigureStubEntity, Long> {

    public static final String TABLENAME = "DELIVERY_CONFIGURE_STUB_ENTITY";

    /**
     * Ordinals 0 to 9 must follow the column order of createTable. A new column needs the same
     * index in bindValues and in both readEntity methods.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TransportType = new Property(1, int.class, "transportType", false, "TRANSPORT_TYPE");
        public final static Property CarMode = new Property(2, int.class, "carMode", false, "CAR_MODE");
        public final static Property SizeType = new Property(3, int.class, "sizeType", false, "SIZE_TYPE");
        public final static Property StartPrice = new Property(4, int.class, "startPrice", false, "START_PRICE");
        public final static Property MilRange0 = new Property(5, double.class, "milRange0", false, "MIL_RANGE0");
        public final static Property MilPrice0 = new Property(6, double.class, "milPrice0", false, "MIL_PRICE0");
        public final static Property MilRange1 = new Property(7, double.class, "milRange1", false, "MIL_RANGE1");
        public final static Property MilPrice1 = new Property(8, double.class, "milPrice1", false, "MIL_PRICE1");
        public final static Property DeliveryConfigureStubEntityId = new Property(9, Long.class, "deliveryConfigureStubEntityId", false, "DELIVERY_CONFIGURE_STUB_ENTITY_ID");
    };

    /**
     * The query is built on first use and reused afterwards. It is created only inside
     * synchronized (this).
     */
    private Query<DeliveryConfigureStubEntity> deliveryConfigureEntity_DeliveryConfigureStubEntityListQuery;

    public DeliveryConfigureStubEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DeliveryConfigureStubEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, even if its columns differ
        // from those below.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DELIVERY_CONFIGURE_STUB_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRANSPORT_TYPE\" INTEGER NOT NULL ," + // 1: transportType
                "\"CAR_MODE\" INTEGER NOT NULL ," + // 2: carMode
                "\"SIZE_TYPE\" INTEGER NOT NULL ," + // 3: sizeType
                "\"START_PRICE\" INTEGER NOT NULL ," + // 4: startPrice
                "\"MIL_RANGE0\" REAL NOT NULL ," + // 5: milRange0
                "\"MIL_PRICE0\" REAL NOT NULL ," + // 6: milPrice0
                "\"MIL_RANGE1\" REAL NOT NULL ," + // 7: milRange1
                "\"MIL_PRICE1\" REAL NOT NULL ," + // 8: milPrice1
                "\"DELIVERY_CONFIGURE_STUB_ENTITY_ID\" INTEGER);"); // 9: deliveryConfigureStubEntityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DELIVERY_CONFIGURE_STUB_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeliveryConfigureStubEntity entity) {
        // Clearing first matters because the statement is reused. A null id or parent id skips its
        // bind, so that parameter must fall back to NULL rather than keep the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id binds nothing, which leaves the INTEGER PRIMARY KEY as NULL so SQLite assigns
        // the next rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The binding index is the ordinal plus one, e.g. transportType has ordinal 1 and binds at
        // index 2.
        stmt.bindLong(2, entity.getTransportType());
        stmt.bindLong(3, entity.getCarMode());
        stmt.bindLong(4, entity.getSizeType());
        stmt.bindLong(5, entity.getStartPrice());
        stmt.bindDouble(6, entity.getMilRange0());
        stmt.bindDouble(7, entity.getMilPrice0());
        stmt.bindDouble(8, entity.getMilRange1());
        stmt.bindDouble(9, entity.getMilPrice1());
 
        Long deliveryConfigureStubEntityId = entity.getDeliveryConfigureStubEntityId();
        if (deliveryConfigureStubEntityId != null) {
            stmt.bindLong(10, deliveryConfigureStubEntityId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is checked for NULL first, because getLong does not report NULL, so a row
        // without an id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeliveryConfigureStubEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For a plain query it is 0, so
        // milPrice1 is read at column 8.
        DeliveryConfigureStubEntity entity = new DeliveryConfigureStubEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // transportType
            cursor.getInt(offset + 2), // carMode
            cursor.getInt(offset + 3), // sizeType
            cursor.getInt(offset + 4), // startPrice
            cursor.getDouble(offset + 5), // milRange0
            cursor.getDouble(offset + 6), // milPrice0
            cursor.getDouble(offset + 7), // milRange1
            cursor.getDouble(offset + 8), // milPrice1
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // deliveryConfigureStubEntityId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeliveryConfigureStubEntity entity, int offset) {
        // Refills an existing object in place, e.g. one already held by the identity scope, using
        // the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransportType(cursor.getInt(offset + 1));
        entity.setCarMode(cursor.getInt(offset + 2));
        entity.setSizeType(cursor.getInt(offset + 3));
        entity.setStartPrice(cursor.getInt(offset + 4));
        entity.setMilRange0(cursor.getDouble(offset + 5));
        entity.setMilPrice0(cursor.getDouble(offset + 6));
        entity.setMilRange1(cursor.getDouble(offset + 7));
        entity.setMilPrice1(cursor.getDouble(offset + 8));
        entity.setDeliveryConfigureStubEntityId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DeliveryConfigureStubEntity entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so a later update or delete of the
        // same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeliveryConfigureStubEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update() rewrite a stored row by its id.
        return true;
    }
    
    /** Internal query to resolve the "deliveryConfigureStubEntityList" to-many relationship of DeliveryConfigureEntity. */
    public List<DeliveryConfigureStubEntity> _queryDeliveryConfigureEntity_DeliveryConfigureStubEntityList(Long deliveryConfigureStubEntityId) {
        synchronized (this) {
            // The null check sits under the lock, so concurrent first callers build only one
            // query.
            if (deliveryConfigureEntity_DeliveryConfigureStubEntityListQuery == null) {
                QueryBuilder<DeliveryConfigureStubEntity> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0. The real parent id is set on each call.
                queryBuilder.where(Properties.DeliveryConfigureStubEntityId.eq(null));
                deliveryConfigureEntity_DeliveryConfigureStubEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the query, so setting parameter 0
        // here does not change another thread's query.
        Query<DeliveryConfigureStubEntity> query = deliveryConfigureEntity_DeliveryConfigureStubEntityListQuery.forCurrentThread();
        query.setParameter(0, deliveryConfigureStubEntityId);
        // For example, parent id 5 returns every row whose DELIVERY_CONFIGURE_STUB_ENTITY_ID is 5,
        // and an empty list if there are none.
        return query.list();
    }

}
