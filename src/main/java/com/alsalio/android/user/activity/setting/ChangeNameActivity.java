/*
 * Lets the user set the name shown for their account, prefilled from the current freight or driver
 * record, and sends it through the settings module. startChangeName launches it with a "from"
 * flag; when set, the title changes and onDestroy reports a login success event to the account
 * listener whenever the activity is destroyed. The confirm button is enabled by a text watcher,
 * and the request keeps a progress dialog up until its callback runs on the UI thread.
 */
package com.alsalio.android.user.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.R;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.database.FreightEntity;

/**
 * 修改用户名（称呼）
 */
public class ChangeNameActivity extends BaseActivity {
    public static final String TAG = "ChangeNameActivity";

    /**
     * Read from the "from" extra, false when absent.
     */
    private boolean fromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_name);
        fromLogin = getIntent().getBooleanExtra("from", false);
        if (fromLogin) {
            setTitle("完善信息");
        } else {
            setTitle("称呼");
        }
        initView();
    }

    public static void startChangeName(Context context, boolean isFromLogin) {
        context.startActivity(new Intent(context, ChangeNameActivity.class).putExtra("from", isFromLogin));
    }

    private void initView() {
        setupUI(findViewById(R.id.root_layout));

        final EditText text = (EditText) findViewById(R.id.change_name_text);
        String username = null;
        // Freight clients use the freight user name and others the driver name; a null record
        // leaves the field empty.
        if (BizLayer.getInstance().getUserModule().isFreightClient()) {
            FreightEntity freight = BizLayer.getInstance().getUserModule().getCurrFreight();
            if (freight != null) {
                username = freight.getUserName();
            }
        } else {
            DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
            if (driver != null) {
                username = driver.getDriverName();
            }
        }
        if (username != null) {
            text.setText(username);
            CharSequence text2 = text.getText();
            if (text2 != null) {
                // Puts the cursor after the prefilled name; an EditText's text is Editable, which
                // is Spannable, so the cast holds.
                Spannable spanText = (Spannable) text2;
                Selection.setSelection(spanText, text2.length());
            }
        }
        final Button confirmBtn = (Button) findViewById(R.id.change_name_confirm_btn);
        // Starts disabled even when a name is prefilled, because setText runs before the watcher
        // is attached; only an edit enables it.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = text.getText().toString();
                // Only the exact empty string is rejected; a name of spaces is sent as is.
                if (username.equals("")) {
                    showTips("称呼不能为空！");
                } else {
                    sendRenameRequest(username);
                }
            }
        });
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0)
                    confirmBtn.setEnabled(false);
                else
                    confirmBtn.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void sendRenameRequest(final String username) {
        showProgressDialog("正在修改称呼...", 30000L);
        BizLayer.getInstance().getSettingModule().updateUserName(username, new SimpleUserAccountResponse() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showTips("称呼设置成功");
                        // Finishing runs onDestroy, which completes the login flow when fromLogin
                        // is set.
                        finish();
                    }
                });
            }

            @Override
            public void onFailed(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the screen stays open so the user can retry.
                        showTips(msg);
                        hideProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy in the login flow, whether or not the rename succeeded.
        if (fromLogin) {
            AccountUtil.getListener().onAccountEvent(this, AccountUtil.EVENT_LOGIN_SUCCESS, LoginActivity.RESULT_CODE_SUCCESS);
        }
        super.onDestroy();
    }
}
