package com.alsalio.service.trade.payroll.dto;

import lombok.Data;

import java.io.Serializable;
import java.sql.Timestamp;

@Data
public class PayrollDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Timestamp startTime;
    private int orderCount;
    private int amtIncome;
    private int amtReal;

}
