package com.alsalio.driver.activity;

import com.alsalio.normandie.ui.dialog.TipDialog;

/**
 * 无法申请 confirmed: there is nothing to apply for, so the page closes.
 */
class UnavailableConfirmListener implements TipDialog.OnClickListener {

    private final CharterVanApplyActivity activity;

    UnavailableConfirmListener(CharterVanApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.finish();
    }
}
