package com.alsalio.odin.bridge.order.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * 查询已同步到tms运单dto
 *
 */
@Data
public class MyTmsOrderRequestDTO implements Serializable{


    //tms的操作员id
    private String operatorId;


    //tms的运单id
    private String orderId;
}
