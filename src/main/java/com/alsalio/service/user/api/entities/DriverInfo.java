package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class DriverInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int carDetailMode;
    public int carMode;
    public String carNumber;
    public String username;
    public int maxVolume;
    public int maxWeight;
    public int distanceType;
    public int passType;
    public int cityCode;
    public String trailerNo;

}
