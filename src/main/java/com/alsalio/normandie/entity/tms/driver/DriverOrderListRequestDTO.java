package com.alsalio.normandie.entity.tms.driver;

import java.io.Serializable;
import java.util.List;

public class DriverOrderListRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public int page;
    public int size;
    public String orderNumber;
    public String waybillNumber;
    public List<String> orderNumberList;
    public String batchNumber;
    public String consignee;
    public String consignor;

}
