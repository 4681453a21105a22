package com.alsalio.service.activity.recharge.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class RechargeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String describe;
    private int rechargeAmount;
    private String url;

}
