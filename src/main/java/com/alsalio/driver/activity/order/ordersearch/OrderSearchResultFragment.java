/*
 * Shows paged search results for driver orders in a swipe-to-refresh recycler list. searchData
 * stores the keyword and a field selector, resets page to 1 and calls reloadData. reloadData
 * builds a DriverOrderListRequestDTO with one field filled according to keyType and sends it to
 * the order module; the reply arrives in onHandlerResult or onError tagged with WHAT_LIST. page is
 * shared state: pull-to-refresh resets it to 1, load-more reuses it, and each non-empty reply
 * advances it. ViewStateController4Recycler is told when a request starts, how many rows it
 * returned, or that it failed. TaskAdapter draws each OrderEntity's state, price, time, addresses
 * and tags. A tap opens FastPublishActivity or OrderDetailActivity depending on the order's
 * substate.
 */
package com.alsalio.driver.activity.order.ordersearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.FastPublishActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.alsalio.service.order.bean.OrderInfo;
import com.umbra.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderSearchResultFragment extends BaseFragment {

    /**
     * Page size, used both as dto.size and in onDataStart.
     */
    static final int LIMIT = 10;

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private ViewStateController4Recycler mViewStateController;

    private String keyWord;
    /**
     * Starts at -2, which differs from -1 and any suggestion position passed in. A first
     * searchData call with any other pos therefore always loads.
     */
    private int keyType = -2;

    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;



    /**
     * One-based number of the next page to request.
     */
    int page = 1;
    /**
     * Tag that routes the list reply and its error back to this fragment.
     */
    int WHAT_LIST = 1031;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_order_search_result,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View v) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) v.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                /*点击某个Item*/
                OrderEntity orderEntity = (OrderEntity) mBaseAdapter.getItem(position);
                // When the order has one address or none, an AddressEntity with id 1 is appended
                // in place. The entity held by the adapter keeps this extra entry.
                if (orderEntity.getAddressList().size() <= 1) {
                    AddressEntity address = new AddressEntity();
                    address.setId(1);
                    orderEntity.getAddressList().add(address);
                }
                // 最新订单
                BizLayer.getInstance().getOrderModule().updateQuickOrder(orderEntity);
                // Substates 1000 and 1001 open FastPublishActivity with the whole order serialized
                // under "data". Any other substate opens the detail screen by order id and expects
                // a result for REQUEST_CODE_ORDER_DETAIL.
                if (orderEntity.getOrderSubstate() == 1001 || orderEntity.getOrderSubstate() == 1000) {  // 待报价订单
                    Intent intent = new Intent(getActivity(), FastPublishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", orderEntity);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", orderEntity.getOrderid());
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1. Load-more below keeps page, which the last
                // non-empty reply already advanced.
                page = 1;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                reloadData();
            }
        });
        View stateView = v.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, stateView);
        mViewStateController.setEmptyStateText("未找到订单");
    }

    /**
     * 提供给父页面调用  搜索数据
     */
    public void searchData(int pos,String mKeyWord) {
        // && binds tighter than ||, so this reloads when pos differs from the stored type, or when
        // both keywords are non-null and differ. For example, (-1,"A") first loads because -1
        // differs from -2; repeating (-1,"A") does nothing; then (-1,"B") loads.
        if(pos != keyType || mKeyWord  != null && keyWord!= null && !mKeyWord.equals(keyWord)){
            keyWord = mKeyWord;
            keyType = pos;
            page = 1;
            reloadData();
        }
     }


    private void reloadData(){
        Log.e("","reloadData");
        // Tells the state controller which page and size are about to load before the request goes
        // out.
        mViewStateController.onDataStart(page, LIMIT);

        DriverOrderListRequestDTO dto=new DriverOrderListRequestDTO();
        // keyType 0 or below (including -1 from the Enter key) searches by waybill number, 1 by
        // order number, 2 by consignor and 3 by consignee. Any other value fills no search field,
        // so only page and size are sent.
        if (keyType<= 0)
            dto.waybillNumber=keyWord;
        else if(keyType==1)
            dto.orderNumber=keyWord;
        else if(keyType==2)
            dto.consignor=keyWord;
        else if(keyType==3)
            dto.consignee=keyWord;
        dto.page=page;
        dto.size=LIMIT;
        BizLayer.getInstance().getOrderModule().findDriverOrderListByAttribute(dto,WHAT_LIST,this);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            // The reply is cast unchecked to a list of OrderInfo and converted to OrderEntity rows
            // for the adapter.
            List<OrderInfo> orderModels = (List<OrderInfo>) val;
            if (orderModels != null && orderModels.size() > 0) {
                List<OrderEntity> entityList = OrderHelper.convertOrderInfo2OrderEntityList(orderModels);
                // Page 1 goes through addAll and later pages through addAllToEnd. page is advanced
                // only after a non-empty reply. For example, 10 rows on page 1 set page to 2 and
                // report 10 to the controller.
                if (page == 1) {
                    mBaseAdapter.addAll(entityList);
                } else {
                    mBaseAdapter.addAllToEnd(entityList);
                }
                page++;
                mViewStateController.onDataEnd(orderModels.size());
            } else {
                // An empty first page clears the adapter so no earlier results stay on screen. An
                // empty later page leaves the list as it is, and 0 is reported either way.
                if (page == 1)
                    mBaseAdapter.clear();
                mViewStateController.onDataEnd(0);
            }

        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // page is not changed on error, so the next load-more asks for the same page again. A
        // toast appears only when a non-empty message came back.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if(message!=null&&message.length()>0){
                toastShow(message);
            }
        }
    }




    private class TaskAdapter extends BaseRecyclerViewAdapter {
        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskViewHolder holder = new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(
                    R.layout.invoice_info, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);

            // datasouce is the item list inherited from BaseRecyclerViewAdapter.
            final OrderEntity taskItem = (OrderEntity) datasouce.get(position);
            final TaskViewHolder holder = (TaskViewHolder) viewHolder;
            // States 0 to 4 each set a label and a color. Any other state leaves stateText
            // untouched.
            switch (taskItem.getState()) {
                case 0:
                    holder.stateText.setText("已撤单");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                    break;
                case 1:
                    holder.stateText.setText("已下单");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_orange));
                    break;
                case 2:
                    holder.stateText.setText("待装货");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;
                case 3:
                    holder.stateText.setText("待签收");
                    holder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;
                case 4:
                    // State 4 splits on getIsFinished: a value above 0 shows the finished label,
                    // anything else the awaiting-receipt label.
                    if (taskItem.getIsFinished() > 0) {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                    } else {
                        holder.stateText.setText("待回单");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                    }
                    break;
                default:
                    break;
            }

            // Shown price is the sum of price, coupon price and award, summed in a long. For
            // example, 100 + 20 + 5 gives 125.
            long price = 0;
            price += taskItem.getPrice();
            price += taskItem.getCoupon_price();
            price += taskItem.getAward();
            // With substate 1000, publish mode 10 shows the sum followed by a suffix (such as
            // "125起"), and mode 11 shows a fixed text instead of a number. Every other case,
            // including substate 1001, shows the plain sum.
            if ((taskItem.getPublishMode() == 10 || taskItem.getPublishMode() == 11)
                    && taskItem.getOrderSubstate() == 1000) {// 一口价
                if (taskItem.getPublishMode() == 10) {
                    holder.priceText.setText(String.format("%d起", price));
                } else {
                    holder.priceText.setText("按路线计算");
                }
            } else {
                holder.priceText.setText(String.format("%d", price));
            }
            setTimeText(holder.publishTime, taskItem);
            // 地址信息
            int len = taskItem.getAddressList().size();
            // Holders are reused, so rows left from an earlier bind are removed before new ones
            // are added.
            holder.addressLayout.removeAllViews();
            // At most three rows are added: the first address, the last one, and, when there are
            // more than two, a single row at i == 1 giving the count of middle stops. For len 5
            // that is rows for i = 0, i = 1 with count 3, and i = 4. For len 2, i = 1 matches the
            // last-address branch first.
            for (int i = 0; i < len; i++) {
                View itemView = getView(R.layout.invoice_address_new);
                ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                AddressEntity entity = taskItem.getAddressList().get(i);
                String nameString = "";
                // A non-empty city is shown in brackets, with the "市" character removed, ahead of
                // the filtered name.
                if (entity.getCity() != null && entity.getCity().length() > 0) {
                    nameString += "[" + entity.getCity().replace("市", "") + "]";
                }
                String detailAddress = AddressFilter.filter(entity.getName());
                // When AddressFilter returns null, the entity's name and address are set to empty
                // strings on the model itself.
                if (detailAddress == null) {
                    entity.setName("");
                    entity.setAddress("");
                    detailAddress = "";
                }
                nameString += detailAddress;
                if (i == 0) {
                    name.setText(nameString);
                    holder.addressLayout.addView(itemView);
                } else if (i == len - 1) {
                    name.setText(nameString);
                    // In publish mode 11, a last address with an empty label gets the record4
                    // icon.
                    if (taskItem.getPublishMode() == 11) {
                        if (nameString.length() == 0) {
                            icon.setImageResource(R.drawable.record4);
                        }
                    }
                    holder.addressLayout.addView(itemView);
                } else if (len > 2 && i == 1) {
                    nameString = String.format("中途站(%s)", len - 2);
                    name.setText(nameString);
                    holder.addressLayout.addView(itemView);
                }
            }
            // A single address in publish mode 11 gets an extra row showing only the record4 icon.
            if (len == 1) {
                if (taskItem.getPublishMode() == 11) {
                    View itemView1 = getView(R.layout.invoice_address_new);
                    ImageView icon1 = (ImageView) itemView1.findViewById(R.id.icon);
                    icon1.setImageResource(R.drawable.record4);
                    holder.addressLayout.addView(itemView1);
                }
            }

            // 加急
            holder.titleText.setVisibility(View.GONE);
            // The points tag is shown only for a positive value, with its unit text appended.
            if (taskItem.getPoints() > 0) {
                holder.pointsText.setText(taskItem.getPoints() + "快点");
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }

            StringBuilder buff = new StringBuilder();
            // The collection amount is the goods amount plus the freight amount. It is shown only
            // when positive, followed by the receipt note when getIsReceipt is 1.
            int collectionPrice = taskItem.getCollectionAmount() + taskItem.getCollectionFreightAmount();
            if (collectionPrice > 0) {
                buff.append("代收￥").append(collectionPrice).append("元");
            }
            buff.append(taskItem.getIsReceipt() == 1 ? "  需要回单" : "");
            holder.otherInfoText.setText(buff.toString());
            // 指定司机
            if (taskItem.getChooseDriverid() != null) {
                holder.appointTag.setVisibility(View.VISIBLE);
            } else {
                holder.appointTag.setVisibility(View.GONE);
            }

        }

        private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm");
        private SimpleDateFormat format2 = new SimpleDateFormat("M-d");

        private void setTimeText(TextView publishTimeTV, OrderEntity taskItem) {
            // getCreated is taken as seconds and turned into milliseconds. Multiplying by 1000L
            // keeps the product in long arithmetic, so an int value would not overflow.
            publishTimeTV.setText(String.format("%s发布", format.format(new Date(taskItem.getCreated() * 1000L))));
        }

        public TaskAdapter(Context context) {
            super(context);
        }
    }


    /**
     * Looks up the child views of invoice_info once per holder, so binding only sets their
     * contents.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ViewGroup addressLayout;
        TextView stateText;
        TextView priceText;
        TextView publishTime;
        View topLayout;
        TextView pointsText;// 快点
        TextView otherInfoText;
        View appointTag; // invoice_appoint_tag


        public TaskViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            addressLayout = (ViewGroup) itemView.findViewById(R.id.address);
            stateText = (TextView) itemView.findViewById(R.id.state);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);

            topLayout = itemView.findViewById(R.id.invoice_list_top_layout);
            pointsText = (TextView) itemView.findViewById(R.id.points_text);
            otherInfoText = (TextView) itemView.findViewById(R.id.other_info);

            appointTag = itemView.findViewById(R.id.invoice_appoint_tag);

        }

    }

}
