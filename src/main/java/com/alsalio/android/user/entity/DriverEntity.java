package com.alsalio.android.user.entity;

import java.io.Serializable;

public class DriverEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String carNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

}
