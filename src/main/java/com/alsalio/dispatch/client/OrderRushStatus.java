package com.alsalio.dispatch.client;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderRushStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean rushed;
    private int delayTime;

}
