package com.alsalio.driver.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.activity.ContactEditActivity;
import com.alsalio.android.user.activity.ContactListActivity;
import com.alsalio.android.user.activity.MyAddressActivity;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.activity.setting.AdviseActivity;
import com.alsalio.android.user.activity.setting.LawArticleActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.RecommendActivity;
import com.alsalio.driver.activity.setting.DriverVerifyActivity;
import com.alsalio.normandie.activity.recommend.QRCodeActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Certification upload, recommending, feedback and legal terms, frequent addresses. */
public class ProfileTest extends AppTestCase {

    @Override
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        try {
            super.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void certificationNeedsEveryPhoto() throws Exception {
        login();
        DriverVerifyActivity verify = Robolectric.buildActivity(DriverVerifyActivity.class,
                new Intent().putExtra("isRegister", true)).setup().get();
        verify.findViewById(R.id.driver_verify_button).performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recommendShowsInvitedAndQrCode() throws Exception {
        login();
        BizLayer.getInstance().getSettingModule().setCurrentCity("440300", "深圳市");
        Intent intent = new Intent().putExtra("hasRecommendActive", true)
                .putExtra("recommendShareContent", new String[]{"一起来接单", "推荐你来接单", ""});
        final RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        final TextView detail = (TextView) recommend.findViewById(R.id.detail_tv);
        waitFor(() -> detail.getText().toString().contains("20"));
        waitFor(() -> BizLayer.getInstance().getUserModule().getCurrDriver().getRecommendUrl() != null);

        recommend.findViewById(R.id.qrcode_share_tv).performClick();
        Intent open = shadowOf(recommend).getNextStartedActivity();
        assertEquals(QRCodeActivity.class.getName(), open.getComponent().getClassName());
        final QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, open).setup().get();
        final ImageView image = (ImageView) qr.findViewById(R.id.qrcode_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        recommend.findViewById(R.id.message_share_tv).performClick();
        Intent sms = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith("推荐你来接单http://"));
    }

    @Test
    public void feedbackIsSentAndListed() throws Exception {
        login();
        AdviseActivity advise = Robolectric.buildActivity(AdviseActivity.class).setup().get();
        advise.findViewById(R.id.advise_confirm_btn).performClick();
        assertEquals("建议不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) advise.findViewById(R.id.advice_content_et)).setText("希望增加夜间模式");
        advise.findViewById(R.id.advise_confirm_btn).performClick();
        waitFor(() -> backend.store.list("advices").size() == 1);
        assertEquals("希望增加夜间模式", backend.store.list("advices").get(0).getString("content"));
        final ListView list = ((com.alsalio.normandie.ui.widget.KHYPullListView) advise.findViewById(R.id.advise_listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    @Test
    public void legalTermsOpenTheAgreement() throws Exception {
        LawArticleActivity law = Robolectric.buildActivity(LawArticleActivity.class).setup().get();
        law.findViewById(R.id.user_agreement_tv).performClick();
        Intent open = shadowOf(law).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(law.getString(R.string.agreement), open.getStringExtra("url"));
    }

    @Test
    public void savedAddressIsListed() throws Exception {
        login();
        ContactListActivity contacts = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        contacts.getRightButton().performClick();
        Intent add = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactEditActivity.class.getName(), add.getComponent().getClassName());

        ContactEditActivity edit = Robolectric.buildActivity(ContactEditActivity.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.contact_edit_name)).setText("李先生");
        ((EditText) edit.findViewById(R.id.contact_edit_phone)).setText("13900000022");
        edit.getRightButton().performClick();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.contact_edit_address).performClick();
        Intent search = shadowOf(edit).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), search.getComponent().getClassName());
        AddressEntity place = new AddressEntity();
        place.setName("福田收货点");
        place.setAddress("深圳市福田区深南大道1000号");
        shadowOf(edit).receiveResult(search, 0, new Intent().putExtra("address", place));
        edit.getRightButton().performClick();
        waitFor(() -> backend.store.list("addresses").size() == 2);
        assertEquals("李先生", backend.store.list("addresses").get(1).getString("name"));
        waitFor(edit::isFinishing);

        ContactListActivity again = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        final ListView list = (ListView) again.findViewById(R.id.user_listview);
        shadowOf(list).populateItems();
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.contact_text);
            shown |= name != null && "李先生".equals(name.getText().toString());
        }
        assertTrue(shown);
    }
}
