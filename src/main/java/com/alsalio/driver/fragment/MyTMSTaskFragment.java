/*
 * Shows a driver's dispatch batches as a paged, pull-to-refresh list and lets the driver confirm
 * loading or arrival for a batch. The first onResume after the view is built posts reloadData,
 * which resets page to 1. loadData then asks BizLayer for one page, and BizLayer answers through
 * onHandlerResult or onError, matched by request code. Each confirm button opens a dialog whose
 * confirm step records the batch's allotId and sends a depart or arrive request. The reply updates
 * or removes that row in the adapter. The two pending-id fields act as busy flags shared by the
 * adapter's click handlers and the reply handlers.
 */
package com.alsalio.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.evnet.OrderStateEvent;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTMSTaskActivity;
import com.alsalio.driver.activity.order.MyTMSTaskBatchListActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.map.complete.IGetLocationInfo;
import com.alsalio.normandie.biz.order.tms.TMSAllotInfo;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.umbra.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 我的调度任务列表
 */
public class MyTMSTaskFragment extends BaseFragment {
    private static String TAG = MyTMSTaskFragment.class.getSimpleName();
    /**
     * Set by a cast in onCreateView, so this fragment can only be hosted by MyTMSTaskActivity; it
     * is used for the dialog, the detail Intent and the application event bus.
     */
    private MyTMSTaskActivity parentActivity;
    //请求待处理和已完成数据的消息
    private int WHAT_LIST = 101;
    //请求待处理确认装货的消息
    private int WHAT_SEND = 102;
    //请求待处理确认到货的消息
    private int WHAT_ARRVIED = 103;
    /**
     * Replaced on every showConfirmDialog call, so onPause can only close the most recently opened
     * dialog.
     */
    private SimpleAlertDialog mDialog;
    //当前正在确认装货的条目请求唯一id
    private int sendRequestAllotId;
    //当前正在确认到货的条目请求唯一id
    private int arrviedRequestAllotId;

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private TaskAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity is of any other type.
        parentActivity = (MyTMSTaskActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_my_tms_task, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // mContext may already be set by the base class; it is only filled here when still null.
        if (mContext == null)
            mContext = getActivity();
        initView(view);
        // Because onViewCreated runs again whenever the view is rebuilt, a rebuilt view also
        // triggers a fresh first-page load on the next onResume.
        isFirstTime = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDialog != null && mDialog.isShown())
            mDialog.close();
    }

    private ViewStateController4Recycler mViewStateController;

    protected void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        // Pull-to-refresh restarts from page 1, while load-more reuses the current page value,
        // which onHandlerResult advances after each successful list reply.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        View emptyView = view.findViewById(R.id.hint);
        View stateView = view.findViewById(R.id.state_view);

        // Tapping the state view retries from page 1.
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });

        // The controller is given the state and empty views here and is then fed onDataStart(page,
        // size), onDataEnd(count) and onDataError by the load path.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, emptyView);
    }

    boolean isFirstTime = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstTime) {
            // The initial load is queued on the RecyclerView's message queue instead of running
            // inline. isFirstTime is only cleared once that runnable runs.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                    isFirstTime = false;
                }
            });
        }
    }

    /**
     * isSend picks both the dialog title and which BizLayer call the confirm button makes; the
     * reply comes back under WHAT_SEND or WHAT_ARRVIED.
     */
    private void showConfirmDialog(final boolean isSend, final int allotId) {
        mDialog = new SimpleAlertDialog(parentActivity, true);
        if (isSend)
            mDialog.setTitle("确认装货？");
        else
            mDialog.setTitle("确认到货？");
        mDialog.setContentVisibility(View.GONE);
        mDialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.close();
                showProgressDialog("请稍候");
                if (isSend) {
                    // The id is stored before the request goes out, because the reply carries only
                    // a Boolean and the handler needs this id to find the row to update.
                    sendRequestAllotId = allotId;
                    BizLayer.getInstance().getOrderModule().doDepartByDriver(allotId, WHAT_SEND, MyTMSTaskFragment.this);
                } else {
                    arrviedRequestAllotId = allotId;
                    BizLayer.getInstance().getOrderModule().doArrivedByDriver(allotId, WHAT_ARRVIED, MyTMSTaskFragment.this);
                }
                BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
                    @Override
                    public void onSuccess(KDLocationEntity bdLocation) {

                    }

                    @Override
                    public void onFailed(String msg) {

                    }
                });
            }
        });
        mDialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.close();
            }
        });
        mDialog.show();
    }


    /**
     * page is one-based and always names the next page to request; size is the page length passed
     * both to the request and to the state controller.
     */
    int page = 1;
    int size = 15;

    private void reloadData() {
        page = 1;
        loadData();
    }

    private void loadData() {
        mViewStateController.onDataStart(page, size);
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle; isHistory defaults to false when the key is absent.
        boolean isHistory = getArguments().getBoolean("isHistory", false);
        //现在手动调用加载数据接口
        BizLayer.getInstance().getOrderModule().queryBatchesForDriver(isHistory, page, size, WHAT_LIST, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<TMSAllotInfo> orderInfoList = (List<TMSAllotInfo>) val;
            // A null list leaves page unchanged and skips onDataEnd. For example, after reloadData
            // a page-1 reply of 15 items goes through addAll and page becomes 2, so the next
            // load-more asks for page 2 and appends through addAllToEnd.
            if (orderInfoList != null) {
                if (page == 1) {
                    mBaseAdapter.addAll(orderInfoList);
                } else {
                    mBaseAdapter.addAllToEnd(orderInfoList);
                }
                mViewStateController.onDataEnd(orderInfoList.size());
                page++;
            }
        } else if (what == WHAT_SEND) {
            dimissProgressDialog();
            boolean isSuccess = (Boolean) val;
            if (isSuccess) {
                // On success the row is changed locally, with no reload from the server, so it now
                // shows its depart time and the arrival button.
                mBaseAdapter.changeItemStateToSent(sendRequestAllotId);
                toastShow("装货成功");
            } else
                toastShow("抱歉，装货失败，请重试");
            // Reset on success and on failure alike, which re-enables the load button for any row.
            sendRequestAllotId = 0;
        } else if (what == WHAT_ARRVIED) {
            dimissProgressDialog();
            boolean isSuccess = (Boolean) val;
            if (isSuccess) {
                // A confirmed arrival removes the batch from this list, then posts an
                // OrderStateEvent with the state value set here through the application.
                mBaseAdapter.removeItem(arrviedRequestAllotId);
                toastShow("到货成功，此批次已完成");
                OrderStateEvent orderStateEvent = new OrderStateEvent();
                orderStateEvent.setEventOrderState(4096);
                ((KDApplication) parentActivity.getApplication()).postEvent(orderStateEvent);
            } else {
                toastShow("抱歉，确认失败，请重试");
            }
            arrviedRequestAllotId = 0;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // A list failure reports to the state controller and shows the server message only when it
        // is non-empty; page is not advanced, so a retry asks for the same page.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0)
                showTipsNormal(message);
        } else if (what == WHAT_ARRVIED || what == WHAT_SEND) {
            dimissProgressDialog();
            // Confirmation failures always dismiss the progress dialog and show either the server
            // message or a generic retry text.
            if (message != null && message.length() > 0)
                showTipsNormal(message);
            else
                showTipsNormal("抱歉，确认失败，请重试");
            // A send or arrive error clears only the pending id of the request that failed.
            if (what == WHAT_SEND)
                sendRequestAllotId = 0;
            else
                arrviedRequestAllotId = 0;
        }
    }

    public final class TaskViewHolder extends RecyclerView.ViewHolder {

        TextView allotId, sourceCity, targetCity, name, phone, orderCount, freightFee, time;
        Button sendConfirm, arrviedConfirm;
        View topLayout;

        public TaskViewHolder(View itemView) {
            super(itemView);
            allotId = (TextView) itemView.findViewById(R.id.task_allot_id);
            sourceCity = (TextView) itemView.findViewById(R.id.task_source_city);
            targetCity = (TextView) itemView.findViewById(R.id.task_target_city);
            name = (TextView) itemView.findViewById(R.id.task_name);
            phone = (TextView) itemView.findViewById(R.id.task_phone);
            orderCount = (TextView) itemView.findViewById(R.id.task_order_count);
            freightFee = (TextView) itemView.findViewById(R.id.task_price);
            time = (TextView) itemView.findViewById(R.id.task_time);
            sendConfirm = (Button) itemView.findViewById(R.id.task_send_confirm);
            arrviedConfirm = (Button) itemView.findViewById(R.id.task_arrvied_confirm);
            topLayout = itemView.findViewById(R.id.top_layout);
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter<TMSAllotInfo> {
        /**
         * Times on today's date use the short pattern, and older times use the full date; see
         * isToday.
         */
        private SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        private SimpleDateFormat format2 = new SimpleDateFormat("yyyy.M.dd HH:mm");

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskViewHolder holder = new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.my_tms_task_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // datasouce is the backing list inherited from BaseRecyclerViewAdapter; removeItem and
            // changeItemStateToSent edit the same list.
            final TMSAllotInfo allotInfo = datasouce.get(position);
            TaskViewHolder holder = (TaskViewHolder) viewHolder;
            holder.allotId.setText("批次" + allotInfo.batchNumber);
            holder.sourceCity.setText(allotInfo.sourceCity);
            holder.targetCity.setText(allotInfo.targetCity);
            holder.name.setText(allotInfo.name);
            holder.phone.setText(allotInfo.phone);
            holder.freightFee.setText(allotInfo.freightFee + "");
            holder.orderCount.setText("共" + allotInfo.orderCount + "票");
            // Status 2 or below shows the created time and only the load button. Status 3 shows
            // the depart time and only the arrival button. Status 4 shows the arrival time and no
            // button. Any other status changes neither the time text nor the buttons.
            if (allotInfo.status <= 2) {
                if(isToday(allotInfo.created)){
                    // Timestamps are in seconds and are multiplied by the long literal 1000l. An
                    // int multiply would overflow for any value above 2,147,483 seconds, while
                    // created = 1,000 correctly becomes 1,000,000 ms.
                    holder.time.setText("今天" + format.format(new Date(allotInfo.created * 1000l)) + "创建");
                }else {
                    holder.time.setText(format2.format(new Date(allotInfo.created * 1000l)) + "创建");
                }
                holder.sendConfirm.setVisibility(View.VISIBLE);
                holder.arrviedConfirm.setVisibility(View.GONE);
            } else if (allotInfo.status == 3) {
                if(isToday(allotInfo.departTime)){
                    holder.time.setText("今天" + format.format(new Date(allotInfo.departTime * 1000l)) + "发车");
                }else {
                    holder.time.setText(format2.format(new Date(allotInfo.departTime * 1000l)) + "发车");
                }
                holder.sendConfirm.setVisibility(View.GONE);
                holder.arrviedConfirm.setVisibility(View.VISIBLE);
            } else if (allotInfo.status == 4) {
                if(isToday(allotInfo.arrivalTime)){
                    holder.time.setText("今天" + format.format(new Date(allotInfo.arrivalTime * 1000l)) + "完成");
                }else {
                    holder.time.setText(format2.format(new Date(allotInfo.arrivalTime * 1000l)) + "完成");
                }
                holder.sendConfirm.setVisibility(View.GONE);
                holder.arrviedConfirm.setVisibility(View.GONE);
            }
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳出到详情界面
                    startActivity(new Intent(parentActivity, MyTMSTaskBatchListActivity.class)
                            .putExtra("data", allotInfo));
                }
            });
            // A load click is refused while another load confirmation is pending, even one for a
            // different batch.
            holder.sendConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出确认装货对话框
                    if (sendRequestAllotId != 0) {
                        toastShow("正在处理上一个订单，请稍候再试");
                    } else {
                        showConfirmDialog(true, allotInfo.allotId);
                    }
                }
            });
            // Arrival clicks are blocked only by a pending arrival, never by a pending load.
            holder.arrviedConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出确认到货对话框
                    if (arrviedRequestAllotId != 0) {
                        toastShow("正在处理上一个订单，请稍候再试");
                    } else {
                        showConfirmDialog(false, allotInfo.allotId);
                    }
                }
            });
        }

        /**
         * 判断是不是今天
         */
        private boolean isToday(int time) {
             // Compares calendar year and day of year in the device's default time zone. For
             // example, a time of 23:59 yesterday and the current time differ in DAY_OF_YEAR, so
             // the method returns false.
             Calendar cal1 = Calendar.getInstance();
             cal1.setTimeInMillis(time * 1000l);
             Calendar cal2 = Calendar.getInstance();
             cal2.setTimeInMillis(System.currentTimeMillis());
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        }

        /**
         * Only the first row whose allotId matches is removed; when no row matches, the list and
         * the view are left unchanged.
         */
        public void removeItem(int allotId) {
            int position = -1;
            for (int i = 0; i < datasouce.size(); i++) {
                TMSAllotInfo item = datasouce.get(i);
                if (item.allotId == allotId) {
                    position = i;
                    break;
                }
            }
            if (position > -1) {
                datasouce.remove(position);
                notifyItemRemovedAndUIChanged(position);
            }
        }

        /**
         * Copies what a confirmed load means into the cached item, so the next bind takes the
         * status-3 branch without refetching the list.
         */
        public void changeItemStateToSent(int allotId) {
            for (int i = 0; i < datasouce.size(); i++) {
                TMSAllotInfo item = datasouce.get(i);
                if (item.allotId == allotId) {
                    // Stored in seconds to match the other timestamps, which onBindViewHolder
                    // multiplies by 1000l.
                    item.departTime = (int) (System.currentTimeMillis() / 1000l);
                    item.status = 3;
                    // item.orders must be non-null; every order in the batch has its state set to
                    // 80.
                    int size = item.orders.size();
                    for (int j = 0; j < size; j++) {
                        OrderDetailEntity entity = item.orders.get(j);
                        entity.mOrderEntity.setState(80);
                    }
                    // Rebinds just this row, so its time label switches to the depart time and the
                    // buttons swap.
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
