/*
 * Shows the driver's assigned orders in a paged RecyclerView with pull-to-refresh and load-more,
 * and shows a button to the batch order screen when batch work exists. Requests go through the
 * BizLayer order module and tagged with WHAT_LIST or WHAT_CTMS_BATCH_LIST, and their results come
 * back through onHandlerResult or onError, which share the page counter with request. A receiver
 * registered in onViewCreated inserts newly pushed orders at the top of the list. onResume and the
 * KDEvent handler can also change the list or the button.
 */
package com.alsalio.driver.fragment;

import android.annotation.TargetApi;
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

import com.alsalio.driver.broadcast.KHYBroadcastReceiver;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.CTMSBatchOrderRobList;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.RobOrderDetailActivity;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.driver.QueryDriverAllotBatchDTO;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.alsalio.service.order.bean.OrderInfo;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.List;

/**
 * 主界面指派订单列表框架
 */
public class MainActivityAppointOrderListFragment extends BaseFragment{

    private MainActivityAppointOrderAdapter mBaseAdapter;
    private RecyclerView mListView;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private ViewStateController4Recycler mViewStateController;

    private View stateView, newOrderTip;
    /**
     * Holds the previous scroll state so the scroll listener can tell when a drag ends. It is -1
     * until the first change.
     */
    private int listScrollState = -1;

    /**
     * page is the next page to ask for. It goes back to 1 on each refresh and rises only after a
     * non-empty result. size is the fixed page length.
     */
    private int page = 1, size = 10;
    /**
     * The request codes route each async result to its branch in onHandlerResult and onError.
     */
    private int WHAT_LIST = 234;
    private int WHAT_CTMS_BATCH_LIST = 178;

    private MainActivityReceiver actionBroadcastReceiver;

    private MainActivity parentActivity;
    private View ctmsBatchBtn;
    /**
     * This is true only between onResume and onPause, so the receiver updates the activity's tab
     * only while this fragment is in front.
     */
    private boolean isOnResume = false;

    float scale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast throws if the fragment is hosted by another activity. parentActivity must be
        // set here because initView and the receiver constructor use it.
        parentActivity = (MainActivity) getActivity();
        return inflater.inflate(R.layout.fragment_main_activity_appoint_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(mContext == null) {
            mContext = getActivity();
        }
        initView(view);
        setupListener();
        request();
        // The receiver is created after onCreateView has set parentActivity, which its constructor
        // needs, and it stays registered until the view is created again or onDestroy.
        if(actionBroadcastReceiver != null) {
            actionBroadcastReceiver.unRegister();
        }
        actionBroadcastReceiver = new MainActivityReceiver();
        actionBroadcastReceiver.register();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        // The flag is cleared as it is read, so one pending update causes exactly one reload.
        if(OrderManager.getInstance().isAppointOrderUpdated) {
            OrderManager.getInstance().isAppointOrderUpdated = false;
            refreshList();
        }
        // Asks for page 1 with size 1 only to learn whether any batch exists, and the result
        // decides the button's visibility.
        BizLayer.getInstance().getOrderModule().queryDriverAllotBatch(1, 1, this, WHAT_CTMS_BATCH_LIST);
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(actionBroadcastReceiver != null) {
            actionBroadcastReceiver.unRegister();
        }
    }

    private void initView(View view) {
        scale = getResources().getDisplayMetrics().density;
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mSwipeRefreshLayout.setFootOffset(1);
        mListView = (RecyclerView) view.findViewById(R.id.myshoplist);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mBaseAdapter = new MainActivityAppointOrderAdapter(parentActivity);
        mListView.setAdapter(mBaseAdapter);
        newOrderTip = view.findViewById(R.id.new_order_tip);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(newOrderTip!=null) {
                    newOrderTip.setVisibility(View.GONE);
                }
                // Resetting to page 1 makes the result take the first-page path in
                // onHandlerResult.
                page = 1;
                request();
                // Unlike onResume, this call passes parentActivity, not this fragment, as the
                // receiver of the batch result.
                BizLayer.getInstance().getOrderModule().queryDriverAllotBatch(1,1,parentActivity,WHAT_CTMS_BATCH_LIST);
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // This reuses the current page, which onHandlerResult already advanced after the
                // last non-empty load.
                request();
            }
        });

        stateView = view.findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                request();
            }
        });

        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(stateView, stateView, true);
        mViewStateController.setEmptyStateText("等待指派");

        ctmsBatchBtn = view.findViewById(R.id.patch_order_tip);
        ctmsBatchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {          //打开批量抢单界面
                Intent intent = new Intent();
                intent.setClass(getActivity(), CTMSBatchOrderRobList.class);
                startActivity(intent);
            }
        });
    }

    private void setupListener() {
        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "canv" broadcast goes out on every tap, before the item is checked, so it
                // also fires for orders that will not open.
                KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(parentActivity, "canv");
                broadcastMsg.sendMsg();

                OrderEntity orderEntity;
                // If the position no longer maps to an item, getItem may throw, and the tap is
                // then ignored.
                try {
                    orderEntity = (OrderEntity) mBaseAdapter.getItem(position);
                } catch (Exception e) {
                    return;
                }
                if(orderEntity != null) {
                    if (orderEntity.getState() != 400 && orderEntity.getState() != 401) {  //状态为400和401的订单不可打开
                        Intent intent = new Intent(parentActivity, RobOrderDetailActivity.class);
                        intent.putExtra("order", orderEntity);
                        startActivity(intent);
                    }
                }
            }
        });

        newOrderTip.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(8)
            public void onClick(View v) {
                // Tapping the tip returns the user to the top, where new orders are inserted, and
                // the tip is no longer needed.
                mListView.smoothScrollToPosition(0);
                newOrderTip.setVisibility(View.GONE);
            }
        });

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newOrderTip.getVisibility() == View.VISIBLE) {
                    // The tip hides when a drag starts, or when a drag turns into settling or
                    // idle, while the first fully visible item is 0 or none (-1). For example, if
                    // the state goes from DRAGGING to IDLE with item 0 fully visible, the tip
                    // hides.
                    if((newState == RecyclerView.SCROLL_STATE_DRAGGING || (listScrollState == RecyclerView.SCROLL_STATE_DRAGGING && (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE))) && mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                        newOrderTip.setVisibility(View.GONE);
                    }
                }
                listScrollState = newState;
            }
        });
    }

    public void refreshList() {
        page = 1;
        request();
    }

    private void request() {
        // The null check skips the request if refreshList is called before initView has built the
        // controller.
        if(mViewStateController != null) {
            mViewStateController.onDataStart(page, size);
            BizLayer.getInstance().getOrderModule().findDriverOrderList(page, size, WHAT_LIST, this);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<OrderInfo> orderModels = (List<OrderInfo>) val;
            if (orderModels != null && orderModels.size() > 0) {
                // Page 1 goes through addAll and later pages through addAllToEnd. For example, if
                // page 1 returns 10 orders, page becomes 2, so the next load-more asks for page 2.
                List<OrderEntity> entityList = OrderHelper.convertOrderInfo2OrderEntityList(orderModels); //转换一下数据为订单对象
                if(page == 1) {
                    mBaseAdapter.addAll(entityList);
                } else {
                    mBaseAdapter.addAllToEnd(entityList);
                }
                page++;
                mViewStateController.onDataEnd(orderModels.size());
            } else {
                // An empty first page clears the adapter. An empty later page keeps the rows and
                // does not advance page, so the next load-more asks for the same page again.
                if(page == 1) {
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }else if (what == WHAT_CTMS_BATCH_LIST){
            // The list is only tested for being non-empty, so any batch entry shows the button and
            // a null or empty result hides it.
            List<QueryDriverAllotBatchDTO> valueList = (List<QueryDriverAllotBatchDTO>) val;
            if(valueList!=null && valueList.size()>0){
                ctmsBatchBtn.setVisibility(View.VISIBLE);
            }else{
                ctmsBatchBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // Only list errors are handled. A failed batch query leaves the button as it was.
        if (what == WHAT_LIST) {
            if (message != null && message.length() > 0) {
                showTipsNormal(message);
            }
            mViewStateController.onDataError();
        }
    }

    public void onEventMainThread(KDEvent event) {
        // The check skips events that arrive after the fragment has been detached or while its
        // activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        switch (event.getState()) {
            // This event can only show the button. Hiding it is left to the batch query result.
            case 65536:
                ctmsBatchBtn.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the batch button once the host activity has been recorded.
     */
    public void showBatchTip(){
        if(parentActivity!=null){
            ctmsBatchBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listens for the "com.alsalio.broadcast" action and handles only "noafm" messages, which
     * carry an orderId.
     */
    protected class MainActivityReceiver extends KHYBroadcastReceiver {

        public MainActivityReceiver() {
            super(parentActivity);
            this.addAction("com.alsalio.broadcast");
            setOnReceiveLinstener(this.receiveLinstener);
        }

        /**
         * Field initializers run before the rest of the constructor body, so this listener already
         * exists when the constructor passes it to setOnReceiveLinstener.
         */
        OnReceiveListener receiveLinstener = new OnReceiveListener() {
            @Override
            @TargetApi(8)
            public void onReceive(Context context, Intent it, String action) {
                switch (action) {
                    case "noafm":
                        if(mListView == null || mBaseAdapter == null)
                            break;
                        String orderId = it.getStringExtra("orderId");
                        if (orderId != null) {
                            // Orders already in the adapter are skipped, so a repeated push does
                            // not add a duplicate row. The entity must already be in
                            // OrderManager's orderArray, or nothing is inserted.
                            if(!mBaseAdapter.isOrderExist(orderId)) {
                                OrderEntity orderEntity = OrderManager.getInstance().orderArray.get(orderId);
                                if (orderEntity != null) {
                                    // If the user has scrolled down, the tip is shown instead of
                                    // moving the list away from where they are reading. Otherwise
                                    // the list scrolls to the top, where the order is inserted.
                                    if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition()>0) {
                                        newOrderTip.setVisibility(View.VISIBLE);
                                    } else {
                                        mListView.smoothScrollToPosition(0);
                                    }
                                    mBaseAdapter.insertItem(0, orderEntity);
                                    // Passes the whole item count so the controller leaves the
                                    // empty state once the first pushed order arrives.
                                    mViewStateController.onDataEnd(mBaseAdapter.getItemCount());
                                    // Updates the activity's tab only while this fragment is
                                    // resumed.
                                    if(isOnResume)
                                        parentActivity.refreshTab(false);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

}
