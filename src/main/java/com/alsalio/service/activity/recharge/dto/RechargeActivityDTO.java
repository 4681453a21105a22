package com.alsalio.service.activity.recharge.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RechargeActivityDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RechargeDTO> rechargeList;

}
