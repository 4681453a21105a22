/*
 * Carries the wallet account details of one user as a serializable value: amounts in fen as ints,
 * a state string, a credit explanation and a credit usage ratio as a double. Instances are filled
 * through setters and compared field by field. equals and hashCode read the same twelve fields
 * through the getters, so two equal objects always give the same hash, and a new field has to be
 * added to equals, hashCode and toString together.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import java.io.Serializable;

/**
 * 账户信息-详情
 */
public class BaoFuAccountDTO implements Serializable {
    /**
     * The only field without its own note; equals treats two null values as equal, and hashCode
     * counts null as 0.
     */
    private String userId;
    private int  certifiedAmount;//公司总的认证金额分
    private int availableAmount;//可用金额 分
    private int collectionRate;//发车收款比例
    private int collectionLower;//收款下限
    private int collectionUpper;//收款上限
    private String state;//宝付钱包状态
    private int consumeAmount;//累计应付金额 分
    private int overdraftAmount;//信用额度 分
    private String overDraftExplain;//信用额度解释
    private double overDraftAmt;//信用使用率 0.0%
    private int canWithdrawAmount;//可提现金额

    /**
     * Hook for subclasses that want narrower equality: a subclass can override it to accept only
     * its own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof BaoFuAccountDTO;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BaoFuAccountDTO)) return false;
        BaoFuAccountDTO other = (BaoFuAccountDTO) o;
        // Asks the other object rather than this one, so comparing a plain instance with a
        // subclass instance gives the same answer whichever side equals is called on.
        if (!other.canEqual(this)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        // Null-safe comparison: null matches only null, otherwise String.equals decides.
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        if (this.getCertifiedAmount() != other.getCertifiedAmount()) return false;
        if (this.getAvailableAmount() != other.getAvailableAmount()) return false;
        if (this.getCollectionRate() != other.getCollectionRate()) return false;
        if (this.getCollectionLower() != other.getCollectionLower()) return false;
        if (this.getCollectionUpper() != other.getCollectionUpper()) return false;
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ? other$state != null : !this$state.equals(other$state)) return false;
        if (this.getConsumeAmount() != other.getConsumeAmount()) return false;
        if (this.getOverdraftAmount() != other.getOverdraftAmount()) return false;
        final Object this$overDraftExplain = this.getOverDraftExplain();
        final Object other$overDraftExplain = other.getOverDraftExplain();
        if (this$overDraftExplain == null ? other$overDraftExplain != null : !this$overDraftExplain.equals(other$overDraftExplain))
            return false;
        // Uses Double.compare rather than == so that two NaN values match while 0.0 and -0.0 do
        // not, which keeps equals in line with the bit-based hash below.
        if (Double.compare(this.getOverDraftAmt(), other.getOverDraftAmt()) != 0)
            return false;
        if (this.getCanWithdrawAmount() != other.getCanWithdrawAmount()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into the result as result*59 + fieldHash in declaration order, starting
        // from 1, with int overflow wrapping silently and null strings adding 0. Because
        // canWithdrawAmount is folded last, two objects that differ only by 1 in it differ by
        // exactly 1 in the hash.
        final int PRIME = 59;
        int result = 1;
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 0 : $userId.hashCode());
        result = result * PRIME + this.getCertifiedAmount();
        result = result * PRIME + this.getAvailableAmount();
        result = result * PRIME + this.getCollectionRate();
        result = result * PRIME + this.getCollectionLower();
        result = result * PRIME + this.getCollectionUpper();
        final Object $state = this.getState();
        result = result * PRIME + ($state == null ? 0 : $state.hashCode());
        result = result * PRIME + this.getConsumeAmount();
        result = result * PRIME + this.getOverdraftAmount();
        final Object $overDraftExplain = this.getOverDraftExplain();
        result = result * PRIME + ($overDraftExplain == null ? 0 : $overDraftExplain.hashCode());
        // Splits the 64-bit pattern of the double into halves and XORs them: for 1.0 the bits are
        // 0x3FF0000000000000, so the high half 0x3FF00000 XOR the low half 0 gives 0x3FF00000 as
        // the int added here.
        final long $overDraftAmt = Double.doubleToLongBits(this.getOverDraftAmt());
        result = result * PRIME + (int) ($overDraftAmt >>> 32 ^ $overDraftAmt);
        result = result * PRIME + this.getCanWithdrawAmount();
        return result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCertifiedAmount(int certifiedAmount) {
        this.certifiedAmount = certifiedAmount;
    }

    public void setAvailableAmount(int availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setCollectionRate(int collectionRate) {
        this.collectionRate = collectionRate;
    }

    public void setCollectionLower(int collectionLower) {
        this.collectionLower = collectionLower;
    }

    public void setCollectionUpper(int collectionUpper) {
        this.collectionUpper = collectionUpper;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setConsumeAmount(int consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public void setOverdraftAmount(int overdraftAmount) {
        this.overdraftAmount = overdraftAmount;
    }

    public void setOverDraftExplain(String overDraftExplain) {
        this.overDraftExplain = overDraftExplain;
    }

    public void setOverDraftAmt(double overDraftAmt) {
        this.overDraftAmt = overDraftAmt;
    }

    public void setCanWithdrawAmount(int canWithdrawAmount) {
        this.canWithdrawAmount = canWithdrawAmount;
    }

    @Override
    public String toString() {
        // Lists every field by name with its getter value, in declaration order; null strings
        // print as null.
        return "BaoFuAccountDTO(userId=" + this.getUserId() + ", certifiedAmount=" + this.getCertifiedAmount() + ", availableAmount=" + this.getAvailableAmount() + ", collectionRate=" + this.getCollectionRate() + ", collectionLower=" + this.getCollectionLower() + ", collectionUpper=" + this.getCollectionUpper() + ", state=" + this.getState() + ", consumeAmount=" + this.getConsumeAmount() + ", overdraftAmount=" + this.getOverdraftAmount() + ", overDraftExplain=" + this.getOverDraftExplain() + ", overDraftAmt=" + this.getOverDraftAmt() + ", canWithdrawAmount=" + this.getCanWithdrawAmount() + ")";
    }

    public String getUserId() {
        return this.userId;
    }

    public int getCertifiedAmount() {
        return this.certifiedAmount;
    }

    public int getAvailableAmount() {
        return this.availableAmount;
    }

    public int getCollectionRate() {
        return this.collectionRate;
    }

    public int getCollectionLower() {
        return this.collectionLower;
    }

    public int getCollectionUpper() {
        return this.collectionUpper;
    }

    public String getState() {
        return this.state;
    }

    public int getConsumeAmount() {
        return this.consumeAmount;
    }

    public int getOverdraftAmount() {
        return this.overdraftAmount;
    }

    public String getOverDraftExplain() {
        return this.overDraftExplain;
    }

    public double getOverDraftAmt() {
        return this.overDraftAmt;
    }

    public int getCanWithdrawAmount() {
        return this.canWithdrawAmount;
    }

}
