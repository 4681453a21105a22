package com.alsalio.service.order.bean;

import lombok.Data;

import java.io.Serializable;

@Data
public class WaitTimeInfo implements Serializable {

    private static final long serialVersionUID = 1L;


}
