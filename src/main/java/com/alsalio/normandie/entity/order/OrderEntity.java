/*
 * OrderEntity wraps an OrderModel and forwards almost every scalar getter and setter straight to
 * it. The driver, record, note record, insurance info and the address, contact and add-price lists
 * are kept in the model as JSON strings. On the first get, each is unpacked into a cached field
 * here, and later calls return the cached object. Some setters update both the cache and the
 * model's JSON, while setInsureInfo, setContactList and setAddPriceList change only the cache.
 * isConsignee and isConsigner compare the contact list with the current freight user taken from
 * BizLayer, and the weight and size strings are parsed to doubles on read.
 */
package com.alsalio.normandie.entity.order;

import com.alsalio.android.user.entity.TeamInfoEntity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.InsureInfo;
import com.alsalio.normandie.entity.RecordEntity;
import com.alsalio.normandie.entity.trade.AddPriceEntity;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements Serializable, so every non-transient field takes part in Java serialization: the
 * model, the cached lists and entities, and changPrice.
 */
public class OrderEntity implements Serializable {

    /**
     * Backing model that every delegating accessor reads and writes; if it were null, each of
     * those accessors would throw NullPointerException.
     */
    private OrderModel mOrderModel;
    /**
     * The address, contact and add-price lists start empty, not null. Each getter treats a null or
     * empty list as "not loaded yet" and then tries to parse the model's JSON string.
     */
    private List<AddressEntity> mAddressList = new ArrayList<AddressEntity>();
    private List<ContactEntity> mContactList = new ArrayList<ContactEntity>();
    private List<AddPriceEntity> mAddPriceList = new ArrayList<AddPriceEntity>();
    /**
     * Held only on this object and never written into mOrderModel, so it is lost if only the model
     * is kept or rebuilt.
     */
    private int changPrice;

    /**
     * The driver, record, insurance and note caches stay null until their getter unpacks a
     * non-empty JSON string from the model. While the string is empty they stay null, and each
     * call checks again.
     */
    private DriverEntity mDriverEntity;
    private RecordEntity mRecordEntity;

    private InsureInfo mInsureInfo;
    private RecordEntity mNoteRecord;
    /**
     * Team info lives only on this object; no model field backs it.
     */
    private TeamInfoEntity mTeamInfoEntity;

    public TeamInfoEntity getTeamInfoEntity() {
        return mTeamInfoEntity;
    }

    public void setTeamInfoEntity(TeamInfoEntity mTeamInfoEntity) {
        this.mTeamInfoEntity = mTeamInfoEntity;
    }

    /**
     * Starts with a fresh, empty model, so every delegated value is the model's default until set.
     */
    public OrderEntity() {
        mOrderModel = new OrderModel();
    }

    /**
     * Keeps the caller's model by reference, so writes made through this entity show up in that
     * same model object.
     */
    public OrderEntity(OrderModel orderModel) {
        mOrderModel = orderModel;
    }

    public OrderModel getOrderModel() {
        return mOrderModel;
    }

    public String getOrderid() {
        return mOrderModel.getOrderid();
    }

    public void setOrderid(String orderid) {
        mOrderModel.setOrderid(orderid);
    }

    public String getVoiceUrl() {
        return mOrderModel.getVoiceUrl();
    }

    public void setVoiceUrl(String voiceUrl) {
        mOrderModel.setVoiceUrl(voiceUrl);
    }

    public int getCalculatePriceType() {
        return mOrderModel.getCalculatePriceType();
    }

    public void setCalculatePriceType(int calculatePriceType) {
        mOrderModel.setCalculatePriceType(calculatePriceType);
    }

    public int getIsMergeMainOrder() {
        return mOrderModel.getIsMergeMainOrder();
    }

    public void setIsMergeMainOrder(int isMergeMainOrder) {
        mOrderModel.setIsMergeMainOrder(isMergeMainOrder);
    }

    public int getIsMergeSubOrder() {
        return mOrderModel.getIsMergeSubOrder();
    }

    public void setIsMergeSubOrder(int isMergeSubOrder) {
        mOrderModel.setIsMergeSubOrder(isMergeSubOrder);
    }

    public int getMergeDispatchType() {
        return mOrderModel.getMergeDispatchType();
    }

    public void setMergeDispatchType(int mergeDispatchType) {
        mOrderModel.setMergeDispatchType(mergeDispatchType);
    }

    public String getMergeOrderIdList() {
        return mOrderModel.getMergeOrderIdList();
    }

    public void setMergeOrderIdList(String mergeOrderIdList) {
        mOrderModel.setMergeOrderIdList(mergeOrderIdList);
    }

    public String getMergeOrderid() {
        return mOrderModel.getMergeOrderid();
    }

    public void setMergeOrderid(String mergeOrderid) {
        mOrderModel.setMergeOrderid(mergeOrderid);
    }

    public int getPriceType() {
        return mOrderModel.getPriceType();
    }

    public void setPriceType(int priceType) {
        mOrderModel.setPriceType(priceType);
    }

    /**
     * Piece count is stored as the model's goodsNum; there is no separate pieceNumber field.
     */
    public int getPieceNumber() {
        return mOrderModel.getGoodsNum();
    }

    public void setPieceNumber(int pieceNumber) {
        mOrderModel.setGoodsNum(pieceNumber);
    }

    public int getLineType() {
        return mOrderModel.getLineType();
    }

    public void setLineType(int lineType) {
        mOrderModel.setLineType(lineType);
    }

    public String getExtraData() {
        return mOrderModel.getExtraData();
    }

    public void setExtraData(String extraData) {
        mOrderModel.setExtraData(extraData);
    }

    public String getPricePublicKey() {
        return mOrderModel.getPricePublicKey();
    }

    public void setPricePublicKey(String pricePublicKey) {
        mOrderModel.setPricePublicKey(pricePublicKey);
    }

    public String getRelationOrderId() {
        return mOrderModel.getRelationOrderId();
    }

    public void setRelationOrderId(String relationOrderId) {
        mOrderModel.setRelationOrderId(relationOrderId);
    }

    public String getSpecialLineName() {
        return mOrderModel.getSpecialLineName();
    }

    public void setSpecialLineName(String SpecialLineName) {
        mOrderModel.setSpecialLineName(SpecialLineName);
    }

    public int getUnloadCount() {
        return mOrderModel.getUnloadCount();
    }

    public void setUnloadCount(int unloadCount) {
        mOrderModel.setUnloadCount(unloadCount);
    }

    public String getVoiceNote() {
        return mOrderModel.getVoiceNote();
    }

    public void setVoiceNote(String voiceNote) {
        mOrderModel.setVoiceNote(voiceNote);
    }

    public int getIsNeedDelivery() {
        return mOrderModel.getIsNeedDelivery();
    }

    public void setIsNeedDelivery(int isNeedDelivery) {
        mOrderModel.setIsNeedDelivery(isNeedDelivery);
    }

    public String getCompanyName() {
        return mOrderModel.getCompanyName();
    }

    public void setCompanyName(String companyName) {
        mOrderModel.setCompanyName(companyName);
    }

    public int getIsNeedTakeDelivery() {
        return mOrderModel.getIsNeedTakeDelivery();
    }

    public void setIsNeedTakeDelivery(int isNeedTakeDelivery) {
        mOrderModel.setIsNeedTakeDelivery(isNeedTakeDelivery);
    }

    public int getRouteType() {
        return mOrderModel.getRouteType();
    }

    public void setRouteType(int routeType) {
        mOrderModel.setRouteType(routeType);
    }

    public int getIsFinished() {
        return mOrderModel.getIsFinished();
    }

    public void setIsFinished(int isFinished) {
        mOrderModel.setIsFinished(isFinished);
    }

    public String getOrderNumber() {
        return mOrderModel.getOrderNumber();
    }

    public void setOrderNumber(String orderNumber) {
        mOrderModel.setOrderNumber(orderNumber);
    }

    public int getState() {
        return mOrderModel.getState();
    }

    public void setState(int state) {
        mOrderModel.setState(state);
    }

    public int getType() {
        return mOrderModel.getType();
    }

    public void setType(int type) {
        mOrderModel.setType(type);
    }

    public int getCarMode() {
        return mOrderModel.getCarMode();
    }

    public void setCarMode(int carMode) {
        mOrderModel.setCarMode(carMode);
    }

    public int getSideDoor() {
        return mOrderModel.getSideDoor();
    }

    public void setSideDoor(int sideDoor) {
        mOrderModel.setSideDoor(sideDoor);
    }

    public int getDeliveryTimeType() {
        return mOrderModel.getDeliveryTimeType();
    }

    public void setDeliveryTimeType(int deliveryTimeType) {
        mOrderModel.setDeliveryTimeType(deliveryTimeType);
    }

    public int getGoodsType() {
        return mOrderModel.getGoodsType();
    }

    public void setGoodsType(int goodsType) {
        mOrderModel.setGoodsType(goodsType);
    }

    public String getGoodsName() {
        return mOrderModel.getGoodsName();
    }

    public void setGoodsName(String goodsName) {
        mOrderModel.setGoodsName(goodsName);
    }

    public int getPayType() {
        return mOrderModel.getPayType();
    }

    public void setPayType(int payType) {
        mOrderModel.setPayType(payType);
    }

    public int getPayMode() {
        return mOrderModel.getPayMode();
    }

    public void setPayMode(int payMode) {
        mOrderModel.setPayMode(payMode);
    }

    public int getCollectType() {
        return mOrderModel.getCollectType();
    }

    public void setCollectType(int collectType) {
        mOrderModel.setCollectType(collectType);
    }

    public long getPrice() {
        return mOrderModel.getPrice();
    }

    public void setPrice(long price) {
        mOrderModel.setPrice(price);
    }

    public int getCollectionAmount() {
        return mOrderModel.getCollectionAmount();
    }

    public void setCollectionAmount(int collectionAmount) {
        mOrderModel.setCollectionAmount(collectionAmount);
    }

    public int getCollectionFreightAmount() {
        return mOrderModel.getCollectionFreightAmount();
    }

    public void setCollectionFreightAmount(int collectionFreightAmount) {
        mOrderModel.setCollectionFreightAmount(collectionFreightAmount);
    }

    public int getTip() {
        return mOrderModel.getTip();
    }

    public void setTip(int tip) {
        mOrderModel.setTip(tip);
    }

    public String getCouponIdList() {
        return mOrderModel.getCouponIdList();
    }

    public void setCouponIdList(String couponIdList) {
        mOrderModel.setCouponIdList(couponIdList);
    }

    public long getFreightAmount() {
        return mOrderModel.getFreightAmount();
    }

    public void setFreightAmount(long freightAmount) {
        mOrderModel.setFreightAmount(freightAmount);
    }

    public long getNewFreightAmount() {
        return mOrderModel.getNewFreightAmount();
    }

    public void setNewFreightAmount(long newFreightAmount) {
        mOrderModel.setNewFreightAmount(newFreightAmount);
    }

    public String getNote() {
        return mOrderModel.getNote();
    }

    public void setNote(String note) {
        mOrderModel.setNote(note);
    }

    public int getDeliveryTime() {
        return mOrderModel.getDeliveryTime();
    }

    public void setDeliveryTime(int deliveryTime) {
        mOrderModel.setDeliveryTime(deliveryTime);
    }

    public int getReceiveTime() {
        return mOrderModel.getReceiveTime();
    }

    public void setReceiveTime(int receiveTime) {
        mOrderModel.setReceiveTime(receiveTime);
    }

    public int getPublisheTime() {
        return mOrderModel.getPublisheTime();
    }

    /**
     * Writes through the model's setPublishTime, the same setter that setPublishTime below uses,
     * while getPublisheTime reads the model's getPublisheTime.
     */
    public void setPublisheTime(int publisheTime) {
        mOrderModel.setPublishTime(publisheTime);
    }

    public int getDisablesTime() {
        return mOrderModel.getDisablesTime();
    }

    public void setDisablesTime(int disablesTime) {
        mOrderModel.setDisablesTime(disablesTime);
    }

    public int getCreated() {
        return mOrderModel.getCreated();
    }

    public void setCreated(int created) {
        mOrderModel.setCreated(created);
    }

    public int getUpdated() {
        return mOrderModel.getUpdated();
    }

    public void setUpdated(int updated) {
        mOrderModel.setUpdated(updated);
    }

    public int getPublishTime() {
        return mOrderModel.getPublishTime();
    }

    public void setPublishTime(int publishTime) {
        mOrderModel.setPublishTime(publishTime);
    }

    public int getDeliveryIntervalTime() {
        return mOrderModel.getDeliveryIntervalTime();
    }

    public void setDeliveryIntervalTime(int deliveryIntervalTime) {
        mOrderModel.setDeliveryIntervalTime(deliveryIntervalTime);
    }

    public int getCoupon_price() {
        return mOrderModel.getCoupon_price();
    }

    public void setCoupon_price(int coupon_price) {
        mOrderModel.setCoupon_price(coupon_price);
    }

    public String getUid() {
        return mOrderModel.getUid();
    }

    public void setUid(String uid) {
        mOrderModel.setUid(uid);
    }

    public int getDistance() {
        return mOrderModel.getDistance();
    }

    public void setDistance(int distance) {
        mOrderModel.setDistance(distance);
    }

    public int getReceiveTimeout() {
        return mOrderModel.getReceiveTimeout();
    }

    public void setReceiveTimeout(int receiveTimeout) {
        mOrderModel.setReceiveTimeout(receiveTimeout);
    }

    public int getRelationOrderBindType() {
        return mOrderModel.getRelationOrderBindType();
    }

    public void setRelationOrderBindType(int relationOrderBindType) {
        mOrderModel.setRelationOrderBindType(relationOrderBindType);
    }

    public int getAward() {
        return mOrderModel.getAward();
    }

    public void setAward(int award) {
        mOrderModel.setAward(award);
    }

    public String getAwardTitle() {
        return mOrderModel.getAwardTitle();
    }

    public String getActivityType() {
        return mOrderModel.getActivityType();
    }

    public void setActivityType(String activityType) {
        mOrderModel.setActivityType(activityType);
    }

    public void setAwardTitle(String awardTitle) {
        mOrderModel.setAwardTitle(awardTitle);
    }

    public int getPublishMode() {
        return mOrderModel.getPublishMode();
    }

    public void setPublishMode(int publishMode) {
        mOrderModel.setPublishMode(publishMode);
    }

    public int getOrderSubstate() {
        return mOrderModel.getOrderSubstate();
    }

    public void setOrderSubstate(int orderSubstate) {
        mOrderModel.setOrderSubstate(orderSubstate);
    }

    public int getHasCall() {
        return mOrderModel.getHasCall();
    }

    public void setHasCall(int hasCall) {
        mOrderModel.setHasCall(hasCall);
    }

    public int getHasRead() {
        return mOrderModel.getHasRead();
    }

    public void setHasRead(int hasRead) {
        mOrderModel.setHasRead(hasRead);
    }

    public String getChooseDriverGroupList() {
        return mOrderModel.getChooseDriverGroupList();
    }

    public void setChooseDriverGroupList(String chooseDriverGroupList) {
        mOrderModel.setChooseDriverGroupList(chooseDriverGroupList);
    }

    public String getChooseDriverList() {
        return mOrderModel.getChooseDriverList();
    }

    public void setChooseDriverList(String chooseDriverList) {
        mOrderModel.setChooseDriverList(chooseDriverList);
    }

    public int getIsReceipt() {
        return mOrderModel.getIsReceipt();
    }

    public void setIsReceipt(int isReceipt) {
        mOrderModel.setIsReceipt(isReceipt);
    }

    public int getIsFieldValueChange() {
        return mOrderModel.getIsFieldValueChange();
    }

    public void setIsFieldValueChange(int isFieldValueChange) {
        mOrderModel.setIsFieldValueChange(isFieldValueChange);
    }

    public int getPoints() {
        return mOrderModel.getPoints();
    }

    public void setPoints(int points) {
        mOrderModel.setPoints(points);
    }

    public String getWarehouseNum() {
        return mOrderModel.getWarehouseNum();
    }

    public void setWarehouseNum(String warehouseNum) {
        mOrderModel.setWarehouseNum(warehouseNum);
    }

    public int getSource() {
        return mOrderModel.getSource();
    }

    public void setSource(int source) {
        mOrderModel.setSource(source);
    }

    public String getWaybillNumber() {
        return mOrderModel.getWaybillNumber();
    }

    public void setWaybillNumber(String waybillNumber) {
        mOrderModel.setWaybillNumber(waybillNumber);
    }

    public String getGoodsMode() {
        return mOrderModel.getGoodsMode();
    }

    public void setGoodsMode(String goodsMode) {
        mOrderModel.setGoodsMode(goodsMode);
    }

    /**
     * Lazy load: a cached driver is returned at once. Otherwise the model's driver JSON is
     * unpacked only when it is non-empty, and the result is cached. With an empty string the
     * method returns null and tries again on the next call.
     */
    public DriverEntity getDriverEntity() {
        if (mDriverEntity != null) {
            return mDriverEntity;
        }

        if (!ValidateUtil.validateEmpty(mOrderModel.getDriver())) {
            mDriverEntity = JSONPack.unpack(mOrderModel.getDriver(), DriverEntity.class);
        }

        return mDriverEntity;
    }

    /**
     * Updates the cache and also repacks the object into the model's driver string, so a later
     * read from the model alone sees the same driver. The parameter is a DriverEntity despite its
     * name.
     */
    public void setDriverEntity(DriverEntity freightEntity) {
        this.mDriverEntity = freightEntity;
        mOrderModel.setDriver(JSONPack.pack(freightEntity));
    }

    /**
     * Same lazy pattern as getDriverEntity: cache first, then unpack the model's recordEntity JSON
     * when it is non-empty, else return null.
     */
    public RecordEntity getRecordEntity() {
        if (mRecordEntity != null) {
            return mRecordEntity;
        }

        if (!ValidateUtil.validateEmpty(mOrderModel.getRecordEntity())) {
            mRecordEntity = JSONPack.unpack(mOrderModel.getRecordEntity(), RecordEntity.class);
        }

        return mRecordEntity;
    }

    /**
     * Keeps the cache and the model's recordEntity JSON in step by packing the new value into the
     * model.
     */
    public void setRecordEntity(RecordEntity recordEntity) {
        this.mRecordEntity = recordEntity;
        mOrderModel.setRecordEntity(JSONPack.pack(recordEntity));
    }

    /**
     * Unpacks the model's noteRecord JSON into a RecordEntity, the same type as the main record
     * but from a separate string and cache.
     */
    public RecordEntity getNoteRecord() {
        if (mNoteRecord != null) {
            return mNoteRecord;
        }

        if (!ValidateUtil.validateEmpty(mOrderModel.getNoteRecord())) {
            mNoteRecord = JSONPack.unpack(mOrderModel.getNoteRecord(), RecordEntity.class);
        }

        return mNoteRecord;
    }

    /**
     * Packs the note record into the model's noteRecord string as well as caching it.
     */
    public void setNoteRecord(RecordEntity recordEntity) {
        this.mNoteRecord = recordEntity;
        mOrderModel.setNoteRecord(JSONPack.pack(recordEntity));
    }

    /**
     * Cache first, then unpack the model's insureInfo JSON when it is non-empty.
     */
    public InsureInfo getInsureInfo() {

        if (mInsureInfo != null) {
            return mInsureInfo;
        }

        if (!ValidateUtil.validateEmpty(mOrderModel.getInsureInfo())) {
            mInsureInfo = JSONPack.unpack(mOrderModel.getInsureInfo(), InsureInfo.class);
        }

        return mInsureInfo;
    }

    /**
     * 判断是否是收货人
     */
    public boolean isConsignee() {
        // getContactList may parse the model's JSON here, so this call can trigger the lazy load.
        List<ContactEntity> list = getContactList();
        boolean flag = false;
        // 获取货主
        if (list.size() > 1) {
            // Both the current freight user and the last contact's phone number are dereferenced,
            // so neither may be null once this branch is entered.
            FreightEntity freightEntity = BizLayer.getInstance().getUserModule().getCurrFreight();
            ContactEntity contactEntity = list.get(list.size() - 1);
            if (contactEntity.getPhoneNumber().equals(freightEntity.getPhoneNumber())) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * 判断是否发货人
     */
    public boolean isConsigner() {
        List<ContactEntity> list = getContactList();
        boolean flag = false;
        // Any non-empty list is enough here, unlike isConsignee, which needs two or more contacts.
        // The first contact is taken as the sending side.
        if (list.size() != 0) {
            // 获取货主
            FreightEntity freightEntity = BizLayer.getInstance().getUserModule().getCurrFreight();
            ContactEntity contactEntity = list.get(0);
            // Either test makes this true: the first contact's phone equals the current user's
            // phone, or the current user's uid equals this order's uid. Example: order uid "u1"
            // with current user uid "u1" returns true even when the phones differ.
            if (contactEntity.getPhoneNumber().equals(freightEntity.getPhoneNumber()) || freightEntity.getUid().equals(this.getUid())) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Only sets the cache; the model's insureInfo string is left as it was. While this object
     * lives, getInsureInfo returns the new value, but the model alone still holds the old JSON.
     */
    public void setInsureInfo(InsureInfo insureInfo) {
        this.mInsureInfo = insureInfo;
    }

    public List<AddressEntity> getAddressList() {
        // Parses only when the cache is null or empty and the model has a non-empty address
        // string. This means an empty list set through setAddressList is refilled from the model's
        // older JSON on the next call.
        if ((mAddressList == null || mAddressList.size() == 0) && !ValidateUtil.validateEmpty(mOrderModel.getAddressList())) {
            try {
                JSONArray array = new JSONArray(mOrderModel.getAddressList());
                List<AddressEntity> list = JSONPack.unpack(array, AddressEntity.class);
                // A parse that yields null or no items leaves the current list in place, so
                // callers get the empty starting list or null rather than a fresh empty one.
                if (list != null && list.size() > 0) {
                    mAddressList = list;
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed; the method still returns whatever list was
                // cached, and it parses again on the next call.
                e.printStackTrace();
            }
        }
        return mAddressList;
    }

    public List<ContactEntity> getContactList() {
        // Same reload rule as getAddressList, reading the model's contactList string.
        if ((mContactList == null || mContactList.size() == 0)
                && !ValidateUtil.validateEmpty(mOrderModel.getContactList())) {
            try {
                JSONArray array = new JSONArray(mOrderModel.getContactList());
                List<ContactEntity> list = JSONPack.unpack(array, ContactEntity.class);
                if (list != null && list.size() > 0) {
                    mContactList = list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mContactList;
    }

    public List<AddPriceEntity> getAddPriceList() {
        // Same reload rule, reading the model's add_price_list string.
        if ((mAddPriceList == null || mAddPriceList.size() == 0)
                && !ValidateUtil.validateEmpty(mOrderModel.getAdd_price_list())) {
            try {
                JSONArray array = new JSONArray(mOrderModel.getAdd_price_list());
                List<AddPriceEntity> list = JSONPack.unpack(array, AddPriceEntity.class);
                if (list != null && list.size() > 0) {
                    mAddPriceList = list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mAddPriceList;
    }

    /**
     * The new list is cached even when it is null or empty. The model's JSON is rewritten only for
     * a non-empty list whose array is non-empty, so clearing the list leaves the old string in the
     * model for getAddressList to parse again.
     */
    public void setAddressList(List<AddressEntity> addressList) {
        mAddressList = addressList;
        if (addressList != null && addressList.size() > 0) {
            JSONArray array = JSONPack.createJSONArray(addressList);

            if (array != null && array.length() > 0) {
                mOrderModel.setAddressList(array.toString());
            }
        }
    }

    /**
     * Only replaces the cache; the model's contactList JSON is unchanged. The parameter holds
     * contacts despite its name. Passing null or an empty list lets getContactList reload from the
     * model.
     */
    public void setContactList(List<ContactEntity> addressList) {
        mContactList = addressList;
    }

    /**
     * Cache only, like setContactList; the model's add_price_list string is not touched.
     */
    public void setAddPriceList(List<AddPriceEntity> addPriceList) {
        mAddPriceList = addPriceList;
    }

    /**
     * Weight is stored as raw text and parsed only when getWeight reads it.
     */
    public void setWeightValue(String weight) {
        mOrderModel.setWeightValue(weight);
    }

    /**
     * Size is stored as raw text and parsed only when getSize reads it.
     */
    public void setSizeValue(String size) {
        mOrderModel.setSizeValue(size);
    }

    //获取重量
    public double getWeight() {

        // A null or empty string skips parsing and gives 0. For example, "12.5" returns 12.5,
        // while "12kg" throws NumberFormatException, which is logged and also gives 0.
        String weight = mOrderModel.getWeightValue();
        try {
            if (!ValidateUtil.validateEmpty(weight)) {
                // Double.parseDouble trims surrounding whitespace, so " 3 " parses to 3.0.
                return Double.parseDouble(weight);
            }
        } catch (Exception e) {
            LogManager.getInstance().printError("OrderEntity1", "重量转化失败");
            e.printStackTrace();
        }

        return 0;
    }

    //获取体积
    public double getSize() {
        try {
            // Reads inside the try, unlike getWeight, but the result is the same: empty or
            // unparseable text yields 0.
            String str = mOrderModel.getSizeValue();
            if (!ValidateUtil.validateEmpty(str)) {
                return Double.parseDouble(str);
            }
        } catch (Exception e) {
            // The log tag is shared with getWeight; only the message tells the weight failure
            // apart from the size failure.
            LogManager.getInstance().printError("OrderEntity1", "体积转化失败");
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Value kept only in memory on this entity; no model field stores it.
     */
    public int getChangPrice() {
        return changPrice;
    }

    public void setChangPrice(int changPrice) {
        this.changPrice = changPrice;
    }

    public String getChooseDriverid() {
        return mOrderModel.getChooseDriverid();
    }

    public void setChooseDriverid(String chooseDriverid) {
        mOrderModel.setChooseDriverid(chooseDriverid);
    }
}
