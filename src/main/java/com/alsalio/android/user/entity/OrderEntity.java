package com.alsalio.android.user.entity;

import com.alsalio.normandie.utils.OrderHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.text.SimpleDateFormat;

/**
 * Order as the older screens show it, built from the rows of the old order table. deliveryTime is
 * the end of the delivery window in epoch seconds and deliveryIntervalTime its length in seconds.
 */
public class OrderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Names of the order modes; mode 1 is the first entry.
     */
    public static final String[] ORDER_MODES = OrderHelper.ORDER_MODES;

    private String orderid;
    private int state;
    private int mode;
    private int carMode;
    private int payType;
    private int publishMode;
    private int orderSubstate;
    private String goodsName;
    private int price;
    private int couponPrice;
    private int award;
    private int tip;
    private int receiveTimeout;
    private int receiveTime;
    private int deliveryTimeType;
    private int deliveryTime;
    private int deliveryIntervalTime;
    private List<AddressEntity> addressEntitys = new ArrayList<AddressEntity>();
    private DriverEntity driver;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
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

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(int couponPrice) {
        this.couponPrice = couponPrice;
    }

    public int getAward() {
        return award;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public int getTip() {
        return tip;
    }

    public void setTip(int tip) {
        this.tip = tip;
    }

    public int getReceiveTimeout() {
        return receiveTimeout;
    }

    public void setReceiveTimeout(int receiveTimeout) {
        this.receiveTimeout = receiveTimeout;
    }

    /**
     * End of the grab window, in epoch seconds.
     */
    public int getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getDeliveryTimeType() {
        return deliveryTimeType;
    }

    public void setDeliveryTimeType(int deliveryTimeType) {
        this.deliveryTimeType = deliveryTimeType;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public int getDeliveryIntervalTime() {
        return deliveryIntervalTime;
    }

    public void setDeliveryIntervalTime(int deliveryIntervalTime) {
        this.deliveryIntervalTime = deliveryIntervalTime;
    }

    public List<AddressEntity> getAddressEntitys() {
        return addressEntitys;
    }

    public void setAddressEntitys(List<AddressEntity> addressEntitys) {
        this.addressEntitys = addressEntitys;
    }

    public DriverEntity getDriver() {
        return driver;
    }

    public void setDriver(DriverEntity driver) {
        this.driver = driver;
    }

    /**
     * The addresses sorted in place by ascending id.
     */
    public List<AddressEntity> getAddressEntitysSort() {
        if (addressEntitys != null && addressEntitys.size() > 1) {
            Collections.sort(addressEntitys, new Comparator<AddressEntity>() {
                @Override
                public int compare(AddressEntity lhs, AddressEntity rhs) {
                    return lhs.getId() - rhs.getId();
                }
            });
        }
        return addressEntitys;
    }

    /**
     * The first address with this id, or null.
     */
    public AddressEntity findAddresByid(int id) {
        if (addressEntitys != null) {
            for (AddressEntity entity : addressEntitys) {
                if (entity.getId() == id) {
                    return entity;
                }
            }
        }
        return null;
    }

    /**
     * Whether the delivery day is today or tomorrow.
     */
    public boolean isDeliveryDay() {
        return deliveryTimeType == OrderHelper.DELIVER_TIME_TYPE_SOMEDAY_TODAY
                || deliveryTimeType == OrderHelper.DELIVER_TIME_TYPE_SOMEDAY_TOMORROW;
    }

    /**
     * Whether the delivery window starts today.
     */
    public boolean isTodayDeliver() {
        Calendar start = getDeliveryStart();
        Calendar now = Calendar.getInstance();
        return start.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether the delivery window starts tomorrow.
     */
    public boolean isTomorrowDeliver() {
        Calendar start = getDeliveryStart();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return start.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                && start.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Start of the delivery window as "H:mm".
     */
    public String getStartDeliveryTime() {
        return new SimpleDateFormat("H:mm").format(getDeliveryStart().getTime());
    }

    /**
     * End of the delivery window as "H:mm".
     */
    public String getEndDeliveryTime() {
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(deliveryTime * 1000L);
        return new SimpleDateFormat("H:mm").format(end.getTime());
    }

    private Calendar getDeliveryStart() {
        int span = deliveryIntervalTime < 1 ? 3600 : deliveryIntervalTime;
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(deliveryTime * 1000L - span * 1000L);
        return start;
    }
}
