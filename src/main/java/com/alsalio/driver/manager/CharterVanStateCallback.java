package com.alsalio.driver.manager;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.service.CountdownService;
import com.alsalio.normandie.biz.carrental.hessian_response.GetActiveJobStateSuccess;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobStateDTO;

/**
 * Result of the driver's active charter state. Handled on the manager's thread: the state is
 * stored, whether a charter is running (states 2 and 3) is kept in "cvmjs" for the next start,
 * the countdown service is told which timer to run (2 waiting to start, 3 running) and the page
 * is updated.
 */
class CharterVanStateCallback extends GetActiveJobStateSuccess {

    private final CharterVanManager manager;

    CharterVanStateCallback(CharterVanManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(final CarRentalJobStateDTO dto) {
        if (manager.released || manager.handler == null) {
            return;
        }
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.requestingJobState = false;
                manager.stateRetryCount = 0;
                manager.jobState = dto;
                if (dto == null) {
                    manager.stateMessage = "暂无包车任务";
                    manager.stateStale = true;
                    manager.stateFetchTime = System.currentTimeMillis();
                    SharedPreferenceUtil.setValue("cvmjs", "0");
                    manager.sendCountdownAction(CountdownService.ACTION_RENTAL_STOP, false);
                } else {
                    manager.stateMessage = "";
                    boolean active = dto.getState() == 2 || dto.getState() == 3;
                    SharedPreferenceUtil.setValue("cvmjs", active ? "1" : "0");
                    switch (dto.getState()) {
                        case 2:
                            manager.sendCountdownAction(CountdownService.ACTION_RENTAL_WAIT, false);
                            break;
                        case 3:
                            manager.sendCountdownAction(CountdownService.ACTION_RENTAL_ACTIVE, false);
                            break;
                        default:
                            manager.sendCountdownAction(CountdownService.ACTION_RENTAL_STOP, false);
                            break;
                    }
                }
                manager.postEvent(2048);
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
                manager.requestingJobState = false;
                manager.jobState = null;
                manager.stateMessage = message;
                manager.stateStale = true;
                manager.stateFetchTime = System.currentTimeMillis();
                manager.postEvent(2048);
            }
        });
    }
}
