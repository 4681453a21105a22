/*
 * Lets the driver pick or change how a receipt is delivered and then either submits it directly or
 * routes to the next step. Tapping one of three rows marks its check image, enables confirm and
 * writes type 1, 2 or 3 into the shared DriverReceiptEntity. Confirm then branches on that value.
 * Type 1, and type 2 with an empty barcode, ask for confirmation in a dialog and post the receipt
 * here. Type 2 with a barcode goes to ConfirmationActivity. Type 3 goes to express scanning. The
 * back key is swallowed, so the driver leaves only through cancel, rescan or these flows.
 */
package com.alsalio.driver.activity.receipt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.utils.TextUtil;

import org.json.JSONObject;

public class DeliveryTypeActivity extends BaseActivity {
    Button cancelBtn;
    Button confirmBtn;
    TextView trackNumTV;
    ImageView csCheck;
    ImageView freightCheck;
    ImageView mailCheck;
    /**
     * Received as an extra and mutated in place by the row taps. The current deliveryType is what
     * confirm, the next activity and request all read.
     */
    DriverReceiptEntity mDriverReceiptEntity;
    private SimpleAlertDialog mAlertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_delivery_type);
        mDriverReceiptEntity = (DriverReceiptEntity) this.getIntent().getSerializableExtra("driverReceiptEntity");
        setupView();
        setupListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a dialog left over from an earlier showDialog whenever the screen returns to the
        // foreground.
        if (mAlertDialog != null) {
            mAlertDialog.close();
        }
    }

    private void setupView() {
        setTitle("递送方式");
        getLeftButton().setVisibility(View.GONE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText("重新扫描");
        trackNumTV = (TextView) findViewById(R.id.tracking_number);
        if (mDriverReceiptEntity.barcodeNum.length() > 0) {
            float scaleRatio = getResources().getDisplayMetrics().density;
            // getDimension returns pixels, so dividing by density gives dp; for example 48 px at
            // density 3 becomes 16.
            int textSizeMInDP = (int) (getResources().getDimension(R.dimen.title_import_text_size) / scaleRatio);
            int length1 = "条码号：".length();
            // The spans cover the label and then the barcode; for a barcode "12345", length1 is 4
            // and length2 is 9. That yields black [0,4) and red [4,9), both at the same size.
            int length2 = ("条码号：" + mDriverReceiptEntity.barcodeNum).length();
            TextUtil.TextSizeEntity[] textSizeEntitys = new TextUtil.TextSizeEntity[]{
                    new TextUtil.TextSizeEntity(textSizeMInDP, 0, length1),
                    new TextUtil.TextSizeEntity(textSizeMInDP, length1, length2),};

            TextUtil.TextColorEntity[] textColorEntitys = new TextUtil.TextColorEntity[]{new TextUtil.TextColorEntity(Color.BLACK, 0, length1),
                    new TextUtil.TextColorEntity(Color.RED, length1, length2),};
            CharSequence str = TextUtil.editTextSizeAndColor("条码号：" + mDriverReceiptEntity.barcodeNum, textColorEntitys, textSizeEntitys);
            trackNumTV.setText(str);
        } else {
            trackNumTV.setVisibility(View.GONE);
        }
        csCheck = (ImageView) findViewById(R.id.form_cs_check);
        freightCheck = (ImageView) findViewById(R.id.form_feight_check);
        mailCheck = (ImageView) findViewById(R.id.form_mail_check);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        confirmBtn = (Button) findViewById(R.id.submit_btn);
        // Confirm stays disabled until a type is known, either preset from the entity below or
        // chosen by tapping a row.
        confirmBtn.setEnabled(false);

        // Preselects the row for a type already on the entity; any other value leaves all rows
        // unchecked and confirm disabled.
        switch (mDriverReceiptEntity.deliveryType) {
            case 1:
                csCheck.setSelected(true);
                confirmBtn.setEnabled(true);
                break;
            case 2:
                freightCheck.setSelected(true);
                confirmBtn.setEnabled(true);
                break;
            case 3:
                mailCheck.setSelected(true);
                confirmBtn.setEnabled(true);
                break;
            default:
                break;
        }


    }

    private void setupListener() {
        getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an entity, the driver restarts barcode scanning carrying its current state;
                // without one, the screen just closes.
                if (mDriverReceiptEntity != null) {
                    Intent intent = new Intent();
                    intent.setClass(DeliveryTypeActivity.this, BarcodeScanActivity.class);
                    intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });

        // The three row handlers keep exactly one check image selected and write the matching type
        // code, 1 here, 2 for freight and 3 for mail.
        findViewById(R.id.cover_customer_service).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                csCheck.setSelected(true);
                freightCheck.setSelected(false);
                mailCheck.setSelected(false);
                confirmBtn.setEnabled(true);
                mDriverReceiptEntity.deliveryType = 1;
            }
        });
        findViewById(R.id.cover_freight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                csCheck.setSelected(false);
                freightCheck.setSelected(true);
                mailCheck.setSelected(false);
                confirmBtn.setEnabled(true);
                mDriverReceiptEntity.deliveryType = 2;
            }
        });

        findViewById(R.id.cover_mail).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                csCheck.setSelected(false);
                freightCheck.setSelected(false);
                mailCheck.setSelected(true);
                confirmBtn.setEnabled(true);
                mDriverReceiptEntity.deliveryType = 3;
            }
        });

        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The defaults can't be reached by a tap, because confirm is enabled only after a
                // type of 1, 2 or 3 is set.
                switch (mDriverReceiptEntity.deliveryType) {
                    case 1:
                        showDialog();
                        break;
                    case 2:
                        // A freight receipt without a barcode skips the confirmation screen and is
                        // submitted here after the dialog.
                        if (mDriverReceiptEntity.barcodeNum.equals("")) {
                            showDialog();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                            intent.setClass(DeliveryTypeActivity.this, ConfirmationActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case 3:
                        // Mail needs an express number first, so it goes to scanning with
                        // isExpressScan set instead of submitting.
                        Intent intent = new Intent();
                        intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                        intent.putExtra("isExpressScan", true);
                        intent.setClass(DeliveryTypeActivity.this, BarcodeScanActivity.class);
                        startActivity(intent);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void showDialog() {
        // Each call builds a fresh dialog and replaces the field; request runs only after the
        // driver confirms.
        mAlertDialog = new SimpleAlertDialog(this, true);
        mAlertDialog.setTitle("若确认，则不可再修改，是否继续？");
        mAlertDialog.setContentVisibility(View.GONE);
        mAlertDialog.setConfirmButton("继续", new OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismissOrShow();
                request();
            }
        });
    }

    private void request() {
        // Only type 3 carries an express number; types 1 and 2 send an empty string. A null result
        // can arise only for type 3 without expressNum.
        String expressnum = "";
        if (mDriverReceiptEntity.deliveryType == 3) {
            expressnum = mDriverReceiptEntity.expressNum;
        }

        if (expressnum == null) {
            showTips("抱歉，数据异常，请重新操作");
            finish();
            return;
        }

        showProgressDialog("请稍后", 10000);
        // Both callbacks hop to the UI thread before hiding the progress dialog. Success is read
        // from "state" being 0, which optInt also returns when the key is absent.
        BizLayer.getInstance().getOrderModule().deliveryReceiptRoute(mDriverReceiptEntity.orderId, mDriverReceiptEntity.deliveryType, expressnum, new BaseHttpResult() {
            @Override
            public void onCompleted(final JSONObject jsonObject) {
                DeliveryTypeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        int state = jsonObject.optInt("state");
                        if (state == 0) {
                            SharedPreferenceUtil.setValue("recstusup", "1");
                            showCustomTips("成功", true);
                            finish();
                        } else {
                            DeliveryTypeActivity.this.showTips("请求失败，请再试一次");
                        }
                        return;
                    }
                });
            }

            @Override
            public void onException(Exception e) {
                DeliveryTypeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        DeliveryTypeActivity.this.showTips("请求失败，请再试一次");
                    }
                });

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is neither handled nor passed to super, so it does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }
}
