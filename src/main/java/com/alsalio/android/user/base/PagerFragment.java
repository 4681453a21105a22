/*
 * Abstract fragment for pager pages that runs loadData once when the page is both attached and
 * visible. It loads again only after forceLoad resets the flag.
 */
package com.alsalio.android.user.base;

import android.content.Context;

/**
 * ViewPager中的Fragment,请继承本类
 *
 */
public abstract class PagerFragment extends BaseFragment {

    /**
     * True means a load is still due; loadIfVisible clears it right after calling loadData.
     */
    private boolean loaded = true;

    public PagerFragment() {
    }

    /**
     * Stores the context up front, so getBaseActivity returns it without asking getActivity.
     */
    public PagerFragment(Context context) {
        this.hostContext = context;
    }

    /**
     * 重置加载标记,显示在最前端时重新加载
     */
    public void forceLoad() {
        loaded = true;
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    /**
     * 显示在最前端时加载数据
     */
    protected void loadIfVisible() {
        // Any of the three triggers may come first, and isAdded ignores a hint set before
        // attachment. Example: a page marked visible before being added loads once at its
        // onResume.
        if (isAdded() && loaded && getUserVisibleHint()) {
            loadData();
            loaded = false;
        }
    }

    /**
     * 加载数据(仅加载一次)
     */
    protected abstract void loadData();

}
