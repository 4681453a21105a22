/*
 * Base activity for the app's screens. onCreate installs a shared layout with a custom title bar,
 * caches the title views, registers the activity with the application and ActivityStack, and
 * measures the screen. The lifecycle overrides come in pairs: Umeng page tracking in onResume and
 * onPause, EventBus registration in onStart and onStop, and the ActivityStack push and pop in
 * onCreate and finish. Subclasses must therefore call super in each of them. Fragment helpers swap
 * a container's content and record the result in currentFragment. One lazily created
 * ProgressDialog is shown and dismissed through the loading helpers, and some of these post their
 * work to the UI thread.
 */
package com.alsalio.android.user.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.normandie.activity.base.ActivityStack;
import com.alsalio.normandie.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类Activity
 * 
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Holds the last fragment passed to replaceFragment or chosen by showFragment. It is set right
     * after commit, before the asynchronous transaction has actually run.
     */
    public Fragment currentFragment;
    /**
     * One dialog shared by showLoading and the dismiss helpers. It is created on the first
     * showLoading and reused by later calls.
     */
    protected ProgressDialog progressDialog;
    /**
     * Computed at construction from the runtime subclass, so each screen reports to the analytics
     * page calls under its own class name.
     */
    private String pageName = getClass().getSimpleName();
    private TextView headTitle;
    private ImageView leftButton;
    private Button rightButton;
    private View headerDivider;
    private RelativeLayout searchLayout;
    private LinearLayout toolBar;
    /**
     * Filled by setupUI. Nothing here removes entries, so walking the same view tree twice adds
     * each field again.
     */
    ArrayList<EditText> editTexts = new ArrayList<EditText>();
    /**
     * Pixel sizes of the default display, captured once in onCreate and not refreshed afterwards.
     */
    private int screenHeight;
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here and again in onResume, so the application points at this activity from creation
        // and whenever it returns to the front.
        getApp().setCurrentActivity(this);

        // The custom title feature must be requested before setContentView, and the title layout
        // can only be set after it. If these three calls are reordered, the window throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.layout_default);
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE,
                R.layout.custom_title);
        // The title views live in custom_title, so they can only be looked up after setFeatureInt
        // has inflated it.
        headTitle = (TextView) findViewById(R.id.head_center_text);
        leftButton = (ImageView) findViewById(R.id.head_left_button);
        rightButton = (Button) findViewById(R.id.head_right_button);
        headerDivider = findViewById(R.id.header_divider);
        searchLayout = (RelativeLayout) findViewById(R.id.custom_title_search);
        // 初始化标题按钮
        initHeadButtons(leftButton, rightButton);

        toolBar = (LinearLayout)findViewById(R.id.right_tool_bar);
        // Pushed once per creation. The matching pop happens in finish, not in onDestroy.
        ActivityStack.getInstance().push(this);
        // Attached after initHeadButtons, so this listener replaces any click listener a subclass
        // set on the left button there.
        leftButton.setOnClickListener(new BackClickListener(this));

        DisplayMetrics dm2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm2);

        screenHeight = dm2.heightPixels;
        screenWidth = dm2.widthPixels;
    }

    /**
     * Closes the screen. Being public with a single View parameter lets a layout bind it by name
     * through android:onClick.
     */
    public void OnRightClickEvent(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page tracking, which onPause ends with the same pageName. The two calls must stay
        // paired.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        lockPortrait();
        getApp().setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While registered, EventBus delivers KDEvent to onEvent, so events arrive only between
        // onStart and onStop. Registering twice without unregistering makes EventBus throw, so
        // this pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so no event reaches the activity once it starts
        // stopping.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void finish() {
        // Popped before the platform finish. An activity that is destroyed without going through
        // finish() is not popped here.
        ActivityStack.getInstance().pop(this);
        super.finish();
    }

    protected void lockPortrait() {
        // Calls setRequestedOrientation only when the value differs, so each resume does not issue
        // a redundant orientation request.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public UserApplication getApp() {
        // The cast throws ClassCastException if the application object is not a UserApplication.
        return (UserApplication) getApplication();
    }

    public void setHeadTitle(String title) {
        headTitle.setText(title);
    }

    /**
     * Empty hook that onCreate runs with the freshly found title buttons. It runs after the title
     * layout exists and before the back listener is attached.
     */
    protected void initHeadButtons(ImageView left, Button right) {
    }

    public void openActivity(Context packageContext, Class<? extends BaseActivity> cls) {
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
    }

    public void openActivity(Class<? extends BaseActivity> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(int viewId, BaseFragment fragment) {
        // The container must exist in the current layout. Otherwise the call only logs and leaves
        // currentFragment unchanged.
        View frameView = findViewById(viewId);
        if (frameView == null) {
            Log.d(BaseActivity.class.getSimpleName(), "NOT FOUNT " + viewId);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(viewId, fragment)
                .commit();
        currentFragment = fragment;
    }

    /**
     * 开启Fragment事务
     * 
     * @return Fragment事务
     */
    protected FragmentTransaction beginFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    /**
     * 获取Activity下所有的Fragment
     * 
     * @return Fragment列表引用
     */
    public List<Fragment> getFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return fragments;
    }

    /**
     * Keeps one fragment per class in the container. If a fragment of the argument's class is
     * already managed, that instance is reused and the argument is discarded; with several
     * matches, the last one in the list wins. Example: A is visible and an earlier B is hidden.
     * showFragment(id, new B()) hides and pauses A, shows the old B, calls its onResume, and never
     * adds the new B.
     */
    public void showFragment(int viewId, Fragment fragment) {
        // Locks on the activity so that two callers cannot interleave building transactions and
        // setting currentFragment.
        synchronized (this) {
            // 如果Fragment是null直接返回.
            if (fragment == null)
                return;

            FragmentTransaction ft = beginFragmentTransaction();
            Fragment f = fragment;
            for (Fragment item : getFragments()) {
                if (item == null)
                    continue;
                if (item.getClass().equals(fragment.getClass())) {
                    f = item;
                    // Matching fragments skip the hide step, so the target is never hidden in the
                    // same transaction that shows it.
                    continue;
                }
                if (item.isVisible()) {
                    ft.hide(item);
                    // The hint and onPause are called by hand because hide() does not drive
                    // lifecycle callbacks. PagerFragment reacts to this hint.
                    item.setUserVisibleHint(false);
                    item.onPause();
                }
            }

            // A newly added fragment gets onResume from the framework, so only the already-added
            // branch calls onResume directly.
            if (!f.isAdded()) {
                // 如果Fragment未被添加到Activity,加进去.
                ft.add(viewId, f);
                f.setUserVisibleHint(true);
            } else {
                // 显示Fragment
                ft.show(f);
                f.setUserVisibleHint(true);
                f.onResume();
            }

            ft.commit();
            currentFragment = f;
        }

    }

    /**
     * 隐藏软键盘
     *
     * @param editText
     */
    public void hideSoftInputFromWindow(View editText) {
        // Uses the view's own window token, so the view must be attached to a window.
        Context context = editText.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void showSoftInputFromWindow(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public void setHeaderVisibility(int visibility) {
        // Changes only the divider under the header. The title bar itself keeps its visibility
        // whatever value is passed.
        headerDivider.setVisibility(visibility);
    }


    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showToastWithFlag(String message, boolean isShort) {
        // Uses the application-wide context held in AbsApplication rather than this activity.
        ToastUtil.show(AbsApplication.appContext, message, isShort);
    }

    /**
     * EventBus finds this subscriber by its onEvent name. It is empty here, so subclasses override
     * it to react to KDEvent while the activity is started.
     */
    public void onEvent(KDEvent event) {
    }

    /**
     * 显示网络加载的进度对话框,设定一个提示文字
     * 
     * @param message
     *            提示文字
     */
    public void showLoadingDelayed(String message, long delay) {
        // Passes only the message on to showLoading, so the dialog appears straight away.
        showLoading(message);
    }

    public void dismissProgress() {
        // Skipped while finishing. onDestroy closes a dialog that is still showing.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public RelativeLayout getSearchLayout() {
        return searchLayout;
    }


    public class ToastRunnable implements Runnable {

        private String message;

        public ToastRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            showToast(message);
        }

    }

    /**
     * 触摸隐藏键盘事件
     *
     * @param view
     */
    public void setupUI(View view) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Views that are not text fields get the touch listener. EditTexts are collected
            // instead, so touching a text field is left to the field itself.
            view.setOnTouchListener(new HideKeyboardTouchListener(this));
        } else {
            editTexts.add((EditText) view);
        }
        // If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            // The recursion covers the whole subtree, so one call on the content root reaches
            // every descendant view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if(getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a still-visible dialog during destruction, so its window does not outlive the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    public void showProgressOnUi(String message) {
        // The check runs on the calling thread, and the posted runnable runs later.
        if (!isFinishing()) {

            runOnUiThread(new ShowProgressRunnable(this, message));
        }
    }

    public void dismissProgressIfShowing() {
        // Like dismissProgress, with an extra isShowing check, so a dialog that is hidden or was
        // never shown is left alone.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgressOnUi() {

        // isShowing is read on the caller's thread, and the dismissal is posted only when a dialog
        // is up.
        if (progressDialog != null && progressDialog.isShowing()) {
            runOnUiThread(new DismissProgressRunnable(this));
        }

    }

    public void setHeadTitleOnUi(String headTitle) {
        // Posts the title change, so callers on a background thread can use it; views may only be
        // touched on the UI thread.
        runOnUiThread(new SetHeadTitleRunnable(this, headTitle));
    }


    public void showLoading(String message) {

        // A finishing activity gets no dialog, which avoids attaching a new window to a screen
        // that is going away.
        if (!isFinishing()) {

            // Created once and reused, and each call only replaces the message. Example:
            // showLoading("A") followed by showLoading("B") leaves one dialog reading B.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }

            progressDialog.setMessage(message);
            progressDialog.show();
        }

    }
}
