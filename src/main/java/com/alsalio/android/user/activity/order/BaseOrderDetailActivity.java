/*
 * Base screen for order details that inflates one shared layout and binds its header views: order
 * id with a copy button, the order-state banner, and the publish-time row. Subclasses fill these
 * views through the protected setters and override onOrderStateClick and refreshBillViewWithSign
 * as hooks. The setters work only after onCreate has run init, because that is where the views are
 * looked up. For attachments, sendGetAttachmentsRequest asks the order module, tagging the call
 * with REQUEST_GET_ATTACHMENTS_WHAT. The reply arrives in onHandlerResult as a JSON string, which
 * is parsed into mImages before the refresh hook runs on the UI thread.
 */
package com.alsalio.android.user.activity.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseOrderDetailActivity extends BaseActivity {

    protected LinearLayout layoutBottom;

    protected LinearLayout layoutContact;

    protected LinearLayout layoutPay;

    protected LinearLayout layoutNote;

    protected LinearLayout layoutTopId;

    protected LinearLayout layoutInterCityType;

    protected RelativeLayout layoutOrderState;

    protected LinearLayout layoutPublishTimeTop;

    protected TextView tvOrderId;

    protected TextView tvCopy;

    protected TextView tvOrderState;

    protected TextView tvOrderStateTime;

    protected TextView tvInterCityType;

    protected TextView tvThirdty;

    protected TextView tvOrderIdKey;

    protected View logRightArrow;

    protected TextView tvPublishTime;

    private ImageView carIcon;

    /**
     * The pattern gives year, month and day without zero padding, followed by Chinese unit
     * characters. The formatter uses the default locale and time zone, and only
     * setOrderPublishTimeText reads it.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日");

    /**
     * Tags the attachments request so onHandlerResult can pick out its reply among all results
     * this activity receives.
     */
    protected static final int REQUEST_GET_ATTACHMENTS_WHAT = 0x00001212;

    /**
     * Holds the file names from the last parsed attachments reply, which replaces the whole list
     * each time.
     */
    protected List<String> mImages = new ArrayList<String>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_order_detail);
        // Must come after setContentView, since every findViewById in init searches the layout
        // inflated just before.
        init();
    }

    /**
     * 装载控件
     */
    private void init() {
        layoutContact = (LinearLayout) findViewById(R.id.activity_order_detail_contact_list_layout);
        layoutPay = (LinearLayout) findViewById(R.id.activity_order_detail_pay_list_layout);
        layoutNote = (LinearLayout) findViewById(R.id.activity_order_note_layout);
        layoutBottom = (LinearLayout) findViewById(R.id.activity_order_detail_bottom_layout);

        layoutInterCityType = (LinearLayout) findViewById(R.id.activity_order_detail_layout_second_top);
        layoutTopId = (LinearLayout) findViewById(R.id.activity_order_detail_top_layout_orderid);
        tvOrderId = (TextView) findViewById(R.id.activity_order_detail_orderid_tv);
        tvCopy = (TextView) findViewById(R.id.activity_order_detail_copy_tv);

        tvOrderState = (TextView) findViewById(R.id.activity_order_detail_order_state_content_tv);
        logRightArrow = findViewById(R.id.activity_order_detail_right_row);
        tvOrderStateTime = (TextView) findViewById(R.id.activity_order_detail_order_state_time);

        tvInterCityType = (TextView) findViewById(R.id.activity_order_detail_orderid_intercity_type_tv);
        tvThirdty = (TextView) findViewById(R.id.activity_order_detail_thirdty);
        tvOrderIdKey = (TextView) findViewById(R.id.activity_order_detail_orderid_tv_key);

        layoutOrderState = (RelativeLayout) findViewById(R.id.activity_order_detail_order_state_layout);
        carIcon = (ImageView) findViewById(R.id.activity_order_detail_car_icon);
        // A tap anywhere on the state banner goes to the overridable hook, which does nothing
        // unless a subclass overrides it.
        layoutOrderState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onOrderStateClick();
            }
        });

        layoutPublishTimeTop = (LinearLayout) findViewById(R.id.activity_order_detail_publish_time_top);
        tvPublishTime = (TextView) findViewById(R.id.activity_order_detail_publish_time_tv);

        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Copies nothing when validateEmpty reports the displayed order id as empty.
                if (!ValidateUtil.validateEmpty(tvOrderId.getText().toString())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Both the tip and the clipboard write happen only on API level 11 or higher.
                    if (Build.VERSION.SDK_INT >= 11) {
                        showTips("已经成功复制货单编号!");
                        cm.setText(tvOrderId.getText().toString());
                    }
                }
            }
        });

    }

    /**
     * 连接状态的点击跳转
     */
    protected void onOrderStateClick() {

    }

    /*
     * 设置货单的编号
     */
    protected void setOrderIdText(String orderId) {
        // When the id counts as empty, the view keeps whatever text it already had.
        if (!ValidateUtil.validateEmpty(orderId)) {
            tvOrderId.setText(orderId);
        }
    }

    /**
     * 设置订单的发布时间
     *
     * @param time
     */
    protected void setOrderPublishTimeText(int time) {
        // The time is in seconds since the epoch, and any value of zero or below hides the whole
        // row. The 1000l literal makes the multiplication run in long. For example, 1500000000
        // seconds becomes 1500000000000 ms, which would overflow an int.
        if (time > 0) {
            tvPublishTime.setText(format.format(new Date(time * 1000l)));
            layoutPublishTimeTop.setVisibility(View.VISIBLE);
        } else {
            layoutPublishTimeTop.setVisibility(View.GONE);
        }
    }

    /*
    * 设置状态的值
    * */
    protected void setOrderstateContent(String orderstateContent, String note) {
        if (!ValidateUtil.validateEmpty(orderstateContent)) {
            tvOrderState.setText(orderstateContent);
        }
        if (!ValidateUtil.validateEmpty(note)) {

            tvOrderStateTime.setText(note);
        }
    }

    /*
    * 设置状态值并且设置状态值的背景颜色，字体颜色，图片icon
    * */
    protected void setOrderstateContent(String orderstateContent, String note, int fontColor, int carImageRes, int bgColorRes) {
        // fontColor is a color resource id, resolved through getResources and applied to each text
        // only when that text is set. The car icon and the background are applied on every call,
        // whatever the strings are.
        if (!ValidateUtil.validateEmpty(orderstateContent)) {
            tvOrderState.setText(orderstateContent);
            tvOrderState.setTextColor(getResources().getColor(fontColor));
        }
        if (!ValidateUtil.validateEmpty(note)) {
            tvOrderStateTime.setText(note);
            tvOrderStateTime.setTextColor(getResources().getColor(fontColor));
        }
        carIcon.setImageResource(carImageRes);
        layoutOrderState.setBackgroundResource(bgColorRes);

    }

    /**
     * 设置连接状态的显示
     *
     * @param visibility
     */
    protected void setOrderstateArrowVisibility(int visibility) {
        // Expects a View visibility constant such as VISIBLE or GONE.
        logRightArrow.setVisibility(visibility);
    }


    /**
     * 货品图片签收模块添加
     *
     * @param orderid
     */
    protected void sendGetAttachmentsRequest(final String orderid) {
        // Passes this activity as the listener, so the reply comes back through onHandlerResult or
        // onError with REQUEST_GET_ATTACHMENTS_WHAT.
        BizLayer.getInstance().getOrderModule().getAttachmentsWebAPI(orderid, REQUEST_GET_ATTACHMENTS_WHAT, this);
    }

    private void onGetAttachmentsRequest(final JSONArray data) {
        if (data != null) {
            // Clearing first means a repeated reply replaces the earlier names instead of
            // appending duplicates.
            mImages.clear();
            for (int i = 0; i < data.length(); i++) {
                String fileName = data.optString(i);
                mImages.add(fileName);
            }

            // Goes through runOnUiThread so the subclass hook can touch views, whatever thread
            // delivered the result.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshBillViewWithSign();
                }
            });
        }
    }

    /**
     * 显示签收之后的信息 子类可重写
     */
    protected void refreshBillViewWithSign() {
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        // The base handling runs first, for every what. Only the attachments code is handled here.
        super.onHandlerResult(what, val);
        if (what == REQUEST_GET_ATTACHMENTS_WHAT) {
            String json = (String) val;
            // A reply that fails validateString is ignored. Unparsable JSON is printed and
            // dropped, so mImages keeps its old contents.
            if (ValidateUtil.validateString(json)) {
                try {
                    JSONArray data = new JSONArray(json);
                    onGetAttachmentsRequest(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
