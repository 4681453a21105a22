package com.alsalio.android.database.model;

import com.alsalio.android.database.dao.OrderDao;

/**
 * Row of the old order table read and written through OrderDao. orderId is the primary key; the
 * address, contact and driver columns hold JSON text.
 */
public class OrderModel {

    private String orderId;
    private String orderNumber;
    private int state;
    private int mode;
    private int carMode;
    private int deliveryTimeType;
    private int isMergeSubOrder;
    private int evaluateStatus;
    private int price;
    private int payType;
    private int created;
    private int updated;
    private int receiveTime;
    private String addressEntitys;
    private String contactEentitys;
    private String driver;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCarMode() {
        return carMode;
    }

    public void setCarMode(int carMode) {
        this.carMode = carMode;
    }

    public int getDeliveryTimeType() {
        return deliveryTimeType;
    }

    public void setDeliveryTimeType(int deliveryTimeType) {
        this.deliveryTimeType = deliveryTimeType;
    }

    public int getIsMergeSubOrder() {
        return isMergeSubOrder;
    }

    public void setIsMergeSubOrder(int isMergeSubOrder) {
        this.isMergeSubOrder = isMergeSubOrder;
    }

    public int getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(int evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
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

    public int getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getAddressEntitys() {
        return addressEntitys;
    }

    public void setAddressEntitys(String addressEntitys) {
        this.addressEntitys = addressEntitys;
    }

    public String getContactEentitys() {
        return contactEentitys;
    }

    public void setContactEentitys(String contactEentitys) {
        this.contactEentitys = contactEentitys;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    /**
     * Inserts this order, or replaces the stored row with the same orderId.
     */
    public void save() {
        OrderDao.getInstance().save(this);
    }

    /**
     * Removes the stored row with this orderId.
     */
    public void delete() {
        OrderDao.getInstance().delete(this);
    }
}
