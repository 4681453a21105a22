/*
 * Shows the final confirmation step for a delivery receipt passed in as the "driverReceiptEntity"
 * extra, and submits it to the order module once the driver agrees in a dialog. Delivery type 3
 * gets its own layout branch: it shows the express number, submits through submitBtn3 and sends
 * the left button back to express scanning. Every other type uses the submit and cancel pair.
 * setupView must run before setupListener, because the listener step uses the button fields that
 * setupView fills. A confirmed request on success sets a shared preference flag and closes the
 * screen; on failure the screen stays open for retry.
 */
package com.alsalio.driver.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;

import org.json.JSONObject;

public class ConfirmationActivity extends BaseActivity {

    View submitBtn;
    View cancelBtn;
    /**
     * Only wired for delivery type 3; submitBtn and cancelBtn get listeners for every other type.
     */
    View submitBtn3;

    /**
     * Holds the most recently built confirm dialog so onPause can close it; stays null until
     * showDialog first runs.
     */
    private SimpleAlertDialog mAlertDialog;
    DriverReceiptEntity mDriverReceiptEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_confirm);
        // The entity must be present and have a non-null barcodeNum, since setupView dereferences
        // both at once.
        mDriverReceiptEntity = (DriverReceiptEntity) this.getIntent().getSerializableExtra("driverReceiptEntity");
        setupView();
        setupListener();
    }

    private void setupView() {
        // An empty barcode hides both its title and its value rather than showing a blank row.
        if (mDriverReceiptEntity.barcodeNum.length() > 0) {
            ((TextView) findViewById(R.id.receipt_bar_code)).setText(mDriverReceiptEntity.barcodeNum);
        } else {
            findViewById(R.id.receipt_bar_code).setVisibility(View.GONE);
            findViewById(R.id.receipt_bar_code_title).setVisibility(View.GONE);
        }

        TextView tip = (TextView) findViewById(R.id.receipt_confirm_tipe);
        TextView expressNumTitleTV = (TextView) findViewById(R.id.receipt_mail_code_title);
        TextView expressNumTV = (TextView) findViewById(R.id.receipt_mail_code);
        submitBtn =  findViewById(R.id.submit_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        submitBtn3 = findViewById(R.id.receipt_confirm2_btn);
        // Delivery type 3 is mail: show the express number and allow rescanning it
        switch (mDriverReceiptEntity.deliveryType) {
            case 3:
                tip.setText("是否确认该信息？");
                findViewById(R.id.receipt_code_tipe).setVisibility(View.GONE);
                expressNumTV.setText(mDriverReceiptEntity.expressNum);
                findViewById(R.id.receipt_confirm1_layout).setVisibility(View.GONE);
                // For mail, the left button restarts express scanning with the same entity and
                // closes this screen, so the driver can rescan a wrong number.
                getLeftButton().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                        intent.putExtra("isExpressScan", true);
                        intent.setClass(ConfirmationActivity.this, BarcodeScanActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                setTitle("确认信息");
                break;
            default: {
                tip.setText("是否已完成递送？");
                expressNumTitleTV.setVisibility(View.GONE);
                expressNumTV.setVisibility(View.GONE);
                submitBtn3.setVisibility(View.GONE);
                this.getLeftButton().setVisibility(View.GONE);
                setTitle("完成递送");
                break;
            }
        }

        // Shown for every delivery type; it hands the entity to DeliveryTypeActivity so the driver
        // can choose a different type.
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText("其它递送方式");
        getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("driverReceiptEntity", mDriverReceiptEntity);
                intent.setClass(ConfirmationActivity.this, DeliveryTypeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setupListener() {
        // This branch must agree with the switch in setupView: type 3 wires only submitBtn3, which
        // is the only submit button left visible for that type.
        if (mDriverReceiptEntity.deliveryType == 3) {
            submitBtn3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else {
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            submitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any confirm dialog still up when the screen leaves the foreground.
        if (mAlertDialog != null) {
            mAlertDialog.close();
        }
    }


    private void showDialog() {
        // A new dialog is built on each call, and the field is overwritten so onPause closes the
        // latest one.
        mAlertDialog = new SimpleAlertDialog(this, true);
        mAlertDialog.setTitle("确定后不能修改，是否继续？");
        mAlertDialog.setContentVisibility(View.GONE);
        mAlertDialog.setConfirmButton("确定", new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the network call, so a second tap cannot start a
                // duplicate request from it.
                mAlertDialog.dismissOrShow();
                request();
            }
        });

    }

    private void request() {
        // Only mail sends an express number; for example type 1 sends an empty string, while type
        // 3 sends expressNum.
        String expressnum = "";
        if (mDriverReceiptEntity.deliveryType == 3) {
            expressnum = mDriverReceiptEntity.expressNum;
        }

        // Can only be true for type 3 with no scanned express number; the screen closes instead of
        // sending a null value.
        if (expressnum == null) {
            showTips("抱歉，数据异常，请重新操作");
            finish();
            return;
        }

        showProgressDialog("请稍后", 10000);
        Log.e("expressnum", expressnum);
        BizLayer.getInstance().getOrderModule().deliveryReceiptRoute(mDriverReceiptEntity.orderId, mDriverReceiptEntity.deliveryType, expressnum, new BaseHttpResult() {
            @Override
            public void onCompleted(final JSONObject jsonObject) {
                // Results are posted to the UI thread so the progress dialog and tips are only
                // touched there, whatever thread calls back.
                ConfirmationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        // optInt yields 0 both for an explicit 0 and for a response without a
                        // "state" key, and either counts as success here.
                        int state = jsonObject.optInt("state");
                        if (state == 0) {
                            // Writes the "recstusup" flag as "1" for other code to read after a
                            // receipt succeeds.
                            SharedPreferenceUtil.setValue("recstusup", "1");
                            showCustomTips("成功", true);
                            finish();
                        } else {
                            ConfirmationActivity.this.showTips("请求失败，请再试一次");
                        }
                        return;
                    }
                });
            }

            @Override
            public void onException(Exception e) {
                ConfirmationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        ConfirmationActivity.this.showTips("请求失败，请再试一次");
                    }
                });

            }
        });
    }
}
