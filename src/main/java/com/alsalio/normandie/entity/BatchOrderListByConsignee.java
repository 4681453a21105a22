package com.alsalio.normandie.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BatchOrderListByConsignee implements Serializable {

    private static final long serialVersionUID = 1L;

    public String address;
    public String weight;
    public String volume;
    public Map<String, Object> extend;
    public List<String> ids;
    public List<String> numbers;

}
