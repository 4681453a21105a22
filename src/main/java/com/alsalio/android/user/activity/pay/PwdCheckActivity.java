/*
 * Asks the logged-in user for their password and reports to the calling activity whether the
 * server accepted it. The submit button is enabled only while the field holds text; pressing it
 * sends validatePwd, and the BIND_CARD_CHECK_PWD result sets SUCCESS or FAILED with the typed
 * password as extra pwd, then finishes. An eye icon switches the field between masked and plain
 * text. With no logged-in uid it opens login and finishes.
 */
package com.alsalio.android.user.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.ta.utdid2.android.utils.StringUtils;
import com.umbra.common.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.Constant;

public class PwdCheckActivity extends BaseActivity {
    private static final String TAG = PwdCheckActivity.class.getSimpleName();
    private Button submit;
    private ImageView convertPass;
    private ClearableEditText mPwdEdit;
    /**
     * True while the password is shown as plain text; flipped only by revertPassType and starting
     * false.
     */
    private boolean passIsShow;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_check);
        setTitle("密码验证");
        initView();
        initData();
    }

    private void initView(){
        convertPass = (ImageView) findViewById(R.id.convert_passtype_iv);
        mPwdEdit = (ClearableEditText) findViewById(R.id.pass_login_password);
        submit= (Button) findViewById(R.id.submit);
        // Stays disabled until the text watcher sees at least one character.
        submit.setEnabled(false);
        // The answer arrives in onHandlerResult or onError; the field keeps its text either way.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验密码
                BizLayer.getInstance().getUserModule().validatePwd(mPwdEdit.getText().toString(), Constant.IBaseVListenerWhat.BIND_CARD_CHECK_PWD, PwdCheckActivity.this);
            }
        });
    }

    private void initData(){
        //判断是否登录
        String uid = BizLayer.getInstance().getUserModule().getUid();
        // StringUtils.isEmpty treats a null and an empty uid alike; finish() does not end this
        // method, so the listeners below are still set.
        if (StringUtils.isEmpty(uid)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        convertPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revertPassType();
            }
        });
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every edit, so clearing the field disables submit again.
                if (s == null || s.length() == 0) {
                    submit.setEnabled(false);
                }else {
                    submit.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Flips passIsShow together with the icon and the transformation method, then puts the cursor
     * back at the end of the text after the swap.
     */
    private void revertPassType() {
        if (passIsShow) {
            passIsShow = false;
            convertPass.setImageResource(R.drawable.show_pass);
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            passIsShow = true;
            convertPass.setImageResource(R.drawable.hide_pass);
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        mPwdEdit.setSelection(mPwdEdit.length());
    }

    @Override
    public void onError(int type, String message, AsynEventException e) {
        // Only shows the message; no result is set and the screen stays open for another try.
        super.onError(type, message, e);
        showTips(message);
    }

    @Override
    public void onHandlerResult(int requestCode, Object result) {
        super.onHandlerResult(requestCode, result);
        switch (requestCode) {
            case Constant.IBaseVListenerWhat.BIND_CARD_CHECK_PWD:
                try {
                    // The tip alone does not stop the flow. A null result then fails the Boolean
                    // cast, and the catch returns FAILED.
                    if (result == null) {
                        showTips("服务端返回数据错误");
                    }
                    Intent resultPwd = new Intent();
                    // The typed password is returned to the caller with either result code.
                    resultPwd.putExtra("pwd", mPwdEdit.getText().toString());
                    //密码校验成功
                    if ((Boolean) result) {
                        // SUCCESS and FAILED are the codes MyBankCardActivity tests for in cases
                        // REQUEST_CODE_PWD_CHECK and REQUEST_CODE_PWD_CHECK_DELETE.
                        setResult(Constant.ACTIVITYRESULT.SUCCESS,resultPwd);
                    } else {
                        setResult(Constant.ACTIVITYRESULT.FAILED,resultPwd);
                    }
                    finish();
                } catch (Exception e) {
                    LogManager.getInstance().printErrorDetail(TAG, e);
                    // Any exception is reported as a failed check (FAILED) with no data.
                    setResult(Constant.ACTIVITYRESULT.FAILED,null);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
