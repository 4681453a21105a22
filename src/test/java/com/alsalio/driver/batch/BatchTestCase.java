package com.alsalio.driver.batch;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsalio.driver.AppTestCase;
import com.alsalio.normandie.biz.BizLayer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** What the batch and TMS task tests share. */
public abstract class BatchTestCase extends AppTestCase {

    /** Waits until the list holds count rows, then lays it out so that its rows can be clicked. */
    protected RecyclerView rows(Activity activity, int id, int count) throws Exception {
        return rows((RecyclerView) activity.findViewById(id), count);
    }

    protected RecyclerView rows(final RecyclerView list, final int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() < count) {
            assertTrue("timed out: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }
}
