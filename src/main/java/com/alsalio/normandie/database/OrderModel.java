/*
 * Holds one freight order as a plain mutable record of codes, amounts, times, identifiers and
 * text. It does nothing beyond storing and returning values. It can be built empty, from an order
 * id alone, or through a positional constructor that fills every field at once. After that, each
 * field is read and changed through its own getter and setter. Nothing here validates codes,
 * amounts or JSON text, and no field is derived from another, so the code that fills the object
 * must keep the fields consistent.
 */
package com.alsalio.normandie.database;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java derives the stream ID from the class's
 * shape. Adding, removing or retyping a field changes that ID and makes previously serialized
 * objects fail to deserialize.
 */
public class OrderModel implements Serializable {

	/**
	 * 订单id
	 */
	private String orderid;
	private String voiceUrl;
	/**
	 * Stored as given. An object built without this value reads 0, which is neither of the two
	 * rule codes listed.
	 */
	private int calculatePriceType; // 独享车型计费规则 1-按车型 2-按公里
	private int isMergeMainOrder; // 主运单是否是合并单 true-是合并单 false-不是合并单
	private int isMergeSubOrder; // 子运单是否是合并单 true-是合并单 false-不是合并单
	/**
	 * Any int is accepted. The default of 0 matches neither dispatch code.
	 */
	private int mergeDispatchType; // 合并订单调度方式 1-人工分单 2-抢单
	/**
	 * Separate from mergeOrderid below. The two are set and read independently, and nothing keeps
	 * them in step.
	 */
	private String mergeOrderIdList; // 合并订单ID
	private String mergeOrderid; // 合并订单ID
	/**
	 * 指定车型 车辆计费类型
	 */
	private int priceType;

	private int goodsNum;

	private int lineType;

	/**
	 * 扩展字段
	 */
	private String extraData;

	private String pricePublicKey;

	/**
	 * 订单为补录订单时： 原订单的id
	 */
	private String relationOrderId;

	private String SpecialLineName;

	private int unloadCount;

	private String voiceNote;

	/**
	 * 是否需要送货上门 1 不需要 2 需要
	 */
	private int isNeedDelivery;
	/**
	 * 是否需要接货上门 1 不需要 2 需要
	 */
	private int isNeedTakeDelivery;

	/**
	 * 跑线类型
	 */
	private int routeType;

	/**
	 * 是否收货 1未收货 2已收货
	 */
	private int isFinished;

	/**
	 * 订单编号
	 */
	private String orderNumber;

	/**
	 * 运单状态
	 */
	private int state;
	/**
	 * 运单类型
	 */
	private int type;
	/**
	 * 要求车型
	 */
	private int carMode;
	/**
	 * 侧门车
	 */
	private int sideDoor;
	/**
	 * 要求载重
	 */
	private String weightValue;

	/**
	 * Kept as text, like weightValue. No parsing or unit handling happens in this class.
	 */
	private String sizeValue;
	/**
	 * 要求送达 时间类型
	 */
	private int deliveryTimeType;
	/**
	 * 货物分类
	 */
	private int goodsType;
	/**
	 * 货物描述
	 */
	private String goodsName;
	/**
	 * 付款方式
	 */
	private int payType;
	/**
	 * 结算方式
	 */
	private int payMode;
	/**
	 * 货款
	 */
	private long price;
	/**
	 * 代收货款
	 */
	private int collectionAmount;

	/**
	 * This is an int, while price, freightAmount and newFreightAmount are long. An expression
	 * mixing them is computed in long, but storing a long result back into an int field needs an
	 * explicit cast and can overflow past 2147483647.
	 */
	private int collectionFreightAmount;

	/**
	 * 小费
	 */
	private int tip;
	/**
	 * 使用的优惠券id列表，以逗号分隔
	 */
	private String couponIdList;
	/**
	 * 运费
	 */
	private long freightAmount;

	/**
	 * Independent of freightAmount: setting one leaves the other unchanged, and no code here
	 * computes one from the other.
	 */
	private long newFreightAmount;

	/**
	 * 需要备注信息
	 */
	private String note;
	/**
	 * 要求送达时间
	 */
	private int deliveryTime;
	/**
	 * 要求送达时间区间
	 */
	private int deliveryIntervalTime;
	/**
	 * 要求取货时间
	 */
	private int receiveTime;
	/**
	 * 运单发布时间
	 */
	private int publisheTime;
	/**
	 * 截单时间
	 */
	private int disablesTime;
	/**
	 * 运单接单时间
	 */
	private int receiveTimeout;
	/**
	 * 创建时间
	 */
	private int created;

	/**
	 * Time fields in this class are int, so no value above Integer.MAX_VALUE (2147483647) can be
	 * stored in them.
	 */
	private int updated;

	/**
	 * A separate field from publisheTime above, with its own constructor argument and its own
	 * accessors. Writing one never changes the other.
	 */
	private int publishTime;

	/**
	 * 优惠券金额
	 */
	private int coupon_price;

	/**
	 * 货主id
	 */
	private String uid;

	/**
	 * 距离
	 */
	private int distance;

	/**
	 * 运单绑定类型 1为无类型 2为快线订单 3为普通转快线
	 */
	private int relationOrderBindType;

	/**
	 * 前台显示小费（附加奖励）
	 */
	private int award;

	/**
	 * 小费标题（附加奖励标题）
	 */
	private String awardTitle;

	/**
	 * 指定模式
	 */
	private int publishMode;

	/**
	 * 
	 * 0普通任务 2即将取消
	 * */
	private int orderSubstate;

	/**
	 * 1 确认待联系。2 被联系多次未联系上。3 已联系上【表示已与货主交流沟通过一次及以上】4 确认为噪音单
	 */
	private int hasCall;

	/**
	 * 已解决(原是否已读)
	 */
	private int hasRead;

	/**
	 * 已选择的调度方式
	 */
	private String chooseDriverGroupList;

	/**
	 * 已选择车辆ID列表以及指定方式
	 */
	private String chooseDriverList;

	/**
	 * 是否开启电子回单1-开启回单2-关闭回单
	 */
	private int isReceipt;
	/**
	 * 字段修改列表
	 */
	private int isFieldValueChange;

	/**
	 * 指定积分
	 */
	private int points;

	/**
	 * 活动类型， discountCoupon : 优惠券，original : 原除活动之外的逻辑
	 */

	private String activityType;

	/**
	 * These JSON-bearing strings are stored and returned as raw text. No parsing or validation
	 * happens here, so malformed JSON only shows up in whatever code reads them.
	 */
	private String recordEntity; // 装货记录json字符串

	private String noteRecord; // 备注信息变更记录json字符串

	private String insureInfo; // 保险信息json字符串

	private String addressList; // 地址信息json字符串

	private String contactList;

	private String add_price_list;

	private String driver;

	private String warehouseNum;
	private int collectType;
	private int source;
	private String chooseDriverid;
	private String waybillNumber;
	private String goodsMode;
	private String companyName;

	/**
	 * Leaves every int and long field at 0 and every String field at null. Several coded fields
	 * then hold 0, which lies outside the code values listed in their comments.
	 */
	public OrderModel() {
		super();
	}

	/**
	 * Sets only orderid; every other field keeps the defaults of the no-argument constructor. A
	 * null orderid is stored as is.
	 */
	public OrderModel(String orderid) {
		super();
		this.orderid = orderid;
	}

	/**
	 * Takes every field positionally, but not in declaration order. For example,
	 * deliveryIntervalTime is passed after publishTime, and receiveTimeout after distance, though
	 * both are declared earlier. Most arguments are int or String, so swapping two of them
	 * compiles without error and silently fills the wrong fields. Callers must therefore match
	 * this parameter list exactly.
	 */
	public OrderModel(String orderid, String voiceUrl,
			int calculatePriceType, int isMergeMainOrder, int isMergeSubOrder,
			int mergeDispatchType, String mergeOrderIdList,
			String mergeOrderid, int priceType, int goodsNum, int lineType,
			String extraData, String pricePublicKey, String relationOrderId,
			String SpecialLineName, int unloadCount, String voiceNote,
			int isNeedDelivery, int isNeedTakeDelivery, int routeType,
			int isFinished, String orderNumber, int state, int type,
			int carMode, int sideDoor, String weightValue, String sizeValue,
			int deliveryTimeType, int goodsType, String goodsName,
			int payType, int payMode, long price, int collectionAmount,
			int collectionFreightAmount, int tip, String couponIdList,
			long freightAmount, long newFreightAmount, String note,
			int deliveryTime, int receiveTime, int publisheTime,
			int disablesTime, int created, int updated, int publishTime,
			int deliveryIntervalTime, int coupon_price, String uid,
			int distance, int receiveTimeout, int relationOrderBindType,
			int award, String awardTitle, int publishMode, int orderSubstate,
			int hasCall, int hasRead, String chooseDriverGroupList,
			String chooseDriverList, int isReceipt, int isFieldValueChange,
			int points, String activityType, String recordEntity,
			String noteRecord, String insureInfo, String addressList,
			String contactList, String add_price_list, String driver,
			String warehouseNum, int collectType, int source, String chooseDriverid, String waybillNumber, String goodsMode, String companyName) {
		super();
		this.orderid = orderid;
		this.voiceUrl = voiceUrl;
		this.calculatePriceType = calculatePriceType;
		this.isMergeMainOrder = isMergeMainOrder;
		this.isMergeSubOrder = isMergeSubOrder;
		this.mergeDispatchType = mergeDispatchType;
		this.mergeOrderIdList = mergeOrderIdList;
		this.mergeOrderid = mergeOrderid;
		this.priceType = priceType;
		this.goodsNum = goodsNum;
		this.lineType = lineType;
		this.extraData = extraData;
		this.pricePublicKey = pricePublicKey;
		this.relationOrderId = relationOrderId;
		// The parameter has the same capitalised name as the field, so this. is required here.
		// Without it the parameter would be assigned to itself and the field would stay null.
		this.SpecialLineName = SpecialLineName;
		this.unloadCount = unloadCount;
		this.voiceNote = voiceNote;
		this.isNeedDelivery = isNeedDelivery;
		this.isNeedTakeDelivery = isNeedTakeDelivery;
		this.routeType = routeType;
		this.isFinished = isFinished;
		this.orderNumber = orderNumber;
		this.state = state;
		this.type = type;
		this.carMode = carMode;
		this.sideDoor = sideDoor;
		this.weightValue = weightValue;
		this.sizeValue = sizeValue;
		this.deliveryTimeType = deliveryTimeType;
		this.goodsType = goodsType;
		this.goodsName = goodsName;
		this.payType = payType;
		this.payMode = payMode;
		this.price = price;
		this.collectionAmount = collectionAmount;
		this.collectionFreightAmount = collectionFreightAmount;
		this.tip = tip;
		this.couponIdList = couponIdList;
		this.freightAmount = freightAmount;
		this.newFreightAmount = newFreightAmount;
		this.note = note;
		this.deliveryTime = deliveryTime;
		this.receiveTime = receiveTime;
		this.publisheTime = publisheTime;
		this.disablesTime = disablesTime;
		this.created = created;
		this.updated = updated;
		this.publishTime = publishTime;
		this.deliveryIntervalTime = deliveryIntervalTime;
		this.coupon_price = coupon_price;
		this.uid = uid;
		this.distance = distance;
		this.receiveTimeout = receiveTimeout;
		this.relationOrderBindType = relationOrderBindType;
		this.award = award;
		this.awardTitle = awardTitle;
		this.publishMode = publishMode;
		this.orderSubstate = orderSubstate;
		this.hasCall = hasCall;
		this.hasRead = hasRead;
		this.chooseDriverGroupList = chooseDriverGroupList;
		this.chooseDriverList = chooseDriverList;
		this.isReceipt = isReceipt;
		this.isFieldValueChange = isFieldValueChange;
		this.points = points;
		this.activityType = activityType;
		this.recordEntity = recordEntity;
		this.noteRecord = noteRecord;
		this.insureInfo = insureInfo;
		this.addressList = addressList;
		this.contactList = contactList;
		this.add_price_list = add_price_list;
		this.driver = driver;
		this.warehouseNum = warehouseNum;
		this.collectType = collectType;
		// source, chooseDriverid, waybillNumber, goodsMode and companyName are the last five
		// constructor arguments, in that order.
		this.source=source;
		this.chooseDriverid=chooseDriverid;
		this.waybillNumber=waybillNumber;
		this.goodsMode=goodsMode;
		this.companyName=companyName;
	}

	/**
	 * Getters hand back the stored value directly. Every field is either a primitive or an
	 * immutable String, so a caller cannot change this object through a returned value.
	 */
	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public int getCalculatePriceType() {
		return calculatePriceType;
	}

	public void setCalculatePriceType(int calculatePriceType) {
		this.calculatePriceType = calculatePriceType;
	}

	public int getIsMergeMainOrder() {
		return isMergeMainOrder;
	}

	public void setIsMergeMainOrder(int isMergeMainOrder) {
		this.isMergeMainOrder = isMergeMainOrder;
	}

	public int getIsMergeSubOrder() {
		return isMergeSubOrder;
	}

	public void setIsMergeSubOrder(int isMergeSubOrder) {
		this.isMergeSubOrder = isMergeSubOrder;
	}

	public int getMergeDispatchType() {
		return mergeDispatchType;
	}

	public void setMergeDispatchType(int mergeDispatchType) {
		this.mergeDispatchType = mergeDispatchType;
	}

	public String getMergeOrderIdList() {
		return mergeOrderIdList;
	}

	public void setMergeOrderIdList(String mergeOrderIdList) {
		this.mergeOrderIdList = mergeOrderIdList;
	}

	public String getMergeOrderid() {
		return mergeOrderid;
	}

	public void setMergeOrderid(String mergeOrderid) {
		this.mergeOrderid = mergeOrderid;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getPricePublicKey() {
		return pricePublicKey;
	}

	public void setPricePublicKey(String pricePublicKey) {
		this.pricePublicKey = pricePublicKey;
	}

	public String getRelationOrderId() {
		return relationOrderId;
	}

	public void setRelationOrderId(String relationOrderId) {
		this.relationOrderId = relationOrderId;
	}

	public String getSpecialLineName() {
		return SpecialLineName;
	}

	/**
	 * The parameter is lowercase and the field capitalised, so this assignment needs no this.
	 * prefix. Renaming the parameter to match the field would turn it into a self-assignment.
	 */
	public void setSpecialLineName(String specialLineName) {
		SpecialLineName = specialLineName;
	}

	public int getUnloadCount() {
		return unloadCount;
	}

	public void setUnloadCount(int unloadCount) {
		this.unloadCount = unloadCount;
	}

	public String getVoiceNote() {
		return voiceNote;
	}

	public void setVoiceNote(String voiceNote) {
		this.voiceNote = voiceNote;
	}

	public int getIsNeedDelivery() {
		return isNeedDelivery;
	}

	/**
	 * No check limits the value to the two listed codes: any int is stored, and an unset object
	 * reads 0, which is neither 1 nor 2.
	 */
	public void setIsNeedDelivery(int isNeedDelivery) {
		this.isNeedDelivery = isNeedDelivery;
	}

	public int getIsNeedTakeDelivery() {
		return isNeedTakeDelivery;
	}

	public void setIsNeedTakeDelivery(int isNeedTakeDelivery) {
		this.isNeedTakeDelivery = isNeedTakeDelivery;
	}

	public int getRouteType() {
		return routeType;
	}

	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public int getIsFinished() {
		return isFinished;
	}

	/**
	 * Any int is stored. The default of 0 is neither of the two listed states.
	 */
	public void setIsFinished(int isFinished) {
		this.isFinished = isFinished;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCarMode() {
		return carMode;
	}

	public void setCarMode(int carMode) {
		this.carMode = carMode;
	}

	public int getSideDoor() {
		return sideDoor;
	}

	public void setSideDoor(int sideDoor) {
		this.sideDoor = sideDoor;
	}

	public String getWeightValue() {
		return weightValue;
	}

	public void setWeightValue(String weightValue) {
		this.weightValue = weightValue;
	}

	public String getSizeValue() {
		return sizeValue;
	}

	public void setSizeValue(String sizeValue) {
		this.sizeValue = sizeValue;
	}

	public int getDeliveryTimeType() {
		return deliveryTimeType;
	}

	public void setDeliveryTimeType(int deliveryTimeType) {
		this.deliveryTimeType = deliveryTimeType;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public long getPrice() {
		return price;
	}

	/**
	 * Amount setters store the value unchanged, with no rounding, sign check or unit conversion,
	 * so a negative amount is kept as given.
	 */
	public void setPrice(long price) {
		this.price = price;
	}

	public int getCollectionAmount() {
		return collectionAmount;
	}

	public void setCollectionAmount(int collectionAmount) {
		this.collectionAmount = collectionAmount;
	}

	public int getCollectionFreightAmount() {
		return collectionFreightAmount;
	}

	public void setCollectionFreightAmount(int collectionFreightAmount) {
		this.collectionFreightAmount = collectionFreightAmount;
	}

	public int getTip() {
		return tip;
	}

	public void setTip(int tip) {
		this.tip = tip;
	}

	public String getCouponIdList() {
		return couponIdList;
	}

	/**
	 * Kept as a single string. Splitting on commas is up to the caller, and null and an empty
	 * string are stored as distinct values.
	 */
	public void setCouponIdList(String couponIdList) {
		this.couponIdList = couponIdList;
	}

	public long getFreightAmount() {
		return freightAmount;
	}

	public void setFreightAmount(long freightAmount) {
		this.freightAmount = freightAmount;
	}

	public long getNewFreightAmount() {
		return newFreightAmount;
	}

	/**
	 * Changing this does not touch freightAmount, so a caller that needs both updated must set
	 * each one.
	 */
	public void setNewFreightAmount(long newFreightAmount) {
		this.newFreightAmount = newFreightAmount;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(int deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public int getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(int receiveTime) {
		this.receiveTime = receiveTime;
	}

	public int getPublisheTime() {
		return publisheTime;
	}

	/**
	 * Writes only publisheTime. The similarly named publishTime has its own setter further down.
	 */
	public void setPublisheTime(int publisheTime) {
		this.publisheTime = publisheTime;
	}

	public int getDisablesTime() {
		return disablesTime;
	}

	public void setDisablesTime(int disablesTime) {
		this.disablesTime = disablesTime;
	}

	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	public int getUpdated() {
		return updated;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public int getPublishTime() {
		return publishTime;
	}

	/**
	 * Writes only publishTime, never publisheTime.
	 */
	public void setPublishTime(int publishTime) {
		this.publishTime = publishTime;
	}

	public int getDeliveryIntervalTime() {
		return deliveryIntervalTime;
	}

	public void setDeliveryIntervalTime(int deliveryIntervalTime) {
		this.deliveryIntervalTime = deliveryIntervalTime;
	}

	/**
	 * The accessor names keep the field's underscore, so any code that looks up properties by
	 * getter name sees coupon_price, not couponPrice.
	 */
	public int getCoupon_price() {
		return coupon_price;
	}

	public void setCoupon_price(int coupon_price) {
		this.coupon_price = coupon_price;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getReceiveTimeout() {
		return receiveTimeout;
	}

	public void setReceiveTimeout(int receiveTimeout) {
		this.receiveTimeout = receiveTimeout;
	}

	public int getRelationOrderBindType() {
		return relationOrderBindType;
	}

	public void setRelationOrderBindType(int relationOrderBindType) {
		this.relationOrderBindType = relationOrderBindType;
	}

	public int getAward() {
		return award;
	}

	public void setAward(int award) {
		this.award = award;
	}

	public String getAwardTitle() {
		return awardTitle;
	}

	public void setAwardTitle(String awardTitle) {
		this.awardTitle = awardTitle;
	}

	public int getPublishMode() {
		return publishMode;
	}

	public void setPublishMode(int publishMode) {
		this.publishMode = publishMode;
	}

	public int getOrderSubstate() {
		return orderSubstate;
	}

	public void setOrderSubstate(int orderSubstate) {
		this.orderSubstate = orderSubstate;
	}

	public int getHasCall() {
		return hasCall;
	}

	/**
	 * Any int is stored. The default of 0 lies outside the four contact states listed on the
	 * field.
	 */
	public void setHasCall(int hasCall) {
		this.hasCall = hasCall;
	}

	public int getHasRead() {
		return hasRead;
	}

	public void setHasRead(int hasRead) {
		this.hasRead = hasRead;
	}

	public String getChooseDriverGroupList() {
		return chooseDriverGroupList;
	}

	public void setChooseDriverGroupList(String chooseDriverGroupList) {
		this.chooseDriverGroupList = chooseDriverGroupList;
	}

	public String getChooseDriverList() {
		return chooseDriverList;
	}

	public void setChooseDriverList(String chooseDriverList) {
		this.chooseDriverList = chooseDriverList;
	}

	public int getIsReceipt() {
		return isReceipt;
	}

	/**
	 * The default of 0 is neither 1 (on) nor 2 (off), so an object built without this value holds
	 * neither setting.
	 */
	public void setIsReceipt(int isReceipt) {
		this.isReceipt = isReceipt;
	}

	public int getIsFieldValueChange() {
		return isFieldValueChange;
	}

	public void setIsFieldValueChange(int isFieldValueChange) {
		this.isFieldValueChange = isFieldValueChange;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getActivityType() {
		return activityType;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public String getRecordEntity() {
		return recordEntity;
	}

	/**
	 * Stores the JSON text as given, without parsing, so a null or malformed value is only found
	 * when the text is decoded elsewhere.
	 */
	public void setRecordEntity(String recordEntity) {
		this.recordEntity = recordEntity;
	}

	public String getNoteRecord() {
		return noteRecord;
	}

	public void setNoteRecord(String noteRecord) {
		this.noteRecord = noteRecord;
	}

	public String getInsureInfo() {
		return insureInfo;
	}

	public void setInsureInfo(String insureInfo) {
		this.insureInfo = insureInfo;
	}

	public String getAddressList() {
		return addressList;
	}

	public void setAddressList(String addressList) {
		this.addressList = addressList;
	}

	public String getContactList() {
		return contactList;
	}

	public void setContactList(String contactList) {
		this.contactList = contactList;
	}

	public String getAdd_price_list() {
		return add_price_list;
	}

	/**
	 * Like coupon_price, the underscores carry over into the accessor names.
	 */
	public void setAdd_price_list(String add_price_list) {
		this.add_price_list = add_price_list;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getWarehouseNum() {
		return warehouseNum;
	}

	public void setWarehouseNum(String warehouseNum) {
		this.warehouseNum = warehouseNum;
	}

	public int getCollectType() {
		return collectType;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
	}

	public int getSource() {
		return source;
	}

	/**
	 * Any int is stored, and nothing in this class gives meaning to particular values.
	 */
	public void setSource(int source) {
		this.source = source;
	}

	public String getChooseDriverid() {
		return chooseDriverid;
	}

	public void setChooseDriverid(String chooseDriverid) {
		this.chooseDriverid = chooseDriverid;
	}

	public String getWaybillNumber() {
		return waybillNumber;
	}

	public void setWaybillNumber(String waybillNumber) {
		this.waybillNumber = waybillNumber;
	}

	public String getGoodsMode() {
		return goodsMode;
	}

	public void setGoodsMode(String goodsMode) {
		this.goodsMode = goodsMode;
	}

	public String getCompanyName() {
		return companyName;
	}

	/**
	 * companyName is also the last constructor argument, so adding a field after it means
	 * extending the constructor's parameter list at its end.
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

}
