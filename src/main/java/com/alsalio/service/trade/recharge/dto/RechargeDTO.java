package com.alsalio.service.trade.recharge.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class RechargeDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
