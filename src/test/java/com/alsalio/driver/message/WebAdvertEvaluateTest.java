package com.alsalio.driver.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.activity.evaluate.EvaluateActivity;
import com.alsalio.android.user.activity.setting.AdvertisegmentActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.evaluate.hessian_success.AddEvaluateSuccess;
import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateStatusSuccess;
import com.alsalio.normandie.entity.Evaluater;
import com.alsalio.normandie.ui.convenientbanner.ConvenientBanner;
import com.alsalio.service.user.api.entities.EvaluateInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** In-app web page and its JS bridge, advert carousel, rating a special line. */
public class WebAdvertEvaluateTest extends AppTestCase {

    private static final String CITY = "440300";

    private WebViewActivity openPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "活动详情").putExtra("url", url);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.webview);
    }

    @Test
    public void webPageBridgeSharesAndRunsActions() throws Exception {
        login();
        SharedPreferenceUtil.setValue("user.city.code", CITY);
        WebViewActivity page = openPage("https://h5.shipper.example/card?city={kccity}&token={kctoken}");
        assertEquals("https://h5.shipper.example/card?city=" + CITY + "&token=" + AccountUtil.getAuthToken(),
                shadowOf(webView(page)).getLastLoadedUrl());

        // the page's script calls the "Android" interface
        WebViewActivity.ShareJsInterface bridge = (WebViewActivity.ShareJsInterface) shadowOf(webView(page)).getJavascriptInterface("Android");
        bridge.setShareData(new JSONObject().put("title", "我的名片").put("content", "欢迎下单").put("link", "https://h5.shipper.example/card").toString());
        bridge.setShareTitle("推荐");
        ActionBarButton share = page.getRightButton();
        waitFor(() -> "推荐".equals(share.getText().toString()));
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alsalio.freight.SocialShare", sent.getAction());
        assertEquals("我的名片", sent.getStringExtra("title"));
        shadowOf(page).receiveResult(sent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:KCShare.success(\"fail\")", shadowOf(webView(page)).getLastLoadedUrl());

        // kcapp: links open the app's screens
        assertTrue(shadowOf(webView(page)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(page), "kcapp:showMyTaskOrderDetail?orderid=KD20001"));
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals("com.alsalio.driver.activity.action.ORDERDETAIL", order.getAction());
        assertEquals("KD20001", order.getStringExtra("orderId"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertFalse(page.isFinishing());
    }

    /** kcapp:callEvent asks first, then calls the number; unknown kcapp actions and web links stay in the page. */
    @Test
    public void webPageCallEventAsksBeforeCalling() throws Exception {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.CALL_PHONE};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        WebViewActivity page = openPage("https://h5.shipper.example/help");
        assertTrue(shadowOf(webView(page)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(page), "kcapp:callEvent?tel=13900000002"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("13900000002", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.right_button).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        assertFalse(shadowOf(webView(page)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(page), "kcapp:unknownPage?a=1"));
        assertFalse(shadowOf(webView(page)).getWebViewClient()
                .shouldOverrideUrlLoading(webView(page), "https://h5.shipper.example/next"));
    }

    @Test
    public void advertCarouselShowsCityAdverts() throws Exception {
        SharedPreferenceUtil.setValue("user.city.code", CITY);
        AdvertisegmentActivity ads = Robolectric.buildActivity(AdvertisegmentActivity.class).setup().get();
        ConvenientBanner banner = (ConvenientBanner) ads.findViewById(R.id.convenientBanner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && pages.getChildCount() > 0);
        JSONArray saved = new JSONArray(SharedPreferenceUtil.getString("adImageJson" + CITY));
        assertEquals("https://img.shipper.example/ad/440300-1.jpg", saved.getJSONObject(0).getString("imageUrl"));
        assertTrue(banner.isCanTunning());

        pages.getChildAt(0).findViewById(R.id.imageview).performClick();
        Intent web = shadowOf(ads).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("活动详情", web.getStringExtra("title"));
        assertEquals("https://h5.shipper.example/activity/oil-card", web.getStringExtra("url"));
        // an OK result from the advert's page closes the carousel too
        shadowOf(ads).receiveResult(web, Activity.RESULT_OK, null);
        assertTrue(ads.isFinishing());
    }

    @Test
    public void advertCarouselClosesWithoutCity() {
        SharedPreferenceUtil.setValue("user.city.code", "");
        AdvertisegmentActivity ads = Robolectric.buildActivity(AdvertisegmentActivity.class).setup().get();
        assertTrue(ads.isFinishing());
    }

    private EvaluateActivity rate(String orderId, int status) throws Exception {
        Evaluater evaluater = new Evaluater();
        evaluater.spUid = "SP2001";
        evaluater.orderId = orderId;
        evaluater.status = status;
        evaluater.price = 300;
        evaluater.spNodeName = "宝安网点";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("evaluateInfo", evaluater);
        EvaluateActivity page = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        waitFor(() -> "深圳-广州专线".equals(((TextView) page.findViewById(R.id.activity_evaluate_name)).getText().toString()));
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void rateSpecialLineAndReadTheRatingBack() throws Exception {
        login();
        EvaluateActivity page = rate("SL3002", 0);
        assertEquals("广东省深圳市宝安区物流园8号", text(page, R.id.activity_evaluate_address));
        assertEquals("4.6", text(page, R.id.activity_evaluate_score));
        assertEquals("300元", text(page, R.id.driver_rating_price));

        View submit = page.findViewById(R.id.driver_rating_submit_btn);
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请先点星星作评价哦", ShadowToast.getTextOfLatestToast());
        RatingBar stars = (RatingBar) page.findViewById(R.id.driver_rating_ratingbar);
        stars.setRating(3f);
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("中评以下请填写详细评价理由哦", ShadowToast.getTextOfLatestToast());

        int[] tags = {R.id.freight_rating_comment_1, R.id.freight_rating_comment_2, R.id.freight_rating_comment_3,
                R.id.freight_rating_comment_4, R.id.freight_rating_comment_5, R.id.freight_rating_comment_6,
                R.id.freight_rating_comment_7, R.id.freight_rating_comment_8, R.id.freight_rating_comment_9};
        for (int i = 0; i < tags.length; i++) {
            assertEquals(EvaluateActivity.commentStr[i], text(page, tags[i]));
        }
        page.findViewById(R.id.freight_rating_comment_1).performClick();
        assertEquals("服务好；", text(page, R.id.driver_rating_edittext));
        stars.setRating(5f);
        submit.performClick();
        waitFor(() -> "评价成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject stored = backend.store.find("evaluations", "orderId", "SL3002");
        assertNotNull(stored);
        assertEquals(5.0, stored.getDouble("score"), 0);
        assertEquals("服务好；", stored.getString("content"));

        EvaluateActivity again = rate("SL3002", 1);
        waitFor(() -> again.findViewById(R.id.driver_rating_date).getVisibility() == View.VISIBLE);
        assertEquals("服务好；", text(again, R.id.driver_rating_comments));
        assertEquals(5f, ((RatingBar) again.findViewById(R.id.driver_rating_ratingbar)).getRating(), 0);
        assertEquals(View.GONE, again.findViewById(R.id.driver_rating_submit_btn).getVisibility());
    }

    /** A rating is published once: the server's refusal is shown. Without a special line the screen closes. */
    @Test
    public void ratingRefusedTwiceAndNeedsSpecialLine() throws Exception {
        login();
        EvaluateActivity page = rate("SL3001", 0);
        ((RatingBar) page.findViewById(R.id.driver_rating_ratingbar)).setRating(5f);
        page.findViewById(R.id.driver_rating_submit_btn).performClick();
        waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        // the form is given back after a failed publish
        assertTrue(page.findViewById(R.id.driver_rating_submit_btn).isEnabled());

        EvaluateActivity none = Robolectric.buildActivity(EvaluateActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("专线id不能为null", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    /** Rates order KD20009 through the legacy call: "added", or the failure's message. */
    private String rate(int score, String content) throws Exception {
        final String[] outcome = {null};
        BizLayer.getInstance().getEvaluateModule().addEvaluate("KD20009", score, content, "", new AddEvaluateSuccess() {
            @Override
            public void onSuccess(int state) {
                outcome[0] = "added";
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                outcome[0] = errorMsg;
            }
        });
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    /** The legacy rating call (the driver rates an order's shipper): what is added is read back, once. */
    @Test
    public void legacyRatingIsReadBack() throws Exception {
        login();
        assertEquals("added", rate(4, "发车准时；"));
        final EvaluateInfo[] read = {null};
        BizLayer.getInstance().getEvaluateModule().getEvaluateStatus("KD20009", new EvaluateStatusSuccess() {
            @Override
            public void onSuccess(EvaluateInfo info) {
                read[0] = info;
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        waitFor(() -> read[0] != null);
        assertEquals("1", read[0].getStatus());
        assertEquals(4.0, read[0].getScore(), 0);
        assertEquals("发车准时；", read[0].getContent());

        assertEquals("该订单已评价", rate(5, ""));
    }
}
