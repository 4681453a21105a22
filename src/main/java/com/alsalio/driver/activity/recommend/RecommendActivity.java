/*
 * Shows the driver's referral screen: it takes the referral link from the current driver record,
 * or asks the server for it when the record has none, requests the referral totals, and wires up
 * the share buttons. Each listener and callback object is built with this activity. loadDetail
 * must run before initShareButtons, because only loadDetail assigns detailView and
 * initShareButtons attaches a click listener to it. initWeChatShare runs inside initShareButtons,
 * before any share button listener is attached, so socialService and its WeChat handlers exist by
 * the time a button can be tapped.
 */
package com.alsalio.driver.activity.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.base.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.util.StringUtil;
import com.alsalio.normandie.util.TextHighlighter;
import com.alsalio.normandie.database.DriverEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class RecommendActivity extends BaseActivity {

    /**
     * Assigned only in initWeChatShare, so it stays null until initShareButtons has run.
     */
    UMSocialService socialService;

    SocializeListeners.SnsPostListener snsPostListener;

    /**
     * Stays empty when there is no current driver or the stored link is empty; in that case
     * fetchRecommendDetail is started instead.
     */
    String recommendUrl = "";

    private TextView detailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend);
        setHeadTitle("推荐有礼");

        snsPostListener = new SharePostListener(this);

        // Order matters: reversing these two calls would reach detailView.setOnClickListener while
        // detailView is still null.
        loadDetail();
        initShareButtons();
    }

    private void initWeChatShare() {
        Log.LOG = true;

        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

        // Clears the listeners already held by the service's config before the WeChat handlers are
        // added.
        socialService.getConfig().cleanListeners();

        String appId = getString(R.string.DRIVER_WX_APP_ID);
        String appSecret = getString(R.string.DRIVER_WX_APP_SECRET);

        // Both handlers use the same app id and secret: this one targets WeChat chats, and the
        // second, marked with setToCircle(true), targets WeChat Moments.
        UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

    }

    /**
     * 加载所有关于分享相关的按钮
     */
    private void initShareButtons() {
        // The header's right button is shown and relabelled as the reward-rules entry point.
        Button button = getRightButton();
        button.setVisibility(View.VISIBLE);
        button.setText(getString(R.string.reward_rule));
        button.setTextColor(getResources().getColor(R.color.home_orange));
        button.setOnClickListener(new OpenRewardRulesListener(this));

        //初始化微信分享
        initWeChatShare();

        //微信分享
        findViewById(R.id.werchat_share_tv).setOnClickListener(new WeChatShareListener(this));

        //微信朋友圈分享
        findViewById(R.id.werchat_friend_share_tv).setOnClickListener(new WeChatFriendShareListener(this));

        //二维码分享
        findViewById(R.id.qrcode_share_tv).setOnClickListener(new QrCodeShareListener(this));

        //短信分享
        findViewById(R.id.message_share_tv).setOnClickListener(new MessageShareListener(this));

        detailView.setOnClickListener(new DetailClickListener(this));
    }

    /**
     * 加载分享标题详情
     */
    private void loadDetail() {
        detailView = (TextView) findViewById(R.id.detail_tv);

        DriverEntity driverEntity = BizLayer.getInstance().getUserModule().getCurrDriver();
        if (driverEntity != null) {
            // A missing link starts a server fetch with a loading indicator. When the driver
            // record itself is null, nothing is fetched and recommendUrl keeps its empty value.
            if (StringUtil.isEmpty(driverEntity.getRecommendUrl())) {
                // 还没有获得分享的信息
                fetchRecommendDetail();
            } else {
                recommendUrl = driverEntity.getRecommendUrl();
            }
        }
        //拉取推荐数据
        loadRecommendInfo();
    }

    /**
     * 拉取推荐数据
     */
    private void loadRecommendInfo() {
        BizLayer.getInstance().getUserModule().getRecommendManage().getRecommendTotal(this, new RecommendDataCallback(this));
    }

    /**
     * 为分享引导文本设置高亮部分
     */
    void setHighlightedDetail(String registerAmount, String financeAmount) {
        // The ranges assume the format string has 5 fixed characters, then registerAmount, then 6
        // fixed characters, then financeAmount, then 1 final character. For "20" and "100" this
        // gives [0,5) default, [5,7) orange, [7,13) default, [13,16) orange and [16,17) default. A
        // null argument throws at length().
        int registerLength = registerAmount.length();
        int financeLength = financeAmount.length();
        String text = String.format(getString(R.string.recommend_detail), registerAmount, financeAmount);
        int defaultColor = Color.rgb(51, 51, 51);
        int highlightColor = Color.rgb(255, 144, 0);
        TextHighlighter.HighlightRange highlightRanges[] = new TextHighlighter.HighlightRange[]{
                new TextHighlighter.HighlightRange(defaultColor, 0, 5),
                new TextHighlighter.HighlightRange(highlightColor, 5, 5 + registerLength),
                new TextHighlighter.HighlightRange(defaultColor, 5 + registerLength, 11 + registerLength),
                new TextHighlighter.HighlightRange(highlightColor, 11 + registerLength, 11 + registerLength + financeLength),
                new TextHighlighter.HighlightRange(defaultColor, 11 + registerLength + financeLength, 12 + registerLength + financeLength)
        };
        detailView.setText(TextHighlighter.highlight(text, highlightRanges));
    }


    /**
     * 拉取推荐分享引导信息
     */
    final void fetchRecommendDetail() {
        // The loading indicator is requested with a 3000 ms argument before the link request is
        // sent.
        showLoadingDelayed("获取数据中...", 3000L);
        BizLayer.getInstance().getUserModule().getRecommendManage().getUserRecommendUrl(this, new RecommendDetailCallback(this));
    }

}
