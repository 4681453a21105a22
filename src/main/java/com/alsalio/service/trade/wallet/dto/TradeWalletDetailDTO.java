package com.alsalio.service.trade.wallet.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class TradeWalletDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int amt;
    private int creditAmt;

}
