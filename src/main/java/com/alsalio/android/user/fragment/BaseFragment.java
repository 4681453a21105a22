/*
 * Common base for the app's fragments. It caches the host activity as mContext, reports page start
 * and end to MobclickAgent analytics under the class's simple name, and forwards tips and progress
 * dialogs to the host BaseActivityNoTitle. It also acts as an MVP view: initializeMvp creates the
 * presenter once by reflection, or recreates it when it has stopped running, and onViewDestroy
 * destroys a running presenter. The BaseView callbacks are left empty for subclasses to override.
 */
package com.alsalio.android.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.mvpbase.BasePresenter;
import com.alsalio.normandie.mvpbase.BaseView;
import com.umbra.activity.fragment.UmbraFragment;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment<Presenter extends BasePresenter> extends UmbraFragment<Object> implements BaseView {

    protected Context mContext;
    private String mPackageName;
    protected Bundle mBundle;
    private Presenter mPresenter;

    /**
     * Fills mContext lazily from getActivity. It returns null before attachment, and the cast
     * fails if the host is not a BaseActivityNoTitle.
     */
    public <T extends BaseActivityNoTitle> T getBaseActivity() {
        if (mContext == null) {
            mContext = getActivity();
        }
        return (T)(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mContext == null)
            mContext = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null)
            mContext = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is computed here and reused in onPause, so the start and end events share one
        // key.
        mPackageName = getClass().getSimpleName();
        MobclickAgent.onPageStart(mPackageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPackageName);
    }

    /**
     * Stores only a reference to the bundle for later reads through getExtra or mBundle; it is
     * separate from the fragment arguments.
     */
    public void putExtra(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle getExtra() {
        return mBundle;
    }

    /**
     * Null or empty messages are skipped instead of being shown as blank tips.
     */
    protected void toastShow(String string) {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null && !TextUtils.isEmpty(string))
            activity.showTips(string);
    }

    protected void showTipsNormal( String msg ) {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null && !TextUtils.isEmpty(msg))
            activity.showTipsNormal(msg);
    }

    protected void showProgressDialogOnUIThread(String msg) {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null)
            activity.showProgressDialogOnUIThread(msg);
    }

    protected void showProgressDialog(String msg) {
        BaseActivityNoTitle activity = getBaseActivity();
        // The dialog is not shown on a finishing activity; the UI-thread variant above makes no
        // such check.
        if (activity != null && !activity.isFinishing()) {
            activity.showProgressDialog(msg);
        }
    }

    protected void dimissProgressDialog() {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null)
            activity.dismissProgressDialog();
    }

    protected void dimissProgressDialogOnUIThread() {
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null)
            activity.dismissProgressDialogOnUIThread();
    }

    /**
     * Returns false and drops the runnable when there is no host activity.
     */
    public boolean runOnUiThread(Runnable runnable) {
        boolean result = false;
        BaseActivityNoTitle activity = getBaseActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
            result = true;
        }
        return result;
    }

    /**
     * Runnable wrapper around toastShow, meant to be posted through runOnUiThread.
     */
    public class ToaskThread implements Runnable {

        private String mMsg;

        public ToaskThread(String msg) {
            mMsg = msg;
        }

        @Override
        public void run() {
            toastShow(mMsg);
        }

    }

    @Override
    public void onLoading( int messageCode ) {

    }

    @Override
    public void onError( int messageCode, String errorMessage, AsynEventException exception ) {

    }

    @Override
    public void onHandlerResult( int messageCode, Object args ) {

    }

    @Override
    public void beforeHandlerMessage( int messageCode ) {

    }

    @Override
    public Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void initializeMvp( Class presenterType, BaseView baseView ) {
        // The first call needs a presenter class with an accessible no-arg constructor. If
        // instantiation fails, the error is only printed and the presenter stays null. Later calls
        // recreate the presenter only when it is no longer running.
        if (mPresenter == null) {
            try {
                mPresenter = (Presenter) presenterType.newInstance();
                mPresenter.onCreate(baseView);
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            boolean isRunning = mPresenter.isRunning();
            if (!isRunning) {
                mPresenter.recreate( baseView );
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Only a presenter that is still running is destroyed, so repeated calls do nothing.
        if (mPresenter != null && mPresenter.isRunning()) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean isRunning() {
        // Running means visible, so a hidden or detached fragment reports false.
        return isVisible();
    }
}
