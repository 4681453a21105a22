package com.alsalio.android.user.entity;

import com.alsalio.normandie.database.CityEntity;

import java.io.Serializable;
import java.util.List;

public class CouponEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private long couponId;
    private String activityName;
    private Long price;
    private int limitPrice;
    private int created;
    private long startTime;
    private long endTime;
    private int useStartHour;
    private int useEndHour;
    private String orderType;
    private String transType;
    private List<CityEntity> cityEntityList;

    public long getCouponId() {
        return couponId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public Long getPrice() {
        return price;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public int getLimitPrice() {
        return limitPrice;
    }

    public void setLimitPrice(int limitPrice) {
        this.limitPrice = limitPrice;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getUseStartHour() {
        return useStartHour;
    }

    public void setUseStartHour(int useStartHour) {
        this.useStartHour = useStartHour;
    }

    public int getUseEndHour() {
        return useEndHour;
    }

    public void setUseEndHour(int useEndHour) {
        this.useEndHour = useEndHour;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public List<CityEntity> getCityEntityList() {
        return cityEntityList;
    }

    public void setCityEntityList(List<CityEntity> cityEntityList) {
        this.cityEntityList = cityEntityList;
    }

}
