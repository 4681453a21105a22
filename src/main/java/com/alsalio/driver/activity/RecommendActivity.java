/*
 * Driver-side recommendation screen that supplies AbstRecommendActivity with a city-specific
 * advert URL, the WeChat app id and secret from string resources, and storage of the share URL on
 * the current driver record. updateViews adds a reward-rules button in the action bar that opens a
 * rules web page for the current city.
 */
package com.alsalio.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.recommend.AbstRecommendActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;

public class RecommendActivity extends AbstRecommendActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateViews();
	}

	private void updateViews(){
		ActionBarButton mRightButton = getRightButton();
		// hasActive is inherited and read right after super.onCreate, so the button shows or hides
		// according to its value at that point.
		mRightButton.setVisibility(hasActive?View.VISIBLE:View.GONE);
		mRightButton.setText(getString(R.string.reward_rule));
		mRightButton.setTextColor(getResources().getColor(R.color.home_orange));
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RecommendActivity.this,WebViewActivity.class)
						.putExtra("title","奖励规则")
						.putExtra("url", String.format(getString(R.string.driver_recommend_rules),BizLayer.getInstance().getSettingModule().getCurrentCityCode())));
			}
		});
	}

	@Override
	protected String getAdvUrl() {
		return String.format(getString(R.string.driver_recommend_url),BizLayer.getInstance().getSettingModule().getCurrentCityCode());
	}

	@Override
	protected String getAppId() {
		return getString(R.string.DRIVER_WX_APP_ID);
	}

	@Override
	protected String getAppSecret() {
		return getString(R.string.DRIVER_WX_APP_SECRET);
	}

	@Override
	public String getSharedUrlFromLocal() {
		DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
		// Returns null when there is no current driver, and also when the driver has no stored URL
		// yet.
		return driver != null ? driver.getRecommendUrl() :  null;
	}

	@Override
	protected void cacheSharedUrlToLocal(String shareUrl) {
		DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
		// With no current driver the share URL is not cached anywhere.
		if (driver != null) {
			driver.setRecommendUrl(shareUrl);
			BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driver);
		}
	}
}
