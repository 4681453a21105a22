package com.alsalio.service.user.api.v1.carrental.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class CarRentalTemplateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String templateId;
    private String title;
    private String guaranteePay;
    private String startTime;
    private String endTime;

}
