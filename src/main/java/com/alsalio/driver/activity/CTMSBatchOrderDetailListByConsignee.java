/*
 * Lists the orders of one batch grouped by consignee, one row per group, for the batch number
 * passed under "batchNum". request sends the batch number, page and size to the order module with
 * WHAT_LIST, and onHandlerResult replaces or appends rows and advances page. A row's button walks
 * through that group's order ids one at a time, updating each to state 3 and starting the next
 * call from the previous reply, then reloads from page 1. Tapping a row opens
 * CTMSBatchOrderDetailList2 with the group's order numbers.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.BatchOrderListByConsignee;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批次订单列表， 按收货人分组
 */
public class CTMSBatchOrderDetailListByConsignee extends BaseActivity
{
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    public static final int REQUEST_CODE_ALL_SIGN = 1001;

    /**
     * Tag 1995 that onHandlerResult and onError match against list replies.
     */
    private int WHAT_LIST = 1995;

    private String batchNum;            //批次号
    /**
     * Replaced on each button press by the ids of the pressed row's group; onUpdateOrderState
     * reads it on every step of the chain.
     */
    private List<String> orderIdList;   //一组订单id
    /**
     * Index into orderIdList of the order being updated; reset to 0 when a chain starts and
     * advanced after each reply.
     */
    private int currentIndex;
    private ListPopupWindow listPopupWindow;

    private int page = 1;
    private int size = 20;
    private RecyclerView mListView;
    private TaskAdapter mAdapter;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private ViewStateController4Recycler mViewStateController;
    private View stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);
        // The batch number is both the screen title and the key of every list request.
        batchNum = getIntent().getStringExtra("batchNum");

        initView();
        request();
    }

    private void initView() {

        setTitle(batchNum);

        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        mListView = (RecyclerView) findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new TaskAdapter(this);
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
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);
    }

    /**
     * Skips calls made before initView has built the controller; the reply for this page arrives
     * in onHandlerResult or onError tagged WHAT_LIST.
     */
    private void request() {

        if (mViewStateController != null) {

            mViewStateController.onDataStart(page, size);
            BizLayer.getInstance().getOrderModule().findOrderGroupByConsigneeWithDriver(batchNum, page, size, WHAT_LIST, this);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {

        if (what == WHAT_LIST) {

            // Unchecked cast: the reply for WHAT_LIST is taken to be a list of consignee groups.
            List<BatchOrderListByConsignee> valueList = (List<BatchOrderListByConsignee>) val;

            if ((valueList != null) && (valueList.size() > 0)) {

                if (page == 1) {
                    mAdapter.addAll(valueList);
                } else {
                    mAdapter.addAllToEnd(valueList);
                }

                // Advanced only after a non-empty page, so an empty reply leaves page for the next
                // load-more to ask for again.
                page++;
                mViewStateController.onDataEnd(valueList.size());
            } else {

                // An empty first page clears old rows; an empty later page keeps what is loaded.
                if (page == 1) {
                    mAdapter.clear();
                }

                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);

        if (what == WHAT_LIST) {

            // page stays as it was, so a retry asks for the failed page again.
            mViewStateController.onDataError();
            if ((message != null) && (message.length() > 0)) {
                showTips(message);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_ORDER_DETAIL reloads from page 1 for any result code; REQUEST_CODE_ALL_SIGN
        // reloads only on RESULT_OK.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            request();
        }else if(requestCode == REQUEST_CODE_ALL_SIGN){
            if(resultCode == RESULT_OK){
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                request();
            }
        }
    }


    private class TaskAdapter extends BaseRecyclerViewAdapter<BatchOrderListByConsignee> {

        public TaskAdapter(Context c) {
            super(c);
        }

        public int getItemCount() {
            return datasouce.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskViewHolder viewHolder = new TaskViewHolder(LayoutInflater.from(CTMSBatchOrderDetailListByConsignee.this).inflate(R.layout.ctms_batch_order_list_by_consignee_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final BatchOrderListByConsignee data = datasouce.get(position);
            TaskViewHolder viewHolder = (TaskViewHolder) holder;


            viewHolder.address.setText(data.address);

            StringBuffer sb = new StringBuffer();
            // Weight and volume joined with their units, e.g. weight 1.5 and volume 3 give "1.5吨
            // 3方".
            sb.append(data.weight).append("吨 ").append(data.volume).append("方");
            viewHolder.volumn.setText(sb.toString());

            // The button shows only when extend holds a non-null value under "orderState2"; that
            // value itself is not read.
            if (data.extend.get("orderState2") != null) {

                viewHolder.btn.setVisibility(View.VISIBLE);
                viewHolder.btn.setEnabled(true);

                viewHolder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // These fields belong to the activity, so the chain reads whichever ids
                        // and index the latest press set.
                        orderIdList = data.ids;
                        currentIndex = 0;
                        onUpdateOrderState();
                    }
                });

            } else {

                viewHolder.btn.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent();
                    // Passed under "orderNum", the key CTMSBatchOrderDetailList2 reads; the cast
                    // requires numbers to be an ArrayList.
                    intent.putStringArrayListExtra("orderNum", (ArrayList<String>) data.numbers);
                    intent.setClass(CTMSBatchOrderDetailListByConsignee.this, CTMSBatchOrderDetailList2.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the address text, weight and volume text, and update button of one group row.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView address;
        TextView volumn;
        Button btn;

        public TaskViewHolder(View convertView) {
            super(convertView);
            address = (TextView) convertView.findViewById(R.id.address);
            volumn  = (TextView) convertView.findViewById(R.id.volumn_btn);
            btn = (Button) convertView.findViewById(R.id.deliver_btn);
        }
    }


    /**
     * Each call sends state 3 for the id at currentIndex. The completion or exception callback
     * either advances currentIndex and calls this again, or, at the last index, dismisses the
     * dialog and reloads page 1. For three ids the updates go 0, 1, 2 and then the list reloads.
     */
    public void onUpdateOrderState() {

        // A null or empty list returns before the dialog is shown, so there is nothing to dismiss.
        if (orderIdList == null || orderIdList.size() == 0) {
            return;
        }

        // This runs again for every order in the chain, from the reply's thread after the first,
        // but the dialog is dismissed only once, after the last order.
        showProgressDialogOnUIThread("请稍候");

        String orderId = orderIdList.get(currentIndex);
        BizLayer.getInstance().getOrderModule().getIntercityManager().updateState(orderId, 3, new BaseHttpRequest.OnCompletedListener() {
            @Override
            public void onCompleted(JSONObject jsonObject) {


                // At the last index the chain ends: the dialog goes away and the list reloads from
                // page 1 to show the new states.
                if (currentIndex == orderIdList.size() - 1)
                {
                    dismissProgressDialog();
                    page = 1;
                    request();
                }
                else
                {
                    currentIndex++;
                    onUpdateOrderState();
                }
            }
        }, new BaseHttpRequest.OnExceptionListener() {
            @Override
            public void onException(Exception e) {

                // The exception path does the same as completion, so a failed update does not stop
                // the remaining orders from being sent.
                if (currentIndex == orderIdList.size() - 1)
                {
                    dismissProgressDialog();
                    page = 1;
                    request();
                }
                else
                {
                    currentIndex++;
                    onUpdateOrderState();
                }
            }
        });
    }

}
