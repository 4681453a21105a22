package com.alsalio.service.appconfig.bean.car;

import lombok.Data;

import java.io.Serializable;

@Data
public class CarIconInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String selectUrl;
    private String normalUrl;
    private String bigUrl;

}
