/*
 * Shows the paged orders of one batch, whose number arrives in the "batchNum" intent extra and is
 * also used as the screen title. request() builds a DriverOrderListRequestDTO from the batch
 * number, page and size and sends it to the order module. onHandlerResult converts each OrderInfo
 * reply into OrderEntity rows through OrderHelper; page 1 replaces the rows, later pages are
 * appended, and page advances after every non-empty reply. Refresh and state-view taps reset page
 * to 1, while load-more reuses the advanced value. Each row shows the pickup day and time window,
 * a goods summary, the straight-line distance from the current location to the first sorted
 * address, the start and end addresses, and the number of stops in between.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.alsalio.service.order.bean.OrderInfo;
import com.umbra.adapter.RVUmbraAdapter;
import com.umbra.adapter.helper.RVItemHolder;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CTMSBatchOrderRobDetailList extends BaseActivity {

    private RecyclerView mListView;
    private RecyclerAdapter mAdapter;

    /**
     * 1-based page for the next request, advanced only after a non-empty reply.
     */
    private int page = 1;
    private int size = 10;

    private int WHAT_LIST = 1990;


    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private View stateView;
    private ViewStateController4Recycler mViewStateController;

    /**
     * Month and day pattern, used only for rows whose delivery day is not today.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("M月d日");

    private String batchNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);

        // Read before initView because initView uses it as the title, and request() sends it as
        // the batch number.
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

        mAdapter = new RecyclerAdapter(this);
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

    // distance from the current location to the first address of the order
    private String doCalculateDistance(OrderEntity orderEntity) {
        // Passes null to the location module; when no location comes back, the method returns null
        // and the row shows an empty distance.
        KDLocationEntity locationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        // Index 0 of the list sorted by OrderHelper is treated as the order's first address.
        List<AddressEntity> addresss = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());
        if (locationEntity == null || addresss == null || addresss.size() == 0 || addresss.get(0) == null) {
            return null;
        }
        KDLocationEntity ae = addresss.get(0).getLocation();
        if (ae != null) {
            // calculateLineDistance gives the straight-line distance in meters between the two
            // points.
            double dis = (double) AMapUtils.calculateLineDistance(new LatLng(
                            locationEntity.lat, locationEntity.lng),
                    new LatLng(ae.lat, ae.lng));
            String info = null;

            // Example: 2345 m gives "距您2.3km", 856.6 m rounds to 857 and gives "距您857米", and
            // exactly 1000 m still shows in meters.
            if (dis > 1000) {
                info = "距您" + String.format("%.1f", dis / 1000) + "km";
            } else {
                info = "距您" + (int) Math.rint(dis) + "米";
            }
            return info;
        }
        return null;
    }

    private void request() {
        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, size);

            DriverOrderListRequestDTO dto = new DriverOrderListRequestDTO();
            dto.batchNumber = batchNum;
            dto.page = page;
            dto.size = size;

            // This module call takes the what code before the callback, unlike the batch-list
            // call.
            BizLayer.getInstance().getOrderModule().findDriverBatchOrder(dto, WHAT_LIST, this);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<OrderInfo> valueList = (List<OrderInfo>) val;
            if (valueList != null && valueList.size() > 0) {

                // The converted entities go to the adapter, while onDataEnd gets the size of the
                // raw reply list.
                List<OrderEntity> entityList = OrderHelper.convertOrderInfo2OrderEntityList(valueList);

                if (page == 1) {
                    mAdapter.replace(entityList);
                } else {
                    mAdapter.addAll(entityList);
                }
                page++;
                mViewStateController.onDataEnd(valueList.size());
            } else {
                // An empty page 1 clears old rows; an empty later page keeps them and does not
                // advance page.
                if (page == 1) mAdapter.clear();
                mViewStateController.onDataEnd(0);
            }
        }
    }


    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                showTips(message);
            }
        }
    }

    class RecyclerAdapter extends RVUmbraAdapter<OrderEntity> {

        public RecyclerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.ctms_batch_order_rob_detail_list_item;
        }

        @Override
        public void onBindViewHolder(RVItemHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);

            OrderEntity entity = (OrderEntity) viewHolder.getData();
            String startTime = OrderHelper.getStartDeliveryTime(entity);
            String endTime = OrderHelper.getEndDeliveryTime(entity);

            StringBuilder strbuld = new StringBuilder();
            if (OrderHelper.isTodayDeliver(entity)) {
                strbuld.append("今天");
            } else {
                // Both fields are in seconds; the date shown is deliveryTime minus
                // deliveryIntervalTime, multiplied by 1000 to get milliseconds for Date. Example:
                // 10800 − 3600 = 7200 s, which is 7,200,000 ms.
                String date = format2.format(new Date(entity.getDeliveryTime() * 1000L - entity.getDeliveryIntervalTime() * 1000L));
                // The font tag makes Html.fromHtml below color the date #61a509; the today branch
                // adds plain text with no color.
                strbuld.append("<font color=\"#61a509\">").append(date + " ").append("</font>");
            }
            strbuld.append(startTime).append("-").append(endTime).append("提货");
            viewHolder.setText(R.id.item_shoplist_tv_title_type, Html.fromHtml(strbuld.toString()));

            StringBuilder detailSB = new StringBuilder();
            detailSB.append(entity.getGoodsName()).append("   ");
            // Weight, volume and pieces are shown only when positive, so a zero value leaves out
            // both the number and its unit.
            if (entity.getWeight() > 0.0) {
                detailSB.append(entity.getWeight()).append("吨");
            }
            if (entity.getSize() > 0.0) {
                detailSB.append(entity.getSize()).append("方");
            }
            if (entity.getPieceNumber() > 0) {
                detailSB.append(entity.getPieceNumber()).append("件");
            }

            viewHolder.setText(R.id.item_shoplist_tv_cartype, detailSB.toString());

            // Recomputed on each bind and reads the current location every time.
            String distance = doCalculateDistance(entity);
            viewHolder.setText(R.id.item_shoplist_tv_title_distance, distance != null ? distance : "");

            List<AddressEntity> addressEntityList = OrderHelper.sortAddressEntitys(entity.getAddressList());
            AddressEntity startAddress = addressEntityList.get(0);
            // The first and last sorted addresses are used as start and end; with a single address
            // both show the same name.
            AddressEntity endAddress = addressEntityList.get(addressEntityList.size() - 1);

            viewHolder.setText(R.id.item_shoplist_tv_start, AddressFilter.filter(startAddress.getName()));
            viewHolder.setText(R.id.item_shoplist_tv_end, AddressFilter.filter(endAddress.getName()));

            // More than two addresses means size − 2 stops in between; for example, 4 addresses
            // give "中途站(2)".
            if (addressEntityList != null && addressEntityList.size() > 2) {
                viewHolder.setImageResource(R.id.item_shoplist_iv_middle, R.drawable.item_shoplist_location_middle_icon);
                viewHolder.setText(R.id.item_shoplist_tv_middle, String.format("中途站(%s)", addressEntityList.size() - 2));
                viewHolder.setVisible(R.id.item_shoplist_tv_middle, true);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.itemView.findViewById(R.id.item_shoplist_iv_middle).getLayoutParams();
                // The middle icon's left margin is set in both branches, 0 dp next to the stop
                // label and 4 dp with the plain point icon, so a recycled row never keeps the
                // other branch's margin.
                lp.leftMargin = DensityUtil.dip2px(mContext, 0);
                viewHolder.setLayoutParams(R.id.item_shoplist_iv_middle, lp);

            } else {
                viewHolder.setVisible(R.id.item_shoplist_tv_middle, false);
                viewHolder.setImageResource(R.id.item_shoplist_iv_middle, R.drawable.item_shoplist_point);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.itemView.findViewById(R.id.item_shoplist_iv_middle).getLayoutParams();
                lp.leftMargin = DensityUtil.dip2px(mContext, 4);
                viewHolder.setLayoutParams(R.id.item_shoplist_iv_middle, lp);

            }

        }
    }

}
