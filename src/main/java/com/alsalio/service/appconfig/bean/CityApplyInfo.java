package com.alsalio.service.appconfig.bean;

import lombok.Data;

import java.io.Serializable;

@Data
public class CityApplyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String businessNature;
    private String contents;
    private String contact;
    private String contactPhoneNumber;
    private int lineType;

}
