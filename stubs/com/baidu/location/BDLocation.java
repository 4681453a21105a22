// Stand-in for Baidu's location fix (com.baidu.location.BDLocation): a plain value the run sets through
// LocationClient.setDeviceLocation. Location type 161 is a good network fix, 167 a failed one.
package com.baidu.location;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private double altitude;
    private float direction;
    private float speed;
    private int locType = TypeNetWorkLocation;
    private String cityCode;
    private String district;
    private String street;
    private Address address = new Address(null, null);

    public BDLocation() {
    }

    BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        direction = other.direction;
        speed = other.speed;
        locType = other.locType;
        cityCode = other.cityCode;
        district = other.district;
        street = other.street;
        address = other.address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address == null ? new Address(null, null) : address;
    }
}
