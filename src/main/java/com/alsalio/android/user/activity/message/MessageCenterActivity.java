/*
 * Shows a two-tab pager, with announcements first and messages second, and shows an unread
 * indicator when the message store holds unread messages. getMessageIntent builds the launch
 * intent, and a type of TYPE_MESSAGE opens the message tab directly. initView must run before
 * resetMsgNotify because it looks up the indicator view that resetMsgNotify toggles. The header's
 * right button shows only while the message tab is selected, and the pager adapter serves the two
 * fragment instances the activity creates.
 */
package com.alsalio.android.user.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 功能 : 消息中心
 */
public class MessageCenterActivity extends BaseActivity {

    private MessageFragment mMessageFragment;
    private NoticeFragment mNoticeFragment;
    public static final int TYPE_MESSAGE = 1;
    private View msgUnread;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setTitle("消息中心");
        setHeaderDividerVisible(View.GONE);

        initView();  //初始化
        resetMsgNotify();
    }

    /**
     * Reads the unread count from the message DAO each time it runs; any count above zero shows
     * the indicator, and zero or less hides it.
     */
    public void resetMsgNotify() {
        int unRead = BizLayer.getInstance().getMessageModule().getMessageDaoManager().getUnReadCount();
        if (unRead > 0){
            msgUnread.setVisibility(View.VISIBLE);
        }else{
            msgUnread.setVisibility(View.GONE);
        }
    }

    public static Intent getMessageIntent(Context context, int type) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

     /* 初始化  */
    private void initView() {

        msgUnread = findViewById(R.id.msg_unread_view);

        mNoticeFragment = new NoticeFragment();
        mMessageFragment = new MessageFragment();
		CustomOrderPagerAdapter mPagerAdapter = new CustomOrderPagerAdapter(getSupportFragmentManager());
		ViewPager mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mPagerAdapter);
		final TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
                mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the message tab, the second title in the adapter's array.
                if(position == 1) {
                    getRightButton().setVisibility(View.VISIBLE);
                }else {
                    getRightButton().setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // A missing extra defaults to 0, which is not TYPE_MESSAGE, so the pager stays on the
        // announcement tab and the right button is hidden to match.
        int type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_MESSAGE) {
            mViewPager.setCurrentItem(1);
        }else {
            getRightButton().setVisibility(View.GONE);
        }
    }

    /* 公告/消息选项卡适配器 */
     public class CustomOrderPagerAdapter extends FragmentStatePagerAdapter {

        String[] titleStr = new String[]{"公告","消息"};

        public CustomOrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment objects that initView created rather than new ones; any
            // position other than 0 maps to the message fragment.
            Fragment fragment = null;

            if (position == 0){
                fragment = mNoticeFragment;
            }else {
                fragment = mMessageFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titleStr.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStr[position];
        }
    }
}
