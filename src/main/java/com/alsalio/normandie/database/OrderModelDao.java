package com.alsalio.normandie.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO mapping of OrderModel to the table ORDER_MODEL.
 */
public class OrderModelDao extends AbstractDao<OrderModel, String> {

    public static final String TABLENAME = "ORDER_MODEL";

    /**
     * Properties of entity OrderModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Orderid = new Property(0, String.class, "orderid", true, "ORDERID");
        public final static Property VoiceUrl = new Property(1, String.class, "voiceUrl", false, "VOICE_URL");
        public final static Property CalculatePriceType = new Property(2, int.class, "calculatePriceType", false, "CALCULATE_PRICE_TYPE");
        public final static Property IsMergeMainOrder = new Property(3, int.class, "isMergeMainOrder", false, "IS_MERGE_MAIN_ORDER");
        public final static Property IsMergeSubOrder = new Property(4, int.class, "isMergeSubOrder", false, "IS_MERGE_SUB_ORDER");
        public final static Property MergeDispatchType = new Property(5, int.class, "mergeDispatchType", false, "MERGE_DISPATCH_TYPE");
        public final static Property MergeOrderIdList = new Property(6, String.class, "mergeOrderIdList", false, "MERGE_ORDER_ID_LIST");
        public final static Property MergeOrderid = new Property(7, String.class, "mergeOrderid", false, "MERGE_ORDERID");
        public final static Property PriceType = new Property(8, int.class, "priceType", false, "PRICE_TYPE");
        public final static Property GoodsNum = new Property(9, int.class, "goodsNum", false, "GOODS_NUM");
        public final static Property LineType = new Property(10, int.class, "lineType", false, "LINE_TYPE");
        public final static Property ExtraData = new Property(11, String.class, "extraData", false, "EXTRA_DATA");
        public final static Property PricePublicKey = new Property(12, String.class, "pricePublicKey", false, "PRICE_PUBLIC_KEY");
        public final static Property RelationOrderId = new Property(13, String.class, "relationOrderId", false, "RELATION_ORDER_ID");
        public final static Property SpecialLineName = new Property(14, String.class, "SpecialLineName", false, "SPECIAL_LINE_NAME");
        public final static Property UnloadCount = new Property(15, int.class, "unloadCount", false, "UNLOAD_COUNT");
        public final static Property VoiceNote = new Property(16, String.class, "voiceNote", false, "VOICE_NOTE");
        public final static Property IsNeedDelivery = new Property(17, int.class, "isNeedDelivery", false, "IS_NEED_DELIVERY");
        public final static Property IsNeedTakeDelivery = new Property(18, int.class, "isNeedTakeDelivery", false, "IS_NEED_TAKE_DELIVERY");
        public final static Property RouteType = new Property(19, int.class, "routeType", false, "ROUTE_TYPE");
        public final static Property IsFinished = new Property(20, int.class, "isFinished", false, "IS_FINISHED");
        public final static Property OrderNumber = new Property(21, String.class, "orderNumber", false, "ORDER_NUMBER");
        public final static Property State = new Property(22, int.class, "state", false, "STATE");
        public final static Property Type = new Property(23, int.class, "type", false, "TYPE");
        public final static Property CarMode = new Property(24, int.class, "carMode", false, "CAR_MODE");
        public final static Property SideDoor = new Property(25, int.class, "sideDoor", false, "SIDE_DOOR");
        public final static Property WeightValue = new Property(26, String.class, "weightValue", false, "WEIGHT_VALUE");
        public final static Property SizeValue = new Property(27, String.class, "sizeValue", false, "SIZE_VALUE");
        public final static Property DeliveryTimeType = new Property(28, int.class, "deliveryTimeType", false, "DELIVERY_TIME_TYPE");
        public final static Property GoodsType = new Property(29, int.class, "goodsType", false, "GOODS_TYPE");
        public final static Property GoodsName = new Property(30, String.class, "goodsName", false, "GOODS_NAME");
        public final static Property PayType = new Property(31, int.class, "payType", false, "PAY_TYPE");
        public final static Property PayMode = new Property(32, int.class, "payMode", false, "PAY_MODE");
        public final static Property Price = new Property(33, long.class, "price", false, "PRICE");
        public final static Property CollectionAmount = new Property(34, int.class, "collectionAmount", false, "COLLECTION_AMOUNT");
        public final static Property CollectionFreightAmount = new Property(35, int.class, "collectionFreightAmount", false, "COLLECTION_FREIGHT_AMOUNT");
        public final static Property Tip = new Property(36, int.class, "tip", false, "TIP");
        public final static Property CouponIdList = new Property(37, String.class, "couponIdList", false, "COUPON_ID_LIST");
        public final static Property FreightAmount = new Property(38, long.class, "freightAmount", false, "FREIGHT_AMOUNT");
        public final static Property NewFreightAmount = new Property(39, long.class, "newFreightAmount", false, "NEW_FREIGHT_AMOUNT");
        public final static Property Note = new Property(40, String.class, "note", false, "NOTE");
        public final static Property DeliveryTime = new Property(41, int.class, "deliveryTime", false, "DELIVERY_TIME");
        public final static Property ReceiveTime = new Property(42, int.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property PublisheTime = new Property(43, int.class, "publisheTime", false, "PUBLISHE_TIME");
        public final static Property DisablesTime = new Property(44, int.class, "disablesTime", false, "DISABLES_TIME");
        public final static Property Created = new Property(45, int.class, "created", false, "CREATED");
        public final static Property Updated = new Property(46, int.class, "updated", false, "UPDATED");
        public final static Property PublishTime = new Property(47, int.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property DeliveryIntervalTime = new Property(48, int.class, "deliveryIntervalTime", false, "DELIVERY_INTERVAL_TIME");
        public final static Property Coupon_price = new Property(49, int.class, "coupon_price", false, "COUPON_PRICE");
        public final static Property Uid = new Property(50, String.class, "uid", false, "UID");
        public final static Property Distance = new Property(51, int.class, "distance", false, "DISTANCE");
        public final static Property ReceiveTimeout = new Property(52, int.class, "receiveTimeout", false, "RECEIVE_TIMEOUT");
        public final static Property RelationOrderBindType = new Property(53, int.class, "relationOrderBindType", false, "RELATION_ORDER_BIND_TYPE");
        public final static Property Award = new Property(54, int.class, "award", false, "AWARD");
        public final static Property AwardTitle = new Property(55, String.class, "awardTitle", false, "AWARD_TITLE");
        public final static Property PublishMode = new Property(56, int.class, "publishMode", false, "PUBLISH_MODE");
        public final static Property OrderSubstate = new Property(57, int.class, "orderSubstate", false, "ORDER_SUBSTATE");
        public final static Property HasCall = new Property(58, int.class, "hasCall", false, "HAS_CALL");
        public final static Property HasRead = new Property(59, int.class, "hasRead", false, "HAS_READ");
        public final static Property ChooseDriverGroupList = new Property(60, String.class, "chooseDriverGroupList", false, "CHOOSE_DRIVER_GROUP_LIST");
        public final static Property ChooseDriverList = new Property(61, String.class, "chooseDriverList", false, "CHOOSE_DRIVER_LIST");
        public final static Property IsReceipt = new Property(62, int.class, "isReceipt", false, "IS_RECEIPT");
        public final static Property IsFieldValueChange = new Property(63, int.class, "isFieldValueChange", false, "IS_FIELD_VALUE_CHANGE");
        public final static Property Points = new Property(64, int.class, "points", false, "POINTS");
        public final static Property ActivityType = new Property(65, String.class, "activityType", false, "ACTIVITY_TYPE");
        public final static Property RecordEntity = new Property(66, String.class, "recordEntity", false, "RECORD_ENTITY");
        public final static Property NoteRecord = new Property(67, String.class, "noteRecord", false, "NOTE_RECORD");
        public final static Property InsureInfo = new Property(68, String.class, "insureInfo", false, "INSURE_INFO");
        public final static Property AddressList = new Property(69, String.class, "addressList", false, "ADDRESS_LIST");
        public final static Property ContactList = new Property(70, String.class, "contactList", false, "CONTACT_LIST");
        public final static Property Add_price_list = new Property(71, String.class, "add_price_list", false, "ADD_PRICE_LIST");
        public final static Property Driver = new Property(72, String.class, "driver", false, "DRIVER");
        public final static Property WarehouseNum = new Property(73, String.class, "warehouseNum", false, "WAREHOUSE_NUM");
        public final static Property CollectType = new Property(74, int.class, "collectType", false, "COLLECT_TYPE");
        public final static Property Source = new Property(75, int.class, "source", false, "SOURCE");
        public final static Property ChooseDriverid = new Property(76, String.class, "chooseDriverid", false, "CHOOSE_DRIVERID");
        public final static Property WaybillNumber = new Property(77, String.class, "waybillNumber", false, "WAYBILL_NUMBER");
        public final static Property GoodsMode = new Property(78, String.class, "goodsMode", false, "GOODS_MODE");
        public final static Property CompanyName = new Property(79, String.class, "companyName", false, "COMPANY_NAME");
    };


    public OrderModelDao(DaoConfig config) {
        super(config);
    }
    
    public OrderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_MODEL\" (" + //
                "\"ORDERID\" TEXT PRIMARY KEY NOT NULL ," + // 0: orderid
                "\"VOICE_URL\" TEXT," + // 1: voiceUrl
                "\"CALCULATE_PRICE_TYPE\" INTEGER NOT NULL ," + // 2: calculatePriceType
                "\"IS_MERGE_MAIN_ORDER\" INTEGER NOT NULL ," + // 3: isMergeMainOrder
                "\"IS_MERGE_SUB_ORDER\" INTEGER NOT NULL ," + // 4: isMergeSubOrder
                "\"MERGE_DISPATCH_TYPE\" INTEGER NOT NULL ," + // 5: mergeDispatchType
                "\"MERGE_ORDER_ID_LIST\" TEXT," + // 6: mergeOrderIdList
                "\"MERGE_ORDERID\" TEXT," + // 7: mergeOrderid
                "\"PRICE_TYPE\" INTEGER NOT NULL ," + // 8: priceType
                "\"GOODS_NUM\" INTEGER NOT NULL ," + // 9: goodsNum
                "\"LINE_TYPE\" INTEGER NOT NULL ," + // 10: lineType
                "\"EXTRA_DATA\" TEXT," + // 11: extraData
                "\"PRICE_PUBLIC_KEY\" TEXT," + // 12: pricePublicKey
                "\"RELATION_ORDER_ID\" TEXT," + // 13: relationOrderId
                "\"SPECIAL_LINE_NAME\" TEXT," + // 14: SpecialLineName
                "\"UNLOAD_COUNT\" INTEGER NOT NULL ," + // 15: unloadCount
                "\"VOICE_NOTE\" TEXT," + // 16: voiceNote
                "\"IS_NEED_DELIVERY\" INTEGER NOT NULL ," + // 17: isNeedDelivery
                "\"IS_NEED_TAKE_DELIVERY\" INTEGER NOT NULL ," + // 18: isNeedTakeDelivery
                "\"ROUTE_TYPE\" INTEGER NOT NULL ," + // 19: routeType
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 20: isFinished
                "\"ORDER_NUMBER\" TEXT," + // 21: orderNumber
                "\"STATE\" INTEGER NOT NULL ," + // 22: state
                "\"TYPE\" INTEGER NOT NULL ," + // 23: type
                "\"CAR_MODE\" INTEGER NOT NULL ," + // 24: carMode
                "\"SIDE_DOOR\" INTEGER NOT NULL ," + // 25: sideDoor
                "\"WEIGHT_VALUE\" TEXT," + // 26: weightValue
                "\"SIZE_VALUE\" TEXT," + // 27: sizeValue
                "\"DELIVERY_TIME_TYPE\" INTEGER NOT NULL ," + // 28: deliveryTimeType
                "\"GOODS_TYPE\" INTEGER NOT NULL ," + // 29: goodsType
                "\"GOODS_NAME\" TEXT," + // 30: goodsName
                "\"PAY_TYPE\" INTEGER NOT NULL ," + // 31: payType
                "\"PAY_MODE\" INTEGER NOT NULL ," + // 32: payMode
                "\"PRICE\" INTEGER NOT NULL ," + // 33: price
                "\"COLLECTION_AMOUNT\" INTEGER NOT NULL ," + // 34: collectionAmount
                "\"COLLECTION_FREIGHT_AMOUNT\" INTEGER NOT NULL ," + // 35: collectionFreightAmount
                "\"TIP\" INTEGER NOT NULL ," + // 36: tip
                "\"COUPON_ID_LIST\" TEXT," + // 37: couponIdList
                "\"FREIGHT_AMOUNT\" INTEGER NOT NULL ," + // 38: freightAmount
                "\"NEW_FREIGHT_AMOUNT\" INTEGER NOT NULL ," + // 39: newFreightAmount
                "\"NOTE\" TEXT," + // 40: note
                "\"DELIVERY_TIME\" INTEGER NOT NULL ," + // 41: deliveryTime
                "\"RECEIVE_TIME\" INTEGER NOT NULL ," + // 42: receiveTime
                "\"PUBLISHE_TIME\" INTEGER NOT NULL ," + // 43: publisheTime
                "\"DISABLES_TIME\" INTEGER NOT NULL ," + // 44: disablesTime
                "\"CREATED\" INTEGER NOT NULL ," + // 45: created
                "\"UPDATED\" INTEGER NOT NULL ," + // 46: updated
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 47: publishTime
                "\"DELIVERY_INTERVAL_TIME\" INTEGER NOT NULL ," + // 48: deliveryIntervalTime
                "\"COUPON_PRICE\" INTEGER NOT NULL ," + // 49: coupon_price
                "\"UID\" TEXT," + // 50: uid
                "\"DISTANCE\" INTEGER NOT NULL ," + // 51: distance
                "\"RECEIVE_TIMEOUT\" INTEGER NOT NULL ," + // 52: receiveTimeout
                "\"RELATION_ORDER_BIND_TYPE\" INTEGER NOT NULL ," + // 53: relationOrderBindType
                "\"AWARD\" INTEGER NOT NULL ," + // 54: award
                "\"AWARD_TITLE\" TEXT," + // 55: awardTitle
                "\"PUBLISH_MODE\" INTEGER NOT NULL ," + // 56: publishMode
                "\"ORDER_SUBSTATE\" INTEGER NOT NULL ," + // 57: orderSubstate
                "\"HAS_CALL\" INTEGER NOT NULL ," + // 58: hasCall
                "\"HAS_READ\" INTEGER NOT NULL ," + // 59: hasRead
                "\"CHOOSE_DRIVER_GROUP_LIST\" TEXT," + // 60: chooseDriverGroupList
                "\"CHOOSE_DRIVER_LIST\" TEXT," + // 61: chooseDriverList
                "\"IS_RECEIPT\" INTEGER NOT NULL ," + // 62: isReceipt
                "\"IS_FIELD_VALUE_CHANGE\" INTEGER NOT NULL ," + // 63: isFieldValueChange
                "\"POINTS\" INTEGER NOT NULL ," + // 64: points
                "\"ACTIVITY_TYPE\" TEXT," + // 65: activityType
                "\"RECORD_ENTITY\" TEXT," + // 66: recordEntity
                "\"NOTE_RECORD\" TEXT," + // 67: noteRecord
                "\"INSURE_INFO\" TEXT," + // 68: insureInfo
                "\"ADDRESS_LIST\" TEXT," + // 69: addressList
                "\"CONTACT_LIST\" TEXT," + // 70: contactList
                "\"ADD_PRICE_LIST\" TEXT," + // 71: add_price_list
                "\"DRIVER\" TEXT," + // 72: driver
                "\"WAREHOUSE_NUM\" TEXT," + // 73: warehouseNum
                "\"COLLECT_TYPE\" INTEGER NOT NULL ," + // 74: collectType
                "\"SOURCE\" INTEGER NOT NULL ," + // 75: source
                "\"CHOOSE_DRIVERID\" TEXT," + // 76: chooseDriverid
                "\"WAYBILL_NUMBER\" TEXT," + // 77: waybillNumber
                "\"GOODS_MODE\" TEXT," + // 78: goodsMode
                "\"COMPANY_NAME\" TEXT);"); // 79: companyName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORDER_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, OrderModel entity) {
        stmt.clearBindings();
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(1, orderid);
        }
 
        String voiceUrl = entity.getVoiceUrl();
        if (voiceUrl != null) {
            stmt.bindString(2, voiceUrl);
        }
        stmt.bindLong(3, entity.getCalculatePriceType());
        stmt.bindLong(4, entity.getIsMergeMainOrder());
        stmt.bindLong(5, entity.getIsMergeSubOrder());
        stmt.bindLong(6, entity.getMergeDispatchType());
 
        String mergeOrderIdList = entity.getMergeOrderIdList();
        if (mergeOrderIdList != null) {
            stmt.bindString(7, mergeOrderIdList);
        }
 
        String mergeOrderid = entity.getMergeOrderid();
        if (mergeOrderid != null) {
            stmt.bindString(8, mergeOrderid);
        }
        stmt.bindLong(9, entity.getPriceType());
        stmt.bindLong(10, entity.getGoodsNum());
        stmt.bindLong(11, entity.getLineType());
 
        String extraData = entity.getExtraData();
        if (extraData != null) {
            stmt.bindString(12, extraData);
        }
 
        String pricePublicKey = entity.getPricePublicKey();
        if (pricePublicKey != null) {
            stmt.bindString(13, pricePublicKey);
        }
 
        String relationOrderId = entity.getRelationOrderId();
        if (relationOrderId != null) {
            stmt.bindString(14, relationOrderId);
        }
 
        String SpecialLineName = entity.getSpecialLineName();
        if (SpecialLineName != null) {
            stmt.bindString(15, SpecialLineName);
        }
        stmt.bindLong(16, entity.getUnloadCount());
 
        String voiceNote = entity.getVoiceNote();
        if (voiceNote != null) {
            stmt.bindString(17, voiceNote);
        }
        stmt.bindLong(18, entity.getIsNeedDelivery());
        stmt.bindLong(19, entity.getIsNeedTakeDelivery());
        stmt.bindLong(20, entity.getRouteType());
        stmt.bindLong(21, entity.getIsFinished());
 
        String orderNumber = entity.getOrderNumber();
        if (orderNumber != null) {
            stmt.bindString(22, orderNumber);
        }
        stmt.bindLong(23, entity.getState());
        stmt.bindLong(24, entity.getType());
        stmt.bindLong(25, entity.getCarMode());
        stmt.bindLong(26, entity.getSideDoor());
 
        String weightValue = entity.getWeightValue();
        if (weightValue != null) {
            stmt.bindString(27, weightValue);
        }
 
        String sizeValue = entity.getSizeValue();
        if (sizeValue != null) {
            stmt.bindString(28, sizeValue);
        }
        stmt.bindLong(29, entity.getDeliveryTimeType());
        stmt.bindLong(30, entity.getGoodsType());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(31, goodsName);
        }
        stmt.bindLong(32, entity.getPayType());
        stmt.bindLong(33, entity.getPayMode());
        stmt.bindLong(34, entity.getPrice());
        stmt.bindLong(35, entity.getCollectionAmount());
        stmt.bindLong(36, entity.getCollectionFreightAmount());
        stmt.bindLong(37, entity.getTip());
 
        String couponIdList = entity.getCouponIdList();
        if (couponIdList != null) {
            stmt.bindString(38, couponIdList);
        }
        stmt.bindLong(39, entity.getFreightAmount());
        stmt.bindLong(40, entity.getNewFreightAmount());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(41, note);
        }
        stmt.bindLong(42, entity.getDeliveryTime());
        stmt.bindLong(43, entity.getReceiveTime());
        stmt.bindLong(44, entity.getPublisheTime());
        stmt.bindLong(45, entity.getDisablesTime());
        stmt.bindLong(46, entity.getCreated());
        stmt.bindLong(47, entity.getUpdated());
        stmt.bindLong(48, entity.getPublishTime());
        stmt.bindLong(49, entity.getDeliveryIntervalTime());
        stmt.bindLong(50, entity.getCoupon_price());
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(51, uid);
        }
        stmt.bindLong(52, entity.getDistance());
        stmt.bindLong(53, entity.getReceiveTimeout());
        stmt.bindLong(54, entity.getRelationOrderBindType());
        stmt.bindLong(55, entity.getAward());
 
        String awardTitle = entity.getAwardTitle();
        if (awardTitle != null) {
            stmt.bindString(56, awardTitle);
        }
        stmt.bindLong(57, entity.getPublishMode());
        stmt.bindLong(58, entity.getOrderSubstate());
        stmt.bindLong(59, entity.getHasCall());
        stmt.bindLong(60, entity.getHasRead());
 
        String chooseDriverGroupList = entity.getChooseDriverGroupList();
        if (chooseDriverGroupList != null) {
            stmt.bindString(61, chooseDriverGroupList);
        }
 
        String chooseDriverList = entity.getChooseDriverList();
        if (chooseDriverList != null) {
            stmt.bindString(62, chooseDriverList);
        }
        stmt.bindLong(63, entity.getIsReceipt());
        stmt.bindLong(64, entity.getIsFieldValueChange());
        stmt.bindLong(65, entity.getPoints());
 
        String activityType = entity.getActivityType();
        if (activityType != null) {
            stmt.bindString(66, activityType);
        }
 
        String recordEntity = entity.getRecordEntity();
        if (recordEntity != null) {
            stmt.bindString(67, recordEntity);
        }
 
        String noteRecord = entity.getNoteRecord();
        if (noteRecord != null) {
            stmt.bindString(68, noteRecord);
        }
 
        String insureInfo = entity.getInsureInfo();
        if (insureInfo != null) {
            stmt.bindString(69, insureInfo);
        }
 
        String addressList = entity.getAddressList();
        if (addressList != null) {
            stmt.bindString(70, addressList);
        }
 
        String contactList = entity.getContactList();
        if (contactList != null) {
            stmt.bindString(71, contactList);
        }
 
        String add_price_list = entity.getAdd_price_list();
        if (add_price_list != null) {
            stmt.bindString(72, add_price_list);
        }
 
        String driver = entity.getDriver();
        if (driver != null) {
            stmt.bindString(73, driver);
        }
 
        String warehouseNum = entity.getWarehouseNum();
        if (warehouseNum != null) {
            stmt.bindString(74, warehouseNum);
        }
        stmt.bindLong(75, entity.getCollectType());
        stmt.bindLong(76, entity.getSource());
 
        String chooseDriverid = entity.getChooseDriverid();
        if (chooseDriverid != null) {
            stmt.bindString(77, chooseDriverid);
        }
 
        String waybillNumber = entity.getWaybillNumber();
        if (waybillNumber != null) {
            stmt.bindString(78, waybillNumber);
        }
 
        String goodsMode = entity.getGoodsMode();
        if (goodsMode != null) {
            stmt.bindString(79, goodsMode);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(80, companyName);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OrderModel readEntity(Cursor cursor, int offset) {
        OrderModel entity = new OrderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orderid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voiceUrl
            cursor.getInt(offset + 2), // calculatePriceType
            cursor.getInt(offset + 3), // isMergeMainOrder
            cursor.getInt(offset + 4), // isMergeSubOrder
            cursor.getInt(offset + 5), // mergeDispatchType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mergeOrderIdList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mergeOrderid
            cursor.getInt(offset + 8), // priceType
            cursor.getInt(offset + 9), // goodsNum
            cursor.getInt(offset + 10), // lineType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extraData
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // pricePublicKey
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // relationOrderId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // SpecialLineName
            cursor.getInt(offset + 15), // unloadCount
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // voiceNote
            cursor.getInt(offset + 17), // isNeedDelivery
            cursor.getInt(offset + 18), // isNeedTakeDelivery
            cursor.getInt(offset + 19), // routeType
            cursor.getInt(offset + 20), // isFinished
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // orderNumber
            cursor.getInt(offset + 22), // state
            cursor.getInt(offset + 23), // type
            cursor.getInt(offset + 24), // carMode
            cursor.getInt(offset + 25), // sideDoor
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // weightValue
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // sizeValue
            cursor.getInt(offset + 28), // deliveryTimeType
            cursor.getInt(offset + 29), // goodsType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // goodsName
            cursor.getInt(offset + 31), // payType
            cursor.getInt(offset + 32), // payMode
            cursor.getLong(offset + 33), // price
            cursor.getInt(offset + 34), // collectionAmount
            cursor.getInt(offset + 35), // collectionFreightAmount
            cursor.getInt(offset + 36), // tip
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // couponIdList
            cursor.getLong(offset + 38), // freightAmount
            cursor.getLong(offset + 39), // newFreightAmount
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // note
            cursor.getInt(offset + 41), // deliveryTime
            cursor.getInt(offset + 42), // receiveTime
            cursor.getInt(offset + 43), // publisheTime
            cursor.getInt(offset + 44), // disablesTime
            cursor.getInt(offset + 45), // created
            cursor.getInt(offset + 46), // updated
            cursor.getInt(offset + 47), // publishTime
            cursor.getInt(offset + 48), // deliveryIntervalTime
            cursor.getInt(offset + 49), // coupon_price
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // uid
            cursor.getInt(offset + 51), // distance
            cursor.getInt(offset + 52), // receiveTimeout
            cursor.getInt(offset + 53), // relationOrderBindType
            cursor.getInt(offset + 54), // award
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // awardTitle
            cursor.getInt(offset + 56), // publishMode
            cursor.getInt(offset + 57), // orderSubstate
            cursor.getInt(offset + 58), // hasCall
            cursor.getInt(offset + 59), // hasRead
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // chooseDriverGroupList
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // chooseDriverList
            cursor.getInt(offset + 62), // isReceipt
            cursor.getInt(offset + 63), // isFieldValueChange
            cursor.getInt(offset + 64), // points
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // activityType
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // recordEntity
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // noteRecord
            cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68), // insureInfo
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // addressList
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // contactList
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // add_price_list
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72), // driver
            cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73), // warehouseNum
            cursor.getInt(offset + 74), // collectType
            cursor.getInt(offset + 75), // source
            cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76), // chooseDriverid
            cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77), // waybillNumber
            cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78), // goodsMode
            cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79) // companyName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OrderModel entity, int offset) {
        entity.setOrderid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVoiceUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCalculatePriceType(cursor.getInt(offset + 2));
        entity.setIsMergeMainOrder(cursor.getInt(offset + 3));
        entity.setIsMergeSubOrder(cursor.getInt(offset + 4));
        entity.setMergeDispatchType(cursor.getInt(offset + 5));
        entity.setMergeOrderIdList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMergeOrderid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPriceType(cursor.getInt(offset + 8));
        entity.setGoodsNum(cursor.getInt(offset + 9));
        entity.setLineType(cursor.getInt(offset + 10));
        entity.setExtraData(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPricePublicKey(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRelationOrderId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSpecialLineName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnloadCount(cursor.getInt(offset + 15));
        entity.setVoiceNote(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsNeedDelivery(cursor.getInt(offset + 17));
        entity.setIsNeedTakeDelivery(cursor.getInt(offset + 18));
        entity.setRouteType(cursor.getInt(offset + 19));
        entity.setIsFinished(cursor.getInt(offset + 20));
        entity.setOrderNumber(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setState(cursor.getInt(offset + 22));
        entity.setType(cursor.getInt(offset + 23));
        entity.setCarMode(cursor.getInt(offset + 24));
        entity.setSideDoor(cursor.getInt(offset + 25));
        entity.setWeightValue(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSizeValue(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setDeliveryTimeType(cursor.getInt(offset + 28));
        entity.setGoodsType(cursor.getInt(offset + 29));
        entity.setGoodsName(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setPayType(cursor.getInt(offset + 31));
        entity.setPayMode(cursor.getInt(offset + 32));
        entity.setPrice(cursor.getLong(offset + 33));
        entity.setCollectionAmount(cursor.getInt(offset + 34));
        entity.setCollectionFreightAmount(cursor.getInt(offset + 35));
        entity.setTip(cursor.getInt(offset + 36));
        entity.setCouponIdList(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setFreightAmount(cursor.getLong(offset + 38));
        entity.setNewFreightAmount(cursor.getLong(offset + 39));
        entity.setNote(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setDeliveryTime(cursor.getInt(offset + 41));
        entity.setReceiveTime(cursor.getInt(offset + 42));
        entity.setPublisheTime(cursor.getInt(offset + 43));
        entity.setDisablesTime(cursor.getInt(offset + 44));
        entity.setCreated(cursor.getInt(offset + 45));
        entity.setUpdated(cursor.getInt(offset + 46));
        entity.setPublishTime(cursor.getInt(offset + 47));
        entity.setDeliveryIntervalTime(cursor.getInt(offset + 48));
        entity.setCoupon_price(cursor.getInt(offset + 49));
        entity.setUid(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setDistance(cursor.getInt(offset + 51));
        entity.setReceiveTimeout(cursor.getInt(offset + 52));
        entity.setRelationOrderBindType(cursor.getInt(offset + 53));
        entity.setAward(cursor.getInt(offset + 54));
        entity.setAwardTitle(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setPublishMode(cursor.getInt(offset + 56));
        entity.setOrderSubstate(cursor.getInt(offset + 57));
        entity.setHasCall(cursor.getInt(offset + 58));
        entity.setHasRead(cursor.getInt(offset + 59));
        entity.setChooseDriverGroupList(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setChooseDriverList(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setIsReceipt(cursor.getInt(offset + 62));
        entity.setIsFieldValueChange(cursor.getInt(offset + 63));
        entity.setPoints(cursor.getInt(offset + 64));
        entity.setActivityType(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setRecordEntity(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setNoteRecord(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setInsureInfo(cursor.isNull(offset + 68) ? null : cursor.getString(offset + 68));
        entity.setAddressList(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.setContactList(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.setAdd_price_list(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        entity.setDriver(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
        entity.setWarehouseNum(cursor.isNull(offset + 73) ? null : cursor.getString(offset + 73));
        entity.setCollectType(cursor.getInt(offset + 74));
        entity.setSource(cursor.getInt(offset + 75));
        entity.setChooseDriverid(cursor.isNull(offset + 76) ? null : cursor.getString(offset + 76));
        entity.setWaybillNumber(cursor.isNull(offset + 77) ? null : cursor.getString(offset + 77));
        entity.setGoodsMode(cursor.isNull(offset + 78) ? null : cursor.getString(offset + 78));
        entity.setCompanyName(cursor.isNull(offset + 79) ? null : cursor.getString(offset + 79));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(OrderModel entity, long rowId) {
        return entity.getOrderid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OrderModel entity) {
        if(entity != null) {
            return entity.getOrderid();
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
