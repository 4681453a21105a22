/*
 * Holds the bound bank card of one user together with withdrawal limits. The card's account name,
 * bank name, logo and number are strings. The available balance, single-withdrawal ceiling,
 * remaining withdrawals this week and a status code are ints, with amounts in fen. Values are set
 * through setters after the no-argument constructor. equals, hashCode and toString each read all
 * nine fields through the getters, so a new field must be added to all three to keep equal objects
 * hashing alike.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import java.io.Serializable;

public class BindedBankCardAndWithdrawDataResponse implements Serializable {
    /**
     * Fixed serialization id, so Java serialization keeps matching this class by this value; it
     * does not follow field changes by itself.
     */
    private static final long serialVersionUID = 1L;
    private String uid; // 用户Id
    private String bankAccount; // 银行账号名称
    private String bankName; // 银行名称
    private String bankLogo; // 银行logo
    private String bankCardNumber; // 银行卡号
    private int availableAmount; // 可用金额，单位：分
    private int singleWithdrawAmountMaxValue; // 单次提现金额最大值，单位：分
    private int withdrawAvailTimesInThisWeek; // 本周提现剩余次数
    private int status; // 提现的状态值

    /**
     * Hook for subclasses: equals asks the other object whether it accepts this one, so a subclass
     * overriding this to require its own type is never equal to a plain instance from either side.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof BindedBankCardAndWithdrawDataResponse;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof BindedBankCardAndWithdrawDataResponse)) return false;
        final BindedBankCardAndWithdrawDataResponse other = (BindedBankCardAndWithdrawDataResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$uid = this.getUid();
        final Object other$uid = other.getUid();
        // Each string pair matches when both are null or when String.equals holds; a null on one
        // side only ends the comparison with false.
        if (this$uid == null ? other$uid != null : !this$uid.equals(other$uid)) return false;
        final Object this$bankAccount = this.getBankAccount();
        final Object other$bankAccount = other.getBankAccount();
        if (this$bankAccount == null ? other$bankAccount != null : !this$bankAccount.equals(other$bankAccount))
            return false;
        final Object this$bankName = this.getBankName();
        final Object other$bankName = other.getBankName();
        if (this$bankName == null ? other$bankName != null : !this$bankName.equals(other$bankName)) return false;
        final Object this$bankLogo = this.getBankLogo();
        final Object other$bankLogo = other.getBankLogo();
        if (this$bankLogo == null ? other$bankLogo != null : !this$bankLogo.equals(other$bankLogo)) return false;
        final Object this$bankCardNumber = this.getBankCardNumber();
        final Object other$bankCardNumber = other.getBankCardNumber();
        if (this$bankCardNumber == null ? other$bankCardNumber != null : !this$bankCardNumber.equals(other$bankCardNumber))
            return false;
        // The int fields need exact matches, so an amount of 100 fen against 101 fen is unequal;
        // the first mismatch returns false without checking the rest.
        if (this.getAvailableAmount() != other.getAvailableAmount()) return false;
        if (this.getSingleWithdrawAmountMaxValue() != other.getSingleWithdrawAmountMaxValue()) return false;
        if (this.getWithdrawAvailTimesInThisWeek() != other.getWithdrawAvailTimesInThisWeek()) return false;
        if (this.getStatus() != other.getStatus()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Builds the hash as result*59 + fieldHash over the fields in declaration order, starting
        // from 1, with nulls counting as 0 and overflow wrapping. Since status is folded last and
        // withdrawAvailTimesInThisWeek just before it, objects differing by 1 in status differ by
        // 1 in hash, and objects differing by 1 in the weekly count differ by 59.
        final int PRIME = 59;
        int result = 1;
        final Object $uid = this.getUid();
        result = result * PRIME + ($uid == null ? 0 : $uid.hashCode());
        final Object $bankAccount = this.getBankAccount();
        result = result * PRIME + ($bankAccount == null ? 0 : $bankAccount.hashCode());
        final Object $bankName = this.getBankName();
        result = result * PRIME + ($bankName == null ? 0 : $bankName.hashCode());
        final Object $bankLogo = this.getBankLogo();
        result = result * PRIME + ($bankLogo == null ? 0 : $bankLogo.hashCode());
        final Object $bankCardNumber = this.getBankCardNumber();
        result = result * PRIME + ($bankCardNumber == null ? 0 : $bankCardNumber.hashCode());
        result = result * PRIME + this.getAvailableAmount();
        result = result * PRIME + this.getSingleWithdrawAmountMaxValue();
        result = result * PRIME + this.getWithdrawAvailTimesInThisWeek();
        result = result * PRIME + this.getStatus();
        return result;
    }

    public void setUid(final String uid) {
        this.uid = uid;
    }

    public void setBankAccount(final String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(final String bankName) {
        this.bankName = bankName;
    }

    public void setBankLogo(final String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public void setBankCardNumber(final String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setAvailableAmount(final int availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setSingleWithdrawAmountMaxValue(final int singleWithdrawAmountMaxValue) {
        this.singleWithdrawAmountMaxValue = singleWithdrawAmountMaxValue;
    }

    public void setWithdrawAvailTimesInThisWeek(final int withdrawAvailTimesInThisWeek) {
        this.withdrawAvailTimesInThisWeek = withdrawAvailTimesInThisWeek;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public String toString() {
        // Prints all nine fields by name in declaration order; null strings appear as null.
        return "BindedBankCardAndWithdrawDataResponse(uid=" + this.getUid() + ", bankAccount=" + this.getBankAccount() + ", bankName=" + this.getBankName() + ", bankLogo=" + this.getBankLogo() + ", bankCardNumber=" + this.getBankCardNumber() + ", availableAmount=" + this.getAvailableAmount() + ", singleWithdrawAmountMaxValue=" + this.getSingleWithdrawAmountMaxValue() + ", withdrawAvailTimesInThisWeek=" + this.getWithdrawAvailTimesInThisWeek() + ", status=" + this.getStatus() + ")";
    }

    /**
     * Leaves all strings null and all ints 0 until the setters run; equals and hashCode also work
     * on that empty state.
     */
    public BindedBankCardAndWithdrawDataResponse() {
    }

    public String getUid() {
        return this.uid;
    }

    public String getBankAccount() {
        return this.bankAccount;
    }

    public String getBankName() {
        return this.bankName;
    }

    public String getBankLogo() {
        return this.bankLogo;
    }

    public String getBankCardNumber() {
        return this.bankCardNumber;
    }

    public int getAvailableAmount() {
        return this.availableAmount;
    }

    public int getSingleWithdrawAmountMaxValue() {
        return this.singleWithdrawAmountMaxValue;
    }

    public int getWithdrawAvailTimesInThisWeek() {
        return this.withdrawAvailTimesInThisWeek;
    }

    public int getStatus() {
        return this.status;
    }
}
