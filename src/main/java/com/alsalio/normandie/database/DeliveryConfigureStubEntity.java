package com.alsalio.normandie.database;

public class DeliveryConfigureStubEntity {

    private Long id;
    private int transportType;
    private int carMode;
    private int sizeType;
    private int startPrice;
    private double milRange0;
    private double milPrice0;
    private double milRange1;
    private double milPrice1;
    private Long deliveryConfigureStubEntityId;

    public DeliveryConfigureStubEntity() {
    }

    public DeliveryConfigureStubEntity(Long id) {
        this.id = id;
    }

    public DeliveryConfigureStubEntity(Long id, int transportType, int carMode, int sizeType, int startPrice, double milRange0, double milPrice0, double milRange1, double milPrice1, Long deliveryConfigureStubEntityId) {
        this.id = id;
        this.transportType = transportType;
        this.carMode = carMode;
        this.sizeType = sizeType;
        this.startPrice = startPrice;
        this.milRange0 = milRange0;
        this.milPrice0 = milPrice0;
        this.milRange1 = milRange1;
        this.milPrice1 = milPrice1;
        this.deliveryConfigureStubEntityId = deliveryConfigureStubEntityId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public int getCarMode() {
        return carMode;
    }

    public void setCarMode(int carMode) {
        this.carMode = carMode;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public double getMilRange0() {
        return milRange0;
    }

    public void setMilRange0(double milRange0) {
        this.milRange0 = milRange0;
    }

    public double getMilPrice0() {
        return milPrice0;
    }

    public void setMilPrice0(double milPrice0) {
        this.milPrice0 = milPrice0;
    }

    public double getMilRange1() {
        return milRange1;
    }

    public void setMilRange1(double milRange1) {
        this.milRange1 = milRange1;
    }

    public double getMilPrice1() {
        return milPrice1;
    }

    public void setMilPrice1(double milPrice1) {
        this.milPrice1 = milPrice1;
    }

    public Long getDeliveryConfigureStubEntityId() {
        return deliveryConfigureStubEntityId;
    }

    public void setDeliveryConfigureStubEntityId(Long deliveryConfigureStubEntityId) {
        this.deliveryConfigureStubEntityId = deliveryConfigureStubEntityId;
    }

}
