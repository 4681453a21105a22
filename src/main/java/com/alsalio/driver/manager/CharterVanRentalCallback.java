package com.alsalio.driver.manager;

import com.alsalio.driver.service.CountdownService;
import com.alsalio.normandie.biz.carrental.hessian_response.GetCarRentalInfoSuccess;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalInfoDTO;

/**
 * Result of the charter service info (templates, rule, open state). Handled on the manager's
 * thread. A forced refresh only stores it; otherwise the refresh that asked for it goes on with
 * the job and its state, as refreshData does once the info is fresh.
 */
class CharterVanRentalCallback extends GetCarRentalInfoSuccess {

    private final CharterVanManager manager;
    private final boolean force;

    CharterVanRentalCallback(CharterVanManager manager, boolean force) {
        this.manager = manager;
        this.force = force;
    }

    @Override
    public void onSuccess(final CarRentalInfoDTO dto) {
        if (manager.released || manager.handler == null) {
            return;
        }
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.rentalInfo = dto;
                manager.rentalInfoTime = System.currentTimeMillis();
                if (!force && dto != null && dto.getState() != 0) {
                    if (manager.job == null) {
                        manager.requestJob();
                    }
                    if (manager.jobState == null) {
                        manager.requestJobState();
                    }
                    manager.sendCountdownAction(CountdownService.ACTION_RESUME, false);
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
                manager.jobMessage = message;
                manager.postEvent(512);
            }
        });
    }
}
