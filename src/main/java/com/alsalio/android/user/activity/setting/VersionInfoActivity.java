/*
 * A version page that shows the installed version name and checks the server for a newer one.
 * initView stores the current version before the check starts, because the result handler compares
 * against it. While the check runs, a progress dialog is shown; the result or the error closes it.
 * When ContextUtil.checkVersion reports an upgrade, the upgrade view is shown, and tapping it
 * posts a WHAT_NEW_VERSION message carrying the url, version and notes to the application's base
 * handler.
 */
package com.alsalio.android.user.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.request.VersionInfo;
import com.alsalio.normandie.utils.ContextUtil;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

/**
 * 
 * @description 版本信息-页面内容
 * 
 */
public class VersionInfoActivity extends BaseActivity {

    /** 当前版本号 */
    private String nowVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        setTitle("版本信息");
        // Must come before getVersionInfo, since onHandlerResult reads nowVersion.
        initView();
        getVersionInfo();
    }

    /**
     * 获取版本信息.
     */
    private void getVersionInfo() {
        showProgressDialog("正在检查");
        BizLayer.getInstance().getVersionModule().checkVersion(331, this);
    }

    /**
     * 显示最新版信息或者更新版本信息.
     */
    private void showVersionView(boolean isShowUpgrade, final String url, final String content, final String newVersion) {
        View isNewestVersion = findViewById(R.id.is_newest_version);
        View newVersionView = findViewById(R.id.new_version_view);
        // 先设置它们的visibility
        isNewestVersion.setVisibility(isShowUpgrade ? View.GONE : View.VISIBLE);
        // With no upgrade, the new-version view becomes INVISIBLE and keeps its layout space,
        // while the "newest" view is shown.
        newVersionView.setVisibility(isShowUpgrade ? View.VISIBLE : View.INVISIBLE);
        // 显示更新版本信息
        if (isShowUpgrade) {
            findViewById(R.id.upgrade_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty url, the tap does nothing.
                    if (!ValidateUtil.validateEmpty(url)) {
                        Message message = new Message();
                        // 请求下载最新安装包
                        message.what = AbsApplication.WHAT_NEW_VERSION;
                        message.setData(new Bundle());
                        message.getData().putString("url", url);
                        // Appending "" turns a null version into the text "null" rather than
                        // storing null.
                        message.getData().putString("version", newVersion + "");
                        // Release notes are left out of the bundle when they are empty or the
                        // literal text "null".
                        if (!ValidateUtil.validateEmpty(content) && !"null".equals(content)) {
                            message.getData().putString("content", content);
                        }
                        getApp().getBaseHandler().sendMessage(message);
                    }
                }
            });
            ((TextView) findViewById(R.id.upgrade_content_tv)).setText(content);
        }
    }

    /**
     * 初始化界面.
     */
    private void initView() {
        TextView currVersion = (TextView) findViewById(R.id.curr_version_tv);
        nowVersion = AbsApplication.app.getVersionName();
        currVersion.setText("当前版本：" + nowVersion);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        // The dialog is closed before the result is checked, so it closes even when no data came
        // back.
        dismissProgressDialog();
        // A null result leaves both views as the layout set them. A result of any other type fails
        // at this cast.
        VersionInfo data = (VersionInfo) val;
        if (data != null) {
            String newVersion = ((VersionInfo) val).version;
            // 判断版本是否需要更新
            boolean isShowUpgrade = ContextUtil.checkVersion(nowVersion, newVersion);
            String url = data.url;
            String content = data.content;
            showVersionView(isShowUpgrade, url, content, newVersion);
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // On error, only the dialog is closed, and the version views keep their layout defaults.
        dismissProgressDialog();
    }

}
