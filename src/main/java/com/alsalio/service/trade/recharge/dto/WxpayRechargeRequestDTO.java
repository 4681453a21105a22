package com.alsalio.service.trade.recharge.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class WxpayRechargeRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Map<String, String> prepayMap;

}
