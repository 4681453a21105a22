package com.alsalio.service.trade.wallet.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BankAccountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String account;
    private String accountName;
    private String accountBank;
    private String accountBankAddress;
    private String accountBankCity;
    private String accountType;
    private String verifyStatus;
    private String checkStatus;
    private String note;

}
