package com.alsalio.service.trade.freight.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserMonthCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int orderCount;
    private int onlineAmt;
    private int offlineAmt;

}
