package com.alsalio.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.activity.user.RegisterStep1Activity;
import com.alsalio.driver.activity.LaunchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J01: the launcher shows the guide when logged out; its buttons lead to login and registration. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The splash animations loop for ever: frames come only as the clock is advanced. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    private Intent clickOnGuide(int id) {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewPager features = (ViewPager) activity.findViewById(R.id.leader_vp);
        if (features.getVisibility() == View.VISIBLE) {
            features.setCurrentItem(2, false);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View button = activity.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The first start of this version pages through the new features, later ones play the splash. */
    @Test
    public void j01GuideLeadsToLoginAndRegister() {
        assertEquals(LoginActivity.class.getName(), clickOnGuide(R.id.login_tv).getComponent().getClassName());
        assertEquals(RegisterStep1Activity.class.getName(), clickOnGuide(R.id.register_tv).getComponent().getClassName());
    }
}
