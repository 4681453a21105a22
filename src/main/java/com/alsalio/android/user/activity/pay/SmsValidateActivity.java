/*
 * Collects the SMS code that completes a bank-card binding. onCreate reads the card data from the
 * intent, shows the masked phone number and starts a one-second countdown that keeps the resend
 * link disabled. The Timer and mCountDown fields are shared by the click handlers, the TimerTask
 * threads and resetTimer. resetTimer applies every change on the UI thread, and when the count
 * reaches zero it cancels the timer and sets it to null so that the next resend click builds a
 * fresh one. Typing in the field enables submit and disables resend, and clearing the field
 * reverses both.
 */
package com.alsalio.android.user.activity.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.odin.bridge.trade.dto.request.BindBankCardRequestDTO;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.Timer;
import java.util.TimerTask;
import com.alsalio.normandie.utils.Constant;

/**
 * Screen where the user enters the SMS code sent to the bank-card phone to finish binding the
 * card. Request code BIND_CARD_GET_SMSCODE sends the code through doBindBankCard and BIND_CARD_SEND_BIND submits it through
 * cardAuthenticate. Both results come back in onHandlerResult.
 */
public class SmsValidateActivity extends BaseActivity {
    private static final String TAG = SmsValidateActivity.class.getSimpleName();

    private Button submit;

    TextView authCodeTv;

    EditText mAuthCodeEdit;

    /**
     * Seconds left before a resend is allowed; resetTimer lowers it by one per tick and sets it
     * back to 60 when it cancels the timer.
     */
    private int mCountDown;
    /**
     * Null when no countdown runs; the resend click relies on null to decide whether to request a
     * new code.
     */
    private Timer timer;

    private String currUserId;

    /**
     * Card data from the intent extra "data"; it is passed unchanged to doBindBankCard on every
     * resend.
     */
    private BindBankCardRequestDTO bindBankCardDTO;

    private SimpleAlertDialog mAlertDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_validate);
        setTitle("填写校验码");
        setupView();
        initData();
    }

    private void setupView() {
        mAuthCodeEdit = (EditText) findViewById(R.id.code_login_password);
        authCodeTv = (TextView) findViewById(R.id.code_login_get_authcode);
        // Starts disabled because initData begins the countdown at once.
        authCodeTv.setEnabled(false);
        submit = (Button) findViewById(R.id.submit);
        submit.setEnabled(false);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBindBankData();
            }
        });
        mAuthCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field turns submit off and makes resend clickable; any text does the
                // opposite.
                if(s == null || s.length() == 0) {
                    submit.setEnabled(false);
                    authCodeTv.setEnabled(true);
                } else {
                    if(mAuthCodeEdit.getText().length() > 0) {
                        submit.setEnabled(true);
                        authCodeTv.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        authCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new code is requested only when no timer exists, which happens after
                // resetTimer reached zero and had already reset mCountDown to 60.
                if (timer == null) {
                    timer = new Timer();
                    getSmsValidate();
                }
                // The first tick runs at once, then one every 1000 ms; each tick calls resetTimer
                // from the timer thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        resetTimer();
                    }
                }, 0, 1000);
            }
        });
    }

    private void initData() {
        bindBankCardDTO = ((BindBankCardRequestDTO)getIntent().getSerializableExtra("data"));
        ((TextView)findViewById(R.id.warning)).setText("请输入手机" + bindBankCardDTO.getBankPhone().substring(0, 3) + "****" + bindBankCardDTO.getBankPhone().substring(7, 11) + "收到的短信验证码");
        if (timer == null) {
            timer = new Timer();
            // The countdown length is set only when this method creates the timer.
            mCountDown = 60;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                resetTimer();
            }
        }, 0, 1000);
    }

    private void sendBindBankData() {
        // Blank or whitespace-only input only shows a tip and sends no request.
        if(mAuthCodeEdit.getText().toString() == null || "".equals(mAuthCodeEdit.getText().toString().trim())){
            showTips("请填写验证码");
            return;
        }
        // The result comes back to onHandlerResult under BIND_CARD_SEND_BIND.
        BizLayer.getInstance().getPayModule().cardAuthenticate(mAuthCodeEdit.getText().toString(), Constant.IBaseVListenerWhat.BIND_CARD_SEND_BIND, this);
    }

    private void resetTimer(){
        runOnUiThread(new Runnable() {  //UI线程展示验证时间
            @Override
            public void run() {
                // Trace from 60: the first tick shows "59s", the sixtieth shows "0s", and the
                // sixty-first lands here, resets the count to 60, cancels the timer and relabels
                // the link.
                if (mCountDown <= 0) {
                    if(timer != null){
                        mCountDown = 60;
                        timer.cancel();
                        timer = null;
                    }
                    authCodeTv.setEnabled(true);
                    authCodeTv.setText("重发校验码");
                } else {
                    mCountDown--;
                    authCodeTv.setEnabled(false);
                    authCodeTv.setText(mCountDown + "s");
                }
            }
        });
    }

    private void getSmsValidate() {
        // Without card data only a tip is shown and no request is made.
        if (bindBankCardDTO == null) {
            showTips("绑定数据错误，请确认");
        } else {
            BizLayer.getInstance().getPayModule().doBindBankCard(bindBankCardDTO, Constant.IBaseVListenerWhat.BIND_CARD_GET_SMSCODE, this);
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Failures of either request reach the user as the server message.
        showTips(message);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // Runs for every result code, before the switch.
        dismissProgressDialog();
        switch (what) {
            case Constant.IBaseVListenerWhat.BIND_CARD_SEND_BIND:
                // Treats the value for this code as a Boolean success flag.
                boolean isSuccess = (Boolean) val;
                if (isSuccess) {
                    // The dialog has a title and a confirm button only; content and cancel are
                    // hidden.
                    mAlertDialog = new SimpleAlertDialog(this, true);
                    mAlertDialog.setTitle("银行卡添加成功");
                    mAlertDialog.setContentVisibility(View.GONE);
                    mAlertDialog.setCancelButtonVisibility(View.GONE);
                    mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mAlertDialog.dismissOrShow();
                            // The caller receives result code SUCCESS only after the user confirms
                            // success.
                            setResult(Constant.ACTIVITYRESULT.SUCCESS);
                            finish();
                        }
                    });
                } else {
                    showTips("绑定失败，请确认您填写的信息");
                }
                break;
            case Constant.IBaseVListenerWhat.BIND_CARD_GET_SMSCODE:
                // Only logs the result, because the countdown is already running.
                LogManager.getInstance().println(TAG, "触发短信验证码成功");
                break;
        }
    }
}
