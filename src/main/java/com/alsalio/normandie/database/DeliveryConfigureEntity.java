package com.alsalio.normandie.database;

public class DeliveryConfigureEntity {

    private Long id;
    private String citycode;
    private String date;
    private int discountRate;

    public DeliveryConfigureEntity() {
    }

    public DeliveryConfigureEntity(Long id) {
        this.id = id;
    }

    public DeliveryConfigureEntity(Long id, String citycode, String date, int discountRate) {
        this.id = id;
        this.citycode = citycode;
        this.date = date;
        this.discountRate = discountRate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(int discountRate) {
        this.discountRate = discountRate;
    }

}
