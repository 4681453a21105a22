/*
 * Abstract fragment that builds its view one of two ways depending on login state, checked each
 * time the view is created.
 */
package com.alsalio.android.user.base;

import android.os.Bundle;
import android.view.View;

import com.alsalio.android.user.manager.LoginManager;

/**
 * 需要区分用户登录/未登录状态的Fragment
 *
 */
public abstract class BaseLoginFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only status 1 counts as logged in, and any other value shows the guest view. A later
        // change in login takes effect only when the view is created again.
        if (LoginManager.getLoginStatus() == 1) {
            initLoggedInView(view);
        } else {
            initGuestView(view);
        }

    }

    /**
     * 初始化已登录界面
     *
     * @param root
     *            跟视图
     */
    protected abstract void initLoggedInView(View root);

    /**
     * 初始化未登录界面
     *
     * @param root
     *            跟视图
     */
    protected abstract void initGuestView(View root);

}
