package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The home screen's duty and load state, and its welcome panel. */
public class HomeTest extends AppTestCase {

    /** The home screen logs the app's signing certificate, which a device always has. */
    static MainActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void goOffDuty() throws Exception {
        login();
        // no notice is pinned to the top today
        backend.store.find("notices", "id", "N1003").put("top", 0);
        MainActivity activity = home();
        activity.findViewById(R.id.out_work_tv).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject driver = backend.store.find("users", "userid", PHONE).getJSONObject("driver");
        assertEquals(3, driver.optInt("carState"));
        assertFalse(driver.optBoolean("isOnline"));
        assertEquals("已下班", ((TextView) activity.findViewById(R.id.main_title)).getText().toString());
        // Off duty the welcome panel shows today's income and the points from the driver's records.
        final TextView income = (TextView) activity.findViewById(R.id.today_income_tv);
        waitFor(() -> "+500".equals(income.getText().toString()));
        assertEquals("15", ((TextView) activity.findViewById(R.id.total_kuai_point_tv)).getText().toString());
        assertEquals("+15", ((TextView) activity.findViewById(R.id.kuai_point_range_tv)).getText().toString());
        // the notice ticker turns every 3 s, over an empty list too
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void frozenDriverIsTakenOffDuty() throws Exception {
        login();
        final JSONObject driver = backend.store.find("users", "userid", PHONE).getJSONObject("driver").put("freeze", 1);
        home();
        waitFor(() -> driver.optInt("carState") == 3);
        assertFalse(driver.optBoolean("isOnline"));
    }
}
