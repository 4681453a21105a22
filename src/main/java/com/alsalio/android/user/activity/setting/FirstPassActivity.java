/*
 * Shown after login so a user without a password can set one for the first time or skip. Two
 * password fields drive the next button, which validates the input and sends it to the backend;
 * success records the password locally in both the preferences and the current user entity. The
 * success path and the skip button both go through skipNext, which opens the name screen for
 * freight clients or reports a completed login, then closes this screen. The back key and the left
 * bar button are disabled, so leaving goes through one of these paths.
 */
package com.alsalio.android.user.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.R;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.database.UserEntity;
import com.umbra.common.util.ValidateUtil;

public class FirstPassActivity extends BaseActivity {

    private TextView nextBtn;
    private ClearableEditText passEt;
    private ClearableEditText repeatEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_pass);
        setTitle("健安达密码设置");
        initTopButton();
        initView();
        initListener();
    }

    /**
     * Entry point for other screens; starts the activity with a plain intent and no extras.
     */
    public static void startFristPass(Context context) {
        context.startActivity(new Intent(context, FirstPassActivity.class));
    }

    /**
     * Both fields re-evaluate the next button after every edit; the click handler sends the
     * request only once checkPass passes.
     */
    private void initListener() {

        passEt.addTextChangedListener(new TextWatcher() {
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
        });

        repeatEt.addTextChangedListener(new TextWatcher() {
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
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPass()) {
                    commitPassSet();
                }
            }
        });
    }

    /**
     * Each callback checks isFinishing before posting to the UI thread, so a closed screen is not
     * updated.
     */
    private void commitPassSet() {
        showProgressDialog("设置中...", 30000);
        String pass = passEt.getText().toString();
        BizLayer.getInstance().getUserModule().setFirstPassword(pass, new SimpleUserAccountResponse() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        FirstPassActivity.this.showTips("设置成功");
                        // Marks the password as set in two places: the "has_password" preference
                        // and the cached current user, which is then saved.
                        SharedPreferenceUtil.setValue("has_password", "1");
                        UserEntity user = BizLayer.getInstance().getUserModule().getCurrUser();
                        if (user != null) {
                            user.setHasPassword(1);
                        }
                        BizLayer.getInstance().getUserModule().saveOrUpdateUser(user);
                        // Continues exactly as the skip button does, so setting a password and
                        // skipping lead to the same next screen.
                        skipNext();
                    }
                });

            }

            @Override
            public void onFailed(final String msg) {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showTips(msg);
                    }
                });
            }
        });
    }

    /**
     * Ordered checks, showing only the first failure: empty, under 6 characters, rejected by
     * ValidateUtil.validatePassword, empty repeat, then a mismatch. Returns true only when all
     * pass.
     */
    private boolean checkPass() {
        boolean valid = false;
        String pass = passEt.getText().toString();
        String repeat = repeatEt.getText().toString();
        if (pass.length() == 0) {
            showTips("密码不能为空");
        } else if (pass.length() < 6) {
            showTips("密码不能少于6位");
        } else if(!ValidateUtil.validatePassword(pass)) {
            showTips("密码只能是字母和数字");
        } else if (repeat.length() == 0) {
            showTips("请再次输入密码");
        } else if (!repeat.equals(pass)) {
            showTips("密码不一致请重新输入");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Length-only gate: both fields need 6 or more characters, so "abc123" twice enables the
     * button while "abc12" in either field disables it.
     */
    private void checkNextEnable() {
        if (passEt.length() >= 6 && repeatEt.length() >= 6) {
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }
    }

    private void initView() {

        TextView prompt = (TextView) findViewById(R.id.prompt_tv);
        // The driver client gets the driver prompt; any other client gets the freight wording.
        if (BizLayer.getInstance().getUserModule().isDriverClient()) {
            prompt.setText(getString(R.string.driver_pass_prompt));
        } else {
            prompt.setText(getString(R.string.freight_pass_prompt));
        }
        TextView phone = (TextView)findViewById(R.id.phone_tv);
        // The stored "userId" value is displayed as the phone number.
        phone.setText("手机号："+SharedPreferenceUtil.getString("userId"));

        passEt = (ClearableEditText) findViewById(R.id.set_pass_et);
        repeatEt = (ClearableEditText) findViewById(R.id.repeat_pass_et);
        nextBtn = (TextView) findViewById(R.id.next_btn);
    }

    private void initTopButton() {
        // The left button is hidden and the right one becomes a skip action, so the top bar offers
        // no way back.
        getLeftButton().setVisibility(View.GONE);
        ActionBarButton rightBtn = getRightButton();
        rightBtn.setText("跳过");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipNext();
            }
        });
    }

    /**
     * Freight clients go on to the name screen, which is passed true; all others trigger the
     * login-success account event with the login success result code. finish runs in both cases so
     * this screen does not stay on the back stack.
     */
    private void skipNext() {
        if(BizLayer.getInstance().getUserModule().isFreightClient()) {
            ChangeNameActivity.startChangeName(FirstPassActivity.this, true);
        } else {
            AccountUtil.getListener().onAccountEvent(FirstPassActivity.this, AccountUtil.EVENT_LOGIN_SUCCESS, LoginActivity.RESULT_CODE_SUCCESS);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it cannot close the screen; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
