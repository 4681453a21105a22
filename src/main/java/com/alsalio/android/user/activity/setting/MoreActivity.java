/*
 * A settings page whose title and content depend on the client type. Freight clients see "设置" and
 * skip the advert check. Other clients see "更多" and look up advert data for the current city,
 * first in shared preferences and then through the settings module. The password entry's label is
 * refreshed on every onStart. A long press on the action bar uploads the local log file after the
 * user confirms. The logout button prepares a confirmation whose confirm action sends the logout
 * request, and a successful logout clears the account and notifies any account listener on the UI
 * thread.
 */
package com.alsalio.android.user.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.R;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LoadManager;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.umbra.common.util.ValidateUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @description 更多-页面内容
 * 
 */
public class MoreActivity extends BaseActivity {

    /**
     * Log tag for the log-upload success and error messages written through LogManager.
     */
    public static final String TAG = "MoreActivity";

    // 请求广告信息
    private static final int REQUEST_GET_ADVERT = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more);
        // The freight-client check decides both the title and whether adverts are looked up at
        // all.
        if (BizLayer.getInstance().getUserModule().isFreightClient()) {
            setTitle("设置");
        } else {
            setTitle("更多");
            checkAdvertisement(); // 检查广告信息
        }
        // Both calls look up views by id, so they must run after setContentView.
        init();
        initView();
    }

    /**
     * Builds the cache key from "adImageJson" plus the city code, so code "021" reads key
     * "adImageJson021". If the stored string is not empty, the cached data is used and no request
     * is sent.
     */
    private void checkAdvertisement() {
        String code = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
        String dataStr = SharedPreferenceUtil.getString(String.format("%s%s", "adImageJson", code));
        if (!"".equals(dataStr)) {
            showAdvertItem();
        } else {
            // A code that ValidateUtil.validateNumeric rejects is sent as city 0. A numeric code
            // such as "021" is parsed to 21.
            int cityCode = 0;
            if (ValidateUtil.validateNumeric(code)) {
                cityCode = Integer.parseInt(code);
            }
            // Passes this activity and REQUEST_GET_ADVERT with the city number. onHandlerResult
            // below accepts a List result.
            BizLayer.getInstance().getSettingModule().getAdvertiseList(cityCode, REQUEST_GET_ADVERT, this);
        }
    }

    /**
     * 显示广告
     */
    private void showAdvertItem() {
    }

    /** 开始广告链接页 */
    private void startAdvisementActivity() {
        Intent intent = new Intent(this, AdvertisegmentActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart rather than once in onCreate, so the label reflects the stored
        // "has_password" value each time the page becomes visible, including after returning from
        // ChangePasswordActivity.
        refreshPassShow();
    }

    private void refreshPassShow() {
        // 找到密码修改
        TextView changePass = (TextView) findViewById(R.id.modify_pass_tv);
        // A stored value of 1 shows "密码修改" (change password). Any other value shows "设置密码" (set
        // password).
        changePass.setText(SharedPreferenceUtil.getInt("has_password") == 1 ? "密码修改" : "设置密码");
        changePass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到修改密码
                redirect(ChangePasswordActivity.class);
            }
        });
    }

    private void init() {
        BizLayer.getInstance().getUserModule().isDriverClient();

        // 版本信息
        View versionMsg = findViewById(R.id.version_msg_tv);
        versionMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MoreActivity.this, VersionInfoActivity.class));
            }
        });

        // 长按标题栏发送日志报告
        findViewById(R.id.actionbar_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Nothing is uploaded until the user confirms. Cancel only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
                builder.setTitle("发送报告");
                builder.setMessage("您的宝贵意见能够更快的帮助我们改善，立即发送？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Uploads the file at LogManager's logFilePath. On completion the response
                        // must hold "logUrl", and a missing key throws inside the try and is
                        // logged as an error. Request failures reach the exception listener, which
                        // also only logs, so the user sees no result either way.
                        LoadManager.getInstance().uploadLogFile(LogManager.getInstance().logFilePath, new BaseHttpRequest.OnCompletedListener() {
                            @Override
                            public void onCompleted(JSONObject jsonObject) {
                                try {
                                    String remoteLogPath = jsonObject.getString("logUrl");
                                    LogManager.getInstance().println(TAG, "日志上传成功，路径：" + remoteLogPath);
                                } catch (Exception e) {
                                    LogManager.getInstance().printError(TAG, e.getMessage());
                                }
                            }
                        }, new BaseHttpRequest.OnExceptionListener() {
                            @Override
                            public void onException(Exception e) {
                                LogManager.getInstance().printError(TAG, e.getMessage());
                            }
                        });
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                // Returning false reports the long click as not consumed to the view system.
                return false;
            }
        });
    }

    private void initView() {
        /** 退出登录按钮 */
        TextView longout = (TextView) findViewById(R.id.logout);
        longout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The confirm action of this dialog is what sends the logout request.
                final SimpleAlertDialog alertDialog = new SimpleAlertDialog(MoreActivity.this);
                alertDialog.setTitle("退出确认");
                alertDialog.setMessage("退出后将无法接收消息通知，是否退出？");
                alertDialog.setConfirmButton("退出", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendLogoutRequest();
                    }
                });
            }
        });
    }

    /**
     * 发送退出登录请求.
     */
    private void sendLogoutRequest() {
        // On success the base onSuccess runs first, then onLogout. On failure the server's message
        // is shown to the user through showMsgOnUIThread.
        BizLayer.getInstance().getUserModule()
                .userLogout(new SimpleUserAccountResponse() {

                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        onLogout();
                    }

                    @Override
                    public void onFailed(String msg) {
                        showMsgOnUIThread(msg);
                    }

                });
    }

    private void onLogout() {
        // The account cleanup, the tip and the listener call are posted to the UI thread, since
        // they run from the logout response callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountUtil.userLogout();
                showTips("注销成功");
                // The listener is optional. When one is registered, it gets EVENT_LOGOUT_SUCCESS
                // with 0 as the extra value.
                if (AccountUtil.getListener() != null) {
                    AccountUtil.getListener().onAccountEvent(MoreActivity.this, AccountUtil.EVENT_LOGOUT_SUCCESS, 0);
                }
            }
        });
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // Only List results are handled here. An empty list returns early, a non-empty one calls
        // showAdvertItem, and any other result type is left to the base class.
        if (val instanceof List) {
            if (((List) val).size() == 0) {
                return;
            }
            // 有广告的话
            showAdvertItem();
        }
    }

}
