/*
 * Lets the user withdraw money to a bound bank card. onCreate sets the title by client type and
 * wires the views, then getInfo requests withdrawal data; the reply comes back through
 * onHandlerResult, is kept in withdrawDataDTO and drawn by refreshView. The text watcher enables
 * the submit button, and a click runs its checks before opening PwdCheckActivity for a result.
 * onActivityResult then passes the entered password to submitData, and the withdrawal reply shows
 * an arrival notice. withdrawDataDTO is null until the first reply, and both the click handler and
 * the watcher read it.
 */
package com.alsalio.android.user.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.setting.ChangePasswordActivity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.util.Utils;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.utils.CryptoUtil;
import com.alsalio.odin.bridge.trade.dto.WithdrawDataDTO;
import com.umbra.common.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.Constant;

/**
 * 提现
 */
public class CashActivity extends BaseActivity {
    private static final String TAG = CashActivity.class.getSimpleName();

    /**
     * The text is parsed with Integer.parseInt, so only whole amounts within int range get
     * through.
     */
    private EditText cashNum; // 提现金额
    private Button submit; // 提交
    private TextView tvBankName; // 银行名称
    private TextView tvCashMax; // 提现金额上限
    private TextView tvCashAmt;
    private TextView tvContent; // 单次提现上限与可提现次数说明

    /**
     * Set only in onHandlerResult for the data request; stays null until that reply arrives.
     */
    private WithdrawDataDTO withdrawDataDTO;
    /**
     * Reused for every dialog on this screen; each new dialog replaces the reference, so the
     * confirm listeners dismiss the most recent one.
     */
    private SimpleAlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        // If the client is neither freight nor driver, the title from the base activity is left
        // unchanged.
        if (BizLayer.getInstance().getUserModule().isFreightClient())
            setTitle("余额提现");
        else if (BizLayer.getInstance().getUserModule().isDriverClient())
            setTitle("工资提现");
        // initView must run first, because initData attaches listeners to the views it looks up.
        initView();
        initData();
        getInfo();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        cashNum = (EditText) findViewById(R.id.cash_need);
        submit = (Button) findViewById(R.id.submit);
        // Stays disabled until the watcher sees input and loaded data with a non-zero balance.
        submit.setEnabled(false);
        tvBankName = (TextView) findViewById(R.id.name_bank);
        tvCashMax = (TextView) findViewById(R.id.cash_max);
        tvContent = ((TextView) findViewById(R.id.activity_cash_content_tv));

    }

    /**
     * 初始化数据
     */
    private void initData() {
        cashNum.addTextChangedListener(mTextWatcher);
        cashNum.requestFocus();
        cashNum.requestFocusFromTouch(); // 获取焦点
        new EditText(this);

        // 提交
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and each failure stops the click. The stored flag
                // must equal 1 to pass this first check; any other value sends the user to set a
                // password.
                if (SharedPreferenceUtil.getInt("has_password") != 1) {
                    mAlertDialog = new SimpleAlertDialog(CashActivity.this, true);
                    mAlertDialog.setTitleVisibility(View.GONE);
                    mAlertDialog.setCancelButtonVisibility(View.GONE);
                    mAlertDialog.setMessage("系统检测到您还未设置登录密码，为\n了保护您的账号安全，请先设置登陆密码。");
                    mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismissOrShow();
                            Intent intent = new Intent(CashActivity.this, ChangePasswordActivity.class);
                            startActivity(intent);
                        }
                    });
                    return;
                }
                // A remaining weekly count of zero or below blocks the withdrawal before any
                // amount checks.
                if (withdrawDataDTO != null && withdrawDataDTO.getWithdrawAvailTimesInThisWeek() <= 0) {
                    showTips("您当前提现已超过次数，不可再提现");
                    return;
                }
                if (withdrawDataDTO.getAvailableAmount() == 0) {
                    showTips("账户没有余额");
                    return;
                }
                // Example: with an available amount of 300, input "500" shows the over-limit tip
                // and stops, while "200" passes. If parseInt throws, the exception is logged and
                // the flow still opens the password check.
                String con = cashNum.getText().toString();
                if (!Utils.isNumber(con)) {
                    showMsgOnUIThread("您输入的不是数字");
                    return;
                }
                try {
                    if (Integer.parseInt(con) > withdrawDataDTO.getAvailableAmount()) {
                        showTips("提现金额超限");
                        return;
                    }
                } catch (Exception e) {
                    LogManager.getInstance().printErrorDetail(TAG, e);
                }
                // The password entered there comes back to onActivityResult under
                // REQUEST_CODE_PWD_CHECK.
                Intent intent = new Intent(CashActivity.this, PwdCheckActivity.class);
                startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK);
            }
        });
    }

    /**
     * 获取绑定信息、提现限额等信息
     */
    private void getInfo() {
        String uid = BizLayer.getInstance().getUserModule().getUid();
        // Requires a non-empty uid; otherwise no request is sent and the user is told to log in
        // again.
        if (uid != null && !"".equals(uid)) {
            showProgressDialog("正在获取相关信息");
            // The reply arrives in onHandlerResult tagged BIND_CARD_GET_CARDINGO, or in onError.
            BizLayer.getInstance().getPayModule().getWithdrawData(Constant.IBaseVListenerWhat.BIND_CARD_GET_CARDINGO, this);
        } else {
            showMsgOnUIThread("您尚未登录请重新登录");
        }
    }

    /**
     * 给view赋值
     *
     * @param bindBankInfo
     */
    private void refreshView(WithdrawDataDTO bindBankInfo) {
        if (bindBankInfo == null) {
            showTips("获取绑定信息失败");
        }
        // A null or whitespace-only account counts as not bound. The cap is shown as 0 and input
        // is disabled. The binding prompt is built only while the activity is not finishing.
        if (bindBankInfo.getBankAccount() == null || "".equals(bindBankInfo.getBankAccount().trim())) {
            tvCashMax.setText("0");
            cashNum.setEnabled(false);
            if (!isFinishing()) {
                mAlertDialog = new SimpleAlertDialog(this, true);
                mAlertDialog.setTitleVisibility(View.GONE);
                mAlertDialog.setMessage("系统检测到您当前并未绑卡\n是否现在绑定银行卡?");
                mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog.dismissOrShow();
                        Intent intent = new Intent(CashActivity.this, MyBankCardActivity.class);
                        intent.putExtra("from", "cash");
                        startActivity(intent);
                    }
                });
            }
        } else {
            try {
                // Shows the bank name with the last four characters of the account, e.g. an
                // account ending in 1234 gives "Name(1234)". An account shorter than four
                // characters makes substring throw, which is caught and logged.
                tvBankName.setText(bindBankInfo.getBankName() + "("
                        + bindBankInfo.getBankAccount().substring(bindBankInfo.getBankAccount().length() - 4, bindBankInfo.getBankAccount().length()) + ")");
                //从绑定信息中获取  提现最大额度值
                tvCashMax.setText(bindBankInfo.getAvailableAmount() + "");
            } catch (Exception e) {
                LogManager.getInstance().printErrorDetail(TAG, e);
            }
        }

        // The per-withdrawal maximum and this week's remaining count are shown in both branches.
        tvContent.setText("每次最多提现" + bindBankInfo.getSingleWithdrawAmountMaxValue() + "元，" + "当前可提现" + bindBankInfo.getWithdrawAvailTimesInThisWeek() + "次");
    }

    /**
     * 提交数据
     *
     * @param pwd 密码
     */
    private void submitData(String pwd) {
        String cash = cashNum.getText().toString(); // 要提现的金额
        // The password is sent as an MD5 hash, and the amount is parsed again from the current
        // field text. The reply is tagged BIND_CARD_GET_CASH.
        BizLayer.getInstance().getPayModule().doWithdraw(CryptoUtil.encodeMD5(pwd), Integer.parseInt(cash), Constant.IBaseVListenerWhat.BIND_CARD_GET_CASH, this);
    }

    /**
     * 处理结果
     *
     * @param what 业务类型
     * @param val  数据
     */
    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        switch (what) {
            case Constant.IBaseVListenerWhat.BIND_CARD_GET_CARDINGO: // 获取绑定信息
                // Stores and renders only when the payload is a WithdrawDataDTO; any other value
                // is ignored.
                if (val instanceof WithdrawDataDTO) {
                    withdrawDataDTO = (WithdrawDataDTO) val;
                    refreshView(withdrawDataDTO);
                }
                break;
            case Constant.IBaseVListenerWhat.BIND_CARD_GET_CASH:// 提现

                // After a withdrawal only the notice dialog is built; the balance and counts on
                // screen are not refetched.
                mAlertDialog = new SimpleAlertDialog(this, true);
                mAlertDialog.setTitleVisibility(View.GONE);
                mAlertDialog.setMessage("提现在两个工作日内到账");
                mAlertDialog.setCancelButtonVisibility(View.GONE);
                mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAlertDialog.dismissOrShow();
                    }
                });


                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException ex) {
        super.onError(what, msg, ex);
        // Errors from both the data request and the withdrawal request are shown as a tip with the
        // server message.
        showTips(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.ACTIVITYREQUEST.REQUEST_CODE_PWD_CHECK:
                // Only SUCCESS reads the "pwd" extra and submits. FAILED shows the wrong-password
                // dialog, and any other result code does nothing.
                if (Constant.ACTIVITYRESULT.SUCCESS == resultCode) {
                    String pwd = data.getStringExtra("pwd"); // 获取密码
                    submitData(pwd);
                } else if (Constant.ACTIVITYRESULT.FAILED == resultCode) {
                    mAlertDialog = new SimpleAlertDialog(this, true);
                    mAlertDialog.setTitle("登录密码错误，请重试");
                    mAlertDialog.setContentVisibility(View.GONE);
                    mAlertDialog.setCancelButtonVisibility(View.GONE);
                    mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismissOrShow();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听器，监听输入框的输入状态
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables the button for non-empty text, then overrides that when no data has loaded
            // or the balance is 0. For example, typing "1" with a balance of 0 disables the button
            // and shows the tip on every change.
            if (s.length() > 0) {
                submit.setEnabled(true);
            } else {
                submit.setEnabled(false);
            }
            if (withdrawDataDTO == null || withdrawDataDTO.getAvailableAmount() == 0) {
                submit.setEnabled(false);
                showTips("无可提现余额");
                return;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
