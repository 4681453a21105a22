/*
 * Base screen for recommending the app. It shows a square WebView loaded with a subclass-supplied
 * page, a share panel built by RecommendSharedHelper, and a summary line filled from an
 * asynchronous server call. onCreate sets the layout, then runs initWebView, then initListener,
 * which creates the helper, reads its active flag and starts the detail request. The response
 * comes back through the static RecommendDetailImpl, which reaches the activity through
 * getUmbraListener and writes the summary on the UI thread. Subclasses supply the page URL, app id
 * and secret, and receive the share URL once the helper reports it.
 */
package com.alsalio.normandie.activity.recommend;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.activity.recommend.helper.RecommendSharedHelper;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.utils.TextUtil;
import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.listener.IUmbraListener;

import org.json.JSONObject;

/**
 * 抽象推荐基类，通用的推荐Activity 
 *
 */
public abstract class AbstRecommendActivity extends BaseActivity implements
		RecommendSharedHelper.ISharedUrlListener {

	/**
	 * Created in initListener and released in onDestroy, where it is set back to null.
	 */
	protected RecommendSharedHelper mSharedHepler;
	protected TextView mRuleView;
	private TextView detail;
	/**
	 * Copied from the helper once in initListener; it picks both the title and which of the two
	 * summary formats setRecommendDetail uses.
	 */
	protected boolean hasActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, as both init methods look up views in it.
		setContentView(R.layout.activity_recommend);
		initWebView();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebView web = (WebView) findViewById(R.id.recommend_webview);
		ViewGroup.LayoutParams params = web.getLayoutParams();
		// Both sides use the window width, so the page area is a square as wide as the window.
		params.height = getWindowWidth();
		params.width = getWindowWidth();
		web.setLayoutParams(params);

		WebSettings settings = web.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		// With caching off, the page is fetched again each time.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps link taps inside this
				// WebView instead of handing them to another app.
				view.loadUrl(url);
				return true;
			}
		});
		web.loadUrl(getAdvUrl());
	}

	/**
	 * 初始化分享
	 */
	private void initListener() {
		mSharedHepler = new RecommendSharedHelper(this, getAppId(),
				getAppSecret());
		// Read before the title and before the detail request, because the response handling
		// branches on this flag.
		hasActive = mSharedHepler.isHasActive();
		setTitle(hasActive ? "推荐有礼" : "推荐");
		mSharedHepler.setSharedListener(this);
		mRuleView = (TextView) findViewById(R.id.reward_rule_tv);
		detail = (TextView) findViewById(R.id.detail_tv);
		LinearLayout shardLayout = (LinearLayout) findViewById(R.id.shared_parent);
		shardLayout.addView(mSharedHepler.initSharedView(),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		// 获取推荐详情
		getRecommendDetail();

		detail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				redirect(RecommendListActivity.class);
			}
		});
	}

	/**
	 * 获取推荐详情
	 */
	private void getRecommendDetail() {
		// Passing this activity both as the request context and as the stub's listener lets the
		// result find its way back to setRecommendDetail.
		BizLayer.getInstance().getUserModule().getRecommendManage()
				.getRecommendTotal(this, new RecommendDetailImpl(this));
	}

	/**
	 * 设置推荐详情
	 * @param total 总数
	 * @param award 获取到的奖励
	 */
	private void setRecommendDetail(String total, String award) {
		// Span offsets come from the lengths of the two values, placing total right after a
		// five-character prefix and award six characters after total; e.g. total "12" and award
		// "30" give spans 0–5, 5–7, 7–13, 13–15 and 15–16, with both values in rgb(255,144,0) and
		// the rest in rgb(51,51,51).
		int totalLen = total.length();
		int awardLen = award.length();
		if (hasActive) {
			detail.setText(TextUtil.editTextColor(
					String.format(getString(R.string.recommend_detail), total,
							award), new TextUtil.TextColorEntity[] {
							new TextUtil.TextColorEntity(Color
									.rgb(51, 51, 51), 0, 5),
							new TextUtil.TextColorEntity(
									Color.rgb(255, 144, 0), 5, 5 + totalLen),
							new TextUtil.TextColorEntity(Color.rgb(51, 51, 51),
									5 + totalLen, 11 + totalLen),
							new TextUtil.TextColorEntity(Color.rgb(255, 144, 0),
									11 + totalLen, 11 + totalLen + awardLen),
							new TextUtil.TextColorEntity(Color.rgb(51, 51, 51),
									11 + totalLen + awardLen,
									12 + totalLen + awardLen) }));
		} else {

			// Without an active reward only the total is inserted, so three spans cover the
			// prefix, the total and one trailing character; e.g. total "7" gives 0–5, 5–6 and 6–7.
			detail.setText(
					TextUtil.editTextColor(
							String.format(
									getString(R.string.recommend_noactive_detail),
									total),
							new TextUtil.TextColorEntity[] {
									new TextUtil.TextColorEntity(Color.rgb(51,
											51, 51), 0, 5),
									new TextUtil.TextColorEntity(Color.rgb(255,
											144, 0), 5, 5 + totalLen),
									new TextUtil.TextColorEntity(Color.rgb(51,
											51, 51), 5 + totalLen, 6 + totalLen), }));
		}
	}

	@Override
	protected void onDestroy() {
		// The helper is released before the base class is torn down, and the reference is then
		// cleared.
		if (mSharedHepler != null) {
			mSharedHepler.onDestory();
			mSharedHepler = null;
		}
		super.onDestroy();
	}

	/**
	 * Final, so subclasses cannot skip closing the dialog; they only see the URL through
	 * cacheSharedUrlToLocal.
	 */
	@Override
	public final void onGetSharedUrlCompleted(String shardedUrl) {
		hideProgressDialog();
		cacheSharedUrlToLocal(shardedUrl);
	}

	@Override
	public final void onGetSharedUrlException(String msg) {
		hideProgressDialog();
		// On failure the helper's message is shown and nothing is cached.
		showTips(msg);
	}

	/**
	 * 获取广告地址
	 * 
	 * @return
	 */
	protected abstract String getAdvUrl();

	/**
	 * 获取应用接入的APPID
	 * 
	 * @return
	 */
	protected abstract String getAppId();

	/**
	 * 获取应用接入的SECRET
	 * 
	 * @return
	 */
	protected abstract String getAppSecret();

	/**
	 * 通知子类缓存获取到的url
	 */
	protected abstract void cacheSharedUrlToLocal(String shardedUrl);


	/**
	 * Static, so it keeps no hidden reference to the activity; it gets the activity back through
	 * getUmbraListener and checks it for null.
	 */
	private static class RecommendDetailImpl extends UmbraAsynStub implements
			BaseHttpResult {

		public RecommendDetailImpl(IUmbraListener<?> listener) {
			super(listener);
		}

		@Override
		public void onCompleted(JSONObject jsonRes) {

			try {
				// Only state 0 updates the summary; other states leave the text as laid out, and a
				// missing key or null response is caught and printed.
				if (jsonRes.getInt("state") == 0) {
					final String total = jsonRes.getJSONObject("data")
							.getString("total");
					final String award = jsonRes.getJSONObject("data")
							.getString("award");
					final AbstRecommendActivity activity = (AbstRecommendActivity) getUmbraListener();
					if (activity != null) {
						// The text view is changed on the UI thread, since the result may arrive
						// on another thread.
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								activity.setRecommendDetail(total, award);
							}
						});
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onException(Exception e) {
			
		}
	}
}
