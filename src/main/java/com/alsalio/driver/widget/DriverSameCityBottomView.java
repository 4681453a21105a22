/*
 * Shows the bottom button row of a same-city order detail for the driver, with one button for the
 * electronic waybill and one for rating. The host screen passes in the order and its evaluation
 * data through the setters, and onClick reads them when a button is tapped. The waybill button
 * opens a web page built from the order id and the current auth token. The rating button opens
 * FreightRateActivity for a result through the hosting Activity.
 */
package com.alsalio.driver.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.FreightRateActivity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.alsalio.normandie.utils.Constant;

public class DriverSameCityBottomView extends LinearLayout implements View.OnClickListener {
    private Button btnElec;
    private Button btnEvaluation;

    private LayoutInflater infalter;
    /**
     * Both click paths read this field. Without it the waybill button only shows a toast, and the
     * rating Intent carries whatever value is set at tap time.
     */
    private OrderEntity orderEntity;
    private EvaluateInfo evaluateInfo;

    private DriverReceiptEntity driverReceiptEntity;

    public DriverSameCityBottomView(Context context) {
        super(context);
        init(context);
    }

    public DriverSameCityBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverSameCityBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DriverSameCityBottomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        infalter = LayoutInflater.from(context);
        // Inflating with this view as root adds the layout's children to it, so the findViewById
        // calls below can find both buttons; listeners can only be set after that.
        infalter.inflate(R.layout.widget_samecity_driver_orderdetail_bottom, this);

        btnEvaluation = (Button) this.findViewById(R.id.activity_samecity_evaluation);
        btnElec = (Button) this.findViewById(R.id.activity_samecity_electron);

        btnElec.setOnClickListener(this);
        btnEvaluation.setOnClickListener(this);
    }

    public void setOrderEntity(OrderEntity orderEntity) {
        this.orderEntity = orderEntity;
    }

    public void setEvaluateInfo(EvaluateInfo evaluateInfo) {
        this.evaluateInfo = evaluateInfo;
    }

    public void setDriverReceiptEntity(DriverReceiptEntity driverReceiptEntity) {
        this.driverReceiptEntity = driverReceiptEntity;
    }

    public void setBtnEvaluationVisiable(boolean visiable){
        // GONE frees the button's space in the row, where INVISIBLE would keep it.
        btnEvaluation.setVisibility(visiable?VISIBLE:GONE);
    }

    public void setBtnEvaluationText(String text){
        btnEvaluation.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_samecity_electron) {
            // With no order there is no id to put in the URL, so the tap ends after a short toast
            // and nothing is opened.
            if (orderEntity == null) {
                Toast.makeText(getContext(), "暂无数据!", Toast.LENGTH_SHORT).show();
                return ;
            }
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("title", "电子运单");
            // The order id and the auth token go into the query string at tap time, so a token
            // that changes between taps is picked up; the page title and this URL go to the web
            // view under the "title" and "url" extra keys.
            String url = "https://www.freightapp.example/order/mobilebill?id="+orderEntity.getOrderid()+"&token="
                    + AccountUtil.getAuthToken();
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }else if (v.getId() == R.id.activity_samecity_evaluation) {
                // Started for a result, so the hosting Activity gets it back with request code
                // REQUEST_CODE_RATTING. The cast below requires this view's context to be that
                // Activity itself, not an application or wrapped context.
                Intent intent = new Intent();
                // The two objects travel as extras under the keys "order" and "evaluateInfo",
                // which the rating screen must read under the same names.
                intent.putExtra("order", orderEntity);
                intent.putExtra("evaluateInfo", evaluateInfo);
                intent.setClass(getContext(), FreightRateActivity.class);
                ((Activity) getContext()).startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_RATTING);
        }
    }
}
