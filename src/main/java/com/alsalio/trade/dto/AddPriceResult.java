package com.alsalio.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class AddPriceResult implements Serializable {

    private static final long serialVersionUID = 1L;


}
