/*
 * Shows a RecyclerView of orders read through OrderManager and keeps it current from four sources:
 * pull-to-refresh, a broadcast receiver, EventBus events and a Handler poll that drops expired
 * orders every two seconds. The list, receiver and EventBus registration follow the fragment
 * lifecycle: EventBus is active from onStart to onStop, and the receiver and poll run from
 * onResume to onPause. updateCarStateView lets the host switch order intake on or off and sets the
 * status text. mDisabledOrderIdList is the same list object OrderManager holds, so removals made
 * here also change the manager's list.
 */
package com.alsalio.driver.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.driver.broadcast.KHYBroadcastReceiver;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.RobOrderDetailActivity;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.service.MainService;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivityOrderListFragment extends BaseFragment {

    private MainActivity parentActivity;

    private LinearLayoutManager mLinearLayoutManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mListView;
    private MainActivityOrderAdapter mBaseAdapter;
    private View newOrderTip;
    private MainActivityReceiver mainActivityReceiver;
    /**
     * Points at OrderManager's own list rather than a copy, so iterator removals in
     * updateListViewDisabled shrink the shared list.
     */
    private ArrayList<String> mDisabledOrderIdList;
    /**
     * True only between onResume and onPause; it decides whether a newly inserted order also
     * refreshes the parent's tab.
     */
    private boolean isOnResume;
    
    /**
     * Stays -1 until updateCarStateView runs; a value of 3 stops initListView from starting the
     * expiry poll.
     */
    private int mCarState = -1;
    static final int HANDLER_UPDATE_LISTVIEW_DISABLED = 200;
    /**
     * Previous scroll state, kept so the scroll listener can tell that a drag has just ended.
     */
    private int listScrollState = -1;
    
    View stateView;
    TextView stateViewText;
    float scale;
    
    /**
     * The default constructor binds to the Looper of the thread that builds the fragment, so
     * polling and the delayed reloads run there, one at a time.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_LISTVIEW_DISABLED:
                    updateListViewDisabled();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentActivity = (MainActivity) getActivity();
        mDisabledOrderIdList = OrderManager.getInstance().disabledOrderIdList;
        return inflater.inflate(R.layout.fragment_main_activity_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Falls back to the host activity when BaseFragment has not set mContext.
        if (mContext == null) {
            mContext = getActivity();
        }

        initView(view);
        setupListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onEventMainThread only fires while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh receiver on each resume, released in onPause, so only one is registered at any
        // time.
        mainActivityReceiver = new MainActivityReceiver();
        mainActivityReceiver.register();

        // Reloads from the database on every resume, and also restarts the expiry poll that
        // onPause cancelled.
        initListView();

        // Keeps MainService alive unless the "keepalivemode" preference equals 1.
        if (SharedPreferenceUtil.getInt("keepalivemode") != 1) {
            MainService.getInstance().keepService();
        }
        isOnResume = true;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both the poll messages and any pending delayed reload from event state 4, so none
        // of them runs while paused.
        mHandler.removeCallbacksAndMessages(null);
        if (mainActivityReceiver != null) {
            mainActivityReceiver.unRegister();
        }
        isOnResume = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 1.先initView()
    private void initView(View view) {
        scale = getResources().getDisplayMetrics().density;
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mListView = (RecyclerView) view.findViewById(R.id.myshoplist);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLinearLayoutManager);
        mListView.setItemAnimator(new DefaultItemAnimator());
        mBaseAdapter = new MainActivityOrderAdapter(parentActivity);
        mListView.setAdapter(mBaseAdapter);
        newOrderTip = view.findViewById(R.id.new_order_tip);
        // Pull-to-refresh hides the new-order tip and passes the refresh layout and adapter
        // straight to OrderManager for the request.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ( newOrderTip != null ) {
                    newOrderTip.setVisibility(View.GONE);
                }
                OrderManager.getInstance().requestNearbyOrder(mSwipeRefreshLayout, mBaseAdapter);
            }
        });
        stateView   = view.findViewById(R.id.state_view);
        stateViewText = (TextView)view.findViewById(R.id.reload_button);
        stateViewText.setVisibility(View.VISIBLE);
    }

    // 2.setupListener()
    private void setupListener() {
        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // The broadcast goes out on every tap, before the item lookup and even if the
                // lookup then fails.
                KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(
                        parentActivity, "canv");
                broadcastMsg.sendMsg();
                OrderEntity orderEntity = null;
                // Any failure to fetch the item, such as a stale position, ends the click
                // silently.
                try {
                    orderEntity = (OrderEntity) mBaseAdapter.getItem(position);
                } catch (Exception e) {
                    return;
                }

                // Null entries and orders in state 400 or 401 do not open the detail screen.
                if (orderEntity != null && orderEntity.getState() != 400 && orderEntity.getState() != 401){
                    Intent intent = new Intent(parentActivity,
                            RobOrderDetailActivity.class);
                    intent.putExtra("order", orderEntity);
                    startActivity(intent);
                }
            }
        });

        newOrderTip.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
                newOrderTip.setVisibility(View.GONE);
            }
        });

        mBaseAdapter.setOnDataChangedListener( new BaseRecyclerViewAdapter.OnDataChangedListener() {
            @Override
            public void OnDataChanged() {
                // The state view is hidden only from two items up; with 0 or 1 item it stays
                // visible.
                if (mBaseAdapter.getItemCount() > 1) {
                    stateView.setVisibility(View.GONE);
                } else {
                    stateView.setVisibility(View.VISIBLE);
                }
            }
        });

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the tip shows, the check runs when a drag starts or when a drag turns into
                // settling or idle. findFirstCompletelyVisibleItemPosition returns 0 at the top
                // and -1 if no item is fully visible, and both hide the tip. For example, DRAGGING
                // then SETTLING with position 0 hides it.
                if ( newOrderTip.getVisibility() == View.VISIBLE ){
                    if ((newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        || (listScrollState == RecyclerView.SCROLL_STATE_DRAGGING && (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_IDLE))){
                        int firstCompletelyVisiblePos = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if ( firstCompletelyVisiblePos <= 0 ){
                            newOrderTip.setVisibility(View.GONE);
                        }
                    }
                }
                // Saved after the check, so the next call compares against this state.
                listScrollState = newState;
            }
        });
    }

    // 3.updateListViewDisabled()方发
    private void updateListViewDisabled() {
        Log.e("", "updateListViewDisabled");
        OrderDao dao = OrderDao.getInstance();
        // An explicit Iterator is used so entries can be removed while looping without a
        // ConcurrentModificationException.
        for (Iterator<String> iter = mDisabledOrderIdList.iterator(); iter
                .hasNext();) {
            String orderId = iter.next();
            OrderModel model = dao.getItem(orderId);
            // An id whose order is gone from the database is dropped from both the list and the
            // adapter.
            if (model == null) {
                iter.remove();
                mBaseAdapter.removeItem(orderId);
                continue;
            }
            // Every path through the body ends in break, so it runs once per order.
            for (;;) {
                // Example: disablesTime 1000 and current timestamp 990 give 10, so the order is
                // kept; a timestamp of 1005 gives -5, so it expires.
                int remainTime = model.getDisablesTime()
                        - DateUtil.getCurrentTimestamp().intValue();
                Log.e("remainTime", "" + remainTime);
                if (remainTime > 0) {
                    break;
                }

                // The expired state is saved before any merged orders are deleted.
                model.setState(-99);
                OrderDao.getInstance().save(model);
                // For a main merged order, the JSON id list is parsed and each linked order still
                // at state 1 or below is deleted. The main order itself is deleted even if parsing
                // throws.
                if (model.getIsMergeMainOrder() == 1
                        && model.getMergeOrderIdList() != null) {
                    try {
                        JSONArray array = new JSONArray(model
                                .getMergeOrderIdList());
                        for (int j = 0; j < array.length(); j++) {
                            OrderModel model1 = dao.getItem(array.getString(j));
                            if (model1 != null && model1.getState() <= 1) {
                                dao.removeOrder(model1.getOrderid());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    OrderDao.getInstance().removeOrder(model.getOrderid());
                }
                // The order leaves the adapter and the shared list together, so the next pass does
                // not see it again.
                mBaseAdapter.removeItem(orderId);
                iter.remove();
                break;
            }
        }

        // Schedules itself again in 2000 ms while any ids remain; an empty list ends the poll.
        if (mDisabledOrderIdList.size() > 0) {
            mHandler.sendEmptyMessageDelayed(HANDLER_UPDATE_LISTVIEW_DISABLED,
                    2000);
        }
    }
    // 未分类方法

    /**
     * 更新控制界面状态
     */
    public void updateCarStateView(int carState, int weight, int volume) {
        // Stored before the view check, so a later initListView reads the new state even if the
        // views were not built yet.
        mCarState = carState;
        // 0.carState 0 示空载,1 示满载
        if (stateViewText != null) {// 2.更新车辆状态对应的界面
            // States 0, 1 and 2 start order intake and reload the list. State 3 empties the
            // adapter and stops intake without reloading. Other values change only mCarState.
            switch (mCarState) {
            case 0:// 3.EMPTY_STATE = 0;
                LogManager.getInstance().println(
                        "MainActivityOrderListFragment: start MainService");
                MainService.getInstance().startReceiverOrder();
                stateViewText.setText("等待接单");
                mListView.setVisibility(View.VISIBLE);
                initListView();
                break;
            case 1:// 4.FULL_STATE = 1;
                LogManager.getInstance().println(
                        "MainActivityOrderListFragment: start MainService");
                MainService.getInstance().startReceiverOrder();
                stateViewText
                        .setText("您已满载\n只接受顺路或返程订单");
                initListView();
                break;
            case 2:// 5.	PART_STATE = 2
                LogManager.getInstance().println(
                        "MainActivityOrderListFragment: start MainService");
                MainService.getInstance().startReceiverOrder();
                // For example, weight 5 and volume 20 give "5吨20方" on the last line.
                stateViewText
                        .setText("您处于半载状态\n正在接受零担\n"
                                + String.format("%d吨%d方", weight, volume));
                initListView();
                break;
            case 3:
                // Nothing here reloads the list, so it stays empty until another state calls
                // initListView.
                if (mBaseAdapter != null) {
                    mBaseAdapter.clear();
                }
                LogManager.getInstance().println(
                        "MainActivityOrderListFragment: stop MainService");
                MainService.getInstance().stopReceiverOrder();
                break;
            default:
                break;
            }
        }
    }// 7.end of updateCarStateView

    /**
     * 初始化order,更新listview数据 更新listview时最先调用的方法
     */
    private void initListView() {
        // Removing the pending poll message first keeps a single two-second chain; otherwise each
        // reload would start another.
        if (mHandler != null)
            mHandler.removeMessages(HANDLER_UPDATE_LISTVIEW_DISABLED);
        List<OrderEntity> preorderData = OrderManager.getInstance()
                .getRobOrderItemListFromDB(60);
        // The database result is handed whole to the adapter.
        mBaseAdapter.addAll(preorderData);
        // The poll restarts only outside state 3 and only when expired-order ids are waiting.
        if (mCarState != 3 && mDisabledOrderIdList != null
                && mDisabledOrderIdList.size() > 0) {
            mHandler.sendEmptyMessage(HANDLER_UPDATE_LISTVIEW_DISABLED);
        }

    }

    public void onEventMainThread(KDEvent event) {

        // Events that arrive while the activity is detached or finishing are ignored.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        switch (event.getState()) {
        case 4:
            // The reload runs one second later through mHandler, so onPause can still cancel it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initListView();
                }
            }, 1 * 1000);
            break;
        case 32:
        case 64:
            // The poll is stopped before the parent activity reloads.
            mHandler.removeMessages(HANDLER_UPDATE_LISTVIEW_DISABLED);
            parentActivity.reload();
            break;
        default:
            break;
        }
    }

    // 10.都是内部类
    protected class MainActivityReceiver extends KHYBroadcastReceiver {

        /**
         * receiveLinstener is a field initializer, which runs before this constructor body, so it
         * is not null when it is passed to setOnReceiveLinstener.
         */
        public MainActivityReceiver() {
            super(parentActivity);
            this.addAction("com.alsalio.broadcast");
            this.setOnReceiveLinstener(receiveLinstener);
        }

        OnReceiveListener receiveLinstener = new OnReceiveListener(){
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void onReceive(Context context, Intent intent, String msg) {
                switch (msg) {
                    case "nofm":
                        if (mListView == null || mBaseAdapter == null)
                            return;
                        String orderId = intent.getStringExtra("orderId");
                        // Only ids that are not already listed and that OrderManager's orderArray
                        // can resolve get inserted, so repeated broadcasts do not add duplicates.
                        if (orderId != null && !mBaseAdapter.isOrderExist(orderId) ) {
                            OrderEntity orderEntity = OrderManager.getInstance().orderArray.get( orderId );
                            if ( orderEntity != null ) {
                                // If the user has scrolled away (first fully visible position
                                // above 0), the tip is shown instead of moving the list; at the
                                // top, the list scrolls to position 0 before the new order is
                                // inserted there.
                                int firstCompletelyVisiblePos = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                                if ( firstCompletelyVisiblePos > 0 ) {
                                    newOrderTip.setVisibility(View.VISIBLE);
                                } else {
                                    mListView.smoothScrollToPosition(0);
                                }
                                mBaseAdapter.insertItem(0, orderEntity);
                                if ( isOnResume ) {
                                    parentActivity.refreshTab(false);
                                }
                            }
                        }
                        break;
                    case "rlrorlst":
                        // Rereads the whole list from the database, the same path used on resume.
                        initListView();
                        break;
                    default:
                        break;
                }

            }
        };

    }

}
