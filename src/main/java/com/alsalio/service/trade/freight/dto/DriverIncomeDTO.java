package com.alsalio.service.trade.freight.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class DriverIncomeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int amt;
    private int orderNo;

}
