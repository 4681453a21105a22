/*
 * Shows the orders of one dispatch batch in a vertical list titled with the batch number. The
 * batch arrives as a serialized TMSAllotInfo under the "data" extra. initData reads it and closes
 * the screen when it has no order list, and onCreate checks again so that initView runs only when
 * a list is present. TaskAdapter binds each OrderDetailEntity to a row showing the order number,
 * the first and last stop and a colored state label. Tapping a row opens LongOrderDetailActivity
 * with that order under "tmsOrder".
 */
package com.alsalio.driver.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.longhaul.detail.LongOrderDetailActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.order.tms.TMSAllotInfo;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;

/**
 * 批次订单列表
 */
public class MyTMSTaskBatchListActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    private TMSAllotInfo mTMSAllotInfo;

    private TaskAdapter mBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_order_list);
        initData();
        // finish() only schedules the close and then returns, so without this second check
        // initView would still run and call size() on the missing list.
        if (mTMSAllotInfo.orders == null) {
            return;
        }
        initView();
    }


    private void initData() {
        // The caller must put a TMSAllotInfo under the "data" key, because the cast fails for any
        // other serializable type.
        mTMSAllotInfo = (TMSAllotInfo) getIntent().getSerializableExtra("data");
        if (mTMSAllotInfo.orders == null) {
            showTips("抱歉，数据异常");
            finish();
        }
    }

    private void initView() {
        super.setTitle(mTMSAllotInfo.batchNumber);
        mRecyclerView = (RecyclerView) findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mBaseAdapter = new TaskAdapter(this);
        // The adapter is filled from the same order list that the click handler indexes, so a row
        // position points to the same order in both.
        mBaseAdapter.addAll(mTMSAllotInfo.orders);
        mRecyclerView.setAdapter(mBaseAdapter);
        // An empty batch gets no click listener, so it shows no rows and has nothing to open.
        if (mTMSAllotInfo.orders.size() != 0) {
            mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position works as an index into orders because the adapter was filled
                    // from this list in order, and nothing in this class changes the adapter
                    // afterwards.
                    OrderDetailEntity orderInfo =mTMSAllotInfo.orders.get(position);
                    startActivity(new Intent(MyTMSTaskBatchListActivity.this, LongOrderDetailActivity.class).putExtra("tmsOrder", orderInfo));
                }
            });
        }
    }

    /**
     * Holds the five text views of one my_tms_task_batch_item row, so binding does not have to
     * search the row's view tree again for each position.
     */
    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView orderId;
        TextView startAddress;
        TextView endAddress;
        TextView stateText;
        TextView price;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            startAddress = (TextView) itemView.findViewById(R.id.order_start_address);
            endAddress = (TextView) itemView.findViewById(R.id.order_end_address);
            stateText = (TextView) itemView.findViewById(R.id.order_status);
            price = (TextView) itemView.findViewById(R.id.order_price);
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the RecyclerView while the RecyclerView does the attaching itself.
            final RecyclerViewHolder holder = new RecyclerViewHolder(LayoutInflater.from(MyTMSTaskBatchListActivity.this).inflate(R.layout.my_tms_task_batch_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            // datasouce holds the entries given to addAll, so each entry is an OrderDetailEntity
            // from the batch.
            OrderDetailEntity orderInfo = (OrderDetailEntity) datasouce.get(position);
            OrderEntity entity = orderInfo.mOrderEntity;
            RecyclerViewHolder holder = (RecyclerViewHolder) viewHolder;
            // For example, order number 12345 is shown as "#12345".
            holder.orderId.setText("#" + entity.getOrderNumber());
            // The first stop is shown as the start and the last stop as the end. A single-stop
            // list shows that one address in both places. With no stops, both address views are
            // cleared.
            if(orderInfo.stubAddressList != null && orderInfo.stubAddressList.size()>0) {
				AddressEntity start = orderInfo.stubAddressList.get(0);
				String startAddStr = "";
				// For stops whose city names are X and then Y, the start reads "[X]" plus X's
				// address and the end reads "[Y]" plus Y's address. A stop with a null or empty
				// city name shows its address with no bracket prefix.
				if(start.getCityName()!=null && start.getCityName().length()>0){
					startAddStr = "["+ start.getCityName()+"]";
				}
				holder.startAddress.setText(startAddStr + start.getAddress());
				AddressEntity end = orderInfo.stubAddressList.get(orderInfo.stubAddressList.size() - 1);
				String endAddStr = "";
				if(end.getCityName()!=null && end.getCityName().length() > 0){
					endAddStr = "["+ end.getCityName()+"]";
				}
				holder.endAddress.setText(endAddStr + end.getAddress());
			} else {
				holder.startAddress.setText("");
				holder.endAddress.setText("");
			}
            // States are grouped into three labels, each with its own color. Any state not listed
            // here clears the label text.
            switch (entity.getState()) {
                case 40:
                case 50:
                case 60:
                case 70:
                    holder.stateText.setText("已接单");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_orange));
                    break;
                case 80:
                    holder.stateText.setText("已装货");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;
                case 90:
                case 100:
                case 110:
                    holder.stateText.setText("已完成");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray_dim));
                    break;
                default:
                    // Rows are recycled, so clearing the text here stops a row from keeping the
                    // label of the order it showed before.
                    holder.stateText.setText("");
                    break;
            }
        }
    }
}
