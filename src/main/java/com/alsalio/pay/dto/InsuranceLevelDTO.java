package com.alsalio.pay.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class InsuranceLevelDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int statue;
    private Map<Integer, Integer> insuranceLevel;

}
