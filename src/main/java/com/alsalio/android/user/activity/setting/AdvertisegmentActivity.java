/*
 * Shows a full-screen ad carousel for the current city. onCreate registers with UmbraManager to
 * get a bridge key, binds the views and requests the ad list, and it finishes at once if there is
 * no city code. Both the success and the error callback rebuild the banner from JSON stored in
 * SharedPreferences under "adImageJson" plus the city code, not from the callback value. Each JSON
 * entry adds an image URL and a click listener at the same index, and NetworkImageHolderView pairs
 * them by page position. Auto-turning runs between onResume and onPause, and the key is released
 * in onDestroy.
 */
package com.alsalio.android.user.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.convenientbanner.CBPageAdapter;
import com.alsalio.normandie.ui.convenientbanner.CBViewHolderCreator;
import com.alsalio.normandie.ui.convenientbanner.ConvenientBanner;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页界面
 *
 */
public class AdvertisegmentActivity extends Activity implements IUmbraListener<Object>{

    private static final String TAG = "AdvertisegmentActivity";
	
	/**
	 * Request code passed to getAdvertiseList; the callbacks do not check it.
	 */
	private static final int REQUEST_GET_ADVERT = 4096;

	/**
	 * Returned by getUmbraKey so that callbacks reach this instance; released in onDestroy.
	 */
	private String mBridgeKey;
	private ConvenientBanner convenientBanner;
	private ImageView iv_close;
	float density;
	/**
	 * Entry i is the click handler for image i; replaced on each refreshView.
	 */
	private List<View.OnClickListener> imageClickListener;
	/**
	 * The ad_bg drawable shows while loading, for an empty URI and on failure; images are cached
	 * on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.showImageForEmptyUri(R.drawable.ad_bg)
			.showImageOnLoading(R.drawable.ad_bg)
			.showImageOnFail(R.drawable.ad_bg).build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBridgeKey = UmbraManager.register(this);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_advertisement);
		setupView();
		addListener();
		refreshNetData();
	}

	private void refreshNetData(){
		String cityCodeStr = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
		// With no city code there is nothing to request, so the screen closes.
		if(ValidateUtil.validateEmpty(cityCodeStr)){
			finish();
			return;
		}
		// The city code must be numeric, or parseInt throws NumberFormatException.
		BizLayer.getInstance().getSettingModule().getAdvertiseList(Integer.parseInt(cityCodeStr), REQUEST_GET_ADVERT, this);
	}
	private void refreshView() {
		// For a city code of "310000" the key read is "adImageJson310000".
		String jsonStr = SharedPreferenceUtil.getString(String.format("%s%s", "adImageJson", BizLayer.getInstance().getSettingModule().getCurrentCityCode()));
		JSONArray jsonArray = null;
		try{
			// Unparseable JSON is caught and leaves jsonArray null, so no pages are set.
			jsonArray = new JSONArray(jsonStr);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonArray != null){
			final List<String> networkImages = new ArrayList<String>();
			imageClickListener = new ArrayList<>();
			for(int i=0;i<jsonArray.length();i++){
				JSONObject job = jsonArray.optJSONObject(i);
				// Entries that are not objects are skipped in both lists, which keeps the URL and
				// listener indices aligned.
				if(job!=null){
					String imageUrl = job.optString("imageUrl");
					// optString gives "" for a missing key, so a click on that image returns
					// early.
					final String linkUrl = job.optString("linkUrl");
					networkImages.add(imageUrl);
					imageClickListener.add(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (linkUrl == null || "".equals(linkUrl)) {
								return;
							}
							MobclickAgent.onEvent(AdvertisegmentActivity.this,
									"轮播点击");
							Intent intent = new Intent(
									AdvertisegmentActivity.this,
									WebViewActivity.class);
							intent.putExtra("title", "活动详情");
							intent.putExtra("url", linkUrl);
							// Request code 0 is the one onActivityResult checks.
							AdvertisegmentActivity.this.startActivityForResult(intent,0);
						}
					});
				}
			}

			convenientBanner.setPages(
					new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, networkImages)
					.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
					.setPageIndicator(
							new int[] { R.drawable.ic_dot_normal,
									R.drawable.ic_dot_selected },
							new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int position) {
								}

								@Override
								public void onPageScrolled(int position, float positionOffset,
										int positionOffsetPixels) {
								}

								@Override
								public void onPageScrollStateChanged(int state) {
									// hide the close button while the banner is being scrolled
									if(state==0){
										iv_close.setVisibility(View.VISIBLE);
									}else{
										if(iv_close.getVisibility()!=View.GONE){
											iv_close.setVisibility(View.GONE);
										}
									}


								}
							});

		}
		// Turns pages every 5000 ms, only when the banner reports that it can turn.
		if (convenientBanner.isCanTunning())
			convenientBanner.startTurning(5000);
	}
	
	private void addListener() {
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
				// Called right after finish so that the exit uses the fade animations.
				AdvertisegmentActivity.this.overridePendingTransition(
						R.anim.fade_in, R.anim.fade_out);
			}
		});
	}
	

	private void setupView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
	
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
		iv_close = (ImageView) findViewById(R.id.activity_advisetisement_close);
	}

	/**
	 * The banner creates one holder per page: createView inflates the rounded image, and UpdateUI
	 * loads the URL for that page.
	 */
	public class NetworkImageHolderView implements
			CBPageAdapter.Holder<String> {
		private RoundedImageView imageView;

		@Override
		public View createView(Context context) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.activity_advertisement_item, null);
			imageView = (RoundedImageView) view.findViewById(R.id.imageview);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setCornerRadius(15);
			return view;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {
			ImageLoader.getInstance().displayImage(data, imageView, options);
			// The position indexes the listener list built alongside the URL list.
			if (imageClickListener.get(position) != null)
				imageView.setOnClickListener(imageClickListener.get(position));
		}
	}

	@Override
	public void onLoading(int what) {

	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		// An error falls back to the stored JSON, the same as success.
		refreshView();
	}

	@Override
	public void onHandlerResult(int what, Object val) {
		refreshView();
	}

	@Override
	public void beforeHandlerMessage(int what) {

	}

	@Override
	public String getUmbraKey() {
		return this.mBridgeKey;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the turning that onPause stopped.
		if (convenientBanner.isCanTunning())
			convenientBanner.startTurning(5000);
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		convenientBanner.stopTurning();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		UmbraManager.unRegister(this.mBridgeKey);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A web page that returns RESULT_OK closes this screen as well.
		if(requestCode == 0 && resultCode == RESULT_OK){
			finish();
		}
	}
}
