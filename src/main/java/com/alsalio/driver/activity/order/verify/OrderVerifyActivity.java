/*
 * Lets the user verify an order either with a typed code or with pictures. onCreate reads the
 * order id, the address id and an optional detail entity from the launching Intent, and hands the
 * detail entity to the presenter. Every tap on the confirm button, the grid or the upload pane is
 * passed to OrderVerifyPresenter. The presenter calls back resetImageViews for each picked image,
 * and onConfirmBack or onTMSConfirmBack when the server answers. Picking pictures only finishes if
 * onActivityResult is forwarded to the dialog.
 */
package com.alsalio.driver.activity.order.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单验证
 */
public class OrderVerifyActivity extends BaseActivity<OrderVerifyPresenter> {
    /**
     * Stays null when the Intent has no "order" extra; the presenter then refuses to verify and
     * shows a tip.
     */
    private String mOrderId;
    /**
     * Defaults to 0 when the "addressId" extra is absent.
     */
    private int mAddressId;

    private ChoosePictureDialog mImageSelector;

    /**
     * Display strings of the chosen images, kept in the order they were picked; the grid adapter
     * reads this list directly.
     */
    private List<String> urls = new ArrayList<>();
    private float scale;

    private EditText authCodeEt;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("验证");
        setContentView(R.layout.layout_order_verify);
        initializeMvp(OrderVerifyPresenter.class, this);

        final Intent intent = getIntent();
        OrderEntity order = (OrderEntity) intent.getSerializableExtra("order");
        if (order != null) {
            mOrderId = order.getOrderid();
        }
        mAddressId = intent.getIntExtra("addressId", 0);
       // If the extra is present, the presenter switches into same-city TMS mode, and image
       // submissions go to the TMS receipt upload instead of normal verification.
       if(intent.getSerializableExtra("detailEntity")!=null){
           getPresenter().setSameCityTMSData((OrderDetailEntity) intent.getSerializableExtra("detailEntity"));
       }
        // Memory and disc caching mean that rebinding grid cells does not reload each image from
        // its source.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).build();
        scale = this.getResources().getDisplayMetrics().density;
        initView();
    }

    private void initView() {
        authCodeEt = (EditText) findViewById(R.id.order_verify_authcode_text);
        findViewById(R.id.order_verify_confirm_button).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        getPresenter().confirmPicAndVerify(
                                authCodeEt.getText().toString(), mOrderId, mAddressId);
                    }
                });
        GridView gv = (GridView) findViewById(R.id.order_verify_upload_imgs);
        gv.setAdapter(mImageAdapter);
        // Returning true consumes every touch, so single cells never receive clicks. Any finger
        // lift on the grid asks the presenter for another picture, and the presenter refuses once
        // four exist.
        gv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    getPresenter().selectPic();
                }
                return true;
            }
        });

        View uploadPane = findViewById(R.id.order_verify_upload_pic_layout);
        uploadPane.setOnClickListener(mChooseImageClickListener);
    }

    private View.OnClickListener mChooseImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            getPresenter().selectPic();
        }
    };

    /**
     * The dialog is created once with the first listener it receives, and later listeners are
     * ignored. Each call toggles the dialog between open and closed.
     */
    public void showChosePicDialog(ChoosePictureDialog.OnCompleteListener listener) {
        if (mImageSelector == null) {
            mImageSelector = new ChoosePictureDialog(this, listener);
        }
        if (mImageSelector.isOpening()) {
            mImageSelector.close();
        } else {
            mImageSelector.open();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(mImageSelector != null){
            mImageSelector.notifyActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Reached through the presenter's completion listener after each pick, with the image Uri as a
     * string. The notify call makes the grid redraw with the new count.
     */
    public void resetImageViews(String url) {
        urls.add(url);
        mImageAdapter.notifyDataSetChanged();
    }

    private BaseAdapter mImageAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object getItem(int position) {
            return urls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the string's hash, so two identical urls share an id.
            return getItem(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell reuses the holder stored in its tag, which avoids inflating the
            // layout and searching for the view again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(OrderVerifyActivity.this)
                        .inflate(R.layout.order_pic_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.order_verify_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String url = (String) getItem(position);
            if (url != null) {
                ImageLoader.getInstance().displayImage(url, holder.image, options
                );
            }
            return convertView;
        }

        class ViewHolder {
            ImageView image;
        }
    };

    /**
     * When success is false, only the progress dialog is closed and the screen stays open. On
     * success, the launching Intent is reused as the result, carrying the verify type (1 for code,
     * 2 for image) and the state returned by the server.
     */
    public void onConfirmBack(boolean success, int state, int type) {
        dismissProgressDialog();
        if (success) {
            Intent data = getIntent();
            data.putExtra("verifyType", type);
            data.putExtra("state", state);
            setResult(RESULT_OK, data);
            finish();
        }
    }
    /**
     * The TMS path returns the launching Intent without adding extra fields.
     */
    public void onTMSConfirmBack(){
        dismissProgressDialog();
        setResult(RESULT_OK, getIntent());
        finish();
    }

}
