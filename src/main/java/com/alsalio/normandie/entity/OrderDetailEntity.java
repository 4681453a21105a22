/*
 * Converts a long-haul order detail DTO from the bridge layer into a flat, serializable view model
 * for the order detail screens. The static factory parseToLongHoalOrder copies scalar fields and
 * builds a nested OrderEntity with a fixed type and line type. It derives the address, contact,
 * progress, carrier-contact, stub-route and cargo lists from the DTO's node lists, and
 * castCargoType runs last to fill cargoTypes. Fields are public; the factory sets those it has
 * data for and leaves the rest at their Java defaults, and some lists stay null when their DTO
 * source is null.
 */
package com.alsalio.normandie.entity;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OdinUtil;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailEntity implements Serializable {

    public boolean cancelable;

    public boolean isSpecialLine;

    public String specialLineAddress;

    /**
     * Actual price taken from the DTO's money block; stays 0 when that block is null.
     */
    public int realPay;

    public int departTime;
    // 支付方式
    public int payMode;

    /**
     * Start coordinates of the special line; set only for special-line orders whose start address
     * carries a position, otherwise null.
     */
    public KDLocationEntity SPstartLatlng;

    /**
     * One entry per DTO cargo item; after parsing it is never null, only empty when the DTO has no
     * cargo.
     */
    public List<CargoModel> cargoTypes;

    public String publishIcon;

    public String waybillNumber;

    public String warehouseNumber;

    public List<String> receiptImages;

    public int takeCargoDiscount;

    public int giveCargoDiscount;

    /**
     * Sender label taken from the first address node: the label prefix plus the contact name, an
     * empty string when that name is empty, and null when the first node has no phone or there is
     * no address list.
     */
    public String freightName;

    /**
     * Nested order built by the factory with type 2 and line type 1; evaluater copies its order id
     * and price, so it must be filled first.
     */
    public OrderEntity mOrderEntity;

    /**
     * Null when the DTO has no progress list; otherwise one entry per step, in DTO order.
     */
    public List<OrderProgressEntity> progressList;

    /**
     * Contact rows for the current addresses plus one carrier row with id -1; null when the DTO
     * has no current-address list.
     */
    public List<ContactDetailEntity> contactDetailEntities;

    /**
     * Never null after parsing; it can be shorter than the DTO list because null results from
     * OdinUtil are skipped.
     */
    public List<AddressEntity> currentAddressList;

    public List<ContactEntity> currentContactList;

    public List<AddressEntity> stubAddressList;

    /**
     * Holds the publish-source contact and, only when the target address converted to non-null,
     * the target contact.
     */
    public List<ContactEntity> stubContactList;

    public CharSequence startAddress;

    public CharSequence endAddress;

    public String carrierName;

    public String carrierPhone;

    public String carrierImage;

    public String parentOrderNumber;
    // 整个订单是否完成的标志
    public boolean finished;

    public String specialLineTitle;

    public String specialLineUid;

    /**
     * Copied from the DTO's time-to-reply value.
     */
    public int leftTime;

    public int created;

    public int operateWithMap;

    /**
     * Index into progressList of the last active step; -1 when no step is active or there is no
     * progress list.
     */
    public int selectIndex = -1;

    public int longDistanceOperate;

    public int operate;

    public String operatorId;

    public int calculatePriceType;

    public String allotId;

    public int tmsDriverId;

    public int locationType;

    public int returnOnCash;

    public int returnOnDebt;


    public int transportPrice;

    public int takePrice;

    public int givePrice;

    public boolean needTakeCargo;

    public boolean needGiveCargo;

    /**
     * Built by the factory from the order id, price and special-line uid and title.
     */
    public Evaluater evaluater;

    /**
     * Serializable copy of one DTO cargo item, filled by castCargoType.
     */
    public static class CargoModel implements Serializable {
        public double weight;
        public double volume;
        public int quantity;
        public String cargoName;
    }

    public String chooseDriverid;

    /**
     * Returns null for any argument that is not a MyOrderDetailDTO, null included; otherwise
     * returns a new entity filled from the DTO.
     */
    public static OrderDetailEntity parseToLongHoalOrder(Object object) {
        OrderDetailEntity mEntity = null;
        if (object instanceof MyOrderDetailDTO) {
            MyOrderDetailDTO orderDTO = (MyOrderDetailDTO) object;
            mEntity = new OrderDetailEntity();
            mEntity.warehouseNumber = orderDTO.getWarehouseNumber();
            mEntity.waybillNumber = orderDTO.getWaybillNumber();
            mEntity.receiptImages = orderDTO.getReceiptImages();
            mEntity.allotId = orderDTO.getAllotId();
            mEntity.tmsDriverId = orderDTO.getTmsDriverId();
            mEntity.finished = orderDTO.isFinished();
            mEntity.locationType = orderDTO.getLocationType();
            mEntity.returnOnCash = orderDTO.getReturnOnCash();
            mEntity.returnOnDebt = orderDTO.getReturnOnDebt();
            mEntity.operatorId = orderDTO.getOperatorId();
            mEntity.operate = orderDTO.getOperate();
            mEntity.parentOrderNumber = orderDTO.getParentOrderNumber();
            mEntity.mOrderEntity = new OrderEntity();
            // Boolean DTO flags are stored in OrderEntity as 1 or 0. Type and line type are fixed
            // for every order parsed here.
            mEntity.mOrderEntity.setIsFinished(orderDTO.isFinished() ? 1 : 0);
            mEntity.mOrderEntity.setType(2);
            mEntity.mOrderEntity.setState(orderDTO.getStatus());
            mEntity.mOrderEntity.setOrderNumber(orderDTO.getOrderNumber());
            mEntity.mOrderEntity.setOrderid(orderDTO.getOrderId());
            mEntity.mOrderEntity.setGoodsName(orderDTO.getCargoName());
            mEntity.mOrderEntity.setPayType(orderDTO.getPayType());
            mEntity.mOrderEntity.setPublisheTime(orderDTO.getPublishTime());
            mEntity.mOrderEntity.setCreated(orderDTO.getPublishTime());
            mEntity.mOrderEntity.setReceiveTime(orderDTO.getReceiveTime());
            mEntity.mOrderEntity.setNote(orderDTO.getRemark());
            // Weight and volume are kept as strings; for example, a weight of 2.5 becomes "2.5".
            mEntity.mOrderEntity.setWeightValue(Double.toString(orderDTO.getWeight()));
            mEntity.mOrderEntity.setSizeValue(Double.toString(orderDTO.getVolume()));
            mEntity.mOrderEntity.setPieceNumber(orderDTO.getQuantity());
            mEntity.mOrderEntity.setPrice(orderDTO.getPrice());
            mEntity.mOrderEntity.setCarMode(orderDTO.getCarMode());
            mEntity.mOrderEntity.setHasRead(orderDTO.isReaded() ? 1 : 0);
            mEntity.mOrderEntity.setHasCall(orderDTO.isContacted() ? 1 : 0);
            mEntity.mOrderEntity.setCollectionFreightAmount(orderDTO.getCollectTransportPrice());
            mEntity.mOrderEntity.setCollectionAmount(orderDTO.getCollectMoney());
            mEntity.mOrderEntity.setLineType(1);

            // Take and delivery flags are mapped to OrderEntity values through OrderHelper rather
            // than stored as raw booleans.
            mEntity.mOrderEntity.setIsNeedTakeDelivery(OrderHelper.getNeedTakeDeliveryVal(orderDTO.isNeedTakeCargo()));
            mEntity.mOrderEntity.setIsNeedDelivery(OrderHelper.getNeedDeliveryVal(orderDTO.isNeedGiveCargo()));
            mEntity.mOrderEntity.setOrderSubstate(orderDTO.getOrderSubstate());
            mEntity.mOrderEntity.setPayType(orderDTO.getPayType());
            mEntity.mOrderEntity.setCollectType(orderDTO.getCollectType());

            mEntity.payMode = orderDTO.getPayMode();
            // Guards against a missing money block; realPay then keeps its default of 0.
            if (orderDTO.getMoney() != null) {
                mEntity.realPay = orderDTO.getMoney().getActualPrice();
            }

            mEntity.publishIcon = orderDTO.getPublishIcon();
            mEntity.takeCargoDiscount = orderDTO.getTakeCargoDiscount();
            mEntity.giveCargoDiscount = orderDTO.getGiveCargoDiscount();
            mEntity.cancelable = orderDTO.isCancelable();
            mEntity.carrierName = orderDTO.getCarrierName();
            mEntity.carrierPhone = orderDTO.getCarrierPhone();
            mEntity.mOrderEntity.setDeliveryTime(orderDTO.getDeliveryTime());

            mEntity.specialLineUid = orderDTO.getSpecialLineUid();
            mEntity.specialLineTitle = orderDTO.getSpecialLineTitle();
            mEntity.longDistanceOperate = orderDTO.getLongDistanceOperate();
            mEntity.operateWithMap = orderDTO.getOperateWithMap();
            mEntity.isSpecialLine = orderDTO.isSpecialLine();
            mEntity.specialLineAddress = orderDTO.getSpecialLineAddr();

            // Built only after the special-line fields and the order id and price are set, because
            // it copies them; if this block moved earlier, those fields would keep their defaults.
            mEntity.evaluater = new Evaluater();
            mEntity.evaluater.orderId = mEntity.mOrderEntity.getOrderid();
            mEntity.evaluater.spUid = mEntity.specialLineUid;
            mEntity.evaluater.spNodeName = mEntity.specialLineTitle;
            mEntity.evaluater.price = mEntity.mOrderEntity.getPrice();
            mEntity.calculatePriceType = orderDTO.getCalculatePriceType();
            mEntity.departTime = orderDTO.getDepartTime();
            mEntity.created = orderDTO.getCreated();
            mEntity.chooseDriverid = orderDTO.getChooseDriverid();
            // Each node yields an AddressEntity whose id is its index. A ContactEntity with the
            // same id is added only when the node has a non-empty phone, so contact ids can skip
            // indexes: if nodes 0 and 2 have phones and node 1 does not, the contact ids are 0 and
            // 2.
            if (orderDTO.getAddressList() != null) {
                List<AddressEntity> list = new ArrayList<>();
                List<ContactEntity> contactList = new ArrayList<>();
                for (int i = 0, size = orderDTO.getAddressList().size(); i < size; i++) {
                    AddressEntity mAddressEntity = new AddressEntity();
                    AddressNode addressNode = orderDTO.getAddressList().get(i);
                    mAddressEntity.setName(addressNode.getAddressName()); // NAME
                    mAddressEntity.setAddress(addressNode.getFullAddress()); // ADDRESS
                    mAddressEntity.setCityName(addressNode.getCityName()); // CITY
                    if (addressNode.getPosition() != null) {
                        KDLocationEntity mLocation = new KDLocationEntity();
                        mLocation.lat = addressNode.getPosition().getLat(); // Lat
                        mLocation.lng = addressNode.getPosition().getLng(); // Lng
                        mAddressEntity.setLocation(mLocation);
                    }
                    mAddressEntity.setId(i);
                    list.add(mAddressEntity);
                    if (addressNode.getPhone() != null && !"".equals(addressNode.getPhone())) {
                        ContactEntity contactEntity = new ContactEntity();
                        contactEntity.setAddress(addressNode.getAddressName()); // ADDRESS
                        contactEntity.setPhoneNumber(addressNode.getPhone()); // Phone
                        contactEntity.setName(addressNode.getContacts()); // NAME
                        contactEntity.setId(i);
                        contactList.add(contactEntity);

                        // Only the first node sets freightName, and only after passing the phone
                        // check above.
                        if (i == 0)
                            mEntity.freightName = ValidateUtil.validateEmpty(addressNode.getContacts()) ? "" : "发货人:"
                                    + addressNode.getContacts();
                    }
                }
                mEntity.mOrderEntity.setAddressList(list);
                mEntity.mOrderEntity.setContactList(contactList);

            }

            // Copies each progress step field by field and tracks which step is active.
            if (orderDTO.getProgressList() != null) {
                mEntity.progressList = new ArrayList<>();
                for (int i = 0, size = orderDTO.getProgressList().size(); i < size; i++) {
                    MyOrderDetailDTO.ProgressModel progressModel = orderDTO.getProgressList().get(i);
                    OrderProgressEntity item = new OrderProgressEntity();
                    item.created = progressModel.getCreated();
                    item.event = progressModel.getEvent();
                    item.hasDetail = progressModel.isHasDetail();
                    item.notes = progressModel.getNotes();
                    item.orderId = progressModel.getOrderId();
                    item.parentOrderId = progressModel.getParentOrderId();
                    item.status = progressModel.getStatus();
                    item.active = progressModel.isActive();
                    mEntity.progressList.add(item);
                    // Later active steps overwrite earlier ones, so with active steps at 1 and 3,
                    // selectIndex ends as 3.
                    if (progressModel.isActive())
                        mEntity.selectIndex = i;

                }
            }

            // Both current lists are created even when the DTO has no current addresses, so
            // callers get empty lists rather than null.
            mEntity.currentAddressList = new ArrayList<>();
            mEntity.currentContactList = new ArrayList<>();
            if (orderDTO.getCurrentAddress() != null) {
                mEntity.contactDetailEntities = new ArrayList<>();
                for (int i = 0, size = orderDTO.getCurrentAddress().size(); i < size; i++) {
                    AddressEntity addressEntity = OdinUtil.parseAddressNodeToAddressEntity(orderDTO.getCurrentAddress()
                            .get(i), i);
                    ContactEntity contactEntity = OdinUtil.parseAddressNoteToContactEntity(orderDTO.getCurrentAddress()
                            .get(i), i);
                    if (addressEntity != null)
                        mEntity.currentAddressList.add(addressEntity);
                    if (contactEntity != null)
                        mEntity.currentContactList.add(contactEntity);
                    ContactDetailEntity detailEntity = new ContactDetailEntity();
                    AddressNode addressNode = orderDTO.getCurrentAddress().get(i);
                    // The first node is labelled with the sender prefix and every later node with
                    // the receiver prefix.
                    if (i == 0) {
                        detailEntity.setName("发货人:" + addressNode.getContacts());
                    } else {
                        detailEntity.setName("收货人:" + addressNode.getContacts());
                    }
                    if (addressNode.getPosition() != null) {
                        detailEntity.setLat(addressNode.getPosition().getLat());
                        detailEntity.setLng(addressNode.getPosition().getLng());
                    }
                    detailEntity.setPhoneNumber(addressNode.getPhone());

                    // Builds a temporary AddressEntity only to pack it with JSONPack.pack into the
                    // row's address string, carrying the coordinates copied onto the row.
                    AddressEntity addressTemp = new AddressEntity();
                    KDLocationEntity location = new KDLocationEntity();
                    location.lat = detailEntity.getLat();
                    location.lng = detailEntity.getLng();
                    addressTemp.setLocation(location);
                    // The name is the city in brackets followed by the address name, so city A and
                    // name B give "[A]B". If both are empty, the name is left unset.
                    StringBuilder sb = new StringBuilder();
                    if (!ValidateUtil.validateEmpty(addressNode.getCityName()))
                        sb.append("[" + addressNode.getCityName() + "]");
                    if (!ValidateUtil.validateEmpty(addressNode.getAddressName()))
                        sb.append(addressNode.getAddressName());
                    if (!ValidateUtil.validateEmpty(sb.toString()))
                        addressTemp.setName(sb.toString());
                    if (!ValidateUtil.validateEmpty(addressNode.getFullAddress()))
                        addressTemp.setAddress(addressNode.getFullAddress());
                    detailEntity.setAddress(JSONPack.pack(addressTemp));

                    // In special-line orders the address rows get id -2; the carrier row built
                    // below gets -1 in both branches.
                    if (orderDTO.isSpecialLine()) {
                        detailEntity.setId(-2);
                    }
                    mEntity.contactDetailEntities.add(detailEntity);

                }

                // 承运方联系信息
                ContactDetailEntity detailEntity = new ContactDetailEntity();

                // Other orders get the carrying driver, appended after the address entries. With no
                // carrier name and no car number, the name reads "承运司机:未设置司机 " with a
                // trailing space. Special-line orders get the line's carrier, inserted at index 0
                // so it comes first.
                if (!orderDTO.isSpecialLine()) {
                    // With carrier A, car number B and trailer C, the name reads "承运司机:A B(C)".
                    // The bracketed trailer part is omitted when the trailer number is empty.
                    StringBuilder sb = new StringBuilder();
                    sb.append("承运司机:")
                            .append(ValidateUtil.validateEmpty(mEntity.carrierName) ? "未设置司机" : mEntity.carrierName)
                            .append(" ")
                            .append(ValidateUtil.validateEmpty(orderDTO.getCarrierCarNumber()) ? "" : orderDTO.getCarrierCarNumber())
                            .append(ValidateUtil.validateEmpty(orderDTO.getCarrierTrailerNo()) ? "" : "(" + orderDTO.getCarrierTrailerNo() + ")");
                    detailEntity.setName(sb.toString()); // 姓名
                    detailEntity.setPhoneNumber(mEntity.carrierPhone); // 电话

                    AddressEntity addressTemp = new AddressEntity();
                    // The carrier row has no real address; its address name is a fixed label.
                    addressTemp.setName("查看位置");
                    detailEntity.setAddress(JSONPack.pack(addressTemp));
                    detailEntity.setId(-1);
                    mEntity.contactDetailEntities.add(detailEntity);
                } else {
                    // The address defaults to the special-line address. When the start address has
                    // a contact name, the carrier name and phone come from it, and a non-empty
                    // start address name and line name override the address and the name.
                    // Otherwise the line name and the carrier phone are used.
                    AddressEntity addressTemp = new AddressEntity();
                    addressTemp.setAddress(mEntity.specialLineAddress);
                    if (orderDTO.getSpecialLineStartAddress() == null || ValidateUtil.validateEmpty(orderDTO.getSpecialLineStartAddress().getContacts())) {
                        detailEntity.setName("承运人:" + orderDTO.getSpecialLineName()); // 姓名
                        detailEntity.setPhoneNumber(mEntity.carrierPhone); // 电话
                    } else {
                        detailEntity.setName("承运人:" + orderDTO.getSpecialLineStartAddress().getContacts()); // 姓名
                        detailEntity.setPhoneNumber(orderDTO.getSpecialLineStartAddress().getPhone()); // 电话
                        if (!ValidateUtil.validateEmpty(orderDTO.getSpecialLineStartAddress().getAddressName())) {
                            addressTemp.setAddress(orderDTO.getSpecialLineStartAddress().getAddressName());
                        }
                        if (!ValidateUtil.validateEmpty(orderDTO.getSpecialLineName())) {
                            addressTemp.setName(orderDTO.getSpecialLineName());
                        }
                    }
                    detailEntity.setAddress(JSONPack.pack(addressTemp));
                    detailEntity.setId(-1);
                    mEntity.contactDetailEntities.add(0, detailEntity);
                }
            }

            // Always receives two entries, the source converted with id 0 and the target with id
            // 1, whatever OdinUtil returns for each.
            mEntity.stubAddressList = new ArrayList<>();
            AddressEntity stubAddressStart = OdinUtil.parseAddressNodeToAddressEntity(
                    orderDTO.getPublishSourceAddress(), 0);
            AddressEntity stubAddressEnd = OdinUtil.parseAddressNodeToAddressEntity(
                    orderDTO.getPublishTargetAddress(), 1);
            mEntity.stubAddressList.add(stubAddressStart);
            mEntity.stubAddressList.add(stubAddressEnd);
            mEntity.stubContactList = new ArrayList<>();
            ContactEntity stubAddressStartTel = OdinUtil.parseAddressNoteToContactEntity(
                    orderDTO.getPublishSourceAddress(), 0);
            ContactEntity stubAddressEndTel = OdinUtil.parseAddressNoteToContactEntity(
                    orderDTO.getPublishTargetAddress(), 1);
            mEntity.stubContactList.add(stubAddressStartTel);
            // The target contact is added whenever the converted target address is non-null,
            // whatever the converted contact is.
            if (stubAddressEnd != null)
                mEntity.stubContactList.add(stubAddressEndTel);

            mEntity.leftTime = orderDTO.getTimeToReply();
            mEntity.needTakeCargo = orderDTO.isNeedTakeCargo();
            mEntity.needGiveCargo = orderDTO.isNeedGiveCargo();
            mEntity.takePrice = orderDTO.getTakePrice();
            mEntity.givePrice = orderDTO.getGivePrice();
            mEntity.transportPrice = orderDTO.getTransportPrice();
            // The tip value fills both the tip and the new freight amount.
            mEntity.mOrderEntity.setTip(orderDTO.getTip());
            mEntity.mOrderEntity.setNewFreightAmount(orderDTO.getTip());
            mEntity.mOrderEntity.setCoupon_price(orderDTO.getCouponPrice());
            mEntity.mOrderEntity.setIsReceipt(orderDTO.isNeedReceipt() ? 1 : 0);

            // 专线起点的经纬度
            if (orderDTO.isSpecialLine() && orderDTO.getSpecialLineStartAddress() != null &&
                    orderDTO.getSpecialLineStartAddress().getPosition() != null) {
                mEntity.SPstartLatlng = new KDLocationEntity();
                mEntity.SPstartLatlng.lat = orderDTO.getSpecialLineStartAddress().getPosition().getLat();
                mEntity.SPstartLatlng.lng = orderDTO.getSpecialLineStartAddress().getPosition().getLng();

            }

            // Runs last and fills cargoTypes from the DTO's cargo list.
            castCargoType(mEntity, orderDTO.getCargoList());

        }

        return mEntity;
    }

    /**
     * Ensures cargoTypes exists, then appends one CargoModel per DTO item. It appends rather than
     * replaces, so a second call on the same entity would duplicate entries. A null or empty list
     * leaves cargoTypes empty but non-null.
     */
    private static void castCargoType(OrderDetailEntity mEntity,
                                      List<MyOrderDetailDTO.CargoModel> list) {
        if (mEntity.cargoTypes == null) {
            mEntity.cargoTypes = new ArrayList<>();
        }
        if (list == null || list.size() <= 0) {
            return;
        }
        int length = list.size();
        for (int i = 0; i < length; i++) {
            MyOrderDetailDTO.CargoModel getModel = list.get(i);
            CargoModel cargoModel = new CargoModel();
            cargoModel.cargoName = getModel.getCargoName();
            cargoModel.weight = getModel.getWeight();
            cargoModel.volume = getModel.getVolume();
            cargoModel.quantity = getModel.getQuantity();
            mEntity.cargoTypes.add(cargoModel);
        }

    }
}
