package com.alsalio.android.user.entity;

import java.io.Serializable;

public class WalletEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int amtStr;
    private int creditAmtStr;

    public int getAmtStr() {
        return amtStr;
    }

    public void setAmtStr(int amtStr) {
        this.amtStr = amtStr;
    }

    public int getCreditAmtStr() {
        return creditAmtStr;
    }

    public void setCreditAmtStr(int creditAmtStr) {
        this.creditAmtStr = creditAmtStr;
    }

}
