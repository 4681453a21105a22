package com.alsalio.normandie.database;

public class FreightEntity {

    private Long id;
    private String uid;
    private String userName;
    private String phoneNumber;
    private String iconUrl;
    private String address;

    public FreightEntity() {
    }

    public FreightEntity(Long id) {
        this.id = id;
    }

    public FreightEntity(Long id, String uid, String userName, String phoneNumber, String iconUrl, String address) {
        this.id = id;
        this.uid = uid;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.iconUrl = iconUrl;
        this.address = address;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
