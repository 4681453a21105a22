/*
 * Shows one trade record passed in the "trade_entity" extra. initData looks at the order number.
 * An empty number or "0" goes to initPayView, which fills only the trade fields. Anything else
 * goes to initOrderView(TradeEntity), which fills the same trade fields at once and starts an
 * asynchronous order lookup. When the lookup succeeds, the OrderEntity overload of initOrderView
 * fills the loading, unloading, type and amount fields on the UI thread. The two initOrderView
 * methods are separate overloads chosen by argument type.
 */
package com.alsalio.driver.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.entity.TradeEntity;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.pay.hessian_success.GetOrderInfoSuccess;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TradingDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_detail);
        setTitle("交易明细");
        initData();
    }

    private void initPayView(TradeEntity entity) {
        // A plain payment has no order, so the order-number (invoice) table is hidden.
        findViewById(R.id.trading_detail_invoice_tl).setVisibility(View.GONE);
        // -1 marks a record with no trade number; its row is then hidden and the text cleared.
        if (entity.getTradeNo() != -1) {
            ((TextView) findViewById(R.id.trading_detail_no_tv)).setText("" + entity.getTradeNo());
            findViewById(R.id.trading_detail_trade_Id).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.trading_detail_no_tv)).setText("");
            findViewById(R.id.trading_detail_trade_Id).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.trading_detail_time_tv)).setText(entity.getTradeDate().substring(0, 16));
        TextView amount = (TextView) findViewById(R.id.trading_detail_amount_tv);
        // Only "PLUS" gets a plus sign; any other value, null included, is shown as an outflow. An
        // empty price is shown as 0.
        if ("PLUS".equals(entity.getAmtSign())) {
            amount.setText("+" + (ValidateUtil.validateEmpty(entity.getPrice()) ? 0 : entity.getPrice()) + "元");
        } else {
            amount.setText("-" + (ValidateUtil.validateEmpty(entity.getPrice()) ? 0 : entity.getPrice()) + "元");
        }
        ((TextView) findViewById(R.id.trading_detail_topup_tv)).setText(entity.getTitle());
    }

    private void initOrderView(TradeEntity entity) {
        //根据订单编号获取订单详情
        BizLayer.getInstance().getPayModule().getTradingRecordDetail(entity.getOrderNo(), new GetOrderInfoSuccess() {

            @Override
            public void onFailed(String msg) {
                showMsgOnUIThread(msg);
            }

            @Override
            public void onGetOrderEntitySuccess(final OrderEntity orderEntity, int t, int d) {
                // The success callback thread is not assumed, so the view update is posted to the
                // UI thread.
                TradingDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // orderEntity is an OrderEntity, so this calls the order overload, not the
                        // enclosing method again.
                        initOrderView(orderEntity);
                    }
                });
            }
        });
        //交易明细

        findViewById(R.id.trading_detail_topup_ll).setVisibility(View.GONE);
        if (entity.getTradeNo() != -1) {
            ((TextView) findViewById(R.id.trading_detail_no_tv)).setText("" + entity.getTradeNo());
            findViewById(R.id.trading_detail_trade_Id).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.trading_detail_no_tv)).setText("");
            findViewById(R.id.trading_detail_trade_Id).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.trading_detail_time_tv)).setText(entity.getTradeDate().substring(0, 16));
        if ("PLUS".equals(entity.getAmtSign())) {
            ((TextView) findViewById(R.id.trading_detail_amount_tv)).setText("+" + (ValidateUtil.validateEmpty(entity.getPrice()) ? 0 : entity.getPrice()) + "元");
        } else {
            ((TextView) findViewById(R.id.trading_detail_amount_tv)).setText("-" + (ValidateUtil.validateEmpty(entity.getPrice()) ? 0 : entity.getPrice()) + "元");
        }
        ((TextView) findViewById(R.id.trading_detail_invoice_tv)).setText(entity.getOrderNo());
    }

    private void initData() {
        TradeEntity entity = (TradeEntity) getIntent().getSerializableExtra("trade_entity");

        // "0" is treated like an empty order number, so such records are shown as plain payments.
        if (ValidateUtil.validateEmpty(entity.getOrderNo()) || "0".equals((entity.getOrderNo()))) {
            initPayView(entity);
        } else {
            initOrderView(entity);
        }
    }

    private String formatDate(long deliveryTime) {
        // hh is the 12-hour clock with no AM/PM marker.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd hh:mm");
        return formatter.format(new Date(deliveryTime));
    }

    private void initOrderView(OrderEntity orderEntity) {
        // A null order leaves every order field as it is in the layout.
        if (orderEntity != null) {
            List<AddressEntity> addresses = orderEntity.getAddressList();
            List<ContactEntity> contacts = orderEntity.getContactList();
            //初始化起始地
            StringBuilder originStr = new StringBuilder("");
            // Both lists are read without a null check, so the order must carry non-null address
            // and contact lists.
            int addressSize = addresses.size();
            int contactSize = contacts.size();
            if (addressSize > 0) {
                originStr.append(ValidateUtil.validateEmpty(addresses.get(0).getName()) ? "" : addresses.get(0).getName());
            }
            if (contactSize > 0) {
                // Origin text is the first address name, then the first contact's name, a tab and
                // phone; empty parts become "".
                originStr.append(ValidateUtil.validateEmpty(contacts.get(0).getName()) ? "" : contacts.get(0).getName()).append("\t").append(ValidateUtil.validateEmpty(contacts.get(0).getPhoneNumber()) ? "" : contacts.get(0).getPhoneNumber());
            }
            ((TextView) findViewById(R.id.trading_detail_loading_tv)).setText(originStr.toString());
            //初始化目的地址
            StringBuilder unloadStr = new StringBuilder("");
            // The destination is the last address and is shown only when there are at least two
            // addresses.
            if (addressSize > 1) {
                unloadStr.append(ValidateUtil.validateEmpty(addresses.get(addressSize - 1).getName()) ? "" : addresses.get(addressSize - 1).getName());
            }
            if (contactSize > 1) {
                // The contact matched to the destination is the one at the last address's index.
                // With 3 addresses and 3 contacts it is index 2; with 3 addresses and 2 contacts,
                // 2 is out of range and no contact text is added.
                if (addressSize - 1 >= 0 && addressSize - 1 < contacts.size()) {
                    // The tab sits inside the ternary's else branch, so it is appended only when
                    // the name is non-empty.
                    unloadStr.append(ValidateUtil.validateEmpty(contacts.get(addressSize - 1).getName()) ? "" : contacts.get(addressSize - 1).getName() + "\t");
                    unloadStr.append(ValidateUtil.validateEmpty(contacts.get(addressSize - 1).getPhoneNumber()) ? "" : contacts.get(addressSize - 1).getPhoneNumber());
                } else {
                    unloadStr.append("");
                }
            }
            ((TextView) findViewById(R.id.trading_detail_unloading_tv)).setText(unloadStr.toString());
            String mode = "";
            String carMode = "";
            // Only types 1 and 2 map to a mode label, at index type − 1; other types leave the
            // mode empty.
            if (orderEntity.getType() > 0 && orderEntity.getType() < 3) {
                mode = OrderHelper.ORDER_MODES[orderEntity.getType() - 1];
            }

            // The returned name is used with length() directly, so it must not be null; an empty
            // name adds no bracket.
            String carTypeStr = BizLayer.getInstance().getCarTypeModule().getCarModeName(this, orderEntity.getCarMode());

            if (carTypeStr.length() > 0) {
                carMode = "(" + carTypeStr + ")";
            }
            ((TextView) findViewById(R.id.trading_detail_type_tv)).setText(mode + carMode);
            ((TextView) findViewById(R.id.trading_detail_picktime_tv)).setText(DateUtil.getDeliveryTimeWithoutDay(orderEntity.getDeliveryTime()));
            ((TextView) findViewById(R.id.trading_detail_tip_tv)).setText(orderEntity.getTip() + " 元");
            ((TextView) findViewById(R.id.trading_detail_message_tv)).setText(orderEntity.getNote());
            ((TextView) findViewById(R.id.trading_detail_freight_tv)).setText(orderEntity.getPrice() + " 元");
            ((TextView) findViewById(R.id.trading_collection_freight_detail_freight_tv)).setText((0 - orderEntity.getCollectionFreightAmount()) + " 元");
            ((TextView) findViewById(R.id.trading_collection_detail_freight_tv)).setText((0 - orderEntity.getCollectionAmount()) + " 元");
            View backOrder = findViewById(R.id.trading_detail_back);
            // The receipt row is shown only when pay type and receipt flag are both 1.
            if (orderEntity.getPayType() == 1 && orderEntity.getIsReceipt() == 1) {
                backOrder.setVisibility(View.VISIBLE);
            } else {
                backOrder.setVisibility(View.GONE);
            }
        }
    }

}
