package com.alsalio.service.wallet.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class WalletCouponAmtDTO implements Serializable {

    private static final long serialVersionUID = 1L;


}
