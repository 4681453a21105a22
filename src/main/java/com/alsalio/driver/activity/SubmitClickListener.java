package com.alsalio.driver.activity;

import android.view.View;

/**
 * 立即申请: first shows the notice about the guaranteed pay; the application is sent once it is
 * confirmed.
 */
class SubmitClickListener implements View.OnClickListener {

    private final CharterVanApplyActivity activity;

    SubmitClickListener(CharterVanApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoticeDialog();
    }
}
