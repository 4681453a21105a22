package com.alsalio.driver.activity;

import android.content.Intent;

import com.alsalio.driver.manager.CharterVanManager;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.carrental.hessian_response.ApplyCarRentalSuccess;
import com.alsalio.normandie.ui.dialog.TipDialog;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalApplyResultDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;

/**
 * Notice confirmed: applies for the open charter job; the answer opens the result page, a
 * failure is shown here.
 */
class NoticeConfirmListener implements TipDialog.OnClickListener {

    private final CharterVanApplyActivity activity;

    NoticeConfirmListener(CharterVanApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        CarRentalJobDTO job = CharterVanManager.getInstance().getJob();
        if (job == null) {
            activity.showTips("包车信息已失效，请稍后重试");
            return;
        }
        activity.submitButton.setEnabled(false);
        activity.showProgressDialog("正在提交申请...", 30 * 1000L);
        BizLayer.getInstance().getCarRentalModule().applyCarRental(job.getJobId(), new ApplyCarRentalSuccess() {
            @Override
            public void onSuccess(final CarRentalApplyResultDTO resultDto) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgressDialog();
                        Intent intent = new Intent(activity, CharterVanResultApplyActivity.class);
                        intent.putExtra("data", resultDto);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onFailed(int code, final String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideProgressDialog();
                        activity.submitButton.setEnabled(true);
                        activity.showTips(message);
                    }
                });
            }
        });
    }
}
