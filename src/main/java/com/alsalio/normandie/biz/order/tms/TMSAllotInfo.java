package com.alsalio.normandie.biz.order.tms;

import com.alsalio.normandie.entity.OrderDetailEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One dispatch batch of the driver as the screens show it (status: 2 or below loading, 3 departed,
 * 4 arrived; times in seconds).
 */
public class TMSAllotInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int allotId;
    public String batchNumber;
    public String sourceCity;
    public String targetCity;
    public String name;
    public String phone;
    public int orderCount;
    public int freightFee;
    public int status;
    public int departTime;
    public int arrivalTime;
    public int created;
    public List<OrderDetailEntity> orders;
}
