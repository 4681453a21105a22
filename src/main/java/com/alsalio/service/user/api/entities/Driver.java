package com.alsalio.service.user.api.entities;

import java.io.Serializable;
import java.util.Map;

public class Driver implements Serializable {

    private static final long serialVersionUID = 1L;

    public int freeze;
    public int state;
    public int carState;
    public String carNumber;
    public int carMode;
    public int created;
    public int carDetailMode;
    public int passType;
    public int cityCode;
    public String driversLicense;
    public String drivingLicense;
    public boolean isOnline;
    public String operationLicense;
    public int weight;
    public int volume;
    public int maxVolume;
    public int maxWeight;
    public int distanceType;
    public String trailerNo;
    public Address hostAddress;
    public Map<String, String> images;

}
