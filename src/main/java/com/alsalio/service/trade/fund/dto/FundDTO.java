package com.alsalio.service.trade.fund.dto;

import lombok.Data;

import java.io.Serializable;
import java.sql.Timestamp;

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
    /** Shown by its text (yyyy-MM-dd HH:mm:ss.f): the trade list cuts it to the minute. */
    private Timestamp gmtCreate;

}
