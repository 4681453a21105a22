package com.alsalio.android.user.entity.pay.account;

import java.io.Serializable;

public class AccountEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String status;
    public int totalAmount;
    public int canWithdrawAmount;
    public int frozeAmount;
    public int termAmount;
    public int warrantPayAmount;
    public boolean warrantPayIsAvailable;
    public boolean supportAccountTerm;
    public boolean supportCreditAccount;
    public boolean supportDedicated;
    public String creditAccountStatus;
    public int creditTotalAmount;
    public int creditAvailAmount;
    public BankCardEntity bankCard;

}
