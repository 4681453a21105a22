/*
 * A mobile-number and password login screen. The login button is enabled only while both fields
 * hold text. An 11-character user id is remembered in shared preferences and put back into the
 * field on each resume. A submit is checked locally first, then sent to the user module's
 * passLogin. That call's callback, or the listener methods near the end, hide the progress dialog,
 * store login flags, set RESULT_OK, finish the host activity and raise the account login-success
 * event. Driver and freight clients differ in which registration, code-login and header views are
 * shown.
 */
package com.alsalio.android.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.activity.user.RegisterStep1Activity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.service.user.api.entities.Account;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

public class PassLoginFragment extends BaseLoginFragment {

    private Button loginBtn;

    private ClearableEditText mUserIdEdit;
    private ClearableEditText mPwdEdit;

    private ImageView        convertPass;
    /**
     * Passed with AccountUtil.EVENT_LOGIN_SUCCESS so account listeners can tell this login path's
     * success apart.
     */
    public static final int RESULT_CODE_SUCCESS = 1000;

    /**
     * False at start, which matches the password field starting masked; revertPassType flips it on
     * each tap of convertPass.
     */
    private boolean passIsShow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pass_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to the host activity when the base class has not already set mContext, before
        // any view is bound.
        if (mContext == null) {
            mContext = getActivity();
        }
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a stored user id replaces whatever is in the id field when the
        // screen returns.
        updateData();
    }

    protected void initView(View view) {
        loginBtn = (Button) view.findViewById(R.id.pass_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendLoginRequest();
            }
        });
        // Starts disabled; only the two text watchers below turn it on, and each does so only when
        // both fields have text.
        loginBtn.setEnabled(false);

        mUserIdEdit = (ClearableEditText) view.findViewById(R.id.pass_login_userid);
        mPwdEdit = (ClearableEditText) view.findViewById(R.id.pass_login_password);

        convertPass = (ImageView)view.findViewById(R.id.convert_passtype_iv);
        View register = view.findViewById(R.id.pass_login_find_pwd);

        // Registration entry is offered to driver clients only; for others the view is GONE and
        // gets no click listener.
        if (BizLayer.getInstance().getUserModule().isDriverClient()) {
            register.setVisibility(View.VISIBLE);
            register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseActivity().hideSoftInputFromWindow(v);
                    Intent intent = new Intent(getActivity(), RegisterStep1Activity.class);
                    // Opens the first registration step with request code 2000 from the host
                    // activity, then finishes the login activity itself.
                    getActivity().startActivityForResult(intent, 2000);
                    getActivity().finish();
                }
            });
        } else {
            register.setVisibility(View.GONE);
        }
        /* 货主没有短信登录功能 */
        View toCode = view.findViewById(R.id.login_by_code);
        // Same driver-client test as above; other clients get no code-login link.
        if (BizLayer.getInstance().getUserModule().isDriverClient()) {
            toCode.setVisibility(View.VISIBLE);
            toCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivityNoTitle context = getBaseActivity();
                    // The cast only happens when the host really is a LoginActivity, so the
                    // fragment can be hosted elsewhere without a ClassCastException.
                    if (context != null && context instanceof LoginActivity) {
                        ((LoginActivity)context).toPassLogin();
                    }
                }
            });
        } else {
            toCode.setVisibility(View.GONE);
        }


        mUserIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty id always disables; non-empty enables only if the password already has
                // text, e.g. id "1" with empty password leaves the button off.
                if (s == null || s.length() == 0) {
                    loginBtn.setEnabled(false);

                } else {
                    if (mPwdEdit.getText().length() > 0) {
                        loginBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves only at exactly 11 characters, so partial input while typing never
                // overwrites the remembered id.
                if (mUserIdEdit.length() == 11)
                    SharedPreferenceUtil.setValue("userId", mUserIdEdit.getText().toString());
            }
        });

        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the id watcher: empty password disables, non-empty enables only when
                // the id field is also filled.
                if (s == null || s.length() == 0) {
                    loginBtn.setEnabled(false);
                } else {
                    if (mUserIdEdit.getText().length() > 0) {
                        loginBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        convertPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revertPassType();
            }
        });

    }

    private void revertPassType(){

        // When shown, switch back to masked and show the "show" icon; when masked, reveal plain
        // text and show the "hide" icon.
        if (passIsShow) {

            passIsShow = false;

            convertPass.setImageResource(R.drawable.show_pass);

            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        } else {

            passIsShow = true;

            convertPass.setImageResource(R.drawable.hide_pass);

            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Changing the transformation method can move the cursor, so it is put back at the end of
        // the text.
        mPwdEdit.setSelection(mPwdEdit.length());
    }

    /**
     * 从本地读取登录信息
     */
    private void updateData() {
        String userId = SharedPreferenceUtil.getString("userId");
        // Only non-empty stored ids are written, so a missing value leaves the field as it is.
        if (!ValidateUtil.validateEmpty(userId)) {
            mUserIdEdit.setText(userId);
        }
    }

    /**
     * 发送登陆请求
     */
    private void sendLoginRequest() {
        String userid = mUserIdEdit.getText().toString();
        String password = mPwdEdit.getText().toString();
        // Checks run in order (empty id, mobile format, empty password) and stop at the first
        // failure, toasting its message on the UI thread.
        if (userid.equals("")) {
            getActivity().runOnUiThread(new BaseFragment.ToaskThread("手机号码不能为空！"));
        } else if (!ValidateUtil.validateMobile(userid)) {
            getActivity().runOnUiThread(new BaseFragment.ToaskThread("手机号码格式不正确！"));
        } else if (password.equals("")) {
            getActivity().runOnUiThread(new BaseFragment.ToaskThread("密码不能为空！"));
        } else {
            // The dialog gets a 30 000 ms timeout (30 * 1000L) in case no callback arrives.
            getBaseActivity().showProgressDialog("正在为您登录...", 30*1000L);
            BizLayer.getInstance().getUserModule().passLogin(userid, password, new SimpleUserAccountResponse(){

                @Override
                public void onFailed(final String msg) {
                    // The callback can arrive after the activity is gone; then the dialog and
                    // toast are skipped.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseActivity().hideProgressDialog();
                            toastShow(msg);
                        }
                    });
                }

                // Writes the stored userId back unchanged and records lastLoginType "1"; this
                // callback version is the only one that sets the login type.
                private void saveRememberUserOpt() {
                    String userid = SharedPreferenceUtil.getString("userId");
                    SharedPreferenceUtil.setValue("userId", userid);
                    SharedPreferenceUtil.setValue("lastLoginType", "1");
                }

                @Override
                public void onUserSuccess(final UserEntity user) {
                    super.onUserSuccess(user);
                    // Preferences are saved before the activity check, so they are stored even
                    // when the UI update below is skipped.
                    saveRememberUserOpt();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getBaseActivity().hideProgressDialog();
                            toastShow("登录成功");
                            getBaseActivity().hideSoftKeyboard();
                            // has_password is kept as the string form of the user's flag for later
                            // reads without a request.
                            SharedPreferenceUtil.setValue("has_password", user.getHasPassword()+"");
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            // Uses getActivity() after finish(); the fragment is still attached at
                            // this point, so the event gets the same activity.
                            AccountUtil.getListener().onAccountEvent(getActivity(), AccountUtil.EVENT_LOGIN_SUCCESS, RESULT_CODE_SUCCESS);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showFreightView(View view) {
        // Freight layout: show the prompt text and hide the bottom links and driver avatar.
        view.findViewById(R.id.freight_pass_prompt_tv).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pass_bottom_layout).setVisibility(View.GONE);
        view.findViewById(R.id.driver_head_iv).setVisibility(View.GONE);

    }

    @Override
    public void showDriverView(View view) {
        view.findViewById(R.id.freight_pass_prompt_tv).setVisibility(View.GONE);
        view.findViewById(R.id.pass_bottom_layout).setVisibility(View.VISIBLE);
        RoundedImageView head = (RoundedImageView) view.findViewById(R.id.driver_head_iv);
        head.setVisibility(View.VISIBLE);
        // The head2 drawable stands in while loading, for an empty URL and on failure; the image
        // is cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.head2)
                .showImageForEmptyUri(R.drawable.head2)
                .showImageOnFail(R.drawable.head2)
                .build();
        // The avatar URL comes from the "driver_head_icon_url" preference, so it depends on an
        // earlier save.
        ImageLoader.getInstance().displayImage(SharedPreferenceUtil.getString("driver_head_icon_url"),
                head, options);

    }

    @Override
    public void showConvertView() {

    }

    @Override
    public void onLoading(int what) {
        // Same 30-second progress dialog as a direct submit.
        getBaseActivity().showProgressDialog("正在为您登录...", 30*1000L);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        getBaseActivity().dismissProgressDialog();
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // Null or empty messages are ignored; only real text is shown as a tip.
        if (!TextUtils.isEmpty(message)){
            getBaseActivity().showTips(message);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        BaseActivityNoTitle activity = getBaseActivity();
        saveRememberUserOpt();
        activity.hideSoftKeyboard();
        // A null result still hides the keyboard and rewrites userId, but the activity stays open
        // and no event is sent.
        Account account = (Account)val;
        if (account != null){
            /* 保存用户是否设置密码，便于快速获取 */
            SharedPreferenceUtil.setValue("has_password", Integer.toString(account.hasPassword));
            activity.setResult(Activity.RESULT_OK);
            // Unlike the passLogin callback, the event is raised before finish() is called here.
            AccountUtil.getListener().onAccountEvent(activity, AccountUtil.EVENT_LOGIN_SUCCESS,
                    RESULT_CODE_SUCCESS);
            activity.finish();
        }
    }

    /**
     * Only rewrites the stored userId with its current value; lastLoginType is not touched on this
     * path.
     */
    private void saveRememberUserOpt() {
        String userid = SharedPreferenceUtil.getString("userId");
        SharedPreferenceUtil.setValue("userId", userid);
    }
}
