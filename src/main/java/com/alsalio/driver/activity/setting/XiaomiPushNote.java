/*
 * Shows a settings-instruction screen and marks in shared preferences that the tip was opened. Its
 * button opens the system Settings app.
 */
package com.alsalio.driver.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;

public class XiaomiPushNote extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mi_push_note);
        // Writes "1" under this key every time the screen is created, so the flag stays set after
        // the first visit.
        SharedPreferenceUtil.setValue("isxiaomitipclick","1");
        setupTitle();
    }

    private void setupTitle() {
        setTitle("小米手机设置说明");
    }

    /**
     * Opens the system Settings screen. This class does not override onActivityResult, so nothing
     * handles the result for request code 0.
     */
    public void settingOnClick(View view){
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivityForResult(intent, 0);
    }
}
