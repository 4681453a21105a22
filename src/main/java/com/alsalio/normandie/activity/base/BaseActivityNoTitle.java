/*
 * Common activity base. In onCreate it fixes portrait orientation, records itself in
 * ActivityStack, stores the screen size, registers with EventBus and sets a white status bar.
 * onDestroy unregisters, clears the view cache and tears down the presenter, and finish() pops the
 * stack. In between it offers presenter handling, fragment switching, soft-keyboard helpers and
 * toast and progress-dialog wrappers, some of which post to the UI thread. MobclickAgent page
 * timing is paired across onResume and onPause, and findViewById memoises each non-null result by
 * id until onDestroy.
 */
package com.alsalio.normandie.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsalio.android.user.R;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.mvpbase.BasePresenter;
import com.alsalio.normandie.mvpbase.BaseView;
import com.alsalio.normandie.utils.ToastUtils;
import com.umbra.activity.UmbraActivity;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类 本类封装一些公共组件 1，evntbus 的事件处理（在 onCreate 中注册,在 onDestroy 中解注册）
 */
public class BaseActivityNoTitle<Presenter extends BasePresenter> extends UmbraActivity<Object>
    implements BaseView {
  static final String TAG = "BaseActivity";
  protected Fragment currFragment;
  // 页面统计使用的名称
  private String mPackageName = getClass().getSimpleName();
  protected ProgressDialog pd;
  /**
   * View 缓冲
   */
  private ArrayMap<Integer, View> cacheViews = new ArrayMap<Integer, View>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    // add activity to stack
    ActivityStack.getInstance().push(this);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    // 为获取屏幕宽、高
    screenHeight = dm.heightPixels;
    screenWidth = dm.widthPixels;
    // Registration relies on the public onEvent(KDEvent) below as the subscriber method, which
    // subclasses override. It is undone first in onDestroy.
    EventBus.getDefault().register(this);
    resumeStatusBarColor();
  }

  @Override
  protected void onResume() {
    super.onResume();
    getApp().setActivity(this);
    // onPageStart here and onPageEnd in onPause bracket each visible period under mPackageName.
    MobclickAgent.onPageStart(mPackageName);
    MobclickAgent.onResume(this); // 统计时长
    setRequestedOrientation();
  }



  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd(mPackageName);
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void finish() {
    // Popping before super.finish keeps finishing activities off the stack. If ActivityStack.push
    // has already removed this activity, pop finds nothing and returns false.
    ActivityStack.getInstance().pop(this);
    super.finish();
  }

  protected void setRequestedOrientation() {
    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  public AbsApplication getApp() {
    return (AbsApplication) getApplication();
  }

  public void notifyActivity(int activityid, String oid, int type) {

  }

  public void startActivity(Context context, Class<? extends BaseActivityNoTitle> target) {
    Intent intent = new Intent(context, target);
    startActivity(intent);
  }

  public void redirect(Class<? extends BaseActivityNoTitle> activity) {
    Intent intent = new Intent(this, activity);
    startActivity(intent);
  }

  public void redirect(String activity) {
    Intent intent = new Intent();
    // setClassName(Context, String) takes the package from this context, so the string must be a
    // fully qualified class name inside this app.
    intent.setClassName(this, activity);
    startActivity(intent);
  }

  public void startFragment(int id, BaseFragment fragment) {
    // The container id must already be in the layout. Otherwise the call only logs and leaves
    // currFragment unchanged.
    if (findViewById(id) == null) {
      Log.d(TAG, "NOT FOUNT " + id);
      return;
    }
    // replace removes any fragments in that container before adding this one.
    getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
    currFragment = fragment;
  }

  /**
   * 按id查询Fragment
   * 
   */
  public Fragment findFragmentById(int id) {
    FragmentManager fm = getSupportFragmentManager();
    return fm.findFragmentById(id);
  }

  /**
   * 按tag查询Fragment
   * 
   */
  public Fragment findFragmentByTag(String tag) {
    FragmentManager fm = getSupportFragmentManager();
    return fm.findFragmentByTag(tag);
  }

  protected FragmentTransaction getTransaction() {
    FragmentManager manager = getSupportFragmentManager();
    return manager.beginTransaction();
  }

  public List<Fragment> getFragments() {
    FragmentManager fm = getSupportFragmentManager();
    return fm.getFragments();
  }

  /**
   * If the manager already holds a fragment of the same class as objective, that instance is used
   * instead, so callers can pass a fresh object each time without creating duplicates. Every other
   * visible fragment is hidden, marked not visible to the user and paused directly. Example: with
   * A visible and B added but hidden, showFragment(id, new B()) hides A, reuses the old B, shows
   * it and calls its onResume.
   */
  public void showFragment(int id, Fragment objective) {
    synchronized (this) {
      if (objective != null) {
        FragmentTransaction transaction = getTransaction();
        List<Fragment> fragments = getFragments();
        for (Fragment f : fragments) {
          if (f != null) {
            if (f.getClass().equals(objective.getClass())) {
              objective = f;
            } else if (f.isVisible()) {
              transaction.hide(f);
              f.setUserVisibleHint(false);
              f.onPause();
            }
          }
        }
        // A newly added fragment gets no direct onResume call; only an already added one does.
        if (!objective.isAdded()) {
          transaction.add(id, objective);

          objective.setUserVisibleHint(true);
        } else {
          transaction.show(objective);
          objective.setUserVisibleHint(true);
          objective.onResume();
        }
        transaction.commit();
        currFragment = objective;
      }
    }
  }

  /**
   * Adds objective hidden and paused, ready for a later showFragment. It returns early, leaving
   * currFragment untouched, if a fragment of the same class is already present. Otherwise
   * currFragment points at this hidden fragment.
   */
  public void addFragment(int id, Fragment objective) {
    if (objective != null) {
      FragmentTransaction transaction = getTransaction();
      List<Fragment> fragments = getFragments();
      for (Fragment f : fragments) {
        if (f != null && f.getClass().equals(objective.getClass())) {
          return;
        }
      }
      if (!objective.isAdded()) {
        transaction.add(id, objective);
        transaction.hide(objective);
        objective.setUserVisibleHint(false);
        objective.onPause();
      }
      transaction.commit();
      currFragment = objective;
    }

  }

  /**
   * 隐藏软键盘
   */
  public void hideSoftInputFromWindow(View v) {
    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  /**
   * 显示软键盘
   */
  public void showSoftInputFromWindow(View focus) {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(focus, 0);
  }

  /**
   * 右侧按钮
   */
  public void OnRightClickEvent(View v) {
    finish();
  }

  public void showTips(final String msg) {
    // The toast is posted to the UI thread, so this may be called from worker threads. Messages
    // that ValidateUtil.validateEmpty flags as empty are dropped.
    if (!ValidateUtil.validateEmpty(msg)) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          ToastUtils.showTips(findViewById(android.R.id.content), msg);
        }
      });
    }
  }

  /**
   * 显示普通的消息
   */
  public void showTipsNormal(final String msg) {
    // Unlike showTips, this runs on the calling thread.
    if (!TextUtils.isEmpty(msg)) {
      ToastUtils.showTips(findViewById(android.R.id.content), msg);
    }
  }

  public void showCustomTips(final String msg, final boolean isSuccess) {
    // Posts to the UI thread with no empty-message check.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ToastUtils.showCustomTips(msg);
      }
    });
  }

  private Presenter mPresenter;

  @Override
  public Presenter getPresenter() {
    return mPresenter;
  }

  @Override
  public void initializeMvp(Class presenterType, BaseView view) {
    // Same create-once, recreate-if-stopped logic as the titled subclass. A failed reflective
    // instantiation only prints and leaves mPresenter null.
    if (mPresenter == null) {
      try {
        mPresenter = (Presenter) presenterType.newInstance();
        mPresenter.onCreate(view);
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    } else {
      if (!mPresenter.isRunning()) {
        mPresenter.recreate(view);
      }
    }
  }

  @Override
  public void onViewDestroy() {
    if (mPresenter != null && mPresenter.isRunning()) {
      mPresenter.onDestroy();
    }
  }

  @Override
  public boolean isRunning() {
    return !this.isFinishing();
  }

  /**
   * 通过 EventBus 发送事件
   */
  public void postEvent(KDEvent event) {
    EventBus.getDefault().post(event);
  }

  private boolean isUnregisterEventBusOnDestory;

  public void onEvent(KDEvent event) {
  }

  public void showProgressDialog(final String tip, long delye) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showProgressDialog(tip);
      }
    });

  }

  /**
   * 隐藏进度条对话框
   */
  public void hideProgressDialog() {
    // Skipped while the activity is finishing.
    if (pd != null && !isFinishing()) {
      pd.dismiss();
    }
  }

  /**
   * 设置菜单按钮（图片）
   */
  public ImageView createActionButton() {
    ImageView imageBtn = new ImageView(this);
    imageBtn.setBackgroundResource(R.drawable.ui_highlight);
    imageBtn.setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height));
    android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    imageBtn.setLayoutParams(params);
    return imageBtn;
  }

  /**
   * Collects every EditText found by setupUI; touching any other prepared view clears focus from
   * all of them.
   */
  ArrayList<EditText> viewList = new ArrayList<EditText>();

  /**
   * 触屏隐藏软件盘
   */
  public void setupUI(View view) {
    // Walks the view tree depth-first. Each view that is not an EditText, containers included,
    // gets a touch listener that hides the keyboard and clears focus from the collected EditTexts.
    // Each EditText is collected instead. Calling this twice on the same tree adds each EditText
    // to viewList a second time.
    if (!(view instanceof EditText)) {
      view.setOnTouchListener(new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          hideSoftKeyboard();
          int size = viewList.size();
          for (int i = 0; i < size; i++) {
            viewList.get(i).clearFocus();
          }
          // Returning false leaves the touch unconsumed, so the view's normal handling still runs.
          return false;
        }
      });
    } else {
      viewList.add((EditText) view);
    }

    // If a layout container, iterate over children and seed recursion.
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View innerView = ((ViewGroup) view).getChildAt(i);
        setupUI(innerView);
      }
    }
  }

  @Override
  public void hideSoftKeyboard() {
    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

    // With no focused view there is no window token to use, so nothing is hidden.
    if (getCurrentFocus() != null)
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
  }

  /**
   * Pixel size of the default display, read once in onCreate and not updated afterwards.
   */
  private int screenHeight;
  private int screenWidth;

  public int getWindowHeight() {
    return screenHeight;
  }

  public int getWindowWidth() {
    return screenWidth;
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    cacheViews.clear();
    // Presenter teardown runs before super.onDestroy, and a still-showing dialog is dismissed
    // after it.
    onViewDestroy();
    super.onDestroy();
    if (pd != null && pd.isShowing()) {
      pd.dismiss();
    }
  }

  public void showMsgOnUIThread(String msg) {
    if (!ValidateUtil.validateEmpty(msg)) {
      showTips(msg);
    }
  }

  public void dismissProgressDialog() {
    // A dialog is dismissed only when it is showing and the activity is not finishing.
    if (pd != null && pd.isShowing() && !this.isFinishing()) {
      pd.dismiss();
    }
  }

  public void dismissProgressDialogOnUIThread() {
    // The showing check runs on the calling thread, and the dismissal is posted to the UI thread.
    if (pd != null && pd.isShowing()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!isFinishing()) {
            pd.dismiss();
          }
        }
      });
    }
  }

  public void dismissProgressDialogOnUIThreadAndShowTip(final String tip) {
    // The tip is posted only when a dialog is showing at call time. Otherwise nothing is shown.
    if (pd != null && pd.isShowing()) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (!isFinishing()) {
            pd.dismiss();
          }
          showTips(tip);
        }
      });
    }
  }

  public void showProgressDialogOnUIThread(final String tip) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (!isFinishing()) {
          // A single ProgressDialog is reused across calls. A null or empty tip falls back to the
          // fixed default message.
          if (pd == null) {
            pd = new ProgressDialog(BaseActivityNoTitle.this);
          }
          pd.setCanceledOnTouchOutside(false);
          if (tip != null && !"".equals(tip)) {
            pd.setMessage(tip);
          } else {
            pd.setMessage("正在请求网络");
          }
          pd.show();
        }
      }
    });
  }

  /**
   * Unlike the UI-thread variant, this runs on the calling thread, dismisses a showing dialog
   * before showing it again, and passes the tip through even when it is null or empty.
   */
  public void showProgressDialog(String tip) {
    if (!isFinishing()) {
      if (pd == null) {
        pd = new ProgressDialog(BaseActivityNoTitle.this);
      }
      if (pd.isShowing()) {
        pd.dismiss();
      }
      pd.setCanceledOnTouchOutside(false);
      pd.setMessage(tip);
      pd.show();
    }
  }

  /**
   * Runnable that shows its stored message through showTips, which itself posts to the UI thread.
   */
  public class ToaskThread implements Runnable {

    private String mMsg;

    public ToaskThread(String msg) {
      mMsg = msg;
    }

    @Override
    public void run() {
      showTips(mMsg);
    }

  }

  @Override
  public void onError(int id, String message, AsynEventException exception) {}

  @Override
  public void onLoading(int id) {}

  @Override
  public void beforeHandlerMessage(int id) {
    // Each time this hook runs, it dismisses the progress dialog if one is showing and the
    // activity is not finishing.
    dismissProgressDialog();
  }

  @Override
  public void onHandlerResult(int id, Object result) {}

  @Override
  public View findViewById(int id) {
    // The cache is checked first. A miss goes to the window, and only non-null results are stored,
    // so an id that is absent now is searched again on the next call. Because the key is only the
    // id, a view removed or replaced after its first lookup is still returned from the cache until
    // onDestroy.
    View view = cacheViews.get(id);
    if (view == null) {
      view = super.findViewById(id);
      if (view != null) {
        cacheViews.put(id, view);
      }
    }
    return view;
  }

  public void resumeStatusBarColor() {
    setStatusBarColor(Color.WHITE, true);
  }

  public void setStatusBarColor(int statusBgColor, boolean isStatusBarTextBlack) {
    // From Marshmallow on, the colour and the light-status-bar flag are set directly and both
    // reflective vendor hooks are also tried. On Lollipop releases below that the system light
    // flag does not exist, so dark icons are attempted only through the hooks, the second one only
    // if the first fails.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(statusBgColor);
        View decor = this.getWindow().getDecorView();
        if (isStatusBarTextBlack) {
          // setSystemUiVisibility replaces the whole flag set, so any other system UI flags set
          // earlier are cleared.
          decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
          decor.setSystemUiVisibility(0);
        }
        setMiuiStatusBarDarkMode(this, isStatusBarTextBlack);
        setMeizuStatusBarDarkIcon(this, isStatusBarTextBlack);
      }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 小米
        boolean isMiuiSuccess = setMiuiStatusBarDarkMode(this, isStatusBarTextBlack);
        // 魅族，仅在小米设置失败时尝试
        boolean isMeizuSuccess = !isMiuiSuccess && setMeizuStatusBarDarkIcon(this, isStatusBarTextBlack);
        if (isMiuiSuccess || isMeizuSuccess) {
          window.setStatusBarColor(statusBgColor);
        } else {
          // When neither hook succeeded and white was requested, a fixed parsed colour is used
          // instead of white; other colours pass through unchanged.
          if (statusBgColor == Color.WHITE) {
            window.setStatusBarColor(Color.parseColor("#b8b8b8"));
          } else {
            window.setStatusBarColor(statusBgColor);
          }
        }
      }
    }
  }

  /**
   * Reads a dark-mode flag constant from a vendor LayoutParams class by reflection and calls the
   * window's setExtraFlags(value, mask) with it. darkmode true sets that bit and false clears it
   * under the same mask. Any reflection failure, such as the class being absent, returns false.
   */
  public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
    Class<? extends Window> clazz = activity.getWindow().getClass();
    try {
      int darkModeFlag = 0;
      Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
      Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
      darkModeFlag = field.getInt(layoutParams);
      Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
      extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * Reads a private flag bit and the meizuFlags int from WindowManager.LayoutParams by reflection.
   * It ORs the bit in for dark and masks it out otherwise, then reapplies the attributes. Example:
   * with flags 0b0100 and bit 0b0001, dark gives 0b0101 and light gives 0b0100.
   */
  public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
    boolean result = false;
    if (activity != null) {
      try {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
        Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
        darkFlag.setAccessible(true);
        meizuFlags.setAccessible(true);
        int bit = darkFlag.getInt(null);
        int value = meizuFlags.getInt(lp);
        if (dark) {
          value |= bit;
        } else {
          value &= ~bit;
        }
        meizuFlags.setInt(lp, value);
        activity.getWindow().setAttributes(lp);
        // The result becomes true only after setAttributes returns. A null activity or any
        // exception leaves it false.
        result = true;
      } catch (Exception e) {

      }
    }

    return result;
  }
}
