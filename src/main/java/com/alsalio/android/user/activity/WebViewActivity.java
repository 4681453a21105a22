/*
 * Loads a web page whose address arrives in the launching Intent, after replacing the {kccity},
 * {kcuid} and {kctoken} placeholders with the current city code and the logged-in user's uid and
 * token. Each navigation is first offered to CallbackInterface along with this activity as its
 * CallbackListener; callback() then dials a phone number or starts an Intent. A JavaScript bridge
 * named "Android" lets the page set the right-button share title, supply share data that becomes
 * shareIntent, and call finishPage. The share activity's result goes back to the page through
 * KCShare.success. shareIntent, the right button and the guide dialog are shared by the bridge,
 * callback() and onActivityResult.
 */
package com.alsalio.android.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsalio.android.user.R;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.js.callback.CallbackInterface;
import com.alsalio.normandie.js.callback.CallbackListener;
import com.alsalio.normandie.ui.dialog.NewSimpleAlertDialog;
import com.umbra.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 内嵌界面, 用以显示简单网页
 */
public class WebViewActivity extends BaseActivity implements CallbackListener {
    private static final String TAG = "WebViewActivity";
    protected WebView mWebView;
    /**
     * Request code used by both share launch paths, so onActivityResult can tell the share result
     * apart from other results.
     */
    private static final int REQUEST_SOCIAL_SHARE = 4097;
    /**
     * Built by setShareData from the page's JSON. It stays null until the page sends share data,
     * and both share paths skip the launch while it is null.
     */
    private Intent shareIntent;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the activity, which is
     * the main thread. Runnables posted from the JavaScript bridge therefore run on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * False unless the launcher passed true through the five-argument startWebviewActivity.
     */
    private boolean isShowShopCardGuide;
    /**
     * Created on the first showGuide call and reused on later calls.
     */
    private AlertDialog mGuideDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web);
        // initView must run before updateData, because updateData loads the page into mWebView.
        initView();
        updateData();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        final WebChromeClient client = new WebChromeClient();
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // API 21 and above also allows mixed content and uses a hardware layer. API 19–20 uses a
        // hardware layer only. API 11–18 uses a software layer. Below API 11 the layer type is
        // left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < 19) {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Exposed to scripts as window.Android. The appCall function injected in onPageFinished
        // depends on this name.
        mWebView.addJavascriptInterface(new ShareJsInterface(), "Android");
        mWebView.setWebChromeClient(client);
        mWebView.setClickable(true);
        mWebView.setLongClickable(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("JSUrl", url);
                // When CallbackInterface reports the URL as handled, true is returned and the
                // WebView does not load it. Otherwise the default WebViewClient decision applies.
                return CallbackInterface.getInstance().dealCallbackJs(url, WebViewActivity.this) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skips dismissing the progress dialog once the activity is finishing.
                if (!isFinishing()) {
                    dismissProgressDialogOnUIThread();
                }
                // Runs after every finished load, including redirects, and redefines a global
                // appCall() that calls the bridge's finishPage.
                mWebView.loadUrl("javascript:function appCall(){ Android.finishPage();}");
            }
        });
    }

    /**
     * 新开一个Activity 显示WebView,
     *
     * @param context
     * @param title   Activity标题
     * @param url     显示的地址
     */
    public static void startWebviewActivity(Context context, String title, String url) {
        // Sets no flags, so the shop card guide stays off for pages opened this way.
        Intent intent = new Intent(context, WebViewActivity.class).
                putExtra("title", title).
                putExtra("url", url);
        context.startActivity(intent);
    }

    public static void startWebviewActivity(Context context, String title, String url, boolean isShowRightButton, boolean isShowShopCardGuide) {
        Intent intent = new Intent(context, WebViewActivity.class).
                putExtra("title", title).
                putExtra("url", url).
                putExtra("isShowRightButton", isShowRightButton).
                putExtra("isShowShopCardGuide", isShowShopCardGuide);
        context.startActivity(intent);
    }

    /**
     * 读取 Intent 中的标题与地址并加载页面
     */
    protected void updateData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("title")) {
                String title = intent.getStringExtra("title");
                setTitle(title);
            }


            if (intent.hasExtra("isShowShopCardGuide")) {
                isShowShopCardGuide = intent.getBooleanExtra("isShowShopCardGuide", false);
            }


            if (intent.hasExtra("url")) {
                // Placeholders are replaced before loading. The progress dialog shown here is
                // dismissed in onPageFinished.
                final String url = replaceUrlParams(intent.getStringExtra("url"));

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(url);
                        showProgressDialog("加载中...");
                    }
                });
            }
        }
    }

    /**
     * Each placeholder is found with indexOf and replaced once, so only its first occurrence
     * changes. The replaced widths are 8, 7 and 9, the lengths of {kccity}, {kcuid} and {kctoken}.
     * For example, in "p?c={kccity}" the index is 4, so characters 4–11 become the city code. The
     * city placeholder is left as is when the code is empty. The uid and token placeholders are
     * left as is when no user is logged in.
     */
    private String replaceUrlParams(String url) {
        StringBuilder newUrl = new StringBuilder(url);
        //将url参数中的变量
        int index = newUrl.indexOf("{kccity}");
        String cityCode = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
        if (index != -1 && !ValidateUtil.validateEmpty(cityCode)) {
            newUrl.replace(index, index + 8, cityCode);
        }
        //若登陆 开始转换
        UserEntity user = BizLayer.getInstance().getUserModule().getCurrUser();
        if (user != null) {
            index = newUrl.indexOf("{kcuid}");
            if (index != -1) {
                newUrl.replace(index, index + 7, user.getUid());
            }

            index = newUrl.indexOf("{kctoken}");
            if (index != -1) {
                newUrl.replace(index, index + 9, user.getToken());
            }
        }

        return newUrl.toString();
    }

    @Override
    public void callback(String action, Object obj) {
        // For "call_event", obj is cast to String. For "intent", only Intent objects are handled.
        // Any other action is ignored.
        switch (action) {
            case "call_event":
                String phone = (String) obj;
                if (ValidateUtil.validateString(phone)) {
                    call(this, phone);
                }
                break;
            case "intent":
                if (obj instanceof Intent) {
                    Intent intent = (Intent) obj;
                    // The social share action does not start the received Intent. It starts the
                    // stored shareIntent, so the result arrives in onActivityResult.
                    if("com.alsalio.freight.SocialShare".equals(intent.getAction())){
                        if (shareIntent != null) {
                            startActivityForResult(shareIntent, REQUEST_SOCIAL_SHARE);
                        }
                    }else{
                        callbackIntent(intent);
                    }

                }
                break;
        }
    }

    /**
     * 呼叫
     *
     * @param context
     * @param phone
     */
    private void call(final Context context, final String phone) {
        // The phone number is the dialog's title and its content area is hidden. The confirm
        // button dismisses the dialog, then checks CALL_PHONE for this package through
        // PackageManager.
        final NewSimpleAlertDialog alertDialog = new NewSimpleAlertDialog(context, true);
        alertDialog.setTitle(phone);
        alertDialog.setContentVisibility(View.GONE);
        alertDialog.setConfirmButton("呼叫", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismissOrShow();
                PackageManager pm = context.getPackageManager();//获得PackageManager对象
                //调用checkPermission方法
                int permission = pm.checkPermission(Manifest.permission.CALL_PHONE, context.getPackageName());

                boolean msPermission = permission == PackageManager.PERMISSION_GRANTED;
                // When the permission is granted, ACTION_CALL dials the number directly. When it
                // is not, only a tip is shown and nothing is dialed.
                if (msPermission) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                } else {
                    showTips("<示例应用>app 拨打电话的权限比您禁用了 请打开该权限后重试");
                }
            }
        });
    }

    /**
     * 页面跳转
     *
     * @param intent
     */
    private void callbackIntent(Intent intent) {
        // RESULT_OK is set for this activity's caller. This activity then closes itself only for
        // the three listed actions and stays open for every other action.
        startActivity(intent);
        setResult(Activity.RESULT_OK);

        if (intent != null && ValidateUtil.validateString(intent.getAction())) {
            switch (intent.getAction()) {
                case "com.alsalio.freight.Coupon":
                case "com.alsalio.freight.PublishOrder":
                case "com.alsalio.freight.activity.action.COUPON_MANAGE":
                    finish();
                    break;
            }
        }
    }

    /**
     * 关闭页面
     */
    protected void finishPage() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SOCIAL_SHARE) {
            // A non-OK result, or an OK result with an empty "shareResult" extra, is reported as
            // "fail". In that case the page receives javascript:KCShare.success("fail"). Otherwise
            // the returned string is placed inside the quotes unchanged.
            boolean isSuccess = resultCode == RESULT_OK;
            String shareResult = "fail";
            if (isSuccess) {
                shareResult = data.getStringExtra("shareResult");
                if (TextUtils.isEmpty(shareResult)) {
                    shareResult = "fail";
                }
            }
            mWebView.loadUrl(String.format(Locale.CHINA, "javascript:KCShare.success(\"%s\")", shareResult));
        }
    }

    /**
     * @param activity
     * @param rightBtn 右上角按钮
     */
    private void showGuide(Activity activity, ActionBarButton rightBtn) {
        // A null button shows nothing. An existing dialog is only re-shown when hidden. The first
        // call creates the dialog through Builder.show() and then adjusts its window.
        if (rightBtn != null) {
            Rect rect = new Rect();
            rightBtn.getGlobalVisibleRect(rect);
            if (mGuideDialog != null) {
                if (!mGuideDialog.isShowing()) {
                    mGuideDialog.show();

                }
            } else {
                mGuideDialog = new AlertDialog.Builder(activity).show();
                Window mWindow = mGuideDialog.getWindow();
                mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = mWindow.getAttributes();
                Rect title = new Rect();
                activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getGlobalVisibleRect(title);
                // The offset is measured from the content area's top, so the guide lines up with
                // the button row. For example, a button top of 150 px and a content top of 75 px
                // give y = 75.
                params.y = rect.top - title.top;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.TOP;
                mWindow.setAttributes(params);
                View view = View.inflate(activity, R.layout.shop_card_guide, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mGuideDialog != null) {
                            mGuideDialog.dismiss();
                        }
                    }
                });
                // The guide closes when its view is tapped, when the user touches outside it, or
                // on back.
                mGuideDialog.setCanceledOnTouchOutside(true);
                mGuideDialog.setCancelable(true);
                mWindow.setContentView(view);


            }

        }
    }

    public class ShareJsInterface {
        @JavascriptInterface
        public void setShareTitle(final String title) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // An empty title leaves the button exactly as it was; the button is not
                    // hidden.
                    boolean enable = !TextUtils.isEmpty(title);
                    ActionBarButton rightBtn = getRightButton();
                    if (enable) {
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setText(title);
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(WebViewActivity.this, "名片推广");
                                if (shareIntent != null) {
                                    startActivityForResult(shareIntent, REQUEST_SOCIAL_SHARE);
                                }
                            }
                        });
                        // The preference key is set before the guide is shown, so the guide
                        // appears at most once per stored preferences, even if the page calls
                        // setShareTitle repeatedly.
                        if (isShowShopCardGuide) {
                            SharedPreferenceUtil.initPreference(WebViewActivity.this);
                            String key = "isFirstShowShopCardGuide";
                            String val = SharedPreferenceUtil.getString(key);
                            if (TextUtils.isEmpty(val)) {
                                SharedPreferenceUtil.setValue(key, "true");
                                showGuide(WebViewActivity.this, rightBtn);
                            }
                        }
                    }
                }
            });
        }

        @JavascriptInterface
        public void setShareData(String data) {
            try {
                // Invalid JSON leaves the previous shareIntent unchanged and only prints the stack
                // trace. shareIntent is assigned here on the bridge thread without posting to the
                // UI thread.
                JSONObject object = new JSONObject(data);
                shareIntent = CallbackInterface.getInstance().dealShareIntent(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void finishPage(){
            // Delegates to the activity's protected finishPage, whose body is empty in this class.
            WebViewActivity.this.finishPage();
        }
    }
}
