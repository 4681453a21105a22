package com.alsalio.service.user.api.v1.carrental.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class CarRentalJobDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jobId;
    private String templateId;
    private int state;
    private int waitTime;
    private int countDownEndTime;

}
