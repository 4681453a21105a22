package com.alsalio.driver;

import android.app.Activity;
import android.content.Intent;

import com.alsalio.android.user.evnet.UpdateEvent;
import com.alsalio.android.user.service.PushCenter;
import com.alsalio.android.user.task.CheckPatchTask;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.setting.DriverVerifyActivity;
import com.alsalio.driver.handler.GenericMessageHandler;
import com.alsalio.driver.handler.GroupOpHandler;
import com.alsalio.driver.handler.NewMergeOrderHandler;
import com.alsalio.driver.handler.NewOrderHandler;
import com.alsalio.driver.handler.NoticeHandler;
import com.alsalio.driver.handler.OrderStateHandler;
import com.alsalio.driver.handler.SystemMessageHandler;
import com.alsalio.driver.handler.UserStateHandler;
import com.alsalio.driver.location.DriverLocationModule;
import com.alsalio.driver.manager.CharterVanManager;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.service.MessageCenter;

import de.greenrobot.event.EventBus;

/**
 * Driver application: installs the driver location module, starts the charter-van manager,
 * decides where login and registration lead, registers the push message handlers and starts the
 * patch check.
 */
public class KDApplication extends AbsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The wmqtt connection reports each arrival to PushCenter, which needs the context.
        PushCenter.getInstance().init(this);
        // The push SDK's own process needs none of the driver modules.
        if (isRemoteProcess()) {
            return;
        }
        AccountUtil.setContext(this);
        AccountUtil.setListener(mAccountEventListener);
        BizLayer.getInstance().setLocationMudule(new DriverLocationModule());
        CharterVanManager.getInstance().start(this);
        initMessageHandler();
        // Once the start is over, a newer patch on the server is fetched for the next start.
        getBaseHandler().post(new Runnable() {
            @Override
            public void run() {
                CheckPatchTask.check();
            }
        });
    }

    /**
     * Same handlers, under the same message names, as MainService registers, plus the merged-order
     * handler the MQTT push services register; the MessageCenter keeps the first handler of each
     * name.
     */
    protected void initMessageHandler() {
        MessageCenter.getInstance().registerHandler("NewOrderMessage", new NewOrderHandler(this));
        MessageCenter.getInstance().registerHandler("OrderStateMessage", new OrderStateHandler(this));
        MessageCenter.getInstance().registerHandler("GroupOpMessage", new GroupOpHandler(this));
        MessageCenter.getInstance().registerHandler("UserStateMessage", new UserStateHandler(this));
        MessageCenter.getInstance().registerHandler("NoticeMessage", new NoticeHandler(this));
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemMessageHandler(this));
        MessageCenter.getInstance().registerHandler("GenericMessage", new GenericMessageHandler(this));
        MessageCenter.getInstance().registerHandler("NewMergeOrderMessage", new NewMergeOrderHandler(this));
    }

    /**
     * After login (4096) the home screen opens; after registration (4099) the driver
     * certification screen opens in its registration mode.
     */
    private AccountUtil.AccountEventListener mAccountEventListener = new AccountUtil.AccountEventListener() {
        @Override
        public void onAccountEvent(Activity activity, int event, int code) {
            if (activity == null) {
                return;
            }
            switch (event) {
                case AccountUtil.EVENT_LOGIN_SUCCESS: {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                case AccountUtil.EVENT_REGISTER_SUCCESS: {
                    Intent intent = new Intent(activity, DriverVerifyActivity.class);
                    intent.putExtra("isRegister", true);
                    activity.startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Opens the screen registered for the action, handing the extra over under the flag name.
     */
    @Override
    public void startTarget(final String $targetActivity, final String $flag, final Object $extra) {
        Intent intent = new Intent($targetActivity);
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra($flag, String.valueOf($extra));
        startActivity(intent);
    }

    /**
     * Countdown updates of the charter-van timers, delivered on the EventBus like every other
     * event.
     */
    public void dispatchEvent(UpdateEvent event) {
        EventBus.getDefault().post(event);
    }
}
