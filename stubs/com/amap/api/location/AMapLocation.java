// Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): a plain value the run sets
// through AMapLocationClient.setDeviceLocation; error code 0 is a good fix.
package com.amap.api.location;

public class AMapLocation {

    /** No fix: no GPS, Wi-Fi or cell data is available (the code AMap reports for that case). */
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private double latitude;
    private double longitude;
    private double altitude;
    private float bearing;
    private float speed;
    private String address;
    private String city;
    private String cityCode;
    private String district;
    private String road;
    private int errorCode;
    private String errorInfo;
    private String locationDetail;

    public AMapLocation() {
    }

    AMapLocation(AMapLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        bearing = other.bearing;
        speed = other.speed;
        address = other.address;
        city = other.city;
        cityCode = other.cityCode;
        district = other.district;
        road = other.road;
        errorCode = other.errorCode;
        errorInfo = other.errorInfo;
        locationDetail = other.locationDetail;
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

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }
}
