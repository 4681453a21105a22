package com.alsalio.service.appconfig.bean.car;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int carMode;
    private String carName;
    private String carDetailDes;
    private int sideDoor;
    private double startPriceNormal;
    private double startPriceUnload;
    private CarIconInfo carIconInfo;
    private List<CarDetailInfo> carDetailList;

}
