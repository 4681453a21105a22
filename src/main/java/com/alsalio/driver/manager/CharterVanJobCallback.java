package com.alsalio.driver.manager;

import com.alsalio.driver.service.CountdownService;
import com.alsalio.normandie.biz.carrental.hessian_response.GetRecentApplicableJobSuccess;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;

/**
 * Result of the recent applicable charter job. Handled on the manager's thread: the job is
 * stored, the countdown service is told which timer to run (0 waiting for the apply window,
 * 1 window open, otherwise none) and the page is updated.
 */
class CharterVanJobCallback extends GetRecentApplicableJobSuccess {

    private final CharterVanManager manager;

    CharterVanJobCallback(CharterVanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(final CarRentalJobDTO dto) {
        if (manager.released || manager.handler == null) {
            return;
        }
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.requestingJob = false;
                manager.retryCount = 0;
                manager.job = dto;
                if (dto == null) {
                    manager.jobMessage = "暂无可申请的包车";
                    manager.jobStale = true;
                    manager.jobFetchTime = System.currentTimeMillis();
                    manager.sendCountdownAction(CountdownService.ACTION_JOB_STOP, false);
                } else {
                    manager.jobMessage = "";
                    switch (dto.getState()) {
                        case 0:
                            manager.sendCountdownAction(CountdownService.ACTION_JOB_WAIT, false);
                            break;
                        case 1:
                            manager.sendCountdownAction(CountdownService.ACTION_JOB_ACTIVE, false);
                            break;
                        default:
                            manager.sendCountdownAction(CountdownService.ACTION_JOB_STOP, false);
                            break;
                    }
                }
                manager.postEvent(512);
            }
        });
    }

    @Override
    public void onFailed(int code, final String message) {
        if (manager.released || manager.handler == null) {
            return;
        }
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.requestingJob = false;
                manager.job = null;
                manager.jobMessage = message;
                manager.jobStale = true;
                manager.jobFetchTime = System.currentTimeMillis();
                manager.postEvent(512);
            }
        });
    }
}
