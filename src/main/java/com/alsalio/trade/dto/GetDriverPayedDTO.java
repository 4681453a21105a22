package com.alsalio.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class GetDriverPayedDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int state;
    private boolean getPayed;

}
