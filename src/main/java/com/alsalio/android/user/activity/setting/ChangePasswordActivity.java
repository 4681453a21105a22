/*
 * Lets a signed-in user set or change the account password after proving phone ownership with a
 * verification code. The user requests an SMS code, or a voice code once 30 seconds of the
 * countdown have passed, then enters it with the new password twice; the confirm button stays
 * disabled until all three fields are filled. While the screen exists, a content observer watches
 * the SMS provider and copies a code from a matching recent message into the code field. A
 * successful update records that a password exists and closes the screen, and onDestroy releases
 * the observer and the countdown timer.
 */
package com.alsalio.android.user.activity.setting;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.GetAuthCodeResponse;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.umbra.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//修改密码
public class ChangePasswordActivity extends BaseActivity {

    public static final String TAG = "ChangePasswordActivity";

    /**
     * Read once in onCreate from the "has_password" preference; it picks both the title and the
     * new-password hint, so the two wordings change together.
     */
    private boolean hasPassword;
    private EditText authCodeEt;
    private EditText mNewEdit;
    private EditText repeatPass;
    private TextView getAuthTv;
    private View noCatch;
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers a destroy
     * that happens before registration.
     */
    private SmsObserver smsObserver;

    /**
     * Static, so one handler is shared by every instance of this screen; the observer's onChange
     * callbacks are dispatched through it.
     */
    private static Handler smsHandler = new Handler();
    private Button confirmBtn;
    /**
     * Holds the countdown started by the latest code request so onDestroy can cancel it; each new
     * request replaces the reference.
     */
    private Timer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ChangePasswordActivity", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_pwd);
        // Only the exact value 1 counts as having a password; any other stored value, including a
        // missing one, leads to the "set password" wording.
        hasPassword = SharedPreferenceUtil.getInt("has_password") == 1;

        if (hasPassword) {
            setTitle("密码修改");
        } else {
            setTitle("设置密码");
        }
        smsObserver = new SmsObserver(smsHandler);
        // Registered with notifyForDescendants set to true, so changes reported on any URI below
        // the SMS root also trigger a read.
        getContentResolver().registerContentObserver(SMS_INBOX, true, smsObserver);
        // initView must run before initData, which attaches listeners to the views that initView
        // looks up.
        initView();
        initData();
    }

    /**
     * Reads only the newest SMS received in the last minute; if its body contains the expected
     * keyword, the text between the code marker and the first full stop goes into the code field.
     * Older or non-matching messages are ignored, and errors are logged rather than thrown.
     */
    public void getSmsFromPhone() {
        ContentResolver cr = getContentResolver();
        String[] projection = new String[]{"body"};
        // The provider's date column is in epoch milliseconds, so this keeps messages from the
        // last 60 000 ms; at time 1 000 000 the clause becomes " date >  940000".
        String where = " date >  " + (System.currentTimeMillis() - 1 * 60 * 1000);
        Cursor cur = cr.query(SMS_INBOX, projection, where, null, "date desc");
        if (null == cur)
            return;
        try {
            // Only the first row of the date-descending result, the newest message, is examined.
            if (cur.moveToNext()) {
                String body = cur.getString(cur.getColumnIndex("body"));
                if (body.contains("健安达")) {
                    // The reluctant group captures everything between "验证码" and the first "。". For
                    // example, "…验证码1234。" yields "1234".
                    String regEx = "验证码(.*?)。";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(body);
                    // The isFinishing check avoids writing into the field of a screen that is
                    // already closing.
                    if (m.find() && !isFinishing()) {
                        String res = m.group(1);
                        authCodeEt.setText(res);
                    }
                    return;
                }

            }
        } catch (Exception e) {
            LogManager.getInstance().printError("读取短信", e.getMessage());
        } finally {
            // Runs after the return above and after any exception, so the cursor is released on
            // every path once the query has succeeded.
            cur.close();
        }
    }

    /**
     * An instance field is initialized when the object is constructed, so it is already set when
     * onCreate registers the observer even though it is declared below.
     */
    private Uri SMS_INBOX = Uri.parse("content://sms/");

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        // A running countdown keeps posting UI updates every second; cancelling it stops those
        // updates once the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    //------------观察者pattern-----------------------
    class SmsObserver extends ContentObserver {

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Every reported change, including ones not caused by a new message, triggers a fresh
            // query of the newest recent SMS.
            getSmsFromPhone();
        }
    }

    /**
     * Wires the three text fields to one shared watcher that re-evaluates the confirm button, and
     * sets the handlers for requesting an SMS code, confirming, and requesting a voice code.
     */
    private void initData() {

        if (hasPassword) {
            mNewEdit.setHint("请输入新密码");
        } else {
            mNewEdit.setHint("请输入密码");
        }
        authCodeEt.addTextChangedListener(mWatcher);
        mNewEdit.addTextChangedListener(mWatcher);
        repeatPass.addTextChangedListener(mWatcher);
        getAuthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This progress dialog is closed either by startTimer on success or by the failure
                // callback.
                showProgressDialog("获取验证码中...", 30000L);
                getAuthCode();
            }
        });
        // Starts disabled because the fields are empty; mWatcher re-enables it as text arrives.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPass repeats the length checks and adds format and match checks, showing
                // the first failing reason as a tip.
                if (checkPass()) {
                    sendUpdatePasswordRequest();
                }
            }
        });
        noCatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog("请求中...");
                // Requests a voice call carrying the code for the phone stored under "userId"; on
                // success the link is hidden and a prompt explains the voice code.
                BizLayer.getInstance().getUserModule().setVoiceAuthCode(SharedPreferenceUtil.getString("userId"),
                        new GetAuthCodeResponse() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        noCatch.setVisibility(View.GONE);
                                        showCodePromptDialog();
                                    }
                                });

                            }

                            @Override
                            public void onFailed(String msg) {
                                showMsgOnUIThread(msg);
                                dismissProgressDialogOnUIThread();
                            }
                        });
            }
        });
    }

    /**
     * Builds a dialog without a title whose single confirm button toggles it through
     * dismissOrShow.
     */
    private void showCodePromptDialog() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, false);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.voice_code_prompt));
        dialog.setConfirmButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissOrShow();
            }
        });
    }

    /**
     * Asks the backend to send an SMS code to the number stored under the "userId" preference; the
     * countdown starts only after the request succeeds, and a failure shows the server message and
     * clears the progress dialog.
     */
    private void getAuthCode() {
        String phoneNumber = SharedPreferenceUtil.getString("userId");
        BizLayer.getInstance().getUserModule().getAuthCode(3, phoneNumber, new GetAuthCodeResponse() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startTimer();
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTips(msg);
                        hideProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Length of the resend lock, counted in ticks of the one-second timer below.
     */
    private final static int REGISTER_COUNT_DOWN_TIME = 120;

    /**
     * Disables the request link and ticks once a second starting immediately, showing the
     * remaining count. The first tick sees 120 and shows 119; the tick at 30 s sees 90 and reveals
     * the voice-code link; the tick at 120 s sees 0, cancels the timer, re-enables the link,
     * restores its label and hides the voice link again.
     */
    private void startTimer() {
        hideProgressDialog();
        final Timer timer = new Timer();
        countDownTimer = timer;
        getAuthTv.setEnabled(false);
        timer.schedule(new TimerTask() {

            // Each scheduled task keeps its own counter, starting at 120.
            private int mCountDown = REGISTER_COUNT_DOWN_TIME;

            @Override
            public void run() {
                // Timer tasks run on the timer's own background thread, so every view change is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mCountDown <= 0) {
                            timer.cancel();
                            getAuthTv.setEnabled(true);
                            getAuthTv.setText("获取验证码");
                            noCatch.setVisibility(View.GONE);
                        } else {
                            // Checked before the decrement, so the link appears on the tick 30
                            // ticks after the first one.
                            if (mCountDown == 90) {
                                noCatch.setVisibility(View.VISIBLE);
                            }
                            mCountDown--;
                            getAuthTv.setText("验证码已发送" + mCountDown);
                        }
                    }
                });
            }
        }, 0, 1000);

    }

    /**
     * Shared by all three fields; only afterTextChanged does work, so any edit re-evaluates the
     * confirm button.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkNextEnable();
        }
    };

    /**
     * Enables confirm when a code is entered and both password fields hold at least 6 characters;
     * code "1234" with "abc123" and "abc12" stays disabled because the repeat has 5. Format and
     * equality are left to checkPass.
     */
    private void checkNextEnable() {
        if (authCodeEt.length() > 0 && mNewEdit.length() >= 6 && repeatPass.length() >= 6)
            confirmBtn.setEnabled(true);
        else
            confirmBtn.setEnabled(false);
    }

    private void initView() {
        authCodeEt = (EditText) findViewById(R.id.find_pwd_auth_code);
        mNewEdit = (EditText) findViewById(R.id.find_pwd_new_password);
        repeatPass = (EditText) findViewById(R.id.repeat_new_password);
        getAuthTv = (TextView) findViewById(R.id.find_pwd_get_auth_code);
        noCatch = findViewById(R.id.not_catch_tv);
        confirmBtn = (Button) findViewById(R.id.change_pwd_confirm_btn);
    }

    /**
     * Checks in a fixed order and reports only the first failure: empty code, empty password,
     * fewer than 6 characters, rejected by ValidateUtil.validatePassword, empty repeat, then a
     * repeat that differs. Returns true only when every check passes.
     */
    private boolean checkPass() {
        boolean valid = false;
        String authCode = authCodeEt.getText().toString();
        String pass = mNewEdit.getText().toString();
        String repeat = repeatPass.getText().toString();
        if (authCode.length() == 0) {
            showTips("验证码不能为空");
        } else if (pass.length() == 0) {
            showTips("密码不能为空");
        } else if (pass.length() < 6) {
            showTips("密码不能少于6位");
        } else if (!ValidateUtil.validatePassword(pass)) {
            showTips("密码只能是字母和数字");
        } else if (repeat.length() == 0) {
            showTips("请再次输入密码");
        } else if (!repeat.equals(pass)) {
            showTips("两次密码输入不一致请重新输入");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends only the code and new password, since checkPass has already confirmed the repeat
     * matches. On success the "has_password" preference is set and the screen finishes; on failure
     * the message is shown and the progress dialog dismissed.
     */
    private void sendUpdatePasswordRequest() {

        String authCode = authCodeEt.getText().toString();
        String newPwd = mNewEdit.getText().toString();
        showProgressDialog("正在修改密码...", 30000);
        BizLayer.getInstance().getSettingModule().updatePassword(authCode, newPwd, new SimpleUserAccountResponse() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                showMsgOnUIThread("密码设置成功");

                SharedPreferenceUtil.setValue("has_password", "1");
                finish();
            }

            @Override
            public void onFailed(String msg) {
                showMsgOnUIThread(msg);
                dismissProgressDialogOnUIThread();
            }
        });
    }
}
