package com.alsalio.service.order.bean;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderid;
    private String orderNumber;
    private int state;
    private int transportType;
    private int carMode;
    private String sizeValue;
    private String weightValue;
    private String goodsName;
    private int goodsNum;
    private String warehouseNumber;
    private String note;
    private int created;
    private int publishTime;
    private int delivery_time;
    private int deliveryIntervalTime;
    private int deliveryTimeType;
    private int payType;
    private int isReceipt;
    private int isFinished;
    private int points;
    private long price;
    private long coupon_price;
    private long freightAmount;
    private long newFreightAmount;
    private int collectionAmount;
    private int collectionFreightAmount;
    private int takeDeliveryAmount;
    private int deliveryAmount;
    private List<AddressEntity> addressList;
    private List<ContactEentity> contactList;
    private InsureInfo insureInfo;
    private DriverInfo driverInfo;

    @Data
    public static class AddressEntity implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String name;
        private String address;
        private Location location;
    }

    @Data
    public static class Location implements Serializable {

        private static final long serialVersionUID = 1L;

        private double lat;
        private double lng;
    }

    @Data
    public static class ContactEentity implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String phoneNumber;
    }

}
