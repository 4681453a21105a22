package com.alsalio.android.user.entity;

import java.io.Serializable;

public class DriverReceiptEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String orderId;
    public String barcodeNum = "";
    public String expressNum;
    public int deliveryType;
    public int deliveryTime;
    public int complainState;

}
