package com.alsalio.service.user.api.v1.carrental.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class CarRentalApplyResultDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int result;
    private String resultMsg;
    private String resultDetailMsg;

}
