/*
 * Shows the driver a paged list of batches that can be taken, loading pages of 10 through the
 * order module; results come back in onHandlerResult and onError, told apart by request code.
 * Pull-to-refresh and a tap on the state view set page to 1 before requesting, while load-more
 * requests the current page, which moves forward only after a non-empty page arrives. Taking a
 * batch shows a progress dialog and calls takeBatch. On success the list reloads from page 1 and
 * the batch order list screen opens.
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
import com.alsalio.normandie.entity.tms.driver.QueryDriverAllotBatchDTO;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.umbra.adapter.RVUmbraAdapter;
import com.umbra.adapter.helper.RVItemHolder;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.List;

public class CTMSBatchOrderRobList extends BaseActivity{
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mListView;
    private ListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; it is advanced only in onHandlerResult after a
     * non-empty page arrives.
     */
    private int page=1;
    private int size=10;
    private ViewStateController4Recycler mViewStateController;
    private View stateView;

    /**
     * Request codes that come back in onHandlerResult and onError to tell the list query from the
     * take-batch call.
     */
    private int WHAT_LIST=1980;
    private int WHAT_ROB=1911;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);
        initView();
        // The first load runs after initView because request() does nothing while
        // mViewStateController is still null.
        request();
    }



    //初始布局
    private void initView(){
        setTitle("批次抢单");
        mSwipeRefreshLayout=(UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue,R.color.ui_blue_light);
        mListView=(RecyclerView)findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new ListAdapter(this);
        mListView.setAdapter(mAdapter);

        //刷新事件
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the result replace the adapter contents instead of being
                // appended.
                page=1;
                request();
            }
        });
        //加载更多
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset here: page already points at the first page not yet loaded.
                request();
            }
        });
        //无数据事件
        stateView=findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                request();
            }
        });
        //无数据加载出错
        mViewStateController=new ViewStateController4Recycler(mSwipeRefreshLayout,mListView);
        // The same stateView is passed as both arguments, so whichever state the controller shows
        // on it, a tap reloads from page 1.
        mViewStateController.init(stateView,stateView);
    }

    //请求列表
    private void request(){
        // Guards against calls made before initView has created the controller.
        if (mViewStateController!=null){
            mViewStateController.onDataStart(page,size);
            BizLayer.getInstance().getOrderModule().queryDriverAllotBatch(page,size, this,WHAT_LIST);
        }
    }

    //抢单接口
    private void requestRob(String batchNum){
        showProgressDialog("抢单中");
        BizLayer.getInstance().getOrderModule().takeBatch(batchNum, WHAT_ROB, this);
    }


    @Override
    public void onHandlerResult(int what, Object val) {
        if (what==WHAT_LIST){
            //队列接口
            List<QueryDriverAllotBatchDTO> valueList=(List<QueryDriverAllotBatchDTO>)val;
            if (valueList!=null&&valueList.size()>0) {
                // Page 1 replaces the rows, for example after a refresh; any later page is
                // appended.
                if (page == 1) {
                    mAdapter.replace(valueList);
                } else {
                    mAdapter.addAll(valueList);
                }
                // Example: after page 1 returns 10 items, page becomes 2, so the next load-more
                // asks for page 2; a short page still advances it.
                page++;
                mViewStateController.onDataEnd(valueList.size());
            } else {
                // An empty first page clears stale rows; an empty later page leaves both the rows
                // and page unchanged.
                if (page == 1) {
                    mAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }else if (what==WHAT_ROB){
            //抢单接口
            dismissProgressDialog();
            Boolean isSuccess=(Boolean) val;
            if (isSuccess){
                // After a successful take, the list reloads from page 1 before the batch order
                // list screen is opened.
                page=1;
                request();
                showTips("抢单成功！");
                Intent intent=new Intent(this,CTMSBatchOrderList.class);
                startActivity(intent);
            }else{
                showTips("抢单失败");
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (what==WHAT_LIST){
            mViewStateController.onDataError();
            // List errors show the message only when it is non-empty, while take errors fall back
            // to a default failure text.
            if (message!=null&&message.length()>0){
                showTips(message);
            }
        }else if (what==WHAT_ROB){
            dismissProgressDialog();
            if (message!=null&&message.length()>0){
                showTips(message);
            }else{
                showTips("抢单失败");
            }

        }
    }

    class ListAdapter  extends RVUmbraAdapter<QueryDriverAllotBatchDTO> {
        public ListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.ctms_batch_order_rob_list_item;
        }

        @Override
        public void onBindViewHolder(RVItemHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // data is final so both click listeners below act on this row's batch.
            final QueryDriverAllotBatchDTO data=(QueryDriverAllotBatchDTO) viewHolder.getData();
            viewHolder.setText(R.id.patch_number,"批次"+data.batchNumber);
            viewHolder.setText(R.id.address,data.originAddress);
            // Whole amounts are shown without decimals, others with two: 120.0 becomes "120" and
            // 99.5 becomes "99.50".
            viewHolder.setText(R.id.price,data.freightAmount%1.0==0?(((int)data.freightAmount)+""):String.format("%.2f",data.freightAmount));
            StringBuilder sb=new StringBuilder();
            // The parts are joined with spaces only after the ticket count; weight, volume and
            // piece count run together with their units.
            sb.append("共")
                    .append(data.orderCount).append("票")
                    .append("   ")
                    .append(data.weight).append("吨")
                    .append(data.volume).append("方")
                   .append(data.goodsNum).append("件");
            viewHolder.setText(R.id.number,sb.toString());
            //入口
            viewHolder.setOnClickListener(R.id.top_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    // Tapping the row body opens the batch detail list, passing the batch number
                    // under the key "batchNum".
                    intent.setClass(CTMSBatchOrderRobList.this,CTMSBatchOrderRobDetailList.class);
                    intent.putExtra("batchNum",data.batchNumber);
                    startActivity(intent);
                }
            });
            //抢单
            viewHolder.setOnClickListener(R.id.rob_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rob button starts the take request for this row's batch.
                    requestRob(data.batchNumber);
                }
            });
        }
    }
}
