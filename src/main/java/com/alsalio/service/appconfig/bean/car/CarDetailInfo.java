package com.alsalio.service.appconfig.bean.car;

import lombok.Data;

import java.io.Serializable;

@Data
public class CarDetailInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int carDetailMode;
    private String carDetailName;
    private int maxVolume;
    private int maxWeight;

}
