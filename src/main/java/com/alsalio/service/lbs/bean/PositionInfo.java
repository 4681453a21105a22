package com.alsalio.service.lbs.bean;

import lombok.Data;

import java.io.Serializable;

@Data
public class PositionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String address;
    private LocationInfo locationInfo;

    @Data
    public static class LocationInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private double lat;
        private double lng;
    }

}
