/*
 * Shows the logged-in driver's profile and certificate details and offers a 重新认证 button that opens
 * DriverInfoActivity. onStart calls updateUI each time the screen becomes visible, which reloads
 * the current driver from the user module. updateUI then rebuilds two row lists: resetDriverView
 * fills infoView and resetCertView fills certView, both through resetView and getView. Each row is
 * a label and value pair; a value starting with http is shown as an image and anything else as
 * text. A RESULT_OK return from DriverInfoActivity closes this screen.
 */
package com.alsalio.driver.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.settting.hessian.request.DriverInfoRequest;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.ui.dialog.ShowPictureDialog;
import com.alsalio.normandie.utils.DriverHelper;
import com.alsalio.normandie.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyInfoActivity extends BaseActivity {

    private static final String TAG = "VerifyInfoActivity";

    private LinearLayout infoView;
    private LinearLayout certView;

    private TextView verifyMsgTv;

    private DriverEntity mDriverEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setTitle("认证信息");
        setContentView(R.layout.layout_verify_info);
        initView();
    }

    private void initView() {
        verifyMsgTv = (TextView) findViewById(R.id.verify_state_tv);

        getRightButton().setText("重新认证");
        getRightButton().setVisibility(View.VISIBLE);
        // Request code 0 is what onActivityResult checks to recognise this round trip; the bundle
        // passed along is empty.
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VerifyInfoActivity.this, DriverInfoActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });

        infoView = (LinearLayout) findViewById(R.id.driver_info_list);
        certView = (LinearLayout) findViewById(R.id.cert_info_list);
    }

    private void updateUI() {
        // Runs from onStart, so the entity is re-read whenever the activity becomes visible,
        // including after returning from DriverInfoActivity.
        mDriverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
        getVerifyMessage();
        resetDriverView();
        resetCertView();
    }

    private void getVerifyMessage() {
        // Only warns; the two reset methods check for null themselves and return early.
        if (mDriverEntity == null) {
            showTips("您尚未登录或登录信息已失效，请重新登录");
        }
    }

    private void showVerifyState(JSONObject data) throws JSONException {
        int state = data.getInt("state");
        mDriverEntity.setState(state);
        if (state == 2) {
            verifyMsgTv.setVisibility(View.VISIBLE);
            verifyMsgTv.setText(getString(R.string.in_verify_text));
            verifyMsgTv.setTextColor(getResources().getColor(R.color.attention_text_color));
            verifyMsgTv.setTextSize(16);
        } else if (state == 3) {
            verifyMsgTv.setVisibility(View.VISIBLE);
            String failedReason = data.getString("verifyReason");
            if (ValidateUtil.validateEmpty(failedReason)) {
                verifyMsgTv.setText(getString(R.string.verify_failed_prev));
                verifyMsgTv.setTextColor(getResources().getColor(R.color.attention_text_color));
                verifyMsgTv.setTextSize(16);
            } else {
                verifyMsgTv.setText(TextUtil.editTextSizeAndColor(getString(R.string.verify_failed_prev) + "\n" + failedReason, new TextUtil.TextColorEntity[]{
                        new TextUtil.TextColorEntity(getResources().getColor(R.color.attention_text_color), 0, 7),
                        new TextUtil.TextColorEntity(getResources().getColor(R.color.bind_bank_text_color), 8, failedReason.length() + 8)
                }, new TextUtil.TextSizeEntity[]{
                        new TextUtil.TextSizeEntity(16, 0, 7),
                        new TextUtil.TextSizeEntity(12, 8, failedReason.length() + 8)
                }));
            }
        } else {
            verifyMsgTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateUI();
    }

    private void resetDriverView() {
        if (mDriverEntity == null) {
            showTips("信息不存在或您尚未登录");
            return;
        }
        List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
        // Distance type 1 counts as long-distance and any other value as same-city, which also
        // decides the last row below.
        items.add(new Pair<String, String>("运输类型", mDriverEntity.getDistanceType() == 1 ? "长途运输" : "同城运输"));
        items.add(new Pair<String, String>("姓名", mDriverEntity.getName()));
        items.add(new Pair<String, String>("车牌", mDriverEntity.getCarNumber()));
        // A car mode of zero or less is shown as mode 1, so both 0 and -1 become 1.
        int carMode = mDriverEntity.getCarMode() <= 0 ? 1 : mDriverEntity.getCarMode();
        items.add(new Pair<String, String>("车型", BizLayer.getInstance().getCarTypeModule().getCarModeDetailName(this, carMode, mDriverEntity.getCarDetailMode())));

        if (mDriverEntity.getDistanceType() == 1) {
            items.add(new Pair<String, String>("车挂号", ValidateUtil.validateEmpty(mDriverEntity.getTrailerNo()) ? "无" : mDriverEntity.getTrailerNo()));
        } else {
            // getPassType is used directly as an index into DriverHelper.PASS_TYPES, so it must
            // lie within that array.
            items.add(new Pair<String, String>("通行证", DriverHelper.PASS_TYPES[mDriverEntity.getPassType()]));
        }

        resetView(infoView, items);
    }

    private void resetView(LinearLayout view, List<Pair<String, String>> items) {
        // Old rows are cleared first because updateUI runs on every onStart and would otherwise
        // append duplicates.
        view.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View v = getView(items.get(i));
            view.addView(v);
        }
    }


    private View getView(Pair<String, String> data) {
        View view = LayoutInflater.from(this).inflate(R.layout.baseinfo_adapter1, null);
        // Rows fill the parent's width and take a fixed height from item_min_height.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, getResources().getDimensionPixelOffset(R.dimen.item_min_height));
        view.setLayoutParams(params);
        TextView name = (TextView) view.findViewById(R.id.baseinfo_adapter_name);
        TextView cardNo = (TextView) view.findViewById(R.id.baseinfo_adapter_value);
        ImageView cardImg = (ImageView) view.findViewById(R.id.baseinfo_adapter_image);

        name.setText(data.first);
        // A null, empty or non-http value is shown as text with the image hidden. A value
        // beginning with http is treated as an image URL, with the text blanked and the image
        // loaded with disc and memory caching.
        if (ValidateUtil.validateEmpty(data.second) || !data.second.startsWith("http")) {
            cardImg.setVisibility(View.GONE);
            cardNo.setText(data.second);
        } else {
            cardNo.setText("");
            cardImg.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
                    .cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(data.second,
                    cardImg, options);
            cardImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    final ImageView imageView = (ImageView) arg0;
                    // Taps made before the image has loaded find no drawable and are ignored.
                    if (imageView.getDrawable() == null)
                        return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new ShowPictureDialog(VerifyInfoActivity.this, imageView.getDrawable()).open();
                        }
                    });
                }
            });
        }

        return view;
    }

    private void resetCertView() {
        if (mDriverEntity == null) {
            showTips("信息不存在或您尚未登录");
            return;
        }
        JSONObject images;
        try {
            // A null images field becomes an empty string, which JSONObject rejects. The catch
            // then uses an empty object, so every image value reads as empty and those rows show
            // blank text.
            images = new JSONObject(mDriverEntity.getImages() == null ? "" : mDriverEntity.getImages());
        } catch (JSONException e) {
            images = new JSONObject();
            e.printStackTrace();
        }
        List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
        items.add(new Pair<String, String>("身份证号", hideCardNumber(mDriverEntity.getDriversLicense())));
        // Image URLs are looked up under the keys DriverInfoRequest.TITLES[0] to [3], one per
        // certificate row.
        items.add(new Pair<String, String>("身份证", images.optString(DriverInfoRequest.TITLES[0])));
        items.add(new Pair<String, String>("驾驶证号", hideCardNumber(mDriverEntity.getDriversLicense())));
        items.add(new Pair<String, String>("驾驶证", images.optString(DriverInfoRequest.TITLES[1])));
        items.add(new Pair<String, String>("行驶证号", hideCardNumber(mDriverEntity.getDrivingLicense())));
        items.add(new Pair<String, String>("行驶证", images.optString(DriverInfoRequest.TITLES[2])));
        // The operation licence rows appear only when both its image and its number are non-empty.
        if (!ValidateUtil.validateEmpty(images.optString(DriverInfoRequest.TITLES[3])) && !ValidateUtil.validateEmpty(mDriverEntity.getOperationLicense())) {
            items.add(new Pair<String, String>("营运证号", hideCardNumber(mDriverEntity.getOperationLicense())));
            items.add(new Pair<String, String>("营运证", images.optString(DriverInfoRequest.TITLES[3])));
        }

        resetView(certView, items);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the re-verification screen closes this one. Any other result
        // returns here, and onStart refreshes the rows.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Masks the middle only when the value is longer than 8 characters and the driver's state is
     * 1. For an 18-character number the count is 10, giving the first 4 characters, 10 asterisks
     * and the last 4 (from index 14). Shorter values and other states come back unchanged, and
     * null stays null. Needs mDriverEntity non-null, which both callers check first.
     */
    private String hideCardNumber(String origin) {
        if (origin == null) {
            return null;
        } else {
            int length = origin.length() - 8;
            if (length > 0 && mDriverEntity.getState() == 1) {
                StringBuilder rpStr = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    rpStr.append("*");
                }
                return origin.substring(0, 4) + rpStr.toString() + origin.substring(length + 4);
            }
            return origin;
        }
    }
}
