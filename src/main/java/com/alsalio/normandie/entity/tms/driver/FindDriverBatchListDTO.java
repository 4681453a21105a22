package com.alsalio.normandie.entity.tms.driver;

import java.io.Serializable;

public class FindDriverBatchListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String batchNumber;
    public String originAddress;
    public double freightAmount;
    public String orderCount;
    public String weight;
    public String volume;
    public String goodsNum;
    public Extend extend;

    public static class Extend implements Serializable {

        private static final long serialVersionUID = 1L;

        public int orderState2;
        public int orderState3;
    }

}
