/*
 * Shows the outcome of a charter-van application passed in the intent extra "data". A result of
 * zero makes CharterVanManager force a job-state refresh, any other result swaps in the failure
 * image, and the two texts show the result message and detail.
 */
package com.alsalio.driver.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.driver.manager.CharterVanManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalApplyResultDTO;

public class CharterVanResultApplyActivity extends BaseActivity {

	CarRentalApplyResultDTO applyResult;

	ImageView stateImage;

	TextView stateText;

	TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charter_van_result);
		loadIntentData();
		// finish() inside loadIntentData does not end onCreate, so this return keeps initViews
		// from dereferencing a null applyResult.
		if (applyResult == null) {
			return;
		}
		initViews();
	}

	private void loadIntentData() {
		applyResult = (CarRentalApplyResultDTO) getIntent().getSerializableExtra("data");
		if (applyResult == null) {
			finish();
		}
	}

	private void initViews() {
		setTitle("提交申请");
		stateImage = (ImageView) findViewById(R.id.charter_van_state_image);
		stateText = (TextView) findViewById(R.id.charter_van_result_state);
		tipText = (TextView) findViewById(R.id.charter_van_result_tip);
		// 00 is an octal literal equal to 0, so only a result of exactly 0 keeps the layout's own
		// image and triggers the refresh.
		if (applyResult.getResult() != 00) {
			stateImage.setImageResource(R.drawable.charter_fail);
		} else {
			CharterVanManager.getInstance().forceRefreshJobState();
		}
		stateText.setText(applyResult.getResultMsg());
		tipText.setText(applyResult.getResultDetailMsg());
	}

	@Override
	public void onResume() {
		super.onResume();
		CharterVanManager.getInstance().refreshData(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		CharterVanManager.getInstance().resume();
	}

}
