/*
 * Shows a TMS order's detail to the driver and lets them confirm delivery at a receiver. onCreate
 * configures the inherited layout, then initInfo reads the OrderDetailEntity extra and builds the
 * contact list, and refreshView draws the order number, status, contacts and bill rows. Confirming
 * either opens the verification screen, when a receipt is required, or calls
 * finishTmsOrderByDriver directly; onActivityResult makes the same call after a successful
 * verification, and the WHAT_FINISH_ORDER reply marks the order state 2 and redraws. For completed
 * orders refreshView also requests receipt images, which arrive as WHAT_RECIPIT_PIC and are
 * appended under the bill rows by setImages.
 */
package com.alsalio.driver.activity.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.activity.order.BaseOrderDetailActivity;
import com.alsalio.android.user.entity.BillInfoEntity;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.widget.DriverContactItemView;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.tmsverify.OrderVerifyTmsActivity;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.QueryTMSReceiptResult;
import com.alsalio.normandie.ui.dialog.ShowPictureDialog;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.utils.OrderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.DensityUtil;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;
import com.alsalio.normandie.utils.Constant;

/**
 * tms订单详情
 */
public class OrderTMSDetailActivity extends BaseOrderDetailActivity {

    /**
     * Request code that routes the finish-order reply to onHandlerResult.
     */
    private final int WHAT_FINISH_ORDER = 1011;
    /**
     * Request code that routes the receipt-image reply to onHandlerResult.
     */
    private final int WHAT_RECIPIT_PIC = 1017;
    /**
     * The order inside mOrderDetailEntity, kept once initInfo has found a non-empty id; its state
     * is changed locally after a successful confirmation.
     */
    private OrderEntity morderEntity;
    /**
     * Sender first, then receivers, in sorted address order; filled by getContactList and read by
     * refreshContactView.
     */
    private List<ContactDetailEntity> mContactList;
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * Disk-only caching with no placeholder images, used for the receipt thumbnails.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisc(true).build();
    private String orderId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        initInfo();
        // initInfo finishes the screen when the order has no id; refreshView would read the
        // missing order.
        if (isFinishing()) {
            return;
        }
        refreshView();
    }

    /**
     * Hides the inherited bottom bar and status arrow and turns layoutPay into a white panel
     * padded by default_margin on all sides, so the bill rows added later sit inside it.
     */
    private void setupView() {
        this.setTitle("货单详情");
        layoutBottom.setVisibility(View.GONE);
        setOrderstateArrowVisibility(View.INVISIBLE);
        layoutPay.setBackgroundColor(Color.WHITE);
        int margin = getResources().getDimensionPixelSize(
                R.dimen.default_margin);
        layoutPay.setPadding(margin, margin, margin, margin);
    }

    /**
     * An order with a null or empty id shows a tip and finishes; otherwise the contact list is
     * built here, before refreshView reads it.
     */
    private void initInfo() {
        mOrderDetailEntity = (OrderDetailEntity) getIntent()
                .getSerializableExtra("order");
        orderId = mOrderDetailEntity.mOrderEntity.getOrderid();
        if (orderId != null && !"".equals(orderId)) {
            morderEntity = mOrderDetailEntity.mOrderEntity;
            mContactList = new ArrayList<ContactDetailEntity>();
            getContactList();
        } else {
            showTips("数据传输异常~订单id不能为null");
            this.finish();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        showProgressDialog("正在获取订单信息");
        // The reply goes to this activity's handler callbacks under the request code passed here.
        BizLayer
                .getInstance()
                .getOrderModule()
                .queryTmsOrderDetailForDriver(
                        mOrderDetailEntity.mOrderEntity.getOrderid(),
                        mOrderDetailEntity.operatorId, 0x1301, this);
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        // Contacts and bill rows are rebuilt from scratch because both refresh methods clear their
        // container first, so calling refreshView again after confirmation does not duplicate
        // rows.
        setOrderIdText(morderEntity.getOrderNumber());
        setOrderPublishTimeText(morderEntity.getCreated());
        // 3.设置订单操作流程
        refreshLogs();
        // 4.设置收发货人信息
        refreshContactView();
        // 5.设置费用信息
        refreshBillView();
        // 6.设置回单图片
        if (morderEntity.getState() == 2) {
            // Only completed orders (state 2) ask for receipt images; the reply reaches
            // onHandlerResult under WHAT_RECIPIT_PIC.
            BizLayer
                    .getInstance()
                    .getOrderModule()
                    .queryTMSReceipt(morderEntity.getOrderid(),
                            mOrderDetailEntity.operatorId, this,
                            WHAT_RECIPIT_PIC);
        }
    }

    /**
     * 设置订单状态。日志，等
     */
    private void refreshLogs() {
        // 状态
        switch (morderEntity.getState()) {
            // State 1 is shown as awaiting sign-off in green and state 2 as completed in gray; any
            // other state leaves the status header untouched.
            case 1:
                setOrderstateContent(
                        "待签收",
                        "装货成功，请准时送达",
                        R.color.ui_green,
                        R.drawable.order_log_green,
                        R.color.ui_green_light);
                break;
            case 2:
                setOrderstateContent("已完成", "运输完成，运费已到账",
                        R.color.ui_gray, R.drawable.order_log_gray,
                        R.color.ui_gray_light);
                break;

            default:
                break;
        }
    }

    /**
     * 刷新费用,收货订单信息
     */
    private void refreshBillView() {
        // Clears the old rows, including any receipt strip appended by setImages, so each refresh
        // starts from an empty panel.
        layoutPay.removeAllViews();
        // Rows are collected as parallel key and value lists and inflated together afterwards, so
        // both lists must grow in step.
        ArrayList<String> keyList = new ArrayList<String>();
        ArrayList<String> valueList = new ArrayList<String>();
        keyList.add("运输类型:");
        valueList.add("零担");
        int size = mOrderDetailEntity.cargoTypes.size();
        for (int i = 0; i < size; i++) {
            String num = "";
            // Numbering is added only when there are several cargo types: two items give the
            // labels 货物类型1: and 货物类型2:, while a single item gives 货物类型:.
            if (size > 1) {
                num = (i + 1) + "";
            }
            OrderDetailEntity.CargoModel item = mOrderDetailEntity.cargoTypes.get(i);
            keyList.add("货物类型" + num + ":");
            valueList.add(item.cargoName);
            StringBuilder sb = new StringBuilder();
            // Amounts of zero or below are left out and the rest are joined with no separator, so
            // a cargo with only volume and quantity reads as the volume, 方, the quantity, 件; with
            // none set the value is an empty string.
            if (item.volume > 0) {
                sb.append(item.volume).append("方");
            }
            if (item.weight > 0) {
                sb.append(item.weight).append("吨");
            }
            if (item.quantity > 0) {
                sb.append(item.quantity).append("件");
            }
            keyList.add("体积/重量/数量:");
            valueList.add(sb.toString());
        }
        keyList.add("下单时间:");
        // The created time is treated as seconds and multiplied by the long literal 1000L to get
        // milliseconds, which also keeps the product from overflowing int.
        valueList.add(
                DateUtil.toTime(
                        morderEntity.getCreated() * 1000L,
                        "yyyy-MM-dd HH:mm"));
        keyList.add("回单:");
        // isReceipt equal to 1 means a receipt is required, and any other value displays as not
        // required; the same flag chooses the confirmation path in refreshContactView.
        valueList.add(morderEntity.getIsReceipt() == 1 ? "需要" : "不需要");
        // 特殊要求
        if (!ValidateUtil.validateEmpty(morderEntity.getNote())) {
            keyList.add("特殊要求");
            valueList.add(morderEntity.getNote());

        }

        keyList.add("支付类型:");
        valueList.add("线下支付");

        // Each key/value pair gets its own inflated row, added to layoutPay in list order.
        for (int i = 0; i < keyList.size(); i++) {
            View itemView = LayoutInflater.from(this).inflate(
                    R.layout.widget_bill_item_tms, null);
            TextView key = (TextView) itemView.findViewById(R.id.bill_key);
            TextView value = (TextView) itemView.findViewById(R.id.bill_value);
            key.setText(keyList.get(i));
            value.setText(valueList.get(i));
            layoutPay.addView(itemView);
        }

        // Fee rows built by BillInfoEntity are appended after the fixed rows using the same row
        // layout; a null or empty keyValueList adds nothing.
        BillInfoEntity billInfoEntity = BillInfoEntity
                .parseToBillInfo(morderEntity);
        BillInfoEntity.addKeyValueBill(billInfoEntity,
                2, morderEntity);

        if (billInfoEntity.keyValueList != null) {
            if (billInfoEntity.keyValueList.size() > 0) {
                int msize = billInfoEntity.keyValueList.size();
                for (int i = 0; i < msize; i++) {
                    BillInfoEntity.KeyValue keyValue = billInfoEntity.keyValueList.get(i);
                    View itemView = LayoutInflater.from(this).inflate(
                            R.layout.widget_bill_item_tms, null);
                    TextView key = (TextView) itemView
                            .findViewById(R.id.bill_key);
                    TextView value = (TextView) itemView
                            .findViewById(R.id.bill_value);
                    key.setText(keyValue.key);
                    value.setText(keyValue.value);
                    layoutPay.addView(itemView);
                }
            }
        }


    }


    /**
     * 设置回单
     */
    public void setImages(final List<QueryTMSReceiptResult> images) {
        // A null or empty list adds nothing to the panel.
        if (images != null && images.size() > 0) {
            LinearLayout mAttachmentsView = new LinearLayout(this);
            mAttachmentsView.setGravity(Gravity.RIGHT);

            int size = images.size();
            // urls holds one entry per receipt, with an empty string for any address not starting
            // with http, so the index captured as cursor points at the same receipt in the dialog
            // even when some receipts get no thumbnail.
            final List<String> urls = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                final int cursor = i;
                final String url = images.get(i).url;
                urls.add(url != null && url.startsWith("http") ? url : "");
                // Only addresses passing validateString get a 40dp square, centre-cropped
                // thumbnail.
                if (ValidateUtil.validateString(url)) {
                    ImageView imageView = new ImageView(this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            DensityUtil.dip2px(AbsApplication.app, 40),
                            DensityUtil.dip2px(AbsApplication.app, 40));
                    imageView.setLayoutParams(layoutParams);
                    mAttachmentsView.addView(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog receives the whole url list and opens at the tapped
                            // receipt's index.
                            new ShowPictureDialog(OrderTMSDetailActivity.this,
                                    urls, cursor).open();
                            return;
                        }
                    });

                    // 加载图片
                    ImageLoader.getInstance().displayImage(url, imageView,
                            options);

                }

            }
            // The strip is right-aligned and appended after the bill rows; the next
            // refreshBillView removes it again.
            layoutPay.addView(mAttachmentsView);
        }
    }

    /**
     * 初始化联系人列表
     */
    private void refreshContactView() {
        // Clears old contact views so a refresh after confirmation replaces rather than duplicates
        // them.
        layoutContact.removeAllViews();
        for (int i = 0; i < mContactList.size(); i++) {
            // 生成动态联系人
            DriverContactItemView contactItemView = new DriverContactItemView(
                    this);
            final ContactDetailEntity contactDetailEntity = mContactList.get(i);
            // The first contact is the sender and only shows a loaded label with no click action;
            // every later contact is a receiver.
            if (i == 0) {
                // 提货人
                contactItemView.setContact(contactDetailEntity, "已装货", false,
                        null);
            } else {
                // 收货人
                int state = morderEntity.getState();
                String text = "";
                // A completed order (state 2) labels the receiver as verified and passes false as
                // the third argument; before that it passes true with the arrival-confirmation
                // label and the dialog listener.
                text = state == 2 ? "已验证" : "到货确认";
                // 设置联系人状态，提货/到货 刷新判断
                contactItemView.setContact(contactDetailEntity, text,
                        state != 2,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SimpleAlertDialog dialog = new SimpleAlertDialog(
                                        OrderTMSDetailActivity.this);
                                dialog.setTitle("签收确认");
                                dialog.setMessage("是否确认签收？");
                                dialog.setCancelButton("否",
                                        new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(
                                                    DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setConfirmButton("是",
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // When a receipt is required, sign-off goes through
                                                // the verification screen under request
                                                // REQUEST_CODE_VERIFY, and onActivityResult then
                                                // finishes the order. Otherwise the order is
                                                // finished directly.
                                                if (mOrderDetailEntity.mOrderEntity
                                                        .getIsReceipt() == 1) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(
                                                            OrderTMSDetailActivity.this,
                                                            OrderVerifyTmsActivity.class);
                                                    // The verification screen gets the order, the
                                                    // contact's position in the sorted list as
                                                    // addressId, and the full detail entity.
                                                    intent.putExtra(
                                                            "order",
                                                            morderEntity);
                                                    intent.putExtra(
                                                            "addressId",
                                                            contactDetailEntity
                                                                    .getContactId());
                                                    intent.putExtra(
                                                            "detailEntity",
                                                            mOrderDetailEntity);
                                                    startActivityForResult(
                                                            intent, 1000);
                                                } else {
                                                    // No receipt needed, so the order is finished at
                                                    // once and the reply arrives as WHAT_FINISH_ORDER.
                                                    showProgressDialogOnUIThread("正在确认");
                                                    BizLayer
                                                            .getInstance()
                                                            .getOrderModule()
                                                            .finishTmsOrderByDriver(
                                                                    mOrderDetailEntity.allotId,
                                                                    orderId,
                                                                    WHAT_FINISH_ORDER,
                                                                    OrderTMSDetailActivity.this);
                                                }
                                            }
                                        });
                            }
                        });
            }
            // 包含联系人列表
            layoutContact.addView(contactItemView);
        }
    }

    /**
     * Builds one ContactDetailEntity per address in the order OrderHelper.sortAddressEntitys
     * returns; the first becomes the sender and the rest receivers. A null or empty address list
     * leaves mContactList empty.
     */
    private void getContactList() {
        mContactList.clear();
        List<AddressEntity> addresses = OrderHelper
                .sortAddressEntitys(morderEntity.getAddressList());
        if (addresses != null && addresses.size() > 0) {
            // 获取地址下按顺序排列故地址为第一目标，实际有发货方为第一，收货放为最后一个
            int size = addresses.size();
            // 联系人
            List<ContactEntity> contactEntityList = morderEntity
                    .getContactList();
            for (int i = 0; i < size; i++) {
                ContactDetailEntity contactDetailEntity = new ContactDetailEntity();
                // 联系人数据添加
                AddressEntity addressEntity = addresses.get(i);
                // The whole address is stored as packed JSON, and coordinates are copied only when
                // a location is present.
                contactDetailEntity.setAddress(JSONPack.pack(addressEntity));
                if (addressEntity.getLocation() != null) {
                    contactDetailEntity.setLat(addressEntity.getLocation().lat);
                    contactDetailEntity.setLng(addressEntity.getLocation().lng);
                }
                // Every contact whose id equals the address id is applied, so with duplicates the
                // last match wins, and an address with no matching contact gets no name or phone.
                for (int j = 0; j < contactEntityList.size(); j++) {
                    ContactEntity contactEntity = contactEntityList.get(j);
                    if (contactEntity.getId() == addressEntity.getId()) {
                        // An empty name is replaced on the ContactEntity held by the order itself,
                        // so the placeholder stays in morderEntity.
                        if (ValidateUtil.validateEmpty(contactEntity.getName())) {
                            contactEntity.setName(" 暂无联系人姓名 ");
                        }
                        if (i == 0) {
                            contactDetailEntity.setName("发货人:"
                                    + contactEntity.getName());
                        } else {
                            contactDetailEntity.setName("收货人:"
                                    + contactEntity.getName());
                        }
                        contactDetailEntity.setPhoneNumber(contactEntity
                                .getPhoneNumber());
                    }
                }
                contactDetailEntity
                        .setState(0);
                // The contact id is the position in the sorted address list, and it is what the
                // verification screen receives as addressId.
                contactDetailEntity.setContactId(i);
                mContactList.add(contactDetailEntity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        // Every reply dismisses the progress dialog, including the receipt query, which opened
        // none.
        super.onHandlerResult(what, obj);
        dismissProgressDialogOnUIThread();
        switch (what) {
            case WHAT_FINISH_ORDER:
                showTips("确认成功！");
                // 到货确认成功
                morderEntity.setState(2);
                // 刷新界面
                refreshView();
                break;
            case WHAT_RECIPIT_PIC:
                // A null reply leaves the panel without receipt images; the cast relies on the
                // module delivering a list of QueryTMSReceiptResult.
                if (obj != null) {
                    setImages((List<QueryTMSReceiptResult>) obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // Any failed request, confirmation or receipt lookup alike, closes the progress dialog and
        // shows the message as a tip.
        super.onError(what, message, e);
        dismissProgressDialogOnUIThread();
        showTips(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from verification finishes the order the same way as the no-receipt
        // path; other request codes and cancelled results are ignored.
        if (requestCode == Constant.ACTIVITYREQUEST.REQUEST_CODE_VERIFY && resultCode == RESULT_OK) {
            showProgressDialogOnUIThread("正在确认");
            BizLayer
                    .getInstance()
                    .getOrderModule()
                    .finishTmsOrderByDriver(mOrderDetailEntity.allotId,
                            orderId, WHAT_FINISH_ORDER, OrderTMSDetailActivity.this);
        }
    }
}
