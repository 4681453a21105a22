package com.alsalio.normandie.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping of DriverEntity to the table DRIVER_ENTITY.
 */
public class DriverEntityDao extends AbstractDao<DriverEntity, Long> {

    public static final String TABLENAME = "DRIVER_ENTITY";

    /**
     * Properties of entity DriverEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property DriverName = new Property(2, String.class, "driverName", false, "DRIVER_NAME");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property PhoneNumber = new Property(4, String.class, "phoneNumber", false, "PHONE_NUMBER");
        public final static Property IconUrl = new Property(5, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property State = new Property(7, int.class, "state", false, "STATE");
        public final static Property CarState = new Property(8, int.class, "carState", false, "CAR_STATE");
        public final static Property CarNumber = new Property(9, String.class, "carNumber", false, "CAR_NUMBER");
        public final static Property CarMode = new Property(10, int.class, "carMode", false, "CAR_MODE");
        public final static Property CarDetailMode = new Property(11, int.class, "carDetailMode", false, "CAR_DETAIL_MODE");
        public final static Property PassType = new Property(12, int.class, "passType", false, "PASS_TYPE");
        public final static Property CityCode = new Property(13, int.class, "cityCode", false, "CITY_CODE");
        public final static Property DistanceType = new Property(14, int.class, "distanceType", false, "DISTANCE_TYPE");
        public final static Property DriversLicense = new Property(15, String.class, "driversLicense", false, "DRIVERS_LICENSE");
        public final static Property DrivingLicense = new Property(16, String.class, "drivingLicense", false, "DRIVING_LICENSE");
        public final static Property OperationLicense = new Property(17, String.class, "operationLicense", false, "OPERATION_LICENSE");
        public final static Property IsOnline = new Property(18, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property Weight = new Property(19, int.class, "weight", false, "WEIGHT");
        public final static Property Volume = new Property(20, int.class, "volume", false, "VOLUME");
        public final static Property MaxVolume = new Property(21, int.class, "maxVolume", false, "MAX_VOLUME");
        public final static Property MaxWeight = new Property(22, int.class, "maxWeight", false, "MAX_WEIGHT");
        public final static Property TrailerNo = new Property(23, String.class, "trailerNo", false, "TRAILER_NO");
        public final static Property HostAddress = new Property(24, String.class, "hostAddress", false, "HOST_ADDRESS");
        public final static Property Images = new Property(25, String.class, "images", false, "IMAGES");
        public final static Property Score = new Property(26, float.class, "score", false, "SCORE");
        public final static Property TotalOrders = new Property(27, long.class, "totalOrders", false, "TOTAL_ORDERS");
        public final static Property Gid = new Property(28, String.class, "gid", false, "GID");
        public final static Property RecommendUrl = new Property(29, String.class, "recommendUrl", false, "RECOMMEND_URL");
        public final static Property Created = new Property(30, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(31, int.class, "updated", false, "UPDATED");
    };


    public DriverEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DriverEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRIVER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"DRIVER_NAME\" TEXT," + // 2: driverName
                "\"NAME\" TEXT," + // 3: name
                "\"PHONE_NUMBER\" TEXT," + // 4: phoneNumber
                "\"ICON_URL\" TEXT," + // 5: iconUrl
                "\"ICON\" TEXT," + // 6: icon
                "\"STATE\" INTEGER NOT NULL ," + // 7: state
                "\"CAR_STATE\" INTEGER NOT NULL ," + // 8: carState
                "\"CAR_NUMBER\" TEXT," + // 9: carNumber
                "\"CAR_MODE\" INTEGER NOT NULL ," + // 10: carMode
                "\"CAR_DETAIL_MODE\" INTEGER NOT NULL ," + // 11: carDetailMode
                "\"PASS_TYPE\" INTEGER NOT NULL ," + // 12: passType
                "\"CITY_CODE\" INTEGER NOT NULL ," + // 13: cityCode
                "\"DISTANCE_TYPE\" INTEGER NOT NULL ," + // 14: distanceType
                "\"DRIVERS_LICENSE\" TEXT," + // 15: driversLicense
                "\"DRIVING_LICENSE\" TEXT," + // 16: drivingLicense
                "\"OPERATION_LICENSE\" TEXT," + // 17: operationLicense
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 18: isOnline
                "\"WEIGHT\" INTEGER NOT NULL ," + // 19: weight
                "\"VOLUME\" INTEGER NOT NULL ," + // 20: volume
                "\"MAX_VOLUME\" INTEGER NOT NULL ," + // 21: maxVolume
                "\"MAX_WEIGHT\" INTEGER NOT NULL ," + // 22: maxWeight
                "\"TRAILER_NO\" TEXT," + // 23: trailerNo
                "\"HOST_ADDRESS\" TEXT," + // 24: hostAddress
                "\"IMAGES\" TEXT," + // 25: images
                "\"SCORE\" REAL NOT NULL ," + // 26: score
                "\"TOTAL_ORDERS\" INTEGER NOT NULL ," + // 27: totalOrders
                "\"GID\" TEXT," + // 28: gid
                "\"RECOMMEND_URL\" TEXT," + // 29: recommendUrl
                "\"CREATED\" INTEGER NOT NULL ," + // 30: created
                "\"UPDATED\" INTEGER NOT NULL);"); // 31: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRIVER_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DriverEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String driverName = entity.getDriverName();
        if (driverName != null) {
            stmt.bindString(3, driverName);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(5, phoneNumber);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(6, iconUrl);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
        stmt.bindLong(8, entity.getState());
        stmt.bindLong(9, entity.getCarState());
 
        String carNumber = entity.getCarNumber();
        if (carNumber != null) {
            stmt.bindString(10, carNumber);
        }
        stmt.bindLong(11, entity.getCarMode());
        stmt.bindLong(12, entity.getCarDetailMode());
        stmt.bindLong(13, entity.getPassType());
        stmt.bindLong(14, entity.getCityCode());
        stmt.bindLong(15, entity.getDistanceType());
 
        String driversLicense = entity.getDriversLicense();
        if (driversLicense != null) {
            stmt.bindString(16, driversLicense);
        }
 
        String drivingLicense = entity.getDrivingLicense();
        if (drivingLicense != null) {
            stmt.bindString(17, drivingLicense);
        }
 
        String operationLicense = entity.getOperationLicense();
        if (operationLicense != null) {
            stmt.bindString(18, operationLicense);
        }
        stmt.bindLong(19, entity.getIsOnline() ? 1l: 0l);
        stmt.bindLong(20, entity.getWeight());
        stmt.bindLong(21, entity.getVolume());
        stmt.bindLong(22, entity.getMaxVolume());
        stmt.bindLong(23, entity.getMaxWeight());
 
        String trailerNo = entity.getTrailerNo();
        if (trailerNo != null) {
            stmt.bindString(24, trailerNo);
        }
 
        String hostAddress = entity.getHostAddress();
        if (hostAddress != null) {
            stmt.bindString(25, hostAddress);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(26, images);
        }
        stmt.bindDouble(27, entity.getScore());
        stmt.bindLong(28, entity.getTotalOrders());
 
        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(29, gid);
        }
 
        String recommendUrl = entity.getRecommendUrl();
        if (recommendUrl != null) {
            stmt.bindString(30, recommendUrl);
        }
        stmt.bindLong(31, entity.getCreated());
        stmt.bindLong(32, entity.getUpdated());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DriverEntity readEntity(Cursor cursor, int offset) {
        DriverEntity entity = new DriverEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // driverName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // icon
            cursor.getInt(offset + 7), // state
            cursor.getInt(offset + 8), // carState
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // carNumber
            cursor.getInt(offset + 10), // carMode
            cursor.getInt(offset + 11), // carDetailMode
            cursor.getInt(offset + 12), // passType
            cursor.getInt(offset + 13), // cityCode
            cursor.getInt(offset + 14), // distanceType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // driversLicense
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // drivingLicense
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // operationLicense
            cursor.getShort(offset + 18) != 0, // isOnline
            cursor.getInt(offset + 19), // weight
            cursor.getInt(offset + 20), // volume
            cursor.getInt(offset + 21), // maxVolume
            cursor.getInt(offset + 22), // maxWeight
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // trailerNo
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // hostAddress
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // images
            cursor.getFloat(offset + 26), // score
            cursor.getLong(offset + 27), // totalOrders
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // gid
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // recommendUrl
            cursor.getInt(offset + 30), // created
            cursor.getInt(offset + 31) // updated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DriverEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDriverName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setCarState(cursor.getInt(offset + 8));
        entity.setCarNumber(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCarMode(cursor.getInt(offset + 10));
        entity.setCarDetailMode(cursor.getInt(offset + 11));
        entity.setPassType(cursor.getInt(offset + 12));
        entity.setCityCode(cursor.getInt(offset + 13));
        entity.setDistanceType(cursor.getInt(offset + 14));
        entity.setDriversLicense(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDrivingLicense(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOperationLicense(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsOnline(cursor.getShort(offset + 18) != 0);
        entity.setWeight(cursor.getInt(offset + 19));
        entity.setVolume(cursor.getInt(offset + 20));
        entity.setMaxVolume(cursor.getInt(offset + 21));
        entity.setMaxWeight(cursor.getInt(offset + 22));
        entity.setTrailerNo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setHostAddress(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setImages(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setScore(cursor.getFloat(offset + 26));
        entity.setTotalOrders(cursor.getLong(offset + 27));
        entity.setGid(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setRecommendUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCreated(cursor.getInt(offset + 30));
        entity.setUpdated(cursor.getInt(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DriverEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DriverEntity entity) {
        if(entity != null) {
            return entity.getId();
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
