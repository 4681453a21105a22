/*
 * Shows and edits the driver's order-receiving settings: voice and vibration switches kept only in
 * shared preferences, two transport-type switches and a maximum distance sent to the server, a
 * waiting area, delivery destinations, and a phone-setup entry for five manufacturers. initView
 * looks up the views and wires the listeners, and reload copies stored preferences and the current
 * driver onto them. getSetting asks the server for the settings. Every server reply, and every
 * update error, ends in reload, which also re-enables the transport switches that a pending update
 * disabled. Screens opened for a result come back through onActivityResult.
 */
package com.alsalio.driver.activity.setting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.JSONPack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alsalio.normandie.utils.Constant;

public class SettingActivity extends BaseActivity {
    public static final String TAG = "MyInfoActivity";

    /**
     * Kept as fields because each switch's listener reads or resets the other one, and reload sets
     * both.
     */
    private CheckBox switchFullMode;
    private CheckBox switchFragMode;

    /**
     * Created once in initView and reused for every tap. onPause dismisses it so it does not stay
     * showing while the screen is in the background.
     */
    private SettingDistanceDialog distanceDialog;

    private TextView distanceTV;

    private TextView waitingAreaTV;

    private TextView deliveryDestinationTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myinfo);
        setTitle("接单设置");
        // initView must run first, because reload writes into the views it looks up. reload then
        // fills the screen from stored values, and the reply to getSetting reloads it again.
        initView();
        reload();
        getSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (distanceDialog != null) {
            distanceDialog.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initView() {

        CheckBox switchVoice = (CheckBox) findViewById(R.id.setting_voice_switch);
        CheckBox switchvibrate = (CheckBox) findViewById(R.id.setting_vibrate_switch);

        // Both 0 and 1 show the switch checked, so only 2 shows it off. The listener below only
        // ever writes "1" or "2".
        int statusVoice = SharedPreferenceUtil.getInt("novo");
        boolean isVoice = statusVoice == 1 || statusVoice == 0;
        switchVoice.setChecked(isVoice ? true : false);

        int statusVibrate = SharedPreferenceUtil.getInt("novi");
        boolean isVibrate = statusVibrate == 1 || statusVibrate == 0;
        switchvibrate.setChecked(isVibrate ? true : false);

        switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtil.setValue("novo", "1");
                } else {
                    SharedPreferenceUtil.setValue("novo", "2");
                }
            }
        });

        switchvibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtil.setValue("novi", "1");
                } else {
                    SharedPreferenceUtil.setValue("novi", "2");
                }
            }
        });

        // drtpt holds the transport type: 0 means both switches on, 1 only switchFullMode, and 2
        // only switchFragMode.
        switchFullMode = (CheckBox) findViewById(R.id.setting_receive_full_switch);
        switchFragMode = (CheckBox) findViewById(R.id.setting_receive_frag_switch);
        switchFullMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // On unchecking, at least one switch must stay on: with frag already off, a tip is
                // shown and full is checked again. With frag on, type 2 is sent unless drtpt
                // already is 2. Comparing with drtpt means a state that is already stored sends
                // nothing, as when reload sets the switch to match it. The switch stays disabled
                // until the reload after the reply or error.
                if (!isChecked) {
                    if (!switchFragMode.isChecked()) {
                        showTips("您已关闭零担消息，不可再关闭整车消息");
                        switchFullMode.setChecked(true);
                    } else {
                        if (SharedPreferenceUtil.getInt("drtpt") != 2) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("transportType", 2 + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            updateSetting(object.toString());
                            switchFullMode.setEnabled(false);
                        }
                    }
                } else {
                    // Checking full while drtpt is 2 sends type 0 (both). drtpt 0 or 1 already
                    // includes full, so reload with drtpt 1 checks full and sends nothing.
                    int trans = SharedPreferenceUtil.getInt("drtpt");
                    if (trans != 1 && trans != 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("transportType", 0 + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updateSetting(object.toString());
                        switchFullMode.setEnabled(false);
                    }
                }
            }
        });
        switchFragMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Mirrors the full-mode listener. Unchecking frag with full on sends type 1 unless
                // drtpt is already 1. Checking it while drtpt is neither 2 nor 0 sends type 0.
                if (!isChecked) {
                    if (!switchFullMode.isChecked()) {
                        showTips("您已关闭整车消息，不可再关闭零担消息");
                        switchFragMode.setChecked(true);
                    } else {
                        int trans = SharedPreferenceUtil.getInt("drtpt");
                        if (trans != 1) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("transportType", 1 + "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            updateSetting(object.toString());
                            switchFragMode.setEnabled(false);
                        }
                    }
                } else {
                    int trans = SharedPreferenceUtil.getInt("drtpt");
                    if (trans != 2 && trans != 0) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("transportType", 0 + "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updateSetting(object.toString());
                        switchFragMode.setEnabled(false);
                    }
                }
            }
        });

        distanceDialog = new SettingDistanceDialog(this);
        distanceTV = (TextView) findViewById(R.id.setting_distance_textview);

        findViewById(R.id.setting_distance).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The isShowing check stops a second show() while the dialog is already
                        // open.
                        if (!distanceDialog.isShowing()) {
                            distanceDialog.show();
                        }
                    }
                });

        distanceDialog
                .setOnDialogListClickListener(new SettingDistanceDialog.OnDialogListClickListener() {

                    @Override
                    public void onClick(int mile) {
                        // The chosen value shows at once: 20 gives "20公里" and sends
                        // {"maxKm":"20"}. The reload after the reply then rewrites the label from
                        // the stored "drms" value.
                        distanceTV.setText(mile + "公里");

                        JSONObject object = new JSONObject();
                        try {
                            object.put("maxKm", "" + mile);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        updateSetting(object.toString());
                    }
                });

        waitingAreaTV = (TextView) findViewById(R.id.setting_waiting_area_textview);

        findViewById(R.id.setting_waiting_area).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this,
                                StandbyAreaActivity.class);
                        // REQUEST_CODE_STANDBY_AREA and 2 are the request codes that
                        // onActivityResult matches.
                        startActivityForResult(intent, Constant.ACTIVITYREQUEST.REQUEST_CODE_STANDBY_AREA);
                    }
                });

        deliveryDestinationTV = (TextView) findViewById(R.id.setting_delivery_destination);
        findViewById(R.id.setting_delivery_destination_layout)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(SettingActivity.this, SettingDeliveryDestination.class);
                        // onActivityResult reloads on this code only when the destination screen
                        // returns RESULT_OK.
                        startActivityForResult(intent, 2);
                    }
                });

        // The phone-setup row is shown only for the five manufacturers that PhonePushNote has
        // layouts for. No branch sets the title text for Xiaomi.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("huawei") || Build.MANUFACTURER.equalsIgnoreCase("meizu") || Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                ((TextView) findViewById(R.id.setting_keep_alive_title)).setText("华为手机设置");
            } else if(Build.MANUFACTURER.equalsIgnoreCase("meizu")){
                ((TextView) findViewById(R.id.setting_keep_alive_title)).setText("魅族手机设置");
            } else if(Build.MANUFACTURER.equalsIgnoreCase("vivo")){
                ((TextView) findViewById(R.id.setting_keep_alive_title)).setText("vivo手机设置");
            } else if(Build.MANUFACTURER.equalsIgnoreCase("oppo")){
                ((TextView) findViewById(R.id.setting_keep_alive_title)).setText("oppo手机设置");
            }

            findViewById(R.id.phone_push_setting).setVisibility(View.VISIBLE);
            findViewById(R.id.phone_push_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(SettingActivity.this, PhonePushNote.class);
                    startActivity(intent);
                }
            });
        }


    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void reload() {
        //配送目的地
        String destinationJson = SharedPreferenceUtil.getString("ddlides");
        // Stays empty if the stored JSON fails to parse, so the label is then cleared.
        String destinationStr = "";
        if (destinationJson.equals("")) {
            destinationStr = "本市全境";
        } else {
            try {
                JSONArray array = new JSONArray(destinationJson);
                // An empty preference gives the default text and an empty array gives the "none"
                // text. One name shows alone and two are joined. More than two show the first name
                // plus the count, so ["A","B","C"] gives "A等3个".
                if (array.length() > 0) {
                    int size = array.length();
                    if (size > 2) {
                        destinationStr = array.getString(0) + "等" + array.length() + "个";
                    } else if(size == 2){
                        destinationStr = array.getString(0) + "和" + array.getString(1);
                    }else {
                        destinationStr = array.getString(0);
                    }
                } else {
                    destinationStr = "无";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        deliveryDestinationTV.setText(destinationStr);



        // An empty "drms" shows 10 km. Otherwise the stored number gets the km suffix, so "30"
        // becomes "30公里".
        String distanceStr = SharedPreferenceUtil.getString("drms");
        if ((!distanceStr.equals(""))) {
            distanceStr = distanceStr + "公里";
        } else {
            distanceStr = "10公里";
        }
        distanceTV.setText(distanceStr);
        int trans = SharedPreferenceUtil.getInt("drtpt");
        // This runs after every reply or update error, undoing the setEnabled(false) done when an
        // update was sent. A drtpt outside 0 to 2 leaves both check states as they were.
        switchFullMode.setEnabled(true);
        switchFragMode.setEnabled(true);
        if (trans == 0) {
            switchFullMode.setChecked(true);
            switchFragMode.setChecked(true);
        } else if (trans == 1) {
            switchFullMode.setChecked(true);
            switchFragMode.setChecked(false);
        } else if (trans == 2) {
            switchFullMode.setChecked(false);
            switchFragMode.setChecked(true);
        }

        // The waiting-area label comes from the current driver's host address, stored as JSON.
        // With no driver, or nothing unpacked, the label keeps its current text.
        DriverEntity driver = BizLayer.getInstance().getUserModule()
                .getCurrDriver();
        AddressEntity address = null;
        if (driver != null) {
            address = JSONPack.unpack(driver.getHostAddress(),
                    AddressEntity.class);
        }
        if (address != null) {
            String addressName = address.getName();
            waitingAreaTV.setText(addressName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case Constant.ACTIVITYREQUEST.REQUEST_CODE_STANDBY_AREA: {
                switch (resultCode) {
                    // SUCCESS with no data clears the waiting area on screen and on the stored
                    // driver. SUCCESS with data saves the chosen address. FAILED clears only the
                    // label.
                    case Constant.ACTIVITYRESULT.SUCCESS:
                        if (data == null) {
                            waitingAreaTV.setText("");
                            DriverEntity driver = BizLayer.getInstance()
                                    .getUserModule().getCurrDriver();
                            driver.setHostAddress(null);
                            BizLayer.getInstance().getUserModule()
                                    .saveOrUpdateDriver(driver);
                        } else {
                            onAddressResult(data);
                        }
                        break;
                    case Constant.ACTIVITYRESULT.FAILED:
                        waitingAreaTV.setText("");
                        break;
                }
            }
            break;
            case 2: {
                // Any other result from the destination screen leaves the labels unchanged.
                if (resultCode == RESULT_OK) {
                    reload();
                }
            }
            break;
        }
    }

    /**
     * The address is saved to the driver only when the "address" extra is present, and the label
     * is cleared otherwise. The server update runs either way, and its failure restores the
     * previous address and shows the message.
     */
    private void onAddressResult(Intent data) {
        AddressEntity address = null;
        Bundle extras = data.getExtras();
        if (extras != null && extras.containsKey("address")) {
            address = (AddressEntity) extras.get("address");
        }
        // The previous host address and label are captured before anything changes, so onFailed
        // can put them back. saved records whether the driver was changed at all, and onFailed
        // rolls the driver back only in that case.
        final DriverEntity current = BizLayer.getInstance().getUserModule().getCurrDriver();
        final String previousHost = current == null ? null : current.getHostAddress();
        final CharSequence previousName = waitingAreaTV.getText();
        final boolean saved = address != null;
        String s = address == null ? "" : address.getName();
        if (address != null) {
            DriverEntity driver = BizLayer.getInstance().getUserModule()
                    .getCurrDriver();
            driver.setHostAddress(JSONPack.pack(address));
            BizLayer.getInstance().getUserModule()
                    .saveOrUpdateDriver(driver);
        }
        waitingAreaTV.setText(s);

        BizLayer.getInstance().getSettingModule().updateAddress(address, new SimpleUserAccountResponse() {
            @Override
            public void onFailed(String s) {
                if (saved) {
                    current.setHostAddress(previousHost);
                    BizLayer.getInstance().getUserModule().saveOrUpdateDriver(current);
                }
                // Only the label reset is posted with runOnUiThread, so it touches the view on the
                // UI thread whichever thread delivers this callback. The driver rollback above
                // does not touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        waitingAreaTV.setText(previousName);
                    }
                });
                showTips(s);
            }
        });
    }

    //transportType   0 整车和零担  1 整车  2 零担
    private void getSetting() {

        // WEBAPI_USER_SETTING_GET marks the reply to this read, and UPDATE_USER_SETTING marks
        // replies to updates. onHandlerResult matches both.
        BizLayer.getInstance().getSettingModule()
                .getUserSetting(
                        Constant.IBaseVListenerWhat.WEBAPI_USER_SETTING_GET,
                        this);
    }

    /**
     * Sends one setting as a JSON object string, such as {"transportType":"2"}. The reply comes
     * back to onHandlerResult or onError tagged UPDATE_USER_SETTING.
     */
    private void updateSetting(String settingStr) {

        BizLayer.getInstance()
                .getSettingModule()
                .updateUserSetting(
                        settingStr,
                        Constant.IBaseVListenerWhat.UPDATE_USER_SETTING,
                        this);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        switch (what) {
            // Both replies only call reload, which reads the stored preferences and the current
            // driver. The screen therefore shows server values only once they have been written
            // there.
            case Constant.IBaseVListenerWhat.UPDATE_USER_SETTING:
                reload();
                break;
            case Constant.IBaseVListenerWhat.WEBAPI_USER_SETTING_GET:
                reload();
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Errors show the message. A failed update reloads the stored state, re-enabling the switches.
        showTips(message);
        if (what == Constant.IBaseVListenerWhat.UPDATE_USER_SETTING) {
            reload();
        }
    }
}
