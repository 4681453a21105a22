/*
 * Lists orders stored locally as deleted. Each load keeps the first 10 rows read through OrderDao
 * and removes the rest from the local database. initViews builds the adapter and loads once, and
 * onResume reloads through reloadData. getView renders each OrderEntity as a price label chosen by
 * publish mode and substate, a pickup-time text, a shortened route, and a mode line with car or
 * goods and driver details. The fields scrollStartY, scrollDistance and currentPage are not read
 * or written by the code here; they are left to the listener objects, which receive this fragment.
 */
package com.alsalio.driver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.database.dao.OrderDao;
import com.alsalio.android.database.model.OrderModel;
import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.android.user.base.BaseFragment;
import com.alsalio.android.user.util.OrderConverter;
import com.alsalio.android.user.entity.AddressEntity;
import com.alsalio.android.user.entity.DriverEntity;
import com.alsalio.android.user.entity.OrderEntity;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeletedTaskFragment extends BaseFragment {

    private ListView listView;

    float scrollStartY;

    float scrollDistance = 0;

    TextView hintView;

    DeletedOrderAdapter adapter;

    int currentPage;

    MyTaskActivity taskActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Casting throws ClassCastException if the fragment is hosted by any activity other than
        // MyTaskActivity.
        taskActivity = (MyTaskActivity) getActivity();
        return inflater.inflate(R.layout.invoice_deleted, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // hostContext falls back to the activity; getView later uses it for the car-type name
        // lookup.
        if (hostContext == null)
            hostContext = getActivity();
        initViews(view);
    }

    protected void initViews(View view) {
        adapter = new DeletedOrderAdapter(getActivity());

        hintView = (TextView) view.findViewById(R.id.hint);
        listView = (ListView) view.findViewById(R.id.invoice_listview);
        hintView.setText("正在加载中...");

        hintView.setVisibility(View.VISIBLE);

        listView.setAdapter(adapter);
        adapter.setListener(new DeletedDataListener(this));
        // onResume also calls reloadData, so the data is loaded both here and on resume when the
        // fragment first appears.
        adapter.loadData();     //加载本地数据

        listView.setOnScrollListener(new DeletedScrollListener(this));
        listView.setOnTouchListener(new DeletedTouchListener(this));
    }

    /**
     * The null check covers calls made before initViews has created the adapter.
     */
    protected void reloadData() {
        if (adapter != null)
            adapter.loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadData();
    }

    /**
     * 加载本地已删除的订单，只保留前10条，其余的从本地删除
     */
    protected List<OrderEntity> loadDeletedOrders() {
        // Reads up to 1000 deleted rows from offset 0. Rows beyond that are neither shown nor
        // removed in this pass.
        OrderDao orderDao = new OrderDao(OrderModel.class);
        List<OrderModel> deletedModels = orderDao.getDeletedOrders(1000, 0);
        List<OrderEntity> entities = new ArrayList<OrderEntity>();

        for (OrderModel deletedModel : deletedModels) {
            // Once the list holds 10 entries it never grows, so every later row is removed. With
            // 13 deleted orders, 10 are returned and 3 are deleted from storage.
            if (entities.size() == 10) {
                orderDao.removeOrder(deletedModel.getOrderId());
            } else {
                OrderEntity entity = OrderConverter.convert(deletedModel);
                entities.add(entity);
            }
        }
        return entities;
    }

    /**
     * 显示订单时所需要的一些Widget信息
     *
     */
    public final class DeletedOrderViewHolder {

        TextView addressView;

        TextView priceView;

        TextView timeView;

        TextView carModeView;

    }

    /**
     * 已删除订单列表
     *
     */
    class DeletedOrderAdapter extends ContextListAdapter {

        private SimpleDateFormat dateFormat;

        public DeletedOrderAdapter(Context context) {
            super(context);

            // One formatter per adapter. It formats pickup dates with the device's default locale
            // and time zone.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }

        @Override
        public void loadData() {
            List<OrderEntity> list = loadDeletedOrders();

            setData(list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder and a freshly inflated row are made on every call, so convertView is
            // never reused. A non-order item returns the passed convertView unchanged, which may
            // be null.
            DeletedOrderViewHolder viewHolder = new DeletedOrderViewHolder();
            Object object = getItem(position);
            if (object != null && object instanceof OrderEntity) {
                convertView = inflateView(R.layout.invoice_deleted_item);
            } else {
                return convertView;
            }

            viewHolder.addressView = (TextView) convertView
                    .findViewById(R.id.address);
            viewHolder.priceView = (TextView) convertView
                    .findViewById(R.id.price_text);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.time_text);
            viewHolder.carModeView = (TextView) convertView
                    .findViewById(R.id.car_mode_text);

            OrderEntity entity = (OrderEntity) object;

            // For example, price 100 plus coupon 10 plus award 5 gives 115.
            int price = entity.getPrice() + entity.getCouponPrice() + entity.getAward();   //总金额=价格+优惠券+奖励

            // Substate 1000 with publish mode 10 shows "115元起"; with mode 11 it shows "按路线计算"
            // instead of a number. Any other combination shows "115元".
            if ((entity.getPublishMode() == 10 || entity.getPublishMode() == 11) && (entity.getOrderSubstate() == 1000)) {
                if (entity.getPublishMode() == 10) {
                    viewHolder.priceView.setText(price + "元起");
                } else {
                    viewHolder.priceView.setText("按路线计算");
                }
            } else {
                viewHolder.priceView.setText(price + "元");
            }

            setDeliveryTimeText(viewHolder.timeView, entity);

            int size = entity.getAddressEntitys().size();

            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < size; index++) {
                AddressEntity addressEntity = entity.getAddressEntitys().get(index);
                String address = AddressFilter.filter(addressEntity.getName());
                // Addresses that the filter reduces to null or empty add nothing to the route.
                if (address == null || address.length() <= 0)
                    continue;

                // Each address is shortened to the text before its first "区". Failing that, the
                // region from AddressFilter.getDistrictStr is used, and failing that, the first 4
                // characters. Parts are joined with " > ", so "A区x" and "B区y" give "A > B".
                if (address.indexOf("区") >= 0) {
                    sb.append(address.substring(0, address.indexOf("区")));
                    sb.append(" > ");
                } else {
                    String region = AddressFilter.getDistrictStr(address);
                    if (region != null) {
                        sb.append(region).append(" > ");
                    } else {
                        if (address.length() >= 4) {
                            sb.append(address.substring(0, 4)).append(" > ");
                        } else {
                            sb.append(address).append(" > ");
                        }
                    }
                }

                // The label is rewritten after each address with the trailing " > " stripped, so
                // the last write shows the whole route. If every address is skipped, the text is
                // never set and the inflated layout's text remains.
                String localAddress = sb.toString();
                address = localAddress.substring(0,
                        localAddress.lastIndexOf(" > "));
                viewHolder.addressView.setText(address);
            }

            // A mode of 0 or less is treated as 1. ORDER_MODES is indexed by mode minus 1, so a
            // mode larger than the array length throws.
            int orderMode = entity.getMode();
            if (orderMode <= 0) {
                orderMode = 1;
            }
            if (orderMode == 2) {
                // For mode 2 the line shows the goods name, and it is left unset when that name is
                // null. Every other mode looks up the car-type name through hostContext.
                if (entity.getGoodsName() != null)
                    viewHolder.carModeView.setText(OrderEntity.ORDER_MODES[orderMode - 1] + "-" + String.format("%s", entity.getGoodsName()));
            } else {
                String carName = BizLayer.getInstance().getCarTypeModule()
                        .getCarModeName(hostContext, entity.getCarMode());
                viewHolder.carModeView
                        .setText(OrderEntity.ORDER_MODES[orderMode - 1] + "-" + carName);
            }
            DriverEntity driver = entity.getDriver();

            if (driver != null) {
                // The driver's name and plate number are appended, each after two spaces, and
                // skipped when empty.
                viewHolder.carModeView.append(StringUtil.isEmpty(driver.getName())
                        ? "" : "  " + driver.getName());
                viewHolder.carModeView.append(StringUtil
                        .isEmpty(driver.getCarNumber()) ? "" : "  "
                        + driver.getCarNumber());
            }

            return convertView;
        }

        /**
         * 设置提货时间文本
         */
        private void setDeliveryTimeText(TextView timeText, OrderEntity entity) {
            String text;
            // Type 0 means pickup on call. Otherwise a pickup today or tomorrow shows its
            // start–end window, for example "今天" + start + "-" + end + "提货". Any other date shows
            // "yyyy-MM-dd前提货", built from getDeliveryTime() in seconds times 1000L, which makes
            // the millisecond product a long.
            if (entity.getDeliveryTimeType() == 0) {
                text = "随叫随到";
            } else {
                StringBuilder sb = new StringBuilder();
                String start = entity.getStartDeliveryTime();
                String end = entity.getEndDeliveryTime();
                if (entity.isTodayDeliver()) {
                    sb.append("今天");
                    sb.append(start).append("-").append(end).append("提货");
                } else if (entity.isTomorrowDeliver()) {
                    sb.append("明天");
                    sb.append(start).append("-").append(end).append("提货");
                } else {
                    String date = dateFormat.format(new Date(entity
                            .getDeliveryTime() * 1000L));
                    sb.append(date).append("前提货");
                }
                text = sb.toString();
            }
            timeText.setText(text);
        }
    }

}
