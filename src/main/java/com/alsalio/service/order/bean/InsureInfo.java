package com.alsalio.service.order.bean;

import lombok.Data;

import java.io.Serializable;

@Data
public class InsureInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String insureNumber;
    private int coverage;
    private int premium;
    private String imageUrl;

}
