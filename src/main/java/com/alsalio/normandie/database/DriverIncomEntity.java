package com.alsalio.normandie.database;

import java.io.Serializable;

public class DriverIncomEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String beginTime;
    private Integer orderCount;
    private Integer incomeAmt;
    private Integer realAmt;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Integer getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public Integer getIncomeAmt() {
        return incomeAmt;
    }

    public void setIncomeAmt(Integer incomeAmt) {
        this.incomeAmt = incomeAmt;
    }

    public Integer getRealAmt() {
        return realAmt;
    }

    public void setRealAmt(Integer realAmt) {
        this.realAmt = realAmt;
    }

}
