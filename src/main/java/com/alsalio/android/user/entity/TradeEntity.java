package com.alsalio.android.user.entity;

import java.io.Serializable;

public class TradeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;
    private int tradeNo;
    private String title;
    private String status;
    private String price;
    private String tradeType;
    private String tradeDate;
    private String amtSign;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(int tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getAmtSign() {
        return amtSign;
    }

    public void setAmtSign(String amtSign) {
        this.amtSign = amtSign;
    }

}
