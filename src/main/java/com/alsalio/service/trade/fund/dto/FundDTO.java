package com.alsalio.service.trade.fund.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class FundDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String orderNo;
    private String title;
    private String fundStatus;
    private String amtInt;
    private String amtSign;
    private String tradeType;
    private Long gmtCreate;

}
