/*
 * Shows the driver's withdrawable and frozen balance from a WalletDataDTO passed in the launching
 * Intent under "walletDataDTO", and closes with a tip when that extra is missing. showHistory
 * opens the trading record, cash-extract or balance-freeze screen depending on which view was
 * clicked, and passes the frozen amount to the freeze screen.
 */
package com.alsalio.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.activity.BalanceFreezeActivity;
import com.alsalio.android.user.activity.pay.CashExtractActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.account.TradingRecordActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.odin.bridge.trade.dto.WalletDataDTO;

/**
 * 个人账户余额.
 */
public class MyBalanceActivity extends BaseActivity {
	 private static final String TAG = MyBalanceActivity.class.getSimpleName();
	 private WalletDataDTO mWalletDataDTO;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_my_balance);
	        setTitle("账户余额");
	        setupView();
	      
	        initData();
	    }
	  
	    private void setupView() {
	    	
	    }
	    private void initData(){
	    	// finish() only schedules closing, so the else branch is what keeps a null DTO from
	    	// being read for the two amount labels.
	    	mWalletDataDTO=(WalletDataDTO) (getIntent().getSerializableExtra("walletDataDTO"));
	    	if ( mWalletDataDTO==null) {
	    		showTips("账户数据异常，请确认！");
	    		finish();
	    		
	    	}else{
	    		((TextView)findViewById(R.id.account_amount_canget)).setText(  mWalletDataDTO.getCanWithdrawAmount()+"元");
	    		((TextView)findViewById(R.id.account_amount_freeze)).setText( mWalletDataDTO.getFrozeAmount()+"元");
	    	}
	    	
	    }

		
		/**
		 * Dispatches on the clicked view's id; any id other than the three below does nothing.
		 */
		public void showHistory(View view) {
			if(view.getId()==R.id.account_cash_detail){
		    	 //交易记录 
		    	startActivity(new Intent(this, TradingRecordActivity.class));
		    }else if (view.getId() == R.id.account_cash_record){
		    	startActivity(new Intent(this, CashExtractActivity.class));
		       }
		    else if (view.getId() == R.id.freeze_record){
		    	Intent t=new Intent(this, BalanceFreezeActivity.class);
		    	// Relies on mWalletDataDTO having been set by initData, which is true whenever the
		    	// screen stayed open.
		    	t.putExtra("amount", mWalletDataDTO.getFrozeAmount());
		    	startActivity(t);
		       }
		}

}
