/*
 * Shows the shared part of a waybill detail screen by filling an inflated layout from a
 * BillInfoEntity. Construction inflates widget_bill_detail and looks up every child view once.
 * After that, setBillInfo, setAddPrice and setImages each refresh their own section and can be
 * called in any order. List sections are rebuilt from scratch on each call, so repeat calls do not
 * pile up rows. The goods-mode and waybill rows show only when AccountUtil reports client type 2.
 */
package com.alsalio.android.user.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.entity.BillInfoEntity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.ui.dialog.ShowPictureDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.util.DensityUtil;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Description: 运单详情页面的公共部分
 *
 */
public class BillDetailView extends LinearLayout {
    /**
     * Shared by every thumbnail loaded in setImages, so each image is cached in memory and on disc
     * after its first load.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();
    protected LayoutInflater infalter;
    protected LinearLayout layoutPay;
    protected RelativeLayout layoutAddPrice;
    protected LinearLayout layoutAddPriceRight;
    protected TextView tvTransportTypeValue;
    protected TextView tvCreateTimeValue;
    protected TextView tvReceiveTimeValue;
    protected TextView tvSpecialValue;
    protected LinearLayout mAttachmentsView;
    protected RelativeLayout layoutSign;
    protected TextView tvGoodKey;
    protected TextView tvGoodValue;
    protected TextView tvVolumeKey;
    protected TextView tvVolumeValue;
    protected TextView tvReceipt;
    protected TextView tvGoodsMode;
    protected TextView tvWayBill;

    protected BillInfoEntity mBillInfo;

    public BillDetailView(Context context) {
        super(context);
        init(context);
    }

    public BillDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BillDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BillDetailView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        infalter = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children here, which must
        // happen before initOrderView can find them.
        infalter.inflate(R.layout.widget_bill_detail, this);

        initOrderView();
    }

    private void initOrderView() {
        layoutPay = (LinearLayout) findViewById(R.id.widget_bill_detail_bill_layout);
        layoutAddPrice = (RelativeLayout) findViewById(R.id.widget_bill_detail_addprice_layout);
        layoutAddPriceRight = (LinearLayout) findViewById(R.id.widget_bill_detail_addprice_layout_right);
        tvTransportTypeValue = (TextView) findViewById(R.id.widget_bill_detail_transporttype_value);
        tvCreateTimeValue = (TextView) findViewById(R.id.widget_bill_detail_createtime_value);
        tvReceiveTimeValue = (TextView) findViewById(R.id.widget_bill_detail_receivetime_value);
        tvSpecialValue = (TextView) findViewById(R.id.widget_bill_detail_speciel_value);
        mAttachmentsView = (LinearLayout) findViewById(R.id.order_bill_attachments);
        layoutSign = (RelativeLayout) findViewById(R.id.widget_bill_detail_bill_sign_layout);
        tvGoodKey = (TextView)findViewById(R.id.widget_bill_detail_goodtype_key);
        tvGoodValue =(TextView)findViewById(R.id.widget_bill_detail_goodtype_value);
        tvVolumeKey = (TextView)findViewById(R.id.widget_bill_detail_volume_key);
        tvVolumeValue = (TextView)findViewById(R.id.widget_bill_detail_volume_value);
        tvReceipt = (TextView)findViewById(R.id.widget_bill_detail_receipt_value);
        tvGoodsMode = (TextView) findViewById(R.id.widget_bill_detail_goodsMode);
        tvWayBill = (TextView) findViewById(R.id.widget_bill_detail_waybillnum_value);
    }

    public void setBillInfo(BillInfoEntity bill) {
        // A null bill is ignored, and the view keeps whatever it showed before.
        if (bill != null) {
            mBillInfo = bill;
            refreshView();
        }
    }

    /**
     * mBillInfo must already be set, because it is read here without a null check. Empty text
     * fields are skipped, so each one keeps its layout default or its previous value.
     */
    protected void refreshView() {
        if (!ValidateUtil.validateEmpty(mBillInfo.transTypeValue)) {
            tvTransportTypeValue.setText(mBillInfo.transTypeValue);
        }
        if (!ValidateUtil.validateEmpty(mBillInfo.createTimeValue)) {
            tvCreateTimeValue.setText(mBillInfo.createTimeValue);
        }
        if (!ValidateUtil.validateEmpty(mBillInfo.receiveTimeValue)) {
            tvReceiveTimeValue.setText(mBillInfo.receiveTimeValue);
        }

        if (!ValidateUtil.validateEmpty(mBillInfo.specieValue)) {
            tvSpecialValue.setText(mBillInfo.specieValue);
        }
        // billMode 1 relabels the volume and goods rows as vehicle type and side door; modes 2 and
        // 3 use cargo labels. Any other mode leaves the labels as they were.
        if(mBillInfo.billMode ==1){
            tvVolumeKey.setText("车型:");
            tvGoodKey.setText("是否需要开侧门:");
        }else if (mBillInfo.billMode ==2){
            tvGoodKey.setText("货物类型:");
            tvVolumeKey.setText("体积/重量/件数:");
        }else if (mBillInfo.billMode ==3){
            tvGoodKey.setText("货物类型:");
            tvVolumeKey.setText("体积/重量/件数:");
        }

        if (!ValidateUtil.validateEmpty(mBillInfo.volumeValue)) {
            tvVolumeValue.setText(mBillInfo.volumeValue);
        }
        if (!ValidateUtil.validateEmpty(mBillInfo.goodTypeValue)) {
            tvGoodValue.setText(mBillInfo.goodTypeValue);
        }

        if(mBillInfo.keyValueList != null && mBillInfo.keyValueList.size() > 0) {
            layoutPay.setVisibility(View.VISIBLE);
            // Old rows are removed first so that each refresh shows exactly one row per
            // keyValueList entry.
            layoutPay.removeAllViews();
            int paySize = mBillInfo.keyValueList.size();
            for(int i = 0;i<paySize;i++){
                BillInfoEntity.KeyValue item = mBillInfo.keyValueList.get(i);
                // Each key/value pair gets a fresh widget_item_bill row, inflated with no parent
                // and then added to layoutPay.
                View view = inflate(getContext(), R.layout.widget_item_bill, null);
                TextView tv = (TextView) view.findViewById(R.id.widget_item_bill_key);
                tv.setText(item.key);
                tv = (TextView) view
                        .findViewById(R.id.widget_item_bill_value);
                tv.setText(item.value);
                layoutPay.addView(view);
            }
        }else {
            // INVISIBLE, not GONE, so an empty fee section still keeps its space in the layout.
            layoutPay.setVisibility(RelativeLayout.INVISIBLE);
        }

        if(mBillInfo.isReceipt){
            tvReceipt.setText("需要");
        }else {
            tvReceipt.setText("不需要");
        }

        // For client type 2 a null goodsMode or wayBillNum leaves its text untouched; for other
        // types both rows are hidden instead.
        if (AccountUtil.getClientType() == 2){
            if (mBillInfo.goodsMode != null){
                tvGoodsMode.setText(mBillInfo.goodsMode);
            }
            if (mBillInfo.wayBillNum != null){
                tvWayBill.setText(mBillInfo.wayBillNum);
            }
        } else {
            findViewById(R.id.widget_bill_detail_goodsMode_layout).setVisibility(View.GONE);
            findViewById(R.id.widget_bill_detail_waybillnum_layout).setVisibility(View.GONE);
        }

    }

    public void setAddPrice(List<String> addpriceList) {
        // A null or empty list hides the whole add-price section.
        if (addpriceList == null || addpriceList.size() == 0) {
            layoutAddPrice.setVisibility(RelativeLayout.GONE);
            return;
        }
        layoutAddPrice.setVisibility(RelativeLayout.VISIBLE);
        // Clearing first means a second call replaces the rows rather than adding to them.
        // Example: a list of three strings gives exactly three widget_text_addprice rows.
        layoutAddPriceRight.removeAllViews();
        int priceSize = addpriceList.size();
        for (int i = 0; i < priceSize; i++) {
            View view = infalter.inflate(R.layout.widget_text_addprice, null);
            TextView tv = (TextView) view.findViewById(R.id.widget_text_addprice);
            tv.setText(addpriceList.get(i));
            layoutAddPriceRight.addView(view);
        }
    }

    public void setImages(List<String> images) {
        // A null or empty list hides the signature section; otherwise the thumbnails are rebuilt
        // from scratch.
        if (images != null && images.size() > 0) {
            layoutSign.setVisibility(LinearLayout.VISIBLE);
            mAttachmentsView.removeAllViews();

            int signImageSize = images.size();
            final List<String> urls = new ArrayList<String>();
            for (int i = 0; i < signImageSize; i++) {
                final String url = images.get(i);
                // Only addresses starting with "http" are passed on; any other becomes an
                // empty string. Every entry is kept so indices match images.
                urls.add(url != null && url.startsWith("http") ? url : "");
                // Entries that ValidateUtil.validateString rejects get no thumbnail. Their slot in
                // urls stays filled, so cursor still matches each thumbnail's index in the full
                // list.
                if(!ValidateUtil.validateString(url)){
                    continue;
                }
                // A copy of i is needed because the click listener must capture a final value for
                // this thumbnail's position.
                final int cursor = i;
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams layoutParams = new LayoutParams(
                        DensityUtil.dip2px(AbsApplication.app, 40),
                        DensityUtil.dip2px(AbsApplication.app, 40));
                imageView.setLayoutParams(layoutParams);
                mAttachmentsView.addView(imageView);
                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // The context must be an Activity for this cast. The dialog gets the full
                        // url list and starts at this thumbnail's index; for example, tapping the
                        // second valid image after one rejected entry opens at index 2.
                        new ShowPictureDialog((Activity) getContext(), urls,
                                cursor).open();
                    }
                });
                // Loading runs through ImageLoader with the shared cache options, so the thumbnail
                // fills in once the image is fetched.
                ImageLoader.getInstance().displayImage(url, imageView, options);
            }
        } else {
            layoutSign.setVisibility(LinearLayout.GONE);
        }
    }
}
