/*
 * Shows the driver's task list as two swipeable tabs, in-progress and finished, each holding its
 * own MyTMSTaskFragment. initView links the header back button to finish and hides the right
 * button. It then gives the ViewPager a fragment adapter and ties the TabLayout to it, so the tab
 * labels come from getPageTitle.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.driver.R;
import com.alsalio.driver.fragment.MyTMSTaskFragment;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;

public class MyTMSTaskActivity extends BaseActivityNoTitle {
    private static final String TAG = "MyTMSTaskActivity";
    private TabLayout titleIndicator;
    private View rightBtn;

    ViewPager mViewPager;
    private MyTMSTaskFragment currentFragment;
    private MyTMSTaskFragment historyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        initView();
    }

    private void initView() {
        findViewById(R.id.head_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightBtn = findViewById(R.id.head_right_button);
        rightBtn.setVisibility(View.GONE);
        CustomOrderPagerAdapter mDemoCollectionPagerAdapter = new CustomOrderPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);
        titleIndicator = (TabLayout) findViewById(R.id.tab_layout);
        titleIndicator.setupWithViewPager(mViewPager);
    }

    /**
     * The constructor builds both fragments and stores them in the activity's fields. The only
     * difference between them is the "isHistory" argument.
     */
    class CustomOrderPagerAdapter extends FragmentPagerAdapter {

        String[] titleStr = {"进行中", "已完成"};

        public CustomOrderPagerAdapter(FragmentManager fm) {
            super(fm);
            currentFragment = new MyTMSTaskFragment();
            Bundle args = new Bundle();
            args.putBoolean("isHistory", false);
            currentFragment.setArguments(args);
            historyFragment = new MyTMSTaskFragment();
            args = new Bundle();
            args.putBoolean("isHistory", true);
            historyFragment.setArguments(args);
        }

        @Override
        public Fragment getItem(int i) {
            // Position 0 returns the in-progress fragment; any other position returns the history
            // fragment.
            return i == 0 ? currentFragment : historyFragment;
        }

        @Override
        public int getCount() {
            // Must match the length of titleStr, since getPageTitle indexes that array by
            // position.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStr[position];
        }
    }

}
