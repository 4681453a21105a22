/*
 * Shows a phone-settings guide for Xiaomi, Huawei, Meizu, Vivo or Oppo devices, picking both the
 * layout and the title by comparing Build.MANUFACTURER without regard to case. Any other
 * manufacturer gets neither, and SettingActivity only opens this screen for those same five.
 */
package com.alsalio.driver.activity.setting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;

public class PhonePushNote extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
			setContentView(R.layout.layout_mi_push_note);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
			setContentView(R.layout.layout_huawei_push_note);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("meizu")) {
			setContentView(R.layout.layout_meizu_push_note);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
			setContentView(R.layout.layout_vivo_push_note);
		} else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
			setContentView(R.layout.layout_oppo_push_note);
		}
		// Writes "1" under "isxiaomitipclick" every time this screen opens, whatever the
		// manufacturer.
		SharedPreferenceUtil.setValue("isxiaomitipclick", "1");
		setupView();
	}

	private void setupView() {
		if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
			this.setTitle("小米手机设置说明");
		} else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
			this.setTitle("华为手机设置说明");
		} else if(Build.MANUFACTURER.equalsIgnoreCase("meizu")){
			this.setTitle("魅族手机设置说明");
		} else if(Build.MANUFACTURER.equalsIgnoreCase("vivo")){
			this.setTitle("vivo手机设置说明");
		} else if(Build.MANUFACTURER.equalsIgnoreCase("oppo")){
			this.setTitle("oppo手机设置说明");
		}
	}

	/**
	 * The public void (View) signature is the form Android requires for a handler named in a
	 * layout's onClick attribute. It opens the system Settings screen.
	 */
	public void settingOnClick(View view) {
		Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
		startActivityForResult(mIntent, 0);
	}
}
