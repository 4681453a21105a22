/*
 * Shows a list of orders in a RecyclerView, followed by one extra footer row after the last order.
 * getItemCount and getItemViewType reserve the position just past the data for the footer, and
 * onCreateViewHolder inflates a different layout for it. onBindViewHolder skips the footer and
 * passes order rows to getHolderViewNoraml, which fills a cached Holder from one OrderEntity,
 * including a distance from the current location to the order's first sorted address. isOrderExist
 * and removeItem scan the inherited datasouce list while holding its lock; a removal also sends a
 * "canv" broadcast carrying the order id and then notifies the list.
 */
package com.alsalio.driver.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.driver.R;
import com.alsalio.driver.widget.ProgressHorizontalRob;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MainActivityAppointOrderAdapter extends BaseRecyclerViewAdapter {

    public static final int ITEM_VIEW_TYPE_NORMAL = 0;//默认
    /**
     * Only needs to differ from ITEM_VIEW_TYPE_NORMAL, because getItemViewType and
     * onCreateViewHolder both switch on these two values.
     */
    public static final int ITEM_MARGIN_FOOTER = 3;//有菊花

    /**
     * The "M-d" pattern has no zero padding, so the fifth of March prints as "3-5". It is used
     * only for appointment orders whose pickup is not today.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("M-d");

    public MainActivityAppointOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still reports one row, which is only the
        // footer.
        int count = datasouce.size() + 1;//添加空数据，底部菊花
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int itemType = ITEM_VIEW_TYPE_NORMAL;
        // With 5 orders, positions 0 to 4 are order rows and position 5 is the footer.
        if (position == datasouce.size()) {//出现菊花
            itemType = ITEM_MARGIN_FOOTER;
        } else {
            // itemType already defaults to the normal type, so an item that is not an OrderEntity
            // is still treated as an order row.
            Object object = getItem(position);
            if (object instanceof OrderEntity) {
                itemType = ITEM_VIEW_TYPE_NORMAL;
            }
        }
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_NORMAL: {
                holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_myshoplist, parent, false));
                break;
            }
            case ITEM_MARGIN_FOOTER: {
                holder = new EmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mainactivity_list_bottom, parent, false));
                break;
            }
            // Any unknown view type falls back to the order row layout.
            default:
                holder = new Holder(LayoutInflater.from(mContext).inflate(R.layout
                        .item_myshoplist, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The footer has no data behind it, so the base class binding and the order binding run
        // only for data positions.
        if (!(viewHolder instanceof EmptyHolder)) {
            super.onBindViewHolder(viewHolder, i);
            if (viewHolder instanceof Holder) {
                getHolderViewNoraml(i,(Holder)viewHolder);
            }
        }

    }

    /**
     * Linear scan that returns false on an empty list. It assumes every element is an OrderEntity,
     * because each one is cast before its id is compared.
     */
    public boolean isOrderExist(String orderID){
        boolean result = false;
        synchronized (datasouce) {
            Iterator<Object> iter = datasouce.iterator();
            while (iter.hasNext()) {
                OrderEntity orderEntity = (OrderEntity) iter.next();
                if (orderEntity.getOrderid().equals(orderID)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes only the first entry with a matching id, because the loop breaks as soon as it finds
     * one. The index counts elements from 0, which matches the adapter position, since the footer
     * comes after all the data.
     */
    public void removeItem(String orderId) {//移除
        int result = -1;
        synchronized (datasouce) {
            Iterator<Object> iter = datasouce.iterator();
            int index = -1;
            while (iter.hasNext()) {
                index++;
                OrderEntity entity = (OrderEntity) iter.next();
                if (entity.getOrderid().equals(orderId)) {
                    iter.remove();
                    result = index;
                    // The broadcast is sent only when a match is found, and it is sent while the
                    // lock is held, before the list is notified.
                    KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(mContext, "canv");
                    broadcastMsg.putMessage("orderId", orderId);
                    broadcastMsg.sendMsg();
                    break;
                }
            }
            // result stays -1 when no id matched, so nothing is notified in that case.
            if (result >= 0) {
                notifyItemRemovedAndUIChanged(result);
            }
        }

    }

    /**
     * 计算距离
     */
    private String doCalculateDistance(OrderEntity orderEntity) {
        KDLocationEntity myLocation = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        List<AddressEntity> orderAddress = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());
        if (myLocation == null || orderAddress == null || orderAddress.size() == 0 || orderAddress.get(0) == null) {
            return null;
        }
        KDLocationEntity startLocation = orderAddress.get(0).getLocation();
        if (startLocation != null) {
            double distance = AMapUtils.calculateLineDistance(new LatLng(myLocation.lat, myLocation.lng),
                    new LatLng(startLocation.lat, startLocation.lng));
            if (distance > 1000) {//大于1000米
                return "距您" + String.format("%.1f", (distance / 1000)) + "km";
            }
            return "距您" +(int) Math.rint(distance) + "米";
        } else {
            return null;
        }
    }

    /**
     * Holders are recycled, so every branch below sets a view's visibility both ways. A view left
     * unset would keep whatever the previous order showed.
     */
    private void getHolderViewNoraml(int i,final Holder holder) {
        Object object = getItem(i);
        if (object instanceof OrderEntity) {
            OrderEntity orderEntity = (OrderEntity)object;
            // States 400 and 401 show the disable overlay and the robed view instead of the rob
            // view.
            if (orderEntity.getState() == 400 || orderEntity.getState() == 401) {
                holder.disableLayout.setVisibility(View.VISIBLE);
                holder.robView.setVisibility(View.GONE);
                holder.robedView.setVisibility(View.VISIBLE);
            } else {
                holder.disableLayout.setVisibility(View.GONE);
                holder.robView.setVisibility(View.VISIBLE);
                holder.robedView.setVisibility(View.GONE);
            }

            List<AddressEntity> addressEntityList = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());
            // Needs at least one address. With exactly one address, start and end are the same
            // entry.
            AddressEntity start = addressEntityList.get(0);
            AddressEntity end = addressEntityList.get(addressEntityList.size() - 1);
            // 地址
            if (orderEntity.getOrderModel().getLineType() == 1) {
                String startCityName = start.getCity() != null && start.getCity().length() > 0 ? "[" + start.getCity().replace("市", "") + "]" : "";
                String endCityName = end.getCity() != null && end.getCity().length() > 0 ? "[" + end.getCity().replace("市", "") + "]" : "";

                holder.tvStart.setText(startCityName + AddressFilter.filter(start.getName()));
                holder.tvEnd.setText(endCityName + AddressFilter.filter(end.getName()));
            } else {
                holder.tvStart.setText(AddressFilter.filter(start.getName()));
                holder.tvEnd.setText(AddressFilter.filter(end.getName()));
            }

            //金额
            int amount = (int) (orderEntity.getPrice())
                    + (orderEntity.getCoupon_price());
            holder.tvAmount.setText("" + amount);
            // 金额后缀
            if (orderEntity.getPublishMode() == 10) {
                holder.tvMoneySuffix.setVisibility(View.VISIBLE);
            } else {
                holder.tvMoneySuffix.setVisibility(View.GONE);
            }

            // 图标
            holder.appointIcon.setVisibility(View.VISIBLE);
            holder.familiarIcon.setVisibility(View.GONE);
            // 快点View
            if(orderEntity.getPoints() > 0) {
                holder.tvPoints.setText(orderEntity.getPoints() + "快点");
                holder.tvPoints.setVisibility(View.VISIBLE);
            } else {
                holder.tvPoints.setVisibility(View.GONE);
            }

            // 抢单时间进度View
            switch (orderEntity.getDeliveryTimeType()) {
                case 1: {//预约
                    String startTime = OrderHelper
                            .getStartDeliveryTime(orderEntity);
                    String endTime = OrderHelper
                            .getEndDeliveryTime(orderEntity);
                    StringBuilder strbuld = new StringBuilder();

                    if (OrderHelper.isTodayDeliver(orderEntity)) {
                        strbuld.append("今天");
                    } else {//显示几月几日
                        // The delivery time and interval are in seconds. The 1000L factor makes
                        // the products long, so int seconds cannot overflow when converted to
                        // milliseconds. The date shown is the delivery time minus the interval.
                        Date deliveryTime = new Date(orderEntity.getDeliveryTime()*1000L - orderEntity.getDeliveryIntervalTime()*1000L);
                        String data = format2.format(deliveryTime);
                        // This font tag is turned into colored text by Html.fromHtml below, so the
                        // date appears green while the rest stays plain.
                        strbuld.append("<font color=\"#61a509\">" + data + " " + "</font>");
                    }
                    // When the pickup is not today, a date of 3-5 with times S and E reads "3-5
                    // S-E提货". When it is today, the text starts with "今天" instead.
                    strbuld.append(startTime + "-" + endTime + "提货");

                    holder.tvTitleType.setText(Html.fromHtml(strbuld.toString()));
                    // INVISIBLE hides the bar but keeps its space in the row.
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                }
                default: {
                    holder.tvTitleType.setText("");
                    holder.progressBar.setVisibility(View.VISIBLE);
                    break;
                }
            }

            //图标view
            int startRouteType = orderEntity.getRouteType();
            if (startRouteType == 1) {
                holder.routeRegularView.setVisibility(View.VISIBLE);
                holder.routeBackView.setVisibility(View.GONE);
            } else if (startRouteType == 2) {
                holder.routeRegularView.setVisibility(View.GONE);
                holder.routeBackView.setVisibility(View.VISIBLE);
            } else {
                holder.routeRegularView.setVisibility(View.GONE);
                holder.routeBackView.setVisibility(View.GONE);
            }

            // 整车，零担
            int mode = orderEntity.getType();
            if (mode == 2) {//零担
                if (orderEntity.getGoodsName() != null && orderEntity.getGoodsName().length() > 0 && !orderEntity.getGoodsName().equals("null")) {
                    holder.tvCarType.setText("零担 - " + orderEntity.getGoodsName());
                } else {
                    holder.tvCarType.setText("零担");
                }
                holder.tvFullType.setVisibility(View.GONE);
            } else if (mode == 1) {//整车
                holder.tvFullType.setVisibility(View.VISIBLE);
                int carModel = orderEntity.getCarMode();
                holder.tvCarType.setText(BizLayer.getInstance().getCarTypeModule().getCarModeName(mContext, carModel));
            }

            // 中途站
            if (addressEntityList != null && addressEntityList.size() > 2) {//存在中途站
                holder.ivMiddle.setImageResource(R.drawable.item_shoplist_location_middle_icon);
                holder.tvMiddle.setText(String.format("中途站(%s)", addressEntityList.size() - 2));
                holder.tvMiddle.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivMiddle.getLayoutParams();
                lp.leftMargin = DensityUtil.dip2px(mContext,0);
                holder.ivMiddle.setLayoutParams(lp);
            } else {//不存在中途站
                holder.ivMiddle.setImageResource(R.drawable.item_shoplist_point);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivMiddle.getLayoutParams();
                lp.leftMargin = DensityUtil.dip2px(mContext,4);
                holder.ivMiddle.setLayoutParams(lp);
                holder.tvMiddle.setVisibility(View.GONE);
            }

            //距离
            if (doCalculateDistance(orderEntity) != null) {
                holder.tvDistance.setText(doCalculateDistance(orderEntity));
                holder.tvDistance.setVisibility(View.VISIBLE);
            } else {
                holder.tvDistance.setVisibility(View.GONE);
            }

            //奖励
            if (orderEntity.getAward() > 0) {
                holder.layout_award.setVisibility(View.VISIBLE);
                String title;
                if (orderEntity.getAwardTitle() !=null && orderEntity.getAwardTitle().length() > 0) {
                    title  =  orderEntity.getAwardTitle();
                } else {
                    title = "额外奖励";
                }
                holder.tvAdditional.setText(title + orderEntity.getAward() + "元");
            } else {
                holder.layout_award.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets values and does
     * not search the view tree again.
     */
    public final class Holder extends RecyclerView.ViewHolder {
        TextView tvAdditional;
        TextView tvAmount;
        TextView tvCarType;
        TextView tvDistance;
        TextView tvStart;
        TextView tvEnd;
        TextView tvTitleType;//提货和时间
        ProgressHorizontalRob progressBar;//进度
        TextView tvMiddle;//中途站个数
        ImageView ivMiddle;//中途站点图标
        LinearLayout layout_award;//奖励
        TextView tvMoneySuffix;//金额后缀
        View tvFullType;//整车标记
        View routeRegularView;
        View routeBackView;
        View disableLayout; //禁止抢单的蒙板
        View robedView;
        View robView;
        TextView tvPoints;// 快点View
        ImageView familiarIcon;
        ImageView appointIcon;

        public Holder(View view) {

            super(view);
            tvAdditional = (TextView) view.findViewById(R.id.item_shoplist_tv_reward);
            tvAmount = (TextView) view.findViewById(R.id.item_shoplist_tv_amount);
            tvCarType = (TextView) view.findViewById(R.id.item_shoplist_tv_cartype);
            tvDistance = (TextView) view.findViewById(R.id.item_shoplist_tv_title_distance);
            tvStart = (TextView) view.findViewById(R.id.item_shoplist_tv_start);
            tvEnd = (TextView) view.findViewById(R.id.item_shoplist_tv_end);
            tvTitleType = (TextView) view.findViewById(R.id.item_shoplist_tv_title_type);
            progressBar = (ProgressHorizontalRob) view.findViewById(R.id.item_shoplist_robprogress);
            tvMiddle = (TextView) view.findViewById(R.id.item_shoplist_tv_middle);
            ivMiddle = (ImageView) view.findViewById(R.id.item_shoplist_iv_middle);
            layout_award = (LinearLayout) view.findViewById(R.id.layout_reward);
            tvMoneySuffix = (TextView) view.findViewById(R.id.item_shoplist_suffix);
            tvFullType = view.findViewById(R.id.item_shoplist_van_full);
            routeRegularView = view.findViewById(R.id.item_shoplist_route_regular);
            routeBackView = view.findViewById(R.id.item_shoplist_route_back);
            familiarIcon = (ImageView)view.findViewById(R.id.familiar);
            disableLayout = view.findViewById(R.id.disable_layout);
            robedView = view.findViewById(R.id.view_robed);
            robView = view.findViewById(R.id.view_rob);
            tvPoints = (TextView) view.findViewById(R.id.item_shoplist_tv_points);
            appointIcon = (ImageView) view.findViewById(R.id.appoint);
        }

    }

    /**
     * Holder for the footer row. onBindViewHolder never binds anything to it.
     */
    public final class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }

    }

}
