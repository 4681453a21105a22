/*
 * Builds a long-haul order's detail screen. onCreate sets the layout and hands the launching
 * Intent's "tmsOrder" extra to LongOrderDetailPresenter, which converts it into a
 * LongOrderDetailEntity and calls onOrderDetailBack. That callback fills the header texts, one
 * contact row per ContactEntity and two label/value lists built from MyMap pairs, hiding any
 * section whose data is null or empty. Contact taps and the bill button route back into the
 * presenter to open calls, the map and web screens.
 */
package com.alsalio.driver.activity.order.longhaul.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.widget.LongOrderItemView;
import com.alsalio.driver.widget.OrderContactView;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.utils.TextUtil;

import java.util.List;

public class LongOrderDetailActivity extends BaseActivity<LongOrderDetailPresenter> {

    private float scale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initializeMvp must run before getPresenter is used. setContentView must precede
        // parseIntentData because the presenter calls onOrderDetailBack directly from it, and that
        // callback looks views up by id.
        initializeMvp(LongOrderDetailPresenter.class, this);
        setContentView(R.layout.activity_long_order_detail);
        scale = getResources().getDisplayMetrics().density;

        setTitle("货单详情");


        getPresenter().parseIntentData(getIntent(), "tmsOrder");

    }


    /**
     * Each init helper either adds child views to a container found by id or hides that container
     * when its list is null or empty.
     */
    public void onOrderDetailBack(final LongOrderDetailEntity data) {
        View viewById = findViewById(R.id.order_bill_btn);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String orderId = data.orderId;
                // The bill button does nothing when orderId is null or empty, because
                // castOrderDetail sets orderId only when the source order entity is present.
                if (!TextUtils.isEmpty(orderId)) {
                    // The order id and the current auth token are appended as query parameters of
                    // the electronic waybill page.
                    getPresenter().toWebviewActivity(LongOrderDetailActivity.this, "电子运单", "https://www.freightapp.example/order/mobilebill?id=" + orderId + "&token=" + AccountUtil.getAuthToken());
                }
            }
        });

        initTopView(data);
        initContactViews(data.contacts);
        initDetails(data.orderDetails, R.id.order_detail_list_layout);

        initDetails(data.paymentDetails, R.id.order_payment_list_layout);

    }

    private View getOneDetailView(MyMap data) {
        LongOrderItemView child = new LongOrderItemView(this);
        // A label containing "总计" marks the total row that castPaymentDetail appends last. Both
        // sides of that row are enlarged to size 17 and the value is tinted light green, while
        // every other row gets plain text.
        if (data.leftStr.contains("总计")) {
            child.setContent(TextUtil.editTextSize(new int[]{17}, data.leftStr), TextUtil.editTextSizeAndColor(new int[]{17}, new int[]{ getResources().getColor(R.color.light_green)}, data.rightStr));
        } else {
            child.setContent(data.leftStr, data.rightStr);
        }

        return child;
    }

    /**
     * Serves both the order and payment lists, adding rows in list order so they appear in the
     * sequence the presenter built them.
     */
    private void initDetails(List<MyMap> data, int resId) {
        ViewGroup parent = (ViewGroup) findViewById(resId);
        if (data == null || data.isEmpty()) {
            parent.setVisibility(View.GONE);
            return;
        }
        int size = data.size();

        for (int index = 0; index < size; index++) {
            MyMap item = data.get(index);
            parent.addView(getOneDetailView(item));
        }
    }

    private void initContactViews(List<ContactEntity> data) {
        ViewGroup contactLayout = (ViewGroup) findViewById(R.id.order_contact_list_layout);
        if (data == null || data.isEmpty()) {
            contactLayout.setVisibility(View.GONE);
            return;
        }
        int size = data.size();

        for (int index = 0; index < size; index++) {
            ContactEntity item = data.get(index);
            contactLayout.addView(getOneContactView(item));
        }
    }

    /**
     * Taps on a contact row go back through the listener, so phone calls and map navigation run in
     * the presenter with this activity as context. lat and lng are 0 when the source address had
     * no location.
     */
    private View getOneContactView(final ContactEntity item) {
        OrderContactView child = new OrderContactView(this);
        child.setContactDetail(item.contactName, item.phoneNum, item.address);
        child.setPosition(item.lat, item.lng);
        child.setOnChildClickListener(new OrderContactView.OnChildClickListener() {
            @Override
            public void callPhone(String phoneNum) {
                getPresenter().callPhone(LongOrderDetailActivity.this, phoneNum);
            }

            @Override
            public void toMap(double lat, double lng) {
                getPresenter().toMapActivity(LongOrderDetailActivity.this, lat, lng);
            }
        });
        return child;
    }

    /**
     * A null or empty value hides its TextView instead of leaving a blank line.
     */
    private void initTopView(LongOrderDetailEntity data) {
        TextView numTv = (TextView) findViewById(R.id.order_number_tv);
        if (TextUtils.isEmpty(data.orderNum))
            numTv.setVisibility(View.GONE);
        else
            numTv.setText(data.orderNum);

        TextView typeTv = (TextView) findViewById(R.id.order_dispatch_type_tv);
        if (TextUtils.isEmpty(data.dispatchType))
            typeTv.setVisibility(View.GONE);
        else
            typeTv.setText(data.dispatchType);
    }


    /**
     * A plain data holder that the presenter fills and the activity reads. The three cast helpers
     * create each list before adding to it, so the lists are non-null when they reach the view,
     * but orderId can still be null.
     */
    public static class LongOrderDetailEntity {
        public String orderId;
        public List<MyMap> orderDetails, paymentDetails;
        public List<ContactEntity> contacts;
        public String orderNum;
        public String dispatchType;
    }


    public static class ContactEntity {
        public double lat;
        public double lng;
        public String address;
        public String contactName;
        public String phoneNum;

    }


    /**
     * One display row, with leftStr as the label and rightStr as the value.
     */
    public static class MyMap {
        public String leftStr;
        public String rightStr;

        public MyMap(String left, String right) {
            this.leftStr = left;
            this.rightStr = right;
        }
    }

}
