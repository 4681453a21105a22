package com.alsalio.biz.trade.freight.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class PayOrderDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;
    private String couponId;
    private int amt;
    private String userId;
    private int status;

}
