/*
 * Driver-side detail screen for one same-city order. It takes the order id from the launching
 * intent, marks the order read, and requests the order; the reply reaches onHandlerResult, which
 * stores it and chains getLogInfo. getLogInfo fetches driver, receipt, verify list and logs,
 * rebuilds mContactList from the order's addresses, merges verify states into it, builds
 * progressList through LogUtil and redraws the page on the UI thread. Loading confirmations,
 * verify results, state events and onResume all lead back to refreshData or getLogInfo, so
 * mOrderEntity, mContactList, progressList and mDriverReceiptEntity are rewritten on every cycle.
 */
package com.alsalio.driver.activity.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.activity.order.BaseOrderDetailActivity;
import com.alsalio.android.user.entity.BillInfoEntity;
import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.android.user.entity.OrderVerifyEntity;
import com.alsalio.android.user.entity.SameCityOrderDetail;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.evnet.OrderStateEvent;
import com.alsalio.android.user.util.LogUtil;
import com.alsalio.android.user.util.OrderDetailUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.DriverBillDetailView;
import com.alsalio.android.user.widget.DriverContactItemView;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.activity.order.verify.OrderVerifyActivity;
import com.alsalio.driver.widget.DriverSameCityBottomView;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateStatusSuccess;
import com.alsalio.normandie.biz.order.OrderModule;
import com.alsalio.normandie.biz.pay.hessian_success.CheckOrderPayedSuccess;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.alsalio.normandie.entity.OrderProgressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alsalio.normandie.utils.Constant;

/**
 * 同城 订单 详情 页面
 */
public class OrderDetailActivity extends BaseOrderDetailActivity {
    /**
     * 同城 订单 详情 页面 底部 布局
     */
    private DriverSameCityBottomView driverSameCityBottomView;

    /**
     * 订单号
     */
    private String orderID;
    /**
     * 订单详情 实体
     */
    private OrderEntity mOrderEntity;
    /**
     * 收发货人  数据
     */
    private List<ContactDetailEntity> mContactList;
    /**
     * 回单信息
     */
    private DriverReceiptEntity mDriverReceiptEntity;

    /**
     * 日志 数据
     */
    private List<OrderProgressEntity> progressList;
    /**
     * 零散货款状态。0表示未到账，1表示已到账
     */
    private int moneyState = -1;

    /**
     * 签收验证类型
     */
    private int mVerifyType;

    /**
     * 请求异常处理：根据异常类型提示用户
     */
    protected BaseHttpRequest.OnExceptionListener exceptionEvent = new BaseHttpRequest.OnExceptionListener() {
        @Override
        public void onException(Exception e) {
            // Each check runs in turn and a later match overwrites msg. Only the RuntimeException
            // branch can follow another match in practice, and it replaces the text with the
            // exception's own message. For example, a ClassCastException raised in onHandlerResult
            // shows its message instead of the default network hint.
            e.printStackTrace();
            String msg = "请检查网络连接";
            if (e instanceof TimeoutException || e instanceof ConnectException) {
                msg = "服务器未响应";
            }
            if (e instanceof JSONException) {
                msg = "服务器返回数据异常";
            }
            if (e instanceof IllegalAccessException) {
                msg = "参数有问题";
            }
            if (e instanceof RuntimeException) {
                msg = e.getMessage();
            }
            String mss = msg;
            // Uses the OnUIThread helpers, so the same listener serves both network callbacks and
            // the catch block in onHandlerResult.
            dismissProgressDialogOnUIThread();
            showMsgOnUIThread(mss);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run first: it creates the bottom view and mContactList that later steps
        // use. refreshData's result arrives in onHandlerResult under SAMECITY_ORDERDETAIL.
        super.onCreate(savedInstanceState);
        setupView();
        initInfo();
        refreshData();
    }

    /**
     * The id goes into the single-string "orderId" extra, which is the form initInfo reads first.
     */
    public static void startOrderDetail(Context context, String orderID) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderID);
        context.startActivity(intent);
    }

    /**
     * 获取 物流日志
     */
    private void getLogInfo() {
        // Posts the progress dialog to the UI thread, so getLogInfo can be called from
        // onHandlerResult, onActivityResult or a network callback alike.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog("获取订单信息");
            }
        });
        // Only a reply whose "state" is 0 updates anything. Any other state just closes the
        // progress dialog and leaves the screen as it was.
        OrderDetailUtil.sendGetLogRequest(orderID, new BaseHttpRequest.OnCompletedListener() {
            @Override
            public void onCompleted(JSONObject jsonObject) {
                dismissProgressDialogOnUIThread();
                int state = jsonObject.optInt("state");
                if (state == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Replaces the order's driver when the reply carries one.
                    // checkOrderPayedRequest later reads that driver's uid.
                    if (data.has("driver")) {
                        String driver = data.optString("driver");
                        mOrderEntity.setDriverEntity(JSONPack.unpack(driver, DriverEntity.class));
                    }
                    // Must run before the verify merge and LogUtil.updateLogs. It clears
                    // mContactList and rebuilds it with every state set to 0, and only then can
                    // the server's verify states overwrite those zeros.
                    getContactList();
                    JSONArray logs = data.optJSONArray("logs");

                    //初始化回单信息
                    initDriverRecepitEnitty(data);

                    // 验证信息
                    JSONArray verify_list = data.optJSONArray("verify_list");
                    // Matches each verify entry to a contact whose contactId equals its addressId.
                    // getContactList sets contactId to the list index, so an entry with addressId
                    // 1 updates the first receiver at index 1. Entries with no matching index are
                    // ignored.
                    if (verify_list != null && verify_list.length() > 0) {
                        List<OrderVerifyEntity> entities = JSONPack.unpack(verify_list, OrderVerifyEntity.class);
                        if (entities != null) {
                            for (OrderVerifyEntity entity : entities) {
                                for (ContactDetailEntity contactDetailEntity : mContactList) {
                                    if (contactDetailEntity.getContactId() == entity.getAddressId()) {
                                        contactDetailEntity.setState(entity.getState());
                                    }
                                }
                            }
                        }

                    }

                    // moneyState is still -1 here until the payment check answers. A later
                    // getLogInfo passes the resolved 0 or 1.
                    progressList = LogUtil.updateLogs(mOrderEntity, moneyState, logs, mDriverReceiptEntity, mContactList);

                    refreshView();
                    // Payment, evaluation and attachment lookups start only once the order state
                    // is 4 or higher.
                    if (mOrderEntity.getState() >= 4) {
                        checkOrderPayedRequest();
                        checkIfEvaluated();
                        sendGetAttachmentsRequest(orderID);
                    }
                }

            }
        }, exceptionEvent);
    }

    /**
     * 初始化 回单信息
     */
    private void initDriverRecepitEnitty(JSONObject data) {
        // A fresh entity is built on every call. When the reply has no "receipt", only orderId is
        // set, so receipt fields from an earlier load do not linger.
        mDriverReceiptEntity = new DriverReceiptEntity();
        mDriverReceiptEntity.orderId = mOrderEntity.getOrderid();
        String bacodeInfo = data.optString("receipt");
        // optString yields an empty string for a missing key, so only a non-empty receipt string
        // is parsed.
        if (bacodeInfo != null && bacodeInfo.length() > 0) {
            JSONObject object = null;
            try {
                object = new JSONObject(bacodeInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDriverReceiptEntity.barcodeNum = object.optString("barCode");
            mDriverReceiptEntity.deliveryType = object.optInt("deliveryType");
            mDriverReceiptEntity.complainState = object.optInt("complainState");
            mDriverReceiptEntity.expressNum = object.optString("expressNO");
            mDriverReceiptEntity.deliveryTime = object.optInt("deliveryTime");
            // Writes "0" under the same "recstusup" key that onResume reads. onResume reloads the
            // order only when that key reads as 1.
            SharedPreferenceUtil.setValue("recstusup", "0");
        }
    }

    /**
     * 设置订单已联系收发货人
     */
    private void setContactStatus() {
        // Sent after a successful loading confirmation. Its result comes back with
        // STATUS_SET_PHONE_CONTACT, which this class's onHandlerResult leaves to the superclass.
        BizLayer.getInstance().getOrderModule().setOrderContacted(orderID, Constant.IBaseVListenerWhat.STATUS_SET_PHONE_CONTACT, this);
    }

    @Override
    protected void refreshBillViewWithSign() {
        // Redraws the bill from the current mOrderEntity and mImages.
        refreshBillView();
    }

    /**
     * 刷新 数据
     */
    private void refreshData() {
        // The result comes back through onHandlerResult with SAMECITY_ORDERDETAIL. That handler
        // stores the order and chains getLogInfo, so every refresh also reloads the logs.
        OrderModule.sendGetOrderInfoRequest(this, orderID, Constant.IBaseVListenerWhat.SAMECITY_ORDERDETAIL);
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Must run after mOrderEntity, mContactList, progressList and mDriverReceiptEntity
                // are all set for this cycle, because each sub-refresh reads them directly.
                setOrderIdText(mOrderEntity.getOrderNumber());
                setOrderPublishTimeText(mOrderEntity.getCreated());
                refreshLogs();
                refreshContactView();
                refreshBillView();
                refrshBottomView();
            }
        });

    }

    private void refrshBottomView() {
        // Hands the bottom bar the same order and receipt objects the page uses, so its state
        // follows each refresh.
        driverSameCityBottomView.setOrderEntity(mOrderEntity);
        driverSameCityBottomView.setDriverReceiptEntity(mDriverReceiptEntity);
    }

    /**
     * 刷新 账单 信息
     */
    private void refreshBillView() {
        // Clears the container first, so repeated refreshes replace the bill view instead of
        // stacking copies.
        layoutPay.removeAllViews();
        BillInfoEntity billInfoEntity = BillInfoEntity.parseToBillInfo(mOrderEntity);
        DriverBillDetailView billDetailView = new DriverBillDetailView(OrderDetailActivity.this);
        billDetailView.setBillInfo(BillInfoEntity.addKeyValueBill(billInfoEntity, 2, mOrderEntity));
        // mImages, a superclass field, is attached only when it holds at least one image.
        if (mImages != null && mImages.size() > 0) {
            billDetailView.setImages(mImages);
        }
        layoutPay.addView(billDetailView);
    }

    /**
     * 刷新 收发货人 视图
     */
    private void refreshContactView() {
        // Rebuilds every row from mContactList. Index 0 is the shipper row and later indexes are
        // receivers, matching the name prefixes set in getContactList.
        layoutContact.removeAllViews();
        for (int i = 0; i < mContactList.size(); i++) {
            DriverContactItemView contactItemView = new DriverContactItemView(OrderDetailActivity.this);
            final ContactDetailEntity contactDetailEntity = mContactList.get(i);
            String actionTips;
            // Shipper row label by order state: 0 or below shows cancelled, above 2 shows loaded,
            // and 1 or 2 shows loading confirmation. The action is enabled only at state 2. For
            // example, state 2 gives a clickable loading confirmation, while state 3 gives a
            // disabled loaded label.
            if (i == 0) {
                if (mOrderEntity.getState() <= 0) {
                    actionTips = "已撤单";
                } else if (mOrderEntity.getState() > 2) {
                    actionTips = "已装货";
                } else {
                    actionTips = "装货确认";
                }
                contactItemView.setContact(contactDetailEntity, actionTips, mOrderEntity.getState() == 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleAlertDialog dialog = new SimpleAlertDialog(OrderDetailActivity.this);
                        dialog.setTitle("装货确认");
                        dialog.setMessage("是否确认装货？");
                        dialog.setCancelButton("否", new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming asks the server to move the order to state 3.
                                // onUpdateOrderState then marks the contact as reached and reloads
                                // the order.
                                onUpdateOrderState(3);
                            }
                        });
                    }
                });
            } else {
                int validationState;
                // With exactly one receiver and a state of 4 or more, that receiver is shown as
                // verified with no action. The break leaves the loop early, which skips the shared
                // addView at the bottom, so the row is added here.
                if (mContactList.size() == 2 && mOrderEntity.getState() >= 4) {
                    contactItemView.setContact(contactDetailEntity, "已验证", false, null);
                    layoutContact.addView(contactItemView);
                    break;
                }
                // A contact without a state counts as 0, meaning not yet verified.
                if (contactDetailEntity.getState() == null) {
                    validationState = 0;
                } else {
                    validationState = contactDetailEntity.getState();
                }
                // Cancellation takes precedence over the verify state. Verify states 1 and 2 both
                // read as verified, and any other value reads as awaiting verification.
                if (mOrderEntity.getState() <= 0) {
                    actionTips = "已撤单";
                } else if (validationState == 1 || validationState == 2) {
                    actionTips = "已验证";
                } else {
                    actionTips = "签收验证";
                }
                // Only order state 3 offers the verify action, and only while this receiver is
                // unverified. The result returns under request code REQUEST_CODE_VERIFY.
                if (mOrderEntity.getState() == 3) {
                    contactItemView.setContact(contactDetailEntity, actionTips, validationState == 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleAlertDialog dialog = new SimpleAlertDialog(OrderDetailActivity.this);
                            dialog.setTitle("签收确认");
                            dialog.setMessage("是否确认签收？");
                            dialog.setCancelButton("否", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setConfirmButton("是", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the whole order plus the row's contactId, which is its
                                    // list index, as "addressId". onActivityResult reads the
                                    // outcome back under REQUEST_CODE_VERIFY.
                                    Intent intent = new Intent(OrderDetailActivity.this, OrderVerifyActivity.class);
                                    intent.putExtra("order", mOrderEntity);
                                    intent.putExtra("addressId", contactDetailEntity.getContactId());
                                    startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_VERIFY);
                                }
                            });
                        }
                    });
                } else {
                    // Outside state 3 the row shows only its label and has no click handler.
                    contactItemView.setContact(contactDetailEntity, actionTips, false, null);
                }
            }
            // Added for the shipper and for every receiver that did not take the early-break path
            // above.
            layoutContact.addView(contactItemView);
        }
    }

    /**
     * Runs before initInfo and refreshData, so the bottom bar and an empty mContactList exist
     * before any callback uses them.
     */
    private void setupView() {
        setTitle("货单详情");
        driverSameCityBottomView = new DriverSameCityBottomView(this);
        layoutBottom.addView(driverSameCityBottomView);

        mContactList = new ArrayList<>();
    }

    /**
     * 获取 页面 数据 并 向服务器发送 订单 已经 阅读了的 请求
     */
    private void initInfo() {
        // Accepts the id as a plain string extra or, failing that, as the first element of a
        // string-array extra with the same key.
        orderID = getIntent().getStringExtra("orderId");
        if (orderID == null) {
            String[] data = getIntent().getExtras().getStringArray("orderId");
            orderID = (data != null && data.length > 0) ? data[0] : null;
        }
        // A null or empty id shows a tip and closes the screen. A valid id is reported to the
        // server as read, and its result routes back with STATUS_SET_ORDER_READ.
        if (orderID != null && !"".equals(orderID)) {
            BizLayer.getInstance().getOrderModule().setOrderReaded(orderID, Constant.IBaseVListenerWhat.STATUS_SET_ORDER_READ, this);
        } else {
            showTips("数据传输异常~订单id不能为null");
            finish();
        }
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        // The progress dialog is dismissed for every result code, not only for the order detail
        // handled below.
        super.onHandlerResult(what, obj);
        dismissProgressDialogOnUIThread();
        try {
            switch (what) {
                // Stores the fetched order and immediately loads its logs. A failed cast lands in
                // the catch and is shown through exceptionEvent.
                case Constant.IBaseVListenerWhat.SAMECITY_ORDERDETAIL:
                    mOrderEntity = (OrderEntity) obj;
                    getLogInfo();
                    break;
            }
        } catch (Exception e) {
            exceptionEvent.onException(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A verify result merges its type into mVerifyType. The first non-zero type is kept as is,
        // and any later type other than 1 turns it into 2. For example, types 1 then 3 give 1 then
        // 2, while 3 then 1 stays 3.
        if (requestCode == Constant.ACTIVITYREQUEST.REQUEST_CODE_VERIFY && resultCode == RESULT_OK) {
            int addressId = data.getIntExtra("addressId", 0);
            int verifyType = data.getIntExtra("verifyType", 0);
            int state = data.getIntExtra("state", 0);
            boolean isAll = true;
            if (verifyType != 0) {
                if (mVerifyType == 0) {
                    mVerifyType = verifyType;
                } else {
                    if (verifyType != 1) {
                        mVerifyType = 2;
                    }
                }
            }
            if (mOrderEntity != null) {
                if (state != mOrderEntity.getState()) {
                    // Reaching state 4 through verification broadcasts the same 4096 state event
                    // that onUpdateOrderState posts.
                    if (state == 4) {
                        OrderStateEvent orderStateEvent = new OrderStateEvent();
                        orderStateEvent.setEventOrderState(4096);
                        KDApplication kdApplication = (KDApplication) getApplication();
                        kdApplication.postEvent(orderStateEvent);
                    }
                }
                if (isAll) {
                    // The returned state replaces the local one before getLogInfo runs, so its
                    // state-4 follow-ups use the new value.
                    mOrderEntity.setState(state);
                }
                if (isAll) {
                    checkOrderPayedRequest();
                }
                getLogInfo();
            }
        } else if (requestCode == Constant.ACTIVITYREQUEST.REQUEST_CODE_RATTING && resultCode == RESULT_OK) {
            // Shows the evaluated label at once, then re-reads the evaluation status from the
            // server.
            driverSameCityBottomView.setBtnEvaluationText("已评价");
            checkIfEvaluated();
        } else if (requestCode == 513) {
            // Request code 513 only reloads the logs and receipt, without re-fetching the order
            // itself.
            getLogInfo();
        }
    }

    /**
     * 校验 订单 是否 已经 支付
     */
    private void checkOrderPayedRequest() {
        // The lookup runs only for pay type 1, and only when the driver uid and the order number
        // are both present.
        if (mOrderEntity.getPayType() == 1 && mOrderEntity != null && mOrderEntity.getDriverEntity() != null && mOrderEntity.getDriverEntity().getUid() != null && mOrderEntity.getOrderNumber() != null) {
            BizLayer.getInstance().getPayModule().checkDriverPayedByOrderNo(mOrderEntity.getDriverEntity().getUid(), mOrderEntity.getOrderNumber(), new CheckOrderPayedSuccess() {
                @Override
                public void onSuccess(boolean payed) {
                    // The result is kept in moneyState, so the next LogUtil.updateLogs call also
                    // reflects it.
                    moneyState = payed ? 1 : 0;
                    String accountStatus;
                    if (moneyState == 1) {
                        accountStatus = "（已到账）";
                    } else {
                        accountStatus = "（未到账）";
                    }
                    if (progressList != null) {
                        // Rewrites the event text of the third progress entry, index 2, as the
                        // verify-success text plus the paid or unpaid suffix, then redraws the
                        // status header.
                        if (progressList.get(2) != null) {
                            progressList.get(2).event = "验证成功" + accountStatus;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLogs();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailed(String message) {
                    showMsgOnUIThread(message);
                }
            });
        }
    }


    /**
     * 刷新 物流日志信息
     */
    private void refreshLogs() {
        // Passes every active entry, in list order, to the status header. Inactive entries never
        // reach the header.
        if (progressList != null) {
            for (int i = 0, size = progressList.size(); i < size; i++) {
                OrderProgressEntity logEntity = progressList.get(i);
                if (logEntity.active) {
                    setOrderstateContent(logEntity.mainEvent, logEntity.mainNotes, logEntity.fontColor, logEntity.stateImageRes, logEntity.backgroundColor);
                }
            }
        }
    }

    @Override
    protected void onOrderStateClick() {
        super.onOrderStateClick();
        // Ignores taps until both the order and its progress list have loaded, since the map
        // screen needs both.
        if (mOrderEntity == null || progressList == null) {
            return;
        }
        Intent intent = new Intent(OrderDetailActivity.this, SameCityOrderStateMapActivity.class);
        SameCityOrderDetail sameCityOrderDetail = new SameCityOrderDetail();
        sameCityOrderDetail.order = mOrderEntity;
        sameCityOrderDetail.progressEntityList = progressList;
        intent.putExtra("order", sameCityOrderDetail);
        startActivity(intent);
    }

    /**
     * 更新订单 确认状态
     *
     * @param orderState 状态
     */
    public void onUpdateOrderState(final int orderState) {
        // The progress dialog is shown directly, so this method expects to be called from the UI
        // thread, as the dialog button handlers do.
        showProgressDialog("正在加载数据");
        BizLayer.getInstance().getOrderModule().getIntercityManager().updateState(orderID, orderState, new BaseHttpRequest.OnCompletedListener() {
            @Override
            public void onCompleted(JSONObject jsonObject) {
                dismissProgressDialogOnUIThread();
                String msg = "";
                if (jsonObject != null) {
                    int state = jsonObject.optInt("state");
                    // On success, state 3 also marks the contact as reached, and every successful
                    // update broadcasts the 4096 event. On a non-zero state the server's "msg" is
                    // shown instead.
                    if (state == 0) {
                        if (orderState == 3) {
                            msg = "装货确认成功";
                            setContactStatus();
                        } else if (orderState == 4) {
                            msg = "签收成功";
                        }
                        OrderStateEvent orderStateEvent = new OrderStateEvent();
                        orderStateEvent.setEventOrderState(4096);
                        KDApplication kdApplication = (KDApplication) getApplication();
                        kdApplication.postEvent(orderStateEvent);
                    } else {
                        msg = jsonObject.optString("msg");
                    }
                }
                // Reloads the order after every reply, including failures. A null reply still
                // refreshes and shows an empty message.
                refreshData();
                showMsgOnUIThread(msg);
            }
        }, exceptionEvent);
    }

    /**
     * 校验订单是否评价
     */
    private void checkIfEvaluated() {
        // A status of "0" labels the button as not evaluated, and any other value as evaluated.
        // The button is made visible only on success, and a failure leaves the bottom bar
        // unchanged.
        BizLayer.getInstance().getEvaluateModule().getEvaluateStatus(mOrderEntity.getOrderid(), new EvaluateStatusSuccess() {
            @Override
            public void onSuccess(final EvaluateInfo evaluateInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (evaluateInfo.getStatus().equals("0")) {
                            driverSameCityBottomView.setBtnEvaluationText("未评价");
                        } else {
                            driverSameCityBottomView.setBtnEvaluationText("已评价");
                        }
                        driverSameCityBottomView.setEvaluateInfo(evaluateInfo);
                        driverSameCityBottomView.setBtnEvaluationVisiable(true);
                    }
                });
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * 获取 收发货人 信息
     */
    private void getContactList() {
        // Rebuilds the list from the order's addresses after OrderHelper sorts them. An order with
        // no addresses leaves the list empty, so no contact rows are drawn.
        mContactList.clear();
        List<AddressEntity> addresses = OrderHelper.sortAddressEntitys(mOrderEntity.getAddressList());
        if (addresses != null && addresses.size() > 0) {
            int addressSize = addresses.size();
            List<ContactEntity> contactEntityList = mOrderEntity.getContactList();
            for (int i = 0; i < addressSize; i++) {
                ContactDetailEntity contactDetailEntity = new ContactDetailEntity();
                AddressEntity addressEntity = addresses.get(i);
                contactDetailEntity.setAddress(JSONPack.pack(addressEntity));
                if (addressEntity.getLocation() != null) {
                    contactDetailEntity.setLat(addressEntity.getLocation().lat);
                    contactDetailEntity.setLng(addressEntity.getLocation().lng);
                }
                for (int j = 0; j < contactEntityList.size(); j++) {
                    ContactEntity contactEntity = contactEntityList.get(j);
                    // Attaches the contact whose id equals the address id. A blank name is
                    // replaced with a placeholder, and index 0 gets the shipper prefix while the
                    // rest get the receiver prefix.
                    if (contactEntity.getId() == addressEntity.getId()) {
                        if (ValidateUtil.validateEmpty(contactEntity.getName())) {
                            contactEntity.setName(" 暂无联系人姓名 ");
                        }
                        if (i == 0) {
                            contactDetailEntity.setName("发货人:" + contactEntity.getName());
                        } else {
                            contactDetailEntity.setName("收货人:" + contactEntity.getName());
                        }
                        contactDetailEntity.setPhoneNumber(contactEntity.getPhoneNumber());
                    }
                }
                // Every rebuilt contact starts as unverified and takes its list index as
                // contactId. The verify merge in getLogInfo and the addressId sent to
                // OrderVerifyActivity both depend on that index.
                contactDetailEntity.setState(0);
                contactDetailEntity.setContactId(i);
                mContactList.add(contactDetailEntity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the order on return to the screen only when the "recstusup" flag reads as 1.
        int id = SharedPreferenceUtil.getInt("recstusup");
        if (id == 1) {
            refreshData();
        }
    }

    @Override
    public void onEvent(KDEvent event) {
        super.onEvent(event);
        switch (event.getState()) {
            case 4096:
                if (event instanceof OrderStateEvent) {
                    OrderStateEvent orderStateEvent = (OrderStateEvent) event;
                    // Reacts only once an order has loaded and the event's order id matches it.
                    // The reload is posted to the UI thread.
                    if (mOrderEntity != null && mOrderEntity.getOrderid().equals(orderStateEvent.getOrderid())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshData();
                            }
                        });
                    }
                }
                break;
        }
    }


    @Override
    public void onError(int what, String message, AsynEventException error) {
        super.onError(what, message, error);
        // Errors with code 4626 are dropped without a message, and every other error is shown as a
        // tip.
        if (what == 4626) {
            return;
        }
        showTips(message);
    }

    /**
     * One row of the order's contact list: a stop (type 0 start, 1 intermediate, 2 terminal) or
     * the driver (3), with its contact, address, avatar and verify state.
     */
    public static class ContactItem {
        public int type;
        public ContactEntity contact;
        public AddressEntity address;
        public String avatarUrl;
        public int verifyState;
    }
}
