package com.alsalio.service.user.api.entities;

import java.io.Serializable;

public class Address implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String address;
    public Location location;

    public static class Location implements Serializable {

        private static final long serialVersionUID = 1L;

        public double lat;
        public double lng;
    }

}
