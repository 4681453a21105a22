/*
 * Converts a serialized OrderDetailEntity from the launching Intent into the display-ready
 * LongOrderDetailEntity used by LongOrderDetailActivity. parseIntentData reads the extra.
 * parseOrderDetail then either shows an error and finishes the screen, or fills one shared
 * callback object through three helpers (contacts, then order rows, then payment rows) and passes
 * it to the view in a single call. Each helper skips rows whose source value is zero or empty, so
 * the screen lists only fields that carry data.
 */
package com.alsalio.driver.activity.order.longhaul.detail;

import android.content.Intent;
import android.text.TextUtils;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.driver.activity.order.longhaul.detail.LongOrderDetailActivity.LongOrderDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.mvpbase.BasePresenter;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LongOrderDetailPresenter extends BasePresenter<LongOrderDetailActivity> {

    /**
     * These lifecycle and request callbacks have empty bodies. The data this screen shows comes
     * from the Intent extra parsed below.
     */
    @Override
    public void onConfigurationChanged(LongOrderDetailActivity view) {

    }

    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {

    }

    @Override
    public void onHandlerResult(int whatOrder, Object response) {

    }

    @Override
    public void beforeHandlerMessage(int taskId) {

    }

    @Override
    public void parseIntentData(Intent data, String... params) {
        // params[0] is the extra key, which the activity passes as "tmsOrder". A null Intent
        // leaves the screen unpopulated. A missing extra yields null and reaches the error branch
        // of parseOrderDetail.
        super.parseIntentData(data, params);
        if (data != null) {
            OrderDetailEntity serializableExtra = (OrderDetailEntity) data.getSerializableExtra(params[0]);
            parseOrderDetail(serializableExtra);
        }
    }

    private void parseOrderDetail(OrderDetailEntity data) {
        // Without data the view shows a tip and closes instead of rendering empty sections.
        if (data == null) {
            getView().showTips("数据错误");
            getView().finish();
        } else {
            LongOrderDetailEntity callback = new LongOrderDetailEntity();
            // The order number is prefixed with "货单编号：" for the header.
            callback.orderNum = String.format(Locale.CHINA, "货单编号：%s", data.mOrderEntity.getOrderNumber());
            // All three helpers must finish before onOrderDetailBack, because the view reads every
            // list only once.
            castContactDetail(callback, data.stubContactList, data.stubAddressList);
            castOrderDetail(callback, data);
            castPaymentDetail(callback, data);

            getView().onOrderDetailBack(callback);
        }
    }

    /**
     * Appends payment rows in a fixed order ending with the total, which the activity detects by
     * its "总计" label to style it. A zero amount adds no row. Amounts are formatted as whole
     * numbers after "￥", so a freight price of 350 becomes "￥350".
     */
    private void castPaymentDetail(LongOrderDetailEntity callback, OrderDetailEntity data) {
        if (callback.paymentDetails == null)
            callback.paymentDetails = new ArrayList<>();

        if (data.mOrderEntity != null) {

            int price;

            int payType = data.mOrderEntity.getPayType();
            // payType is 1-based, so 1 maps to TMS_ORDER_MODES[0]. A value above the array length
            // adds no payment-method row.
            if (payType != 0 && payType <= OrderHelper.TMS_ORDER_MODES.length)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("付款方式：", OrderHelper.TMS_ORDER_MODES[payType - 1]));

            price = data.transportPrice;
            if (price != 0)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("运费：", String.format(Locale.CHINA, "￥%d", price)));

            price = data.mOrderEntity.getCollectionFreightAmount();
            if (price != 0)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("代收运费：", String.format(Locale.CHINA, "￥%d", price)));

            price = data.mOrderEntity.getCollectionAmount();
            if (price != 0)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("代收货款：", String.format(Locale.CHINA, "￥%d", price)));

            price = data.takePrice;
            if (price != 0)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("提货费：", String.format(Locale.CHINA, "￥%d", price)));

            price = data.givePrice;
            if (price != 0)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("送货费：", String.format(Locale.CHINA, "￥%d", price)));


            // The price is cast to int because %d rejects floating-point arguments; any fractional
            // part is dropped.
            price = (int) data.mOrderEntity.getPrice();
            if (price != 0)
                callback.paymentDetails.add(new LongOrderDetailActivity.MyMap("总计：", String.format(Locale.CHINA, "￥%d", price)));

        }


    }

    /**
     * Builds the order rows and also sets callback.orderId, which the bill button depends on.
     */
    private void castOrderDetail(LongOrderDetailEntity callback, OrderDetailEntity data) {
        if (callback.orderDetails == null)
            callback.orderDetails = new ArrayList<>();
        if (data.mOrderEntity != null) {
            callback.orderId = data.mOrderEntity.getOrderid();

            String typeStr = null;
            int type = data.mOrderEntity.getType();
            // Type 1 maps to "整车", and types 2 and 3 both map to "零担". Any other nonzero type adds
            // no row because typeStr stays null.
            if (type != 0){
                switch (type) {
                    case 1:
                        typeStr = "整车";
                        break;
                    case 2:
                    case 3:
                        typeStr = "零担";
                        break;
                }
                if (typeStr != null)
                    callback.orderDetails.add(new LongOrderDetailActivity.MyMap("运输类型：", typeStr));
            }

            int size = 0;
            if (data.cargoTypes != null)
                size = data.cargoTypes.size();

            // A single cargo gets unnumbered labels, while several get "货物类型1：", "货物类型2：" and so
            // on. A null or empty cargo list adds no cargo rows.
            if (size == 1) {
                OrderDetailEntity.CargoModel item = data.cargoTypes.get(0);
                callback.orderDetails.add(new LongOrderDetailActivity.MyMap("货物类型：", item.cargoName));

                // A quantity of 0 is displayed as 1, so weight "2.5", volume "3" and quantity 0
                // give "2.5吨/3方/1件".
                String weight = String.format(Locale.CHINA, "%s吨/%s方/%s件", item.weight, item.volume, item.quantity == 0 ? 1 : item.quantity);
                callback.orderDetails.add(new LongOrderDetailActivity.MyMap("重量/体积/件数：", weight));
            } else {
                for (int index = 0; index < size; index++) {
                    OrderDetailEntity.CargoModel item = data.cargoTypes.get(index);
                    callback.orderDetails.add(new LongOrderDetailActivity.MyMap(String.format(Locale.CHINA, "货物类型%d：", index + 1), item.cargoName));

                    String weight = String.format(Locale.CHINA, "%s吨/%s方/%s件", item.weight, item.volume, item.quantity == 0 ? 1 : item.quantity);
                    callback.orderDetails.add(new LongOrderDetailActivity.MyMap("重量/体积/件数：", weight));
                }
            }

            int creatTime = data.created;
            if (creatTime != 0) {
                // created and departTime are in seconds. Multiplying by 1000L widens to long
                // before the product is formed, so a value like 1,700,000,000 becomes milliseconds
                // without int overflow.
                callback.orderDetails.add(new LongOrderDetailActivity.MyMap("创建时间：", DateUtil.toTime(creatTime * 1000L, "yyyy-MM-dd HH:mm")));
            }

            int departTime = data.departTime;
            if (departTime != 0){
                callback.orderDetails.add(new LongOrderDetailActivity.MyMap("发车时间：", DateUtil.toTime(departTime * 1000L, "yyyy-MM-dd HH:mm")));
            }

            int isReceipt = data.mOrderEntity.getIsReceipt();
            // The receipt row is always added: 0 gives "不需要" and any other value gives "需要".
            callback.orderDetails.add(new LongOrderDetailActivity.MyMap("回单：", isReceipt == 0 ? "不需要" : "需要"));

            String detail = data.mOrderEntity.getNote();

            if (!TextUtils.isEmpty(detail))
                callback.orderDetails.add(new LongOrderDetailActivity.MyMap("特殊要求：", detail));

        }

    }

    /**
     * Pairs contacts with addresses by index and stops at the shorter list, so 3 contacts and 2
     * addresses give 2 rows. The first pair is labelled "发货人：" and every later one "收货人：".
     */
    private void castContactDetail(LongOrderDetailEntity callback, List<ContactEntity> contacts, List<AddressEntity> addresses) {
        if (callback.contacts == null)
            callback.contacts = new ArrayList<>();

        int size;

        if (contacts.size() > addresses.size())
            size = addresses.size();
        else
            size = contacts.size();

        for (int index = 0; index < size; index++) {
            LongOrderDetailActivity.ContactEntity detailItem = new LongOrderDetailActivity.ContactEntity();
            ContactEntity contactItem = contacts.get(index);
            AddressEntity addressItem = addresses.get(index);

            if (index == 0)
                detailItem.contactName = String.format(Locale.CHINA, "发货人：%s", contactItem.getName());
            else
                detailItem.contactName = String.format(Locale.CHINA, "收货人：%s", contactItem.getName());

            detailItem.address = addressItem.getAddress();
            detailItem.phoneNum = contactItem.getPhoneNumber();

            KDLocationEntity location = addressItem.getLocation();

            // A missing location leaves both coordinates at 0, and those are the values the map
            // action later receives.
            detailItem.lat = location != null ? location.lat : 0;
            detailItem.lng = location != null ? location.lng : 0;

            callback.contacts.add(detailItem);
        }
    }

}
