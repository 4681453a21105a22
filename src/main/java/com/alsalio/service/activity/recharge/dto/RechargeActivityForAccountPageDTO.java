package com.alsalio.service.activity.recharge.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class RechargeActivityForAccountPageDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String describle;
    private String picUrl;

}
