/*
 * Drives the first registration screen: the user enters a phone number, requests a verification
 * code by SMS or voice, and submits number and code to register or log in through the user module
 * of BizLayer. Two text watchers keep the get-code and next buttons enabled only while the inputs
 * are long enough. A Timer started after a successful code request ticks resetTimer once per
 * second on the UI thread, and it shares mCountDown and codeHadSend with the phone watcher. A
 * ContentObserver on the SMS provider reads newly arrived messages and fills in the code field
 * automatically.
 */
package com.alsalio.android.user.activity.user;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.GetAuthCodeResponse;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.service.user.api.entities.Account;
import com.umbra.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * description: 注册第一步
 */
public class RegisterStep1Activity extends BaseActivity {

    static final String TAG = "RegisterStep1Activity";

    private ClearableEditText phoneNumber;
    private ClearableEditText authCodeEditText;
    private TextView getSMSBtn;

    /**
     * Length of the resend countdown in one-second ticks; sendGetAuthCodeRequest copies it into
     * mCountDown.
     */
    public static int REGISTER_COUNT_DOWN_TIME = 120;

    String mPhoneNumber = "";
    private Timer timer;
    /**
     * Remaining countdown ticks; zero or below means no countdown is running, so the next
     * resetTimer call restores the get-code button.
     */
    private int mCountDown = -1;
    private Button nextBtn;
    /**
     * True from a successful code request until the countdown ends; while set, the phone watcher
     * will not re-enable the get-code button.
     */
    private boolean codeHadSend;
    private View noCatch;
    /**
     * Last complete 11-character phone number seen by the phone watcher; the voice-code request
     * sends this value rather than re-reading the field.
     */
    private String currUserId;
    private SmsObserver smsObserver;

    /**
     * Root of the SMS provider; the observer is registered on descendants too, so changes under
     * any sub-path trigger getSmsFromPhone.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    /**
     * The observer is registered before the views are found, so onDestroy must unregister it to
     * stop callbacks after the activity is gone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_step_first);
        smsObserver = new SmsObserver(smsHandler);
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
        initTopButton();
        initView();
    }

    private void initTopButton() {
        setTitle("新用户");
        ImageView leftBtn = getLeftButton();
        leftBtn.setImageResource(R.drawable.close_black);
        leftBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        ActionBarButton rightBtn = getRightButton();
        rightBtn.setText("凭密码登录");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                LoginActivity.startPassLogin(RegisterStep1Activity.this);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    protected void initView() {
        setupUI(findViewById(R.id.root_layout));
        phoneNumber = (ClearableEditText) findViewById(R.id.register_phone);
        authCodeEditText = (ClearableEditText) findViewById(R.id.register_auth_code);
        getSMSBtn = (TextView) findViewById(R.id.register_get_authcode);
        nextBtn = (Button) findViewById(R.id.next_btn);
        noCatch = findViewById(R.id.not_catch_tv);
        nextBtn.setEnabled(false);
        getSMSBtn.setEnabled(false);
        findViewById(R.id.user_agreement).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String url = getString(R.string.agreement);
                startActivity(new Intent(RegisterStep1Activity.this, WebViewActivity.class).putExtra("title", "用户协议").putExtra("url", url));
            }
        });

        // Enables the get-code button once the number reaches 11 characters, and the next button
        // only if a code is also entered.
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null && charSequence.length() >= 11) {
                    if (authCodeEditText.getText().length() > 0) {
                        nextBtn.setEnabled(true);
                        // Skipped while a countdown runs, so typing cannot re-enable sending
                        // before the timer ends.
                        if (!codeHadSend) {
                            getSMSBtn.setEnabled(true);
                        }
                    } else if (!codeHadSend) {
                        getSMSBtn.setEnabled(true);
                    }
                } else {
                    nextBtn.setEnabled(false);
                    getSMSBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A new 11-character number that differs from currUserId stops any running
                // countdown: mCountDown is forced to 0, and resetTimer then cancels the timer and
                // re-enables sending. Retyping the same number leaves the countdown alone.
                if (phoneNumber.length() == 11 && !editable.toString().equals(currUserId)) {
                    currUserId = editable.toString();
                    mCountDown = 0;
                    resetTimer();
                }
            }
        });

        authCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirrors the phone watcher from the code side, but checks for exactly 11
                // characters instead of at least 11.
                if (charSequence == null || charSequence.length() == 0) {
                    nextBtn.setEnabled(false);
                } else {
                    if (phoneNumber.getText().length() == 11)
                        nextBtn.setEnabled(true);
                    else
                        nextBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The voice-code link appears only during a countdown; on success it is hidden again so
        // the voice request is made at most once per countdown.
        noCatch.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showProgressDialog("请求中...");
                BizLayer.getInstance().getUserModule().setVoiceAuthCode(currUserId, new GetAuthCodeResponse() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                hideProgressDialog();
                                noCatch.setVisibility(View.GONE);
                                showCodePromptDialog();
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showMsgOnUIThread(message);
                        dismissProgressDialogOnUIThread();
                    }
                });
            }
        });
        getSMSBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                sendCheckUserIdRequest();
            }
        });
        nextBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                sendRegisterRequest();
            }
        });
    }

    /**
     * The dialog is built with the title hidden, and its confirm button calls dismissOrShow to
     * toggle it away.
     */
    private void showCodePromptDialog() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, false);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.voice_code_prompt));
        dialog.setConfirmButton("我知道了", new OnClickListener() {
            public void onClick(View v) {
                dialog.dismissOrShow();
            }
        });
    }

    /**
     * Validation happens here before any network call; the button is disabled at once so repeated
     * taps cannot send duplicate requests.
     */
    private void sendCheckUserIdRequest() {
        mPhoneNumber = phoneNumber.getText().toString();

        if (mPhoneNumber.equals("")) {
            showTips("手机号码不能为空！");
        } else if (mPhoneNumber.length() != 11) {
            showTips("请输入正确的手机号码！");
        } else {
            getSMSBtn.setEnabled(false);
            showProgressDialog("正在验证", 30000);
            sendGetAuthCodeRequest();
        }
    }

    /**
     * Results arrive on a callback thread, so each branch moves to the UI thread before touching
     * views.
     */
    private void sendGetAuthCodeRequest() {
        showProgressDialog("正在获取验证码...", 30000);
        BizLayer.getInstance().getUserModule().getAuthCode(0, mPhoneNumber, new GetAuthCodeResponse() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgressDialog();
                        getSMSBtn.setEnabled(false);
                        // Any earlier timer is cancelled first; otherwise two timers would each
                        // decrement mCountDown every second.
                        if (timer != null)
                            timer.cancel();
                        timer = new Timer();
                        codeHadSend = true;
                        mCountDown = REGISTER_COUNT_DOWN_TIME;
                        // The first tick fires at once and then every 1000 ms. Example: starting
                        // at 120, the label shows 119s immediately, 0s after 119 seconds, and one
                        // second later the countdown ends.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Once the activity is finishing, the timer cancels itself instead
                                // of posting more UI work.
                                if (isFinishing()) {
                                    timer.cancel();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resetTimer();
                                        }
                                    });
                                }
                            }
                        }, 0, 1000);
                    }
                });
            }

            @Override
            public void onFailed(final String message) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgressDialog();
                        getSMSBtn.setEnabled(true);
                        showTips(message);
                    }
                });
            }
        });
    }

    /**
     * Runs once per timer tick and also directly from the phone watcher. At zero or below it
     * cancels the timer and restores the button label and state; otherwise it decrements and shows
     * the remaining seconds.
     */
    private void resetTimer() {
        if (mCountDown <= 0) {
            if (timer != null)
                timer.cancel();
            noCatch.setVisibility(View.GONE);
            getSMSBtn.setEnabled(true);
            codeHadSend = false;
            getSMSBtn.setText("验证");
        } else {
            // Matches 90 once per countdown: from 120, this is the tick 30 seconds in, when the
            // label turns to 89s and the voice-code link appears.
            if (mCountDown == 90)
                noCatch.setVisibility(View.VISIBLE);
            mCountDown--;
            getSMSBtn.setText(String.format("%ds", mCountDown));
        }
    }

    /**
     * Only request code 0 with RESULT_OK is handled; the screen passes result 1000 to its caller
     * and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(1000);
            finish();
        }
    }

    /**
     * 读取最近一分钟内最新的一条短信，并从中提取验证码填入输入框
     */
    public void getSmsFromPhone() {

        // Any failure while reading the cursor is logged and swallowed, and the finally block
        // always closes the cursor once the query has returned one.
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{"body"};
        // Builds a provider selection on the date column. Example: at now = 1,000,000 ms it
        // becomes date > 940000, that is, only messages from the last 60 seconds.
        String where = " date >  " + (System.currentTimeMillis() - 1000 * 60);
        Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
        if (null == cur) {
            return;
        }

        try {
            // Only the newest row is read, and its body is used only if it contains the fixed
            // marker text; any other message is ignored.
            if (cur.moveToNext()) {
                String number = cur.getString(cur.getColumnIndex("body"));
                //这里我是要获取自己短信服务号码中的验证码~
                if (number.contains("示例物流")) {
                    // The lazy group captures from just after "验证码" up to the first full-width
                    // comma on the same line.
                    String matchingString = "验证码(.*?)，";
                    Pattern pattern = Pattern.compile(matchingString);
                    Matcher matcher = pattern.matcher(number);
                    if (matcher.find()) {
                        String res = matcher.group(1);
                        EditText et = (EditText) findViewById(R.id.register_auth_code);
                        et.setText(res);
                    }
                }
            }
        } catch (Exception e) {
            LogManager.getInstance().printError("读取短信", e.getMessage());
        } finally {
            cur.close();
        }
    }

    /**
     * Each change notification rereads the provider, so one incoming message can trigger several
     * reads and fill the field again with the same code.
     */
    class SmsObserver extends ContentObserver {

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSmsFromPhone();
        }
    }

    /**
     * Passed to SmsObserver, so change callbacks are posted through this handler.
     */
    public static Handler smsHandler = new Handler() {
    };

    /**
     * Checks run in order: empty number, then mobile format via ValidateUtil, then empty code, and
     * the first failure shows a tip and stops. The enable state of the next button does not bypass
     * these checks.
     */
    protected void sendRegisterRequest() {
        final String phoneNum = phoneNumber.getText().toString();
        final String authCode = authCodeEditText.getText().toString();
        if (phoneNum.equals("")) {
            showTips("手机号码不能为空！");
        } else if (!ValidateUtil.validateMobile(phoneNum)) {
            showTips("手机号码格式不正确！");
        } else if (authCode.equals("")) {
            showTips("验证码不能为空！");
        } else {

            showProgressDialog("正在注册帐号...", 30000);
            // On success the account's isRegister flag picks the event: 1 reports a registration,
            // any other value reports a login. The screen closes only when an account listener is
            // set; without one it stays open with the next button enabled.
            BizLayer.getInstance().getUserModule().driverRegister(phoneNum, authCode, new SimpleUserAccountResponse() {
                @Override
                public void onSuccess(final Account account) {
                    super.onSuccess(account);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isFinishing()) {
                                hideProgressDialog();
                            }
                            nextBtn.setEnabled(true);
                            if (AccountUtil.getListener() != null) {
                                if (account.isRegister == 1) {
                                    AccountUtil.getListener().onAccountEvent(RegisterStep1Activity.this, AccountUtil.EVENT_REGISTER_SUCCESS, LoginActivity.RESULT_CODE_SUCCESS);
                                } else {
                                    AccountUtil.getListener().onAccountEvent(RegisterStep1Activity.this, AccountUtil.EVENT_LOGIN_SUCCESS, LoginActivity.RESULT_CODE_SUCCESS);
                                }
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(final String message) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!isFinishing())
                                hideProgressDialog();
                            showTips(message);
                            nextBtn.setEnabled(true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Re-enables the next button from outside this class; no check of the inputs is made here.
     */
    public void setNextBtnEnable() {
        nextBtn.setEnabled(true);
    }
}
