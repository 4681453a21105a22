package com.alsalio.biz.trade.freight.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class WaitAmtDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

}
