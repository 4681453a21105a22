/*
 * Declares wallet operations on accounts identified by a string: passwords, recharge and
 * withdrawal amounts, credit limits, Alipay and bank account binding, coupon amounts, and batch
 * checks over many accounts. Only signatures are given. Amounts are BigDecimal except in refund,
 * and several operations return an int whose meaning is left to implementations.
 */
package com.alsalio.biz.trade.wallet.service;

import com.alsalio.service.wallet.dto.AccountInformationDTO;
import com.alsalio.service.wallet.dto.BindAccountDTO;
import com.alsalio.service.wallet.dto.BindAccountResultDTO;
import com.alsalio.service.wallet.dto.WalletCouponAmtDTO;
import com.alsalio.trade.dto.TradeWalletDTO;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Map;

public interface WalletService {

	public void setPassword(String account, String password);

	public int offlineRecharge(String account, BigDecimal amount, String transNo);

	/**
	 * setCreditAmt and resetCreditAmt take identical arguments: an amount, the operator's id and
	 * name, and an expiry timestamp.
	 */
	public void setCreditAmt(String account, BigDecimal amt, int operator, String operatorName, Timestamp exp);

	public void resetCreditAmt(String account, BigDecimal amt, int operator, String operatorName, Timestamp exp);

	public void updateWithdrawAmount(String account, BigDecimal amount);

	public BigDecimal getWalletAmt(String account);

	public void changeUserRole(String account, String role);

	public int withdrawToAlipay(String account, String alipayAccount, String alipayName, BigDecimal amount);

	public TradeWalletDTO getWalletDetailTrade(String account);

	public void bindAlipay(String account, String alipayAccount, String alipayName);

	/**
	 * auto recovery credit amount
	 */
	public void checkAllCreditAccount();

	/**
	 * check credit amount status
	 */
	public void checkAccountCancelCredit();

	/**
	 * calculate Bill point
	 * 
	 * @param executeTime
	 */
	public void calculateBill(Timestamp executeTime);

	public AccountInformationDTO getAlipayAccount(String account);

	public AccountInformationDTO getBankAccount(String account);

	public String checkWalletStatus(String account);

	/**
	 * 修改用户名称
	 * 
	 * @param account
	 * @param userName
	 */
	public int modifyUserName(String account, String userName);

	public boolean verifyPassword(String account, String password);

	/**
	 * Returns nothing, unlike verifyPassword, so callers get no value telling them whether the old
	 * password matched.
	 */
	public void updatePassword(String account, String oldPassword, String newPassword);

	/**
	 * Takes the result parameters as plain string pairs, so any numeric fields arrive unparsed.
	 */
	public void handleAlipayTranResult(Map<String, String> parameters);

	public void updateAmount();

	/**
	 * The refund amount is an int, unlike the BigDecimal amounts elsewhere, so callers must
	 * convert it.
	 */
	public int refund(int refundAmount, String account, String refundCause);

	public int setCityCode(String account, int cityCode);

	/**
	 * 获取账户优惠卷
	 *
	 * @param account 账号
	 */
	public WalletCouponAmtDTO getWalletCouponAmt(String account);

	/**
	 * 解除临时信用额度
	 * @param account 信用减免的账号
	 */
    public void cancelCredit(String account);

	/**
	 * 检查所有信用冻结用户状态
	 */
	public void checkAllCreditFrozen();

	/**
	 * 批量更新帐户余额
	 *
	 * @param accountAmtMap 帐户及账面余额
	 */
	void updateAmtByBalance(Map<String, BigDecimal> accountAmtMap);

	/**
	 * 绑定货主的账户支持单人输入
	 * @param bindAccountDTO 绑定参数
	 * @return 绑定结果
	 */
	BindAccountResultDTO bindAccount(BindAccountDTO bindAccountDTO);
}
