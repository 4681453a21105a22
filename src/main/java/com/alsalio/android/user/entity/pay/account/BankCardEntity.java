package com.alsalio.android.user.entity.pay.account;

import java.io.Serializable;

public class BankCardEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String bankName;
    public String bankAccount;
    public String bankCardNumber;
    public String bankLogo;
    public int status;

}
