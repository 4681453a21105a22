/*
 * Hosts the driver's task lists as three swipeable tabs (in progress, completed and deleted) under
 * a TabLayout, with a bottom bar of batch actions shown only on the first tab. Batch load asks for
 * confirmation and then starts an asynchronous request tagged WHAT_DELIVER. Its outcome comes back
 * through onHandlerResult or onError, both of which dismiss the progress dialog, and a success
 * refreshes the in-progress fragment. Batch sign opens BatchSignActivity with request code 1001
 * and refreshes the same fragment when it returns RESULT_OK. The toolbar's right button opens a
 * menu for order search or an order statistics web page.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.CTMSBatchOrderList;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.fragment.DeletedTaskFragment;
import com.alsalio.driver.fragment.HistoryTaskFragment;
import com.alsalio.driver.fragment.MyTaskFragment;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.umbra.common.bridge.pool.AsynEventException;

/**
 * 我的任务
 *
 */
public class MyTaskActivity extends BaseActivityNoTitle {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        initView();
    }


    private Toolbar toolbar;
    private View rightBtn;
    private TabLayout titleIndicator;
    ViewPager mViewPager;
    private TextView tvDeliver;
    private TextView tvSign;
    private TextView tvMyPatch;
    public View bottomView;
    private ListPopupWindow listPopupWindow;

    private void initView() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        findViewById(R.id.head_left_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // rightBtn is kept in a field so that the click handler can pass it to the popup as its
        // anchor.
        rightBtn = findViewById(R.id.head_right_button);
		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showListPopupWindow(rightBtn);
			}
		});
        // Creating the adapter also creates the three fragments and sets currentFragment, so this
        // must run before anything refreshes that fragment.
        CustomOrderPagerAdapter mDemoCollectionPagerAdapter = new CustomOrderPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);

        titleIndicator = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the pager must
        // already have its adapter at this point.
        titleIndicator.setupWithViewPager(mViewPager);

        bottomView = findViewById(R.id.bottom_layout);
        tvDeliver = (TextView) findViewById(R.id.deliver);
        // The load button stays disabled until refreshSignView(true) is called.
        tvDeliver.setEnabled(false);
        tvDeliver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeliverDialog();
            }
        });
        tvSign = (TextView) findViewById(R.id.sign);
        tvSign.setEnabled(false);
        tvSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTaskActivity.this, BatchSignActivity.class);
                // 1001 is the request code that onActivityResult checks before it refreshes the
                // in-progress list.
                startActivityForResult(intent, 1001);
            }
        });
        tvMyPatch = (TextView) findViewById(R.id.my_patch);
        tvMyPatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyTaskActivity.this,CTMSBatchOrderList.class);
                startActivity(intent);
            }
        });

        // Only page selection matters here, so the scroll callbacks are left empty.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                // The batch actions act on in-progress orders, so the bottom bar is hidden on the
                // completed and deleted tabs.
                if(currentPos == 0){
                    bottomView.setVisibility(View.VISIBLE);
                }else{
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showDeliverDialog() {
        // The dialog is final so that the confirm handler can close it before the request starts.
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this,true);
        dialog.setTitle("批量装货");
        dialog.setMessage("若确认，您的所有未装货订单都将确认装货");
        dialog.setConfirmButton("确认装货", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
                showProgressDialog("请稍候");
                // The reply arrives later in onHandlerResult or onError with WHAT_DELIVER as what,
                // and that is where the progress dialog shown above is dismissed.
                BizLayer.getInstance().getOrderModule().batchDeliver(MyTaskActivity.this, WHAT_DELIVER);
            }
        });
        dialog.show();
    }

    /**
     * This is the request tag for batch load; onHandlerResult and onError compare what against it
     * to pick out this reply.
     */
    int WHAT_DELIVER = 1401;
    public void onHandlerResult(int what, Object val){
        // Replies with any other tag are ignored here.
        if(what == WHAT_DELIVER){
            dismissProgressDialog();
            // For this request the value is read as a Boolean success flag.
            boolean isSuccess = (Boolean) val;
            if(isSuccess){
                showTipsNormal("装货成功");
                if(currentFragment != null){
                    currentFragment.refreshList();
                }
            }else{
                showTipsNormal("装货失败");
            }
        }
    }

    public void onError(int what, String message, AsynEventException e){
        // The base handling runs for every request first. The code below only closes the progress
        // dialog and shows a tip, and only for batch load.
        super.onError(what,message,e);
        if(what == WHAT_DELIVER){
            dismissProgressDialog();
            // A non-empty failure message is shown as it is; otherwise a generic load-failed tip
            // is shown.
            if(message != null && message.length()>0){
                showTipsNormal(message);
            }else{
                showTipsNormal("装货失败");
            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from BatchSignActivity reloads the in-progress list; a canceled
        // sign leaves the list as it is.
        if(requestCode == 1001&&resultCode == RESULT_OK){
            currentFragment.refreshList();
        }
    }

    class CustomOrderPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles are indexed by position in the same order as getItem, so tab 0 is in progress,
         * tab 1 is completed and tab 2 is deleted.
         */
        String titleStr[] = new String[]{"进行中", "已完成", "已删除"};

        public CustomOrderPagerAdapter(FragmentManager fm) {
            super(fm);
            // The fragments are created once here, so currentFragment exists as soon as initView
            // has set the pager adapter.
            currentFragment = new MyTaskFragment();
            historyFragment = new HistoryTaskFragment();
            deletedFragment = new DeletedTaskFragment();
        }


        @Override
        public Fragment getItem(int position) {
            // Page 0 is the in-progress list, page 1 the history list, page 2 the deleted list.
            return (position == 0) ? currentFragment : (position == 1) ? historyFragment : deletedFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a restore the fragment manager returns the existing page instead of calling
            // getItem, so the shown in-progress fragment is kept here.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                currentFragment = (MyTaskFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // This count must not exceed the length of titleStr, because getPageTitle indexes that
            // array directly.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleStr[position];
        }
    }

    private MyTaskFragment currentFragment;
    private HistoryTaskFragment historyFragment;
    private DeletedTaskFragment deletedFragment;
    /**
     * Tracks the selected page and is set only in onPageSelected.
     */
    int currentPos = 0;

    /**
     * The sign and load buttons are always enabled or disabled together.
     */
    public void  refreshSignView(boolean isEnable){
        if(isEnable){
            tvSign.setEnabled(true);
            tvDeliver.setEnabled(true);
        }else{
            tvSign.setEnabled(false);
            tvDeliver.setEnabled(false);
        }
    }

    private void showListPopupWindow(View view) {
        // Menu position 0 opens order search, and any other position opens order statistics.
        String[] datas = { "搜索订单", "订单统计" };

        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, datas);
        // A new popup is built on each tap and stored in a field so that the item handler can
        // dismiss it.
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setAdapter(adapter);
        // The width is given in pixels.
        listPopupWindow.setWidth(400);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(MyTaskActivity.this, OrderSearchActivity.class);
                    startActivity(intent);
                    listPopupWindow.dismiss();
                } else {
                    String URL = "";
                    DriverEntity entity = BizLayer.getInstance().getUserModule()
                            .getCurrDriver();
                    // The statistics page needs a car number on the current driver. Without one,
                    // the driver is sent to fill in their info, and the popup is still dismissed
                    // further down.
                    if (entity == null
                            || entity.getCarNumber() == null
                            || entity.getCarNumber().length() == 0) {
                        showTips("请完善您的信息");
                        Intent intent = new Intent(MyTaskActivity.this,
                                DriverInfoActivity.class);
                        startActivity(intent);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // With no auth token the menu just closes and nothing opens.
                        if(AccountUtil.getAuthToken() == null){
                            listPopupWindow.dismiss();
                            return ;
                        }
                        // The token is appended as the token query parameter of the statistics
                        // page address.
                        sb.append("https://ctms.example/ttms/mobile/ttmsorder.html?token=").append(AccountUtil.getAuthToken());
                        URL = sb.toString();
                        WebViewActivity.startWebviewActivity(MyTaskActivity.this,
                                "订单统计", URL);
                    }
                    listPopupWindow.dismiss();
                }
            }
        });
        listPopupWindow.show();
    }
}
