/*
 * Shows the driver's wallet total and links to the balance screen, cash withdrawal, bank cards and
 * an accounting-rules web page. Each time the screen starts, onStart calls initData, which calls
 * getBalance; that asks the pay module for wallet data under tag BALANCE_ACCOUNT_DETAIL and passes
 * this activity as the listener. The answer comes back in onHandlerResult, which keeps the DTO in
 * mWalletDataDTO and writes its total into the account text view, or in onError, which shows the
 * message. The balance click hands on whichever DTO is held at that moment.
 */
package com.alsalio.driver.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.activity.pay.CashActivity;
import com.alsalio.android.user.activity.pay.MyBankCardActivity;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MyBalanceActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.odin.bridge.trade.dto.WalletDataDTO;
import com.umbra.common.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.Constant;

/**
 * 我的账户
 */
public class AccountActivity extends BaseActivity {

    /**
     * Null until the first request-BALANCE_ACCOUNT_DETAIL result arrives, and replaced on each later one. The
     * balance screen receives whatever is held at click time, which may still be null.
     */
    private WalletDataDTO mWalletDataDTO;

    /**
     * Looked up in initView and written only by onHandlerResult, so initView must have run before
     * any wallet result arrives.
     */
    private TextView account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_account);
        setTitle("我的账户");

        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        account = (TextView) findViewById(R.id.account_count_tv);

        // The shared action-bar button is reused here as an entry to the rules page, which is
        // loaded from a string resource URL.
        ActionBarButton rightBtn = getRightButton();
        rightBtn.setText("入账规则");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AccountActivity.this, WebViewActivity.class);
                i.putExtra("title", "入账规则");
                i.putExtra("url", getString(R.string.account_rule_url));
                startActivity(i);
            }
        });

        findViewById(R.id.account_count_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AccountActivity.this, MyBalanceActivity.class);
                // Passes mWalletDataDTO under key "walletDataDTO"; before the first successful
                // result this is null.
                i.putExtra("walletDataDTO" , mWalletDataDTO);
                startActivity(i);
            }
        });
        //提现
        findViewById(R.id.account_card_to_cash_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect(CashActivity.class);
            }
        });
        //绑定银行卡
        findViewById(R.id.account_bind_bankcard_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirect(MyBankCardActivity.class);
            }
        });
    }

    private void initData() {
        getBalance();
    }

    /**
     * Shows the progress dialog first. It then asks for wallet data under tag BALANCE_ACCOUNT_DETAIL only when a
     * current user with a uid exists. The result comes back through onHandlerResult with that same
     * tag.
     */
    private void getBalance() {
        showProgressDialog("正在获取账户数据...");
        // Both the user and its uid must be present; otherwise no request is sent and only a login
        // prompt is shown.
        if (BizLayer.getInstance().getUserModule().getCurrUser() != null && BizLayer.getInstance().getUserModule().getCurrUser().getUid() != null) {
            BizLayer.getInstance().getPayModule().getWalletData(Constant.IBaseVListenerWhat.BALANCE_ACCOUNT_DETAIL, this);
        } else {
            showMsgOnUIThread("您尚未登录~请登录");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate refreshes the total each time the user comes back
        // from withdrawal, card or balance screens.
        initData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // The base handling runs first, then the error text is shown as a tip.
        showTips(message);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        switch (what) {
            case Constant.IBaseVListenerWhat.BALANCE_ACCOUNT_DETAIL:
                // A null value counts as a failed fetch, and the last total shown stays in place.
                if (val != null) {
                    mWalletDataDTO = (WalletDataDTO) val;
                    // Concatenating with "" turns the amount into text whatever its numeric type.
                    account.setText("" + mWalletDataDTO.getTotalAmount());
                } else {
                    showTips("获取账户数据失败");
                }
                break;
        }
    }
}
