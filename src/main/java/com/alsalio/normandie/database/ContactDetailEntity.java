package com.alsalio.normandie.database;

import java.io.Serializable;

public class ContactDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long hashCode;
    private int id;
    private int contactId;
    private String objectId;
    private String name;
    private String phoneNumber;
    private String address;
    private Double lat;
    private Double lng;
    private String note;
    private Integer state;
    private long refreshTime;
    private boolean isSavedAddress;
    private Integer usageFrequency;

    public ContactDetailEntity() {
    }

    public ContactDetailEntity(Long hashCode) {
        this.hashCode = hashCode;
    }

    public ContactDetailEntity(Long hashCode, int id, int contactId, String objectId, String name, String phoneNumber, String address, Double lat, Double lng, String note, Integer state, long refreshTime, boolean isSavedAddress, Integer usageFrequency) {
        this.hashCode = hashCode;
        this.id = id;
        this.contactId = contactId;
        this.objectId = objectId;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        this.note = note;
        this.state = state;
        this.refreshTime = refreshTime;
        this.isSavedAddress = isSavedAddress;
        this.usageFrequency = usageFrequency;
    }

    public Long getHashCode() {
        return hashCode;
    }

    public void setHashCode(Long hashCode) {
        this.hashCode = hashCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContactId() {
        return contactId;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public boolean getIsSavedAddress() {
        return isSavedAddress;
    }

    public void setIsSavedAddress(boolean isSavedAddress) {
        this.isSavedAddress = isSavedAddress;
    }

    public Integer getUsageFrequency() {
        return usageFrequency;
    }

    public void setUsageFrequency(Integer usageFrequency) {
        this.usageFrequency = usageFrequency;
    }

}
