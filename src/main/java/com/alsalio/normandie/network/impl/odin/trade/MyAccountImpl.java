/*
 * Converts the wallet-with-credit response body into the app's AccountEntity before the response
 * is passed on. When the body is present, the balances, credit amounts and status, term amount,
 * support flags and any bank card are copied field by field. The body is then replaced with the
 * new entity. A null body passes through unchanged.
 */
package com.alsalio.normandie.network.impl.odin.trade;

import com.alsalio.android.user.entity.pay.account.AccountEntity;
import com.alsalio.android.user.entity.pay.account.BankCardEntity;
import com.alsalio.normandie.biz.pay.TradeServImpl;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.trade.dto.response.WalletDataWithCreditResponseDTO;
import com.umbra.common.bridge.listener.IBaseVListener;

public class MyAccountImpl extends TradeServImpl {

	public MyAccountImpl(HessianServiceEntity entry,
			IBaseVListener<RpcResponse> listener) {
		super(entry, listener);
	}

	@Override
	protected RpcResponse onAfterExecute(int denomination, RpcResponse response) throws Throwable {
		// If the body is some other type, this cast throws a ClassCastException before any
		// conversion takes place.
		WalletDataWithCreditResponseDTO dto = (WalletDataWithCreditResponseDTO)response.getBody();
		if(null != dto){
			//成功
			AccountEntity accountEntity = new AccountEntity();
			accountEntity.canWithdrawAmount = dto.getCanWithdrawAmount();
			accountEntity.creditAccountStatus = dto.getCreditAccountStatus();
			accountEntity.creditAvailAmount = dto.getCreditAvailAmount();
			accountEntity.creditTotalAmount = dto.getCreditTotalAmount();
			accountEntity.frozeAmount = dto.getFrozeAmount();
			accountEntity.status = dto.getStatus();
			accountEntity.totalAmount = dto.getTotalAmount();
			accountEntity.termAmount = dto.getTermAmount();
			accountEntity.supportAccountTerm = dto.isSupportAccountTerm();
			accountEntity.supportCreditAccount = dto.isSupportCreditAccount();
			accountEntity.supportDedicated = dto.isSupportDedicated();
			// The warrantPay fields are filled from the dto's BaoFu amount and status.
			accountEntity.warrantPayAmount = dto.getBaoFuAvailAmount();
			accountEntity.warrantPayIsAvailable = dto.isBaoFuAccountStatus();
			
			// bankCard is left unset on the account when the response carries no card.
			if(null != dto.getBankCard()){
				//下面转换银行卡实体
				BankCardEntity bankCardEntity = new BankCardEntity();
				bankCardEntity.bankAccount = dto.getBankCard().getBankAccount();
				bankCardEntity.bankCardNumber = dto.getBankCard().getBankCardNumber();
				bankCardEntity.bankLogo = dto.getBankCard().getBankLogo();
				bankCardEntity.status = dto.getBankCard().getStatus();
				bankCardEntity.bankName = dto.getBankCard().getBankName();
				
				accountEntity.bankCard = bankCardEntity;
			}
			
			// After this, listeners receive an AccountEntity as the body, not the DTO, and must
			// cast accordingly.
			response.setBody(accountEntity);
			
		}
		return super.onAfterExecute(denomination, response);
	}
	
}
