package com.alsalio.service.user.api.v1.carrental.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class CarRentalJobStateDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private int countDownEndTime;
    private int leftTime;

}
