package com.alsalio.android.user.fragment;

/**
 * ViewPager中的页面：页面可见（恢复且对用户可见）时调用updateImpl刷新内容
 */
public abstract class PagerFragment extends BaseFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            updateImpl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            updateImpl();
        }
    }

    /**
     * 刷新页面内容
     */
    protected abstract void updateImpl();

}
