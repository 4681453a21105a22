/*
 * Base fragment that lazily resolves its host activity into hostContext, reports page views to
 * Umeng between onResume and onPause, and keeps an optional Bundle set from outside. It also
 * manages a ProgressDialog of its own. Toasts go through the host BaseActivity's UI thread, and
 * the dialog is closed when the fragment's view is destroyed.
 */
package com.alsalio.android.user.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    /**
     * Assigned in onResume and read in onPause, so the end call uses the same name as the start
     * call.
     */
    private String pageName;

    protected ProgressDialog progressDialog;

    /**
     * Filled from getActivity in onStart, onViewCreated or getBaseActivity, or by PagerFragment's
     * constructor. Once set, nothing here clears it.
     */
    public Context hostContext;
    /**
     * Separate from the framework's setArguments. Nothing here saves it, so a recreated fragment
     * starts with it null.
     */
    protected Bundle bundleArgs;

    /**
     * Call this while attached unless hostContext was set earlier. With no activity it returns
     * null, and a host that is not a BaseActivity fails the cast.
     */
    public BaseActivity getBaseActivity(){
        if(hostContext == null ){
            hostContext = getActivity();
        }
        return (BaseActivity) hostContext;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hostContext == null) {
            hostContext = getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (hostContext == null) {
            hostContext = getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageName = this.getClass().getSimpleName();
        MobclickAgent.onPageStart(pageName); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public void setBundleArgs(Bundle args) {
        bundleArgs = args;
    }

    public Bundle getBundleArgs() {
        return bundleArgs;
    }

    public void showToast(final String message) {
        // Always posts through the host's UI thread, so background threads can use it, but the
        // fragment must still have a host.
        getBaseActivity().runOnUiThread(new ShowToastRunnable(this, message));
    }

    public class FragmentToastRunnable implements Runnable {

        private String message;

        public FragmentToastRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            showToast(message);
        }

    }

    public void showProgress(String message) {
        if(getActivity() != null && !getActivity().isFinishing()){
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }

            // A null or empty message falls back to the built-in loading text.
            if (message != null && !"".equals(message)) {
                progressDialog.setMessage(message);
            } else {
                progressDialog.setMessage("正在加载网络,请稍后!");
            }

            progressDialog.show();
        }

    }

    public void dismissProgress() {
        if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgressOnUi(){
        // The dismissal is posted only while attached and only after a dialog has been created.
        if(getActivity() != null && progressDialog != null){
            getActivity().runOnUiThread(new DismissLoadingRunnable(this));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dialog together with the view, so it is not left showing after the fragment's
        // layout is gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
