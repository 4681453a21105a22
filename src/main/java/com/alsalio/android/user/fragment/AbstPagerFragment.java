/*
 * Base for tabbed screens. It inflates a layout holding a TabPageIndicator and a ViewPager, asks
 * the subclass for child fragments and titles, and connects them through a FragmentPagerAdapter.
 * The child array is built lazily once by getFragments through initFragments and then cached, and
 * onAttach forwards attachment to each child. The start page must be set with setCurrentIdx before
 * the view is created, because it is applied only in onViewCreated. The page-change callbacks are
 * empty so subclasses can override them.
 */
package com.alsalio.android.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.android.user.R;
import com.viewpagerindicator.TabPageIndicator;

public abstract class AbstPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabPageIndicator mIndictor;
    private ViewPager mPager;
    private BaseFragment[] mFragments;
    /**
     * Page selected when the view is created; defaults to the first tab.
     */
    private int mIdx = 0;
    private String[] mTitles;

    /**
     * Returns this so it can be chained after construction. The value is read only in
     * onViewCreated, so calling this afterwards does not move an existing pager.
     */
    public AbstPagerFragment setCurrentIdx(int idx) {
        this.mIdx = idx;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.tab_indicator_pager, container, false);
    }

    public BaseFragment getFragmentByIndex(int idx) {
        BaseFragment result = null;
        // Returns null for a negative or too-large index, or before the fragments exist. For
        // example, with 3 fragments, idx 3 gives null and idx 2 gives the last one.
        if (mFragments != null && mFragments.length > idx && idx >= 0) {
            result = mFragments[idx];
        }
        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Calling getFragments here forces the children to be created, so each non-null one
        // receives the activity before the pager shows it.
        BaseFragment[] items = getFragments();
        if (items != null) {
            for (BaseFragment item : items) {
                if (item != null) {
                    item.onAttach(activity);
                }
            }
        }
    }

    private TabPageIndicator getIndictor() {
        return mIndictor;
    }

    /**
     * Final so the lazy cache cannot be bypassed. If initFragments returns null, it is called
     * again on the next access.
     */
    public final BaseFragment[] getFragments() {
        if (mFragments == null) {
            mFragments = initFragments();
        }
        return mFragments;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndictor = (TabPageIndicator) view.findViewById(R.id.indicator);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mFragments = getFragments();
        // Titles are read by the same positions as fragments, so getPageTitle assumes the titles
        // array is at least as long as the fragments array.
        mTitles = getTitles();
        final FragmentManager fmanager = getActivity().getSupportFragmentManager();
        mPager.setAdapter(new FragmentPagerAdapter(fmanager) {

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }

            // Replaces the adapter's default handling of a page leaving the window, without
            // calling super.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                FragmentTransaction ft = fmanager.beginTransaction();
                ft.hide((Fragment) object);
            }
        });
        // The indicator is bound to the pager before the start page is set. The listener is
        // registered on the indicator, not the pager, and the indicator relays page changes to
        // this fragment.
        mIndictor.setViewPager(mPager);
        mPager.setCurrentItem(mIdx);
        getIndictor().setOnPageChangeListener(this);
    }

    protected abstract BaseFragment[] initFragments();

    protected abstract String[] getTitles();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
