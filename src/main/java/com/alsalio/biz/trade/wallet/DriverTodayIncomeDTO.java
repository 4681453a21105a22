package com.alsalio.biz.trade.wallet;

import lombok.Data;

import java.io.Serializable;

@Data
public class DriverTodayIncomeDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
