/*
 * Feeds a RecyclerView with a list of orders followed by one extra footer row. The row count is
 * the size of the inherited datasouce list plus one, getItemViewType maps the last position to the
 * footer type, onCreateViewHolder inflates a Holder or an EmptyHolder for that type, and
 * onBindViewHolder fills only Holders through getHolderViewNoraml. Each bind reads one OrderEntity
 * and sets texts and visibilities from its state, addresses, price, delivery window, route,
 * freight mode, award and the device's current location. isOrderExist and removeItem scan
 * datasouce while holding a lock on that list, and removeItem also sends a broadcast and notifies
 * the adapter of the removed row.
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
import com.alsalio.android.user.entity.TeamInfoEntity;
import com.alsalio.driver.R;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.widget.ProgressHorizontalRob;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MainActivityOrderAdapter extends BaseRecyclerViewAdapter {


    /**
     * View type ids; the footer id differs from the normal id, so onCreateViewHolder can tell the
     * two rows apart.
     */
    public static final int ITEM_MARGIN_FOOTER = 3;
    public static final int ITEM_VIEW_TYPE_NORMAL = 0;

    @Override
    public int getItemCount() {
        // One extra slot for the footer row, which always sits after the last order; with 5 orders
        // the count is 6 and position 5 is the footer.
        return datasouce.size() + 1;
    }

    public MainActivityOrderAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last data entry is the footer; every other position,
        // whatever its item type, gets the normal order layout.
        if (position == datasouce.size()) {
            return ITEM_MARGIN_FOOTER;
        } else {
            Object item = getItem(position);
            if (item instanceof OrderEntity) {
                return ITEM_VIEW_TYPE_NORMAL;
            }
        }
        return ITEM_VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than the footer falls back to the order layout, so a Holder is
        // returned for everything except the footer.
        switch (viewType) {
            case ITEM_VIEW_TYPE_NORMAL:
                return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_myshoplist, viewGroup, false));
            case ITEM_MARGIN_FOOTER:
                EmptyHolder holderEmpty = new EmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mainactivity_list_bottom, viewGroup, false));
                return holderEmpty;
            default:
                return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_myshoplist, viewGroup, false));
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The footer position has no entry in datasouce, so base binding and order binding are
        // both skipped for EmptyHolder.
        if (!(viewHolder instanceof EmptyHolder)) {
            super.onBindViewHolder(viewHolder, position);
            if (viewHolder instanceof Holder) {
                getHolderViewNoraml(position, (Holder) viewHolder);
            }
        }
    }

    /**
     * Linear scan under the datasouce lock; returns true on the first item whose order id equals
     * orderId, false for an empty list or no match.
     */
    public boolean isOrderExist(String orderId) {
        boolean isExist = false;
        synchronized (datasouce) {
            Iterator<Object> iter = datasouce.iterator();
            while (iter.hasNext()) {
                // Every entry is cast to OrderEntity here, so the list is expected to hold only
                // orders.
                OrderEntity entity = (OrderEntity) iter.next();
                //已经存在
                if (entity.getOrderid().equals(orderId)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Removes at most one order, the first whose id matches, and does nothing when no entry
     * matches.
     */
    public void removeItem(String orderId) {
        synchronized (datasouce) {
            Iterator<Object> iter = datasouce.iterator();
            // index counts items as the iterator passes them, so on a match it equals the adapter
            // position of the removed row, which is the same as its list position because the
            // footer comes last.
            int removedIndex = -1;
            int index = -1;
            while (iter.hasNext()) {
                index++;
                OrderEntity entity = (OrderEntity) iter.next();
                if (!entity.getOrderid().equals(orderId)) {
                    continue;
                }
                // Removing through the iterator keeps the scan valid; the broadcast below carrying
                // the order id is sent only after a real removal.
                iter.remove();
                KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(mContext, "canv");
                broadcastMsg.putMessage("orderId", orderId);
                broadcastMsg.sendMsg();
                removedIndex = index;
                break;
            }
            // Notification is sent only when something was removed; since getItemCount is
            // recomputed from datasouce, the footer simply moves up one position.
            if (removedIndex >= 0) {
                notifyItemRemovedAndUIChanged(removedIndex);
            }
        }
    }

    /**
     * Returns a distance label from the current location to the first address after sorting, or
     * null when the location, the address list, its first entry or that entry's coordinates are
     * missing.
     */
    private String doCalculateDistance(OrderEntity orderEntity) {
        KDLocationEntity locationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        //Target location
        List<AddressEntity> addresses = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());

        if (locationEntity == null || addresses == null || addresses.size() == 0 || addresses.get(0) == null) {
            return null;
        }
        KDLocationEntity ae = addresses.get(0).getLocation();

        if (ae != null) {
            LatLng p1 = new LatLng(locationEntity.lat, locationEntity.lng);
            LatLng p2 = new LatLng(ae.lat, ae.lng);
            // Straight-line distance in meters between the two points, computed by the map
            // library.
            double distance = AMapUtils.calculateLineDistance(p1, p2);
            // Over 1000 m the label shows kilometers with one decimal (1534 m gives 1.5),
            // otherwise whole meters using Math.rint, which rounds halves to even (850.6 gives
            // 851, 850.5 gives 850).
            return distance > 1000 ? "距您" + String.format("%.1f", (distance / 1000)) + "km"
                    : "距您" + (int) Math.rint(distance) + "米";
        }
        return null;
    }

    //普通订单
    private void getHolderViewNoraml(int position, Holder holder) {
        // Non-order items are ignored, leaving the holder's views as they were.
        Object item = getItem(position);
        if (item instanceof OrderEntity) {
            OrderEntity entity = (OrderEntity) item;

            // 订单已禁止抢单标记
            if (entity.getState() != 400 && entity.getState() != 401) {
                // For any state other than 400 or 401 the order is shown as open: the disabled
                // overlay is hidden and the rob view shown; those two states swap all three views.
                holder.disableLayout.setVisibility(View.GONE);
                holder.robView.setVisibility(View.VISIBLE);
                holder.robedView.setVisibility(View.GONE);
            } else {
                holder.disableLayout.setVisibility(View.VISIBLE);
                holder.robView.setVisibility(View.GONE);
                holder.robedView.setVisibility(View.VISIBLE);
            }

            // Sorted addresses: the first is used as the start, the last as the end, and the count
            // drives the middle-stop display below; a single address makes start and end the same.
            List<AddressEntity> addressEntityList = OrderHelper.sortAddressEntitys(entity.getAddressList());
            AddressEntity startAddress = addressEntityList.get(0);
            AddressEntity endAddress = addressEntityList.get(addressEntityList.size() - 1);

            // With line type 1 each end is prefixed by its city in brackets, with the character 市
            // stripped, when the city is non-empty; other line types show only the filtered
            // address names.
            if (entity.getOrderModel().getLineType() == 1) {
                StringBuilder strbuilder = new StringBuilder();
                if (startAddress.getCity() != null && startAddress.getCity().length() > 0) {
                    strbuilder.append("[");
                    strbuilder.append(startAddress.getCity().replace("市",""));
                    strbuilder.append("]");
                }
                strbuilder.append(AddressFilter.filter(startAddress.getName()));

                holder.tvStart.setText(strbuilder.toString());

                StringBuilder strbuilder2 = new StringBuilder();
                if (endAddress.getCity() != null && endAddress.getCity().length() > 0) {
                    strbuilder2.append("[");
                    strbuilder2.append(endAddress.getCity().replace("市", ""));
                    strbuilder2.append("]");
                }
                strbuilder2.append(AddressFilter.filter(endAddress.getName()));
                holder.tvEnd.setText(strbuilder2.toString());
            } else {
                holder.tvStart.setText(AddressFilter.filter(startAddress.getName()));
                holder.tvEnd.setText(AddressFilter.filter(endAddress.getName()));
            }

            // Any fractional part of the price is dropped before the coupon amount is added, so
            // 99.8 plus a coupon of 5 shows 104.
            int price = (int) entity.getPrice();
            price = price + entity.getCoupon_price();
            holder.tvAmount.setText("" + price);

            // The money suffix is shown only for publish mode 10.
            if (entity.getPublishMode() == 10) {
                holder.tvMoneySuffix.setVisibility(View.VISIBLE);
            } else {
                holder.tvMoneySuffix.setVisibility(View.GONE);
            }

            holder.appointIcon.setVisibility(View.GONE);

            //比对熟人信息  展示查看是否是熟人
            ArrayList<TeamInfoEntity> teamInfoList = OrderManager.getInstance().teamInfoList;
            boolean isFamiliar = false;
            if (teamInfoList != null) {
                TeamInfoEntity teamInEntity = null;
                // The loop does not stop on a match, so if several team entries share the order's
                // uid the last one is kept; with no match the order's team info is set to null,
                // clearing any earlier value.
                for (TeamInfoEntity tientity : teamInfoList) {
                    if (tientity.getUid().equals(entity.getUid())) {
                        isFamiliar = true;
                        teamInEntity = tientity;
                    }
                }
                ((OrderEntity) item).setTeamInfoEntity(teamInEntity);
            }
            if (isFamiliar) {
                holder.familiarIcon.setVisibility(View.VISIBLE);
            } else {
                holder.familiarIcon.setVisibility(View.GONE);
            }

            //快点
            if (entity.getPoints() > 0) {
                holder.tvPoints.setText(entity.getPoints() + "快点");
                holder.tvPoints.setVisibility(View.VISIBLE);
            } else {
                holder.tvPoints.setVisibility(View.GONE);
            }

            switch (entity.getDeliveryTimeType()) {
                case 1:
                    // Delivery time type 1 shows a pickup window; start and end times come from
                    // OrderHelper.
                    String startTime = OrderHelper.getStartDeliveryTime(entity);
                    String endTime = OrderHelper.getEndDeliveryTime(entity);
                    StringBuilder strbuld = new StringBuilder();
                    if (OrderHelper.isTodayDeliver(entity)) {
                        strbuld.append("今天");
                    } else {
                        // Times are in seconds and are scaled to milliseconds; subtracting the
                        // interval gives the window's start, formatted as month and day without
                        // leading zeros and wrapped in a colored font tag.
                        String date = format2.format(new Date(entity.getDeliveryTime() * 1000L - entity.getDeliveryIntervalTime() * 1000L));
                        strbuld.append("<font color=\"#61a509\">"+ date+" "+"</font>");
                    }
                    strbuld.append(startTime);
                    strbuld.append("-");
                    strbuld.append(endTime);
                    strbuld.append("提货");
                    // fromHtml is needed because the date part carries a font tag; for the today
                    // case the text has no markup.
                    holder.tvTitleType.setText(android.text.Html.fromHtml(strbuld.toString()));
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    // Every other delivery time type clears the title and shows the progress bar
                    // instead.
                    holder.tvTitleType.setText("");
                    holder.progressBar.setVisibility(View.VISIBLE);
                    break;
            }

            int routeType = entity.getRouteType();
            // Route type 1 or 2 shows exactly one of the two route views; any other value hides
            // both.
            if (routeType == 1) {  //去程
                holder.routeRegularView.setVisibility(View.VISIBLE);
                holder.routeBackView.setVisibility(View.GONE);
            } else if (routeType == 2) { //返程
                holder.routeRegularView.setVisibility(View.GONE);
                holder.routeBackView.setVisibility(View.VISIBLE);
            } else {
                holder.routeRegularView.setVisibility(View.GONE);
                holder.routeBackView.setVisibility(View.GONE);
            }

            //mode 2 零担   1 整车
            int mode = entity.getType();
            if (mode == 2) { //零担
                if (!"".equals(entity.getGoodsName())) {
                    holder.tvCarType.setText("零担 - " + entity.getGoodsName());
                } else {
                    holder.tvCarType.setText("零担");
                }
                holder.tvFullType.setVisibility(View.GONE);
            } else if (mode == 1) {  //整车

                holder.tvFullType.setVisibility(View.VISIBLE);

                //  拿到车 车型字段
                int carMode = entity.getCarMode();
                holder.tvCarType.setText(BizLayer.getInstance().getCarTypeModule().getCarModeName(mContext, carMode));
            }

            // More than two addresses means intermediate stops; their count is the total minus
            // start and end, so 4 addresses show 2.
            if (addressEntityList != null && addressEntityList.size() > 2) {
                holder.ivMiddle.setImageResource(R.drawable.item_shoplist_location_middle_icon);
                holder.tvMiddle.setText(String.format("中途站(%s)", addressEntityList.size() - 2));
                holder.tvMiddle.setVisibility(View.VISIBLE);
                // The cast requires ivMiddle's parent to be a LinearLayout; the left margin is 0
                // dp with stops and 4 dp for the plain dot.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivMiddle.getLayoutParams();
                lp.leftMargin = DensityUtil.dip2px(mContext, 0);
                holder.ivMiddle.setLayoutParams(lp);
            } else {
                holder.ivMiddle.setImageResource(R.drawable.item_shoplist_point);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.ivMiddle.getLayoutParams();
                lp.leftMargin = DensityUtil.dip2px(mContext, 4);
                holder.ivMiddle.setLayoutParams(lp);

                holder.tvMiddle.setVisibility(View.GONE);
            }

            // The distance label is recomputed for display after the null check; when no label can
            // be built the view is hidden.
            if (doCalculateDistance(entity) != null) {
                holder.tvDistance.setText(doCalculateDistance(entity));
                holder.tvDistance.setVisibility(View.VISIBLE);
            } else {
                holder.tvDistance.setVisibility(View.GONE);
            }

            // A positive award shows the award row, using the order's award title when non-empty,
            // otherwise a default title, followed by the amount.
            if (entity.getAward() > 0) {
                holder.layout_award.setVisibility(View.VISIBLE);
                String awardTitle = null;
                if (entity.getAwardTitle() != null && entity.getAwardTitle().length() > 0) {
                    awardTitle = entity.getAwardTitle();
                } else {
                    awardTitle = "额外奖励";
                }
                holder.tvAdditional.setText(awardTitle + entity.getAward() + "元");
            } else {
                holder.layout_award.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Created once per adapter and reused on every bind; the pattern gives month and day without
     * zero padding.
     */
    private SimpleDateFormat format2 = new SimpleDateFormat("M-d");

    //订单
    public final class Holder extends RecyclerView.ViewHolder {

        TextView tvAdditional;
        TextView tvAmount;
        TextView tvCarType;
        TextView tvDistance;
        TextView tvStart;
        TextView tvEnd;
        TextView tvTitleType;
        ProgressHorizontalRob progressBar;
        TextView tvMiddle;
        ImageView ivMiddle;
        LinearLayout layout_award;
        TextView tvMoneySuffix;
        View tvFullType;
        View routeRegularView, routeBackView;
        ImageView familiarIcon;
        View disableLayout;
        View robedView; // 已抢
        View robView;   // 没抢
        TextView tvPoints;
        ImageView appointIcon;

        /**
         * Looks up each child view once when the holder is created, so binding only sets values;
         * the layout must contain every listed id with a matching view type.
         */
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
            familiarIcon = (ImageView) view.findViewById(R.id.familiar);
            disableLayout = view.findViewById(R.id.disable_layout);
            robedView = view.findViewById(R.id.view_robed);
            robView = view.findViewById(R.id.view_rob);
            tvPoints = (TextView) view.findViewById(R.id.item_shoplist_tv_points);
            appointIcon = (ImageView) view.findViewById(R.id.appoint);
        }
    }

    /**
     * Holder for the footer row; it keeps no child views and is never bound.
     */
    public final class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

}
