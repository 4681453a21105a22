package com.alsalio.service.trade.recharge.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class AlipayRechargeRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private int fundId;

}
