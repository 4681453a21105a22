package com.alsalio.normandie.entity;

import java.io.Serializable;

public class TopUpActivityEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String describe;
    private int rechargeAmount;
    private String url;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(int rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
