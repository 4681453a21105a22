package com.alsalio.android.user.entity;

import java.io.Serializable;

public class KDLocationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public double lat;
    public double lng;
    public double altitude;
    public float bearing;
    public float speed;
    public boolean isGaoDe;
    public String cityName;
    public String cityCode;
    public String district;
    public String street;
    public String address;
    public String poiName;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

}
