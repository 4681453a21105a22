/*
 * Lets a driver type a receipt barcode by hand, either an express tracking number or an envelope
 * barcode depending on the isExpressScan extra. The confirm button is enabled only while the text
 * is 8 to 17 characters long, and the length is checked again on click. An express number is
 * stored on the received entity and passed to ConfirmationActivity without any server call. An
 * envelope barcode is uploaded with addReceipt, and only a response state of 0 stores it and moves
 * on to DeliveryTypeActivity.
 */
package com.alsalio.driver.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;

import org.json.JSONObject;

public class BarcodeInputActivity extends BaseActivity {

    ClearableEditText barcodeEditText;
    Button comfirmBtn;

    String barcodeStr;
    boolean isExpressScan;
    DriverReceiptEntity mDriverReceiptEntity;//接收的回单数据，不为空时返回扫描界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_barcode_input);
        // The cast yields null when the extra is absent; confirm then only shows an error tip, and
        // back just closes the screen.
        mDriverReceiptEntity = (DriverReceiptEntity) getIntent().getSerializableExtra("driverReceiptEntity");
        isExpressScan = getIntent().getBooleanExtra("isExpressScan", false);
        setupView();
    }

    private void setupView() {
        barcodeEditText = (ClearableEditText) findViewById(R.id.barcode_edittext);
        if (isExpressScan){//快递单号
            setTitle("输入快递单号");
            barcodeEditText.setHint("请输入快递条形号码");
        }else{//信封单号
            setTitle("输入条码");
            barcodeEditText.setHint("请输入信封条形号码");
        }
        comfirmBtn = (Button) findViewById(R.id.submit_btn);
        // Starts disabled because the field starts empty; only the text watcher below turns it on.
        comfirmBtn.setEnabled(false);
        getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a receipt present, back reopens the scanner with the same entity and mode
                // before finishing, so the driver returns to scanning rather than leaving the
                // flow.
                if (mDriverReceiptEntity != null) {
                    Intent intent = new Intent();
                    intent.setClass(BarcodeInputActivity.this, BarcodeScanActivity.class);
                    intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                    intent.putExtra("isExpressScan", isExpressScan);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        barcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including clearing the field. For example, 8 characters
                // enable the button and typing an 18th disables it again.
                if (s.length() > 7 && s.length() < 18) {//8~17位
                    comfirmBtn.setEnabled(true);
                } else {
                    comfirmBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barcodeStr = barcodeEditText.getText().toString();
                // Without a receipt there is no orderId to upload or entity to forward, so the
                // click stops here and the screen stays open.
                if (mDriverReceiptEntity == null) {
                    showTips("请求失败，请再试一次");
                    return;
                }
                //再次做本地验证
                if (barcodeStr.length() >= 8 && barcodeStr.length() <= 17) {
                    if (isExpressScan){//快递单号
                        Intent resultIntent = new Intent();
                        // The received entity is changed in place and then sent on, and the screen
                        // finishes so back does not return here.
                        mDriverReceiptEntity.expressNum = barcodeStr;
                        resultIntent.setClass(BarcodeInputActivity.this, ConfirmationActivity.class);
                        resultIntent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                        startActivity(resultIntent);
                        finish();
                    }else{//信封单号
                        request();
                    }

                } else {
                    showTips("条形码异常，请再试一次");
                }
            }
        });
    }

    /**
     * 请求服务器
     */
    private void request() {
        // The dialog is hidden in both the success and the exception callbacks.
        showProgressDialog("正在上传", 5000L);
        BizLayer.getInstance().getOrderModule().addReceipt(mDriverReceiptEntity.orderId, barcodeStr, new BaseHttpRequest.OnCompletedListener() {
            @Override
            public void onCompleted(final JSONObject jsonObject) {
                Log.e("", jsonObject.toString());
                // Dialog, entity and navigation work is posted with runOnUiThread so it runs on
                // the main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // optInt gives 0 when "state" is missing or not numeric, so such a
                        // response also takes the success branch.
                        int state = jsonObject.optInt("state");
                        if (state == 0) {
                            // Written only after a successful upload, before moving to the
                            // delivery-type screen.
                            SharedPreferenceUtil.setValue("recstusup", "1");
                            Intent resultIntent = new Intent();
                            mDriverReceiptEntity.barcodeNum = barcodeStr;
                            resultIntent.setClass(BarcodeInputActivity.this, DeliveryTypeActivity.class);
                            resultIntent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                            startActivity(resultIntent);
                            finish();
                        } else {
                            // On failure the activity stays open with the typed text kept, so the
                            // driver can press confirm again.
                            showTips("请求失败，请再试一次");
                        }
                    }
                });
            }
        }, new BaseHttpRequest.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showTips("请求失败，请再试一次");
                    }
                });
            }
        });

    }


}
