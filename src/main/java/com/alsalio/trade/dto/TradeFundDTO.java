package com.alsalio.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class TradeFundDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
