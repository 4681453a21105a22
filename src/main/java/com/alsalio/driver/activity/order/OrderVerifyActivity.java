/*
 * Collects an auth code and up to three photos to verify an order, then submits them in one
 * multipart request. The order and address id come from the launching intent. Picked photos are
 * stored as original/scaled URI pairs that the grid adapter displays. submitVerify sends the order
 * id, address id, code, device key and image files with a 60-second timeout, and gives the outcome
 * to completion and exception listeners built with this activity. handleResult hides the progress
 * dialog and then hands the JSON and result type to a UI-thread runnable.
 */
package com.alsalio.driver.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.alsalio.android.http.base.MultiPartHttpPost;
import com.alsalio.android.http.order.VerifyOrder;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.base.BaseActivity;
import com.alsalio.android.user.entity.OrderEntity;
import com.alsalio.android.user.widget.ImagePickerView;
import com.alsalio.driver.R;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: <订单验证界面>
 */
public class OrderVerifyActivity extends BaseActivity {

    OrderEntity order;

    /**
     * Each pair is (original, scaled) as added by addImagePair, and its size is what caps picking
     * at three.
     */
    List<Pair<Uri, Uri>> imagePairs = new ArrayList<Pair<Uri, Uri>>();

    private int addressId;

    EditText authCodeText;

    DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("OrderVerifyActivity", "onCreate");
        super.onCreate(savedInstanceState);

        setHeadTitle("验证");

        Intent intent = getIntent();
        order = (OrderEntity) intent.getSerializableExtra("order");
        // Falls back to 0 when the extra is absent.
        addressId = intent.getIntExtra("addressId", 0);

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

        initViews();
    }

    private void initViews() {
        // The content view is set here, so every findViewById below depends on this call coming
        // first.
        setContentView(R.layout.layout_order_verify);

        findViewById(R.id.order_verify_upload_btn_layout).setOnClickListener(uploadClickListener);
        findViewById(R.id.order_verify_upload_pic_layout).setOnClickListener(uploadClickListener);
        findViewById(R.id.order_verify_confirm_button).setOnClickListener(new ConfirmClickListener(this));
        authCodeText = (EditText) findViewById(R.id.order_verify_authcode_text);

        GridView gridView = (GridView) findViewById(R.id.order_verify_upload_imgs);
        gridView.setAdapter(imageAdapter);
        gridView.setOnTouchListener(new GridTouchListener(this));
    }

    /**
     * <压缩图片>
     *
     * @param compressImgs 图片
     */
    final void compressImages(List<String> compressImgs) {
        setHeadTitleOnUi("正在压缩图片");

        // runOnUiThread either runs the task at once or posts it, so the compression task runs on
        // the UI thread either way.
        runOnUiThread(new CompressImagesTask(this, compressImgs));

    }

    final void showImagePicker() {
        // With three images already added, the picker is not opened and a notice runnable is
        // posted instead.
        if (imagePairs.size() >= 3) {
            runOnUiThread(new ImageLimitRunnable(this));
            return;
        }
        // The picker is created on first use, and each call toggles it between shown and hidden.
        if (imagePicker == null) {
            imagePicker = new ImagePickerView(this, pickerCallback);
        }
        if (imagePicker.isPickerShowing()) {
            imagePicker.hidePicker();
        } else {
            imagePicker.showPicker();
        }
    }

    /**
     * 图片选择布局
     */
    private ImagePickerView imagePicker;

    /**
     * 添加图片按钮点击事件
     */
    private View.OnClickListener uploadClickListener = new UploadClickListener(this);

    private BaseAdapter imageAdapter = new ImageGridAdapter(this);

    private ImagePickerView.ImagePickerListener pickerCallback = new PickerCallback(this);

    void submitVerify(String authCode, final List<String> imgs, final List<String> compressImgs) {
        // No request is started once the activity is closing.
        if (isFinishing())
            return;
        showLoading("正在提交验证...");
        VerifyOrder.QueryParameter parameter = new VerifyOrder.QueryParameter();
        parameter.orderId = order.getOrderid();
        parameter.addressId = addressId;
        parameter.auth_code = authCode;
        parameter.deviceKey = AccountUtil.getDeviceId();
        // When imgs is null, attachments is left unset; otherwise each path becomes a File.
        if (imgs != null) {
            List<File> files = new ArrayList<File>();
            for (String img : imgs) {
                files.add(new File(img));
            }
            parameter.attachments = files;
        }
        MultiPartHttpPost post = new VerifyOrder(HessianUrlManager.getInstance().get("driver"));
        try {
            post.setToken(AccountUtil.getAuthToken());
            post.setTimeout(60000);
            post.setBody(parameter);
            // Both listeners receive compressImgs, and the completion listener also gets the auth
            // code, so result handling has them.
            post.setOnCompletedListener(new SubmitCompletedListener(this, compressImgs, authCode));
            post.setOnExceptionListener(new SubmitExceptionListener(this, compressImgs));
            post.request();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            dismissProgressOnUi();
        }
    }

    void handleResult(final JSONObject json, final int resultType) {
        dismissProgressOnUi();
        runOnUiThread(new SubmitResultRunnable(this, json, resultType));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results reach the picker only after showImagePicker has created it.
        if (imagePicker != null)
            imagePicker.handleActivityResult(requestCode, resultCode, data);
    }

    void addImagePair(Uri orgUri, Uri scaledUri) {
        imagePairs.add(new Pair<Uri, Uri>(orgUri, scaledUri));
        // Refreshes the grid so the new image appears.
        imageAdapter.notifyDataSetChanged();
    }

}
