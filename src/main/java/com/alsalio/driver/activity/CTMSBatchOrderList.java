/*
 * Shows the driver's batches as a paged, pull-to-refresh list and lets the driver open a batch,
 * confirm loading a whole batch, or start signing for a batch. request() asks BizLayer's order
 * module for one page and passes this activity as the callback. The reply arrives in
 * onHandlerResult or onError, and the what code tells the list reply apart from the load reply.
 * The page field is shared state: refresh, a tap on the state view, a successful load and an OK
 * sign result all reset it to 1, and each non-empty reply advances it. Page 1 replaces the rows
 * and later pages are appended.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.tms.driver.FindDriverBatchListDTO;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.umbra.adapter.RVUmbraAdapter;
import com.umbra.adapter.helper.RVItemHolder;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.List;

public class CTMSBatchOrderList extends BaseActivity {

    private RecyclerView mListView;
    private ListAdapter mAdapter;

    /**
     * 1-based number of the page the next request() will fetch; it rises only after a non-empty
     * list reply.
     */
    private int page = 1;
    private int size = 10;

    /**
     * Codes sent with each BizLayer call and handed back to onHandlerResult and onError to route
     * the reply, so the two must differ.
     */
    private int WHAT_LIST = 1980;
    private int WHAT_DELIVER = 1981;

    /**
     * Request code for the sign screen; onActivityResult reloads from page 1 only when that screen
     * returns RESULT_OK.
     */
    public static final int REQUEST_CODE_ALL_SIGN = 1001;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private View stateView;
    private ViewStateController4Recycler mViewStateController;
    /**
     * Kept in a field so the confirm button's listener can close the dialog it belongs to.
     */
    private SimpleAlertDialog mDiliverDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);

        initView();

        // First load runs with page still 1, so its result replaces the empty adapter.
        request();
    }

    private void initView(){
        setTitle("批次列表");

        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mListView = (RecyclerView) findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new ListAdapter(this);
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more leaves page as it is, because page was already moved past the last
                // page received.
                request();
            }
        });

        stateView = findViewById(R.id.state_view);

        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                request();
            }
        });

        // The controller gets the swipe layout and the list, and init receives the same stateView
        // twice; the click listener above makes that view a retry from page 1.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);
    }

    private void request(){
        // request() does nothing until initView has created the controller.
        if(mViewStateController != null) {
            // The controller is told which page and size are loading before the asynchronous call
            // goes out.
            mViewStateController.onDataStart(page, size);

            BizLayer.getInstance().getOrderModule().findDriverBatchList(page, size, this, WHAT_LIST);
        }
    }

    private void requestDeliver(String batchNum){
        // The progress dialog stays up until the WHAT_DELIVER reply; both onHandlerResult and
        // onError dismiss it.
        showProgressDialog("正在装货");
        BizLayer.getInstance().getOrderModule().batchDeliverByBatchNumber(batchNum, this, WHAT_DELIVER);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<FindDriverBatchListDTO> valueList = (List<FindDriverBatchListDTO>) val;
            if (valueList != null && valueList.size() > 0) {

                // Page 1 means a first load or a refresh, so replace drops any old rows.
                if(page == 1) {
                    mAdapter.replace(valueList);
                }else {
                    mAdapter.addAll(valueList);
                }
                // Example: page 1 returns 10 rows, page becomes 2, and the next load-more asks for
                // page 2.
                page++;
                mViewStateController.onDataEnd(valueList.size());
            } else {
                // An empty page 1 clears stale rows; an empty later page keeps the rows and does
                // not advance page, so the next load-more asks for that page again.
                if(page==1) mAdapter.clear();
                mViewStateController.onDataEnd(0);
            }
        }else if (what == WHAT_DELIVER){
            dismissProgressDialog();
            // Unboxing needs a non-null Boolean for WHAT_DELIVER.
            boolean val1 = (Boolean) val;
            if (val1){
                showTips("装货成功");

                // After a successful load the list reloads from page 1, so button states reflect
                // the new order counts.
                page = 1;
                request();
            }else{
                showTips("装货失败");
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (what == WHAT_LIST) {
            // Page is left unchanged on error, so a retry asks for the same page.
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                showTips(message);
            }
        }else if (what == WHAT_DELIVER){
            dismissProgressDialog();
            if (message != null && message.length() > 0) {
                showTips(message);
            }else{
                // Fallback text when the error carries no message.
                showTips("装货失败");
            }
        }
    }

    class ListAdapter extends RVUmbraAdapter<FindDriverBatchListDTO> {

        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.ctms_batch_order_list_item;
        }

        @Override
        public void onBindViewHolder(final RVItemHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);

            // Final so that the click listeners below capture this row's batch.
            final FindDriverBatchListDTO data = (FindDriverBatchListDTO) viewHolder.getData();

            //设置批次号
            viewHolder.setText(R.id.patch_number, "批次"+data.batchNumber);

            viewHolder.setText(R.id.address, data.originAddress);
            // whole amounts are shown without decimals
            viewHolder.setText(R.id.price, data.freightAmount % 1.0 == 0 ? (int)data.freightAmount + "" : String.format("%.2f", data.freightAmount));

            StringBuilder sb = new StringBuilder();
            // Order count first, then weight, volume and piece count, each followed by its unit.
            sb.append("共").append(data.orderCount + "票").append("   ").append(data.weight + "吨").append(data.volume + "方").append(data.goodsNum + "件");
            viewHolder.setText(R.id.number, sb.toString());

            viewHolder.setOnClickListener(R.id.top_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(CTMSBatchOrderList.this, CTMSBatchOrderDetailList.class);
                    intent.putExtra("batchNum", data.batchNumber);
                    startActivity(intent);
                }
            });

            // Button states are set only when extend is present; with a null extend both buttons
            // keep their current enabled state.
            if(data.extend!=null){
                // A positive orderState3 count enables signing, and a positive orderState2 count
                // enables loading.
                if(data.extend.orderState3 > 0){
                    viewHolder.itemView.findViewById(R.id.sign_btn).setEnabled(true);
                }else{
                    viewHolder.itemView.findViewById(R.id.sign_btn).setEnabled(false);
                }

                if(data.extend.orderState2 > 0){
                    viewHolder.itemView.findViewById(R.id.deliver_btn).setEnabled(true);
                }else{
                    viewHolder.itemView.findViewById(R.id.deliver_btn).setEnabled(false);
                }
            }



            viewHolder.setOnClickListener(R.id.deliver_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new dialog and overwrites the field, so the confirm
                    // listener closes the newest dialog.
                    mDiliverDialog = new SimpleAlertDialog(CTMSBatchOrderList.this, true);
                    mDiliverDialog.setTitle("确认装货？");
                    mDiliverDialog.setContentVisibility(View.GONE);
                    mDiliverDialog.setConfirmButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the request, so only the progress dialog
                            // remains on screen.
                            mDiliverDialog.close();

                            requestDeliver(data.batchNumber);
                        }
                    });
                }
            });

            viewHolder.setOnClickListener(R.id.sign_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The batch number goes to the sign screen, and its result comes back to
                    // onActivityResult under REQUEST_CODE_ALL_SIGN.
                    startActivityForResult(new Intent(CTMSBatchOrderList.this, CTMSBatchSignActivity.class).putExtra("batchNum", data.batchNumber), REQUEST_CODE_ALL_SIGN);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results are ignored.
        if (requestCode == REQUEST_CODE_ALL_SIGN) {
            if (resultCode == RESULT_OK) {
                page = 1;
                request();
            }
        }
    }

}
