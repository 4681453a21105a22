package com.alsalio.normandie.database;

public class DriverEntity {

    private Long id;
    private String uid;
    private String driverName;
    private String name;
    private String phoneNumber;
    private String iconUrl;
    private String icon;
    private int state;
    private int carState;
    private String carNumber;
    private int carMode;
    private int carDetailMode;
    private int passType;
    private int cityCode;
    private int distanceType;
    private String driversLicense;
    private String drivingLicense;
    private String operationLicense;
    private boolean isOnline;
    private int weight;
    private int volume;
    private int maxVolume;
    private int maxWeight;
    private String trailerNo;
    private String hostAddress;
    private String images;
    private float score;
    private long totalOrders;
    /** The mileage that the driver detail reply gives; it is not stored in the table. */
    private int distance;
    private String gid;
    private String recommendUrl;
    private int created;
    private int updated;

    public DriverEntity() {
    }

    public DriverEntity(Long id) {
        this.id = id;
    }

    public DriverEntity(Long id, String uid, String driverName, String name, String phoneNumber, String iconUrl, String icon, int state, int carState, String carNumber, int carMode, int carDetailMode, int passType, int cityCode, int distanceType, String driversLicense, String drivingLicense, String operationLicense, boolean isOnline, int weight, int volume, int maxVolume, int maxWeight, String trailerNo, String hostAddress, String images, float score, long totalOrders, String gid, String recommendUrl, int created, int updated) {
        this.id = id;
        this.uid = uid;
        this.driverName = driverName;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.iconUrl = iconUrl;
        this.icon = icon;
        this.state = state;
        this.carState = carState;
        this.carNumber = carNumber;
        this.carMode = carMode;
        this.carDetailMode = carDetailMode;
        this.passType = passType;
        this.cityCode = cityCode;
        this.distanceType = distanceType;
        this.driversLicense = driversLicense;
        this.drivingLicense = drivingLicense;
        this.operationLicense = operationLicense;
        this.isOnline = isOnline;
        this.weight = weight;
        this.volume = volume;
        this.maxVolume = maxVolume;
        this.maxWeight = maxWeight;
        this.trailerNo = trailerNo;
        this.hostAddress = hostAddress;
        this.images = images;
        this.score = score;
        this.totalOrders = totalOrders;
        this.gid = gid;
        this.recommendUrl = recommendUrl;
        this.created = created;
        this.updated = updated;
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

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCarState() {
        return carState;
    }

    public void setCarState(int carState) {
        this.carState = carState;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public int getCarMode() {
        return carMode;
    }

    public void setCarMode(int carMode) {
        this.carMode = carMode;
    }

    public int getCarDetailMode() {
        return carDetailMode;
    }

    public void setCarDetailMode(int carDetailMode) {
        this.carDetailMode = carDetailMode;
    }

    public int getPassType() {
        return passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getDistanceType() {
        return distanceType;
    }

    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }

    public String getDriversLicense() {
        return driversLicense;
    }

    public void setDriversLicense(String driversLicense) {
        this.driversLicense = driversLicense;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getOperationLicense() {
        return operationLicense;
    }

    public void setOperationLicense(String operationLicense) {
        this.operationLicense = operationLicense;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public int getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public String getTrailerNo() {
        return trailerNo;
    }

    public void setTrailerNo(String trailerNo) {
        this.trailerNo = trailerNo;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public long getTotalOrders() {
        return totalOrders;
    }

    public int getDistance() {
        return distance;
    }

    public void setTotalOrders(long totalOrders) {
        this.totalOrders = totalOrders;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }

    public void setRecommendUrl(String recommendUrl) {
        this.recommendUrl = recommendUrl;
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

}
