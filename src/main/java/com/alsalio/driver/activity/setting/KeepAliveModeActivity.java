/*
 * Shows and saves the on/off state of the keep-alive mode setting under the preference key
 * "keepalivemode". setupView reads the stored value, sets the checkbox and shows the matching tip
 * view. A listener then writes "1" or "0" and swaps the tips on each toggle.
 */
package com.alsalio.driver.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;

/**
 * 防断线模式的设定
 */
public class KeepAliveModeActivity extends BaseActivity {

    private CheckBox switchKeepAlive;

    private View offTip;
    private View onTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_keepalive_mode);
        setupView();
    }

    private void setupView() {
        setTitle("设置防断线模式");

        switchKeepAlive = (CheckBox) findViewById(R.id.keep_alive_switch);
        offTip = findViewById(R.id.keep_alive_tip_off);
        onTip = findViewById(R.id.keep_alive_tip_on);

        // Only a stored value of 1 counts as on; any other value shows the off state.
        if (SharedPreferenceUtil.getInt("keepalivemode") == 1) {
            switchKeepAlive.setChecked(true);
            offTip.setVisibility(View.GONE);
            onTip.setVisibility(View.VISIBLE);
        } else {
            switchKeepAlive.setChecked(false);
            offTip.setVisibility(View.VISIBLE);
            onTip.setVisibility(View.GONE);
        }

        // The listener is added after the initial setChecked, so restoring the stored state does
        // not write the preference back.
        switchKeepAlive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Stored as a string, while setupView reads it back with getInt.
                    SharedPreferenceUtil.setValue("keepalivemode", "1");
                    offTip.setVisibility(View.GONE);
                    onTip.setVisibility(View.VISIBLE);
                } else {
                    SharedPreferenceUtil.setValue("keepalivemode", "0");
                    offTip.setVisibility(View.VISIBLE);
                    onTip.setVisibility(View.GONE);
                }
            }
        });

    }

}
