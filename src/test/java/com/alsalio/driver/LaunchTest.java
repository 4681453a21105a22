package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.activity.user.RegisterStep1Activity;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.activity.LaunchActivity;
import com.alsalio.driver.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher leads to the guide when logged out, to the home screen when logged in. */
public class LaunchTest extends AppTestCase {

    private LaunchActivity launch() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewPager features = (ViewPager) activity.findViewById(R.id.leader_vp);
        if (features != null && features.getVisibility() == View.VISIBLE) {
            features.setCurrentItem(2, false);
        }
        // The splash plays for a while, then the launcher moves on.
        View login = activity.findViewById(R.id.login_tv);
        for (int i = 0; i < 10 && !activity.isFinishing() && (login == null || !login.isShown()); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        return activity;
    }

    private Intent clickOnGuide(int id) {
        LaunchActivity activity = launch();
        View button = activity.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first start of this version pages through the new features, later ones play the splash. */
    @Test
    public void guideLeadsToLoginAndRegister() {
        assertEquals(LoginActivity.class.getName(), clickOnGuide(R.id.login_tv).getComponent().getClassName());
        assertEquals(RegisterStep1Activity.class.getName(), clickOnGuide(R.id.register_tv).getComponent().getClassName());
    }

    /** A later start: the splash plays, then the home screen opens. */
    @Test
    public void loggedInGoesHome() throws Exception {
        login();
        SharedPreferenceUtil.setValue("hadShowNewFeatures4.1.4", "1");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
