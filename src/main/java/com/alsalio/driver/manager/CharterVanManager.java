/*
 * Keeps the driver's charter rental info, current rental job and job state in memory as a
 * singleton, and drives CountdownService by sending it intents. start registers a broadcast
 * receiver, resets the job and state to placeholder messages and starts the service. stop tears
 * all of that down and drops the singleton. refreshData uses login status and the age of cached
 * data to decide which server fetches to issue, and each answer comes back through a callback
 * object that is given this manager. The active flag decides whether forced service actions and UI
 * events go out.
 */
package com.alsalio.driver.manager;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.alsalio.driver.broadcast.KHYBroadcastReceiver;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.service.CountdownService;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalInfoDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobStateDTO;

public class CharterVanManager {

	static String TAG = CharterVanManager.class.getSimpleName();

	private static CharterVanManager instance;

	private Application application;

	CoreServiceReceiver receiver;
	
	Handler handler = new Handler();
	
	/**
	 * refreshData sets this to false and resume() sets it back to true. While it is false,
	 * postEvent dispatches events and forced countdown actions reach the service.
	 */
	boolean active = true;
	
	boolean released;
	
	public boolean remindBeforeHour = true;
	
	/**
	 * The instance is created on the first call. Once stop() clears it, the next call returns a
	 * new instance that has not been started.
	 */
	public static CharterVanManager getInstance() {
		
		if (instance == null) {
			instance = new CharterVanManager();
		}
		return instance;
	}
	
	/**
	 * Must run before any countdown action can be delivered, because sendCountdownAction does
	 * nothing while application is null.
	 */
	public void start(Application application) {
		
		this.application = application;
		// 注册广播，更新订单信息-----------
		receiver = new CoreServiceReceiver();
		receiver.register();
		
		job = null;
		jobMessage = "正在获取数据";
		jobState = null;
		stateMessage = "正在获取数据";

		sendCountdownAction(CountdownService.ACTION_START, false);
	}

	public void stop() {
		
		released = true;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		
		// The destroy action is sent before application is cleared, because sendCountdownAction
		// sends nothing once application is null.
		sendCountdownAction(CountdownService.ACTION_DESTROY, false);
		if (receiver != null) {
			receiver.unRegister();
		}
		application = null;
		instance = null;
	}
	
	/**
	 * Runs only while active is true, and clears it at once, so repeated calls do nothing until
	 * resume() sets it again. Each early return skips the job and state requests and the resume
	 * action, so those wait for a later call.
	 */
	public void refreshData(boolean remindBeforeHour) {
		
		if (active) {
			active = false;
			
			this.remindBeforeHour = remindBeforeHour;
			
			if (!BizLayer.getInstance().getUserModule().isLogin()) {
				job = null;
				jobMessage = "请登录后再试！";
				jobState = null;
				stateMessage = "请登录后再试！";
				return;
			}
			// Rental info is refetched when it is missing or older than 1*60*60*1000 = 3,600,000
			// ms (one hour) past rentalInfoTime.
			if (rentalInfo == null || (System.currentTimeMillis() - rentalInfoTime) > 1 * 60 * 60 * 1000) {
				fetchRentalInfo(false);
				return;
			}
			// A rental info state of 0 ends the refresh here, so no job or state is requested.
			if (rentalInfo.getState() == 0) {
				return;
			}
			
			if (job == null) {
				if (jobStale) {
					// When the job is marked stale, a new request waits for more than 60 seconds
					// after jobFetchTime. For example, after 45 s nothing is sent, and after 61 s
					// requestJob runs.
					if ((System.currentTimeMillis() - jobFetchTime) / 1000 > 60) {
						requestJob();
					}
				}
				else {
					requestJob();
				}
			}
			if (jobState == null) {
				if (stateStale) {
					// Unlike the job branch, a zero stateFetchTime blocks the stale retry here.
					if (stateFetchTime != 0 && (System.currentTimeMillis() - stateFetchTime) / 1000 > 60) {
						requestJobState();
					}
				}
				else {
					requestJobState();
				}
			}
			sendCountdownAction(CountdownService.ACTION_RESUME, false);
		}
	}
	
	public void resume() {
		if (!active) {
			active = true;
			sendCountdownAction(CountdownService.ACTION_PAUSE, false);
		}
	}
	
	// 即时包车订单
	CarRentalJobDTO job;
	
	public String jobMessage = "正在获取数据";

	boolean jobStale = false;
	
	long jobFetchTime = 0;

	public CarRentalJobDTO getJob() {
		
		return job;
	}
	
	public void setJob(CarRentalJobDTO job) {
		
		this.job = job;
	}

	boolean requestingJob;
	
	int retryCount;

	/**
	 * Logged-out users get the job cleared and no request. While requestingJob is set, further
	 * calls send no new request.
	 */
	public void requestJob() {
		
		if (!BizLayer.getInstance().getUserModule().isLogin()) {
			job = null;
			return;
		}
		jobStale = false;
		jobFetchTime = 0;
		if (!requestingJob) {
			requestingJob = true;
			BizLayer.getInstance().getCarRentalModule().getRecentApplicableJob(new CharterVanJobCallback(this));
		}
	}

	// 即时包车任务状态
	CarRentalJobStateDTO jobState;
	
	public String stateMessage = "正在获取数据";
	
	boolean stateStale = false;
	
	long stateFetchTime = 0;
	
	public CarRentalJobStateDTO getJobState() {
		
		return jobState;
	}

	public void setJobState(CarRentalJobStateDTO state) {
		
		this.jobState = state;
	}
	
	boolean requestingJobState;

	int stateRetryCount;

	/**
	 * Mirrors requestJob for the job state, using requestingJobState to keep requests from
	 * overlapping.
	 */
	public void requestJobState() {
		
		if (!BizLayer.getInstance().getUserModule().isLogin()) {
			jobState = null;
			return;
		}
		stateStale = false;
		stateFetchTime = 0;
		if (!requestingJobState) {
			requestingJobState = true;
			BizLayer.getInstance().getCarRentalModule().getActiveJobState(new CharterVanStateCallback(this));
		}
	}
	
	/**
	 * Asks the service to stop the rental timers, then clears the stale marker and fetches the
	 * state. The forced stop action is only sent while active is false.
	 */
	public void forceRefreshJobState() {
		
		stateStale = false;
		stateFetchTime = 0;
		sendCountdownAction(CountdownService.ACTION_RENTAL_STOP, true);
		requestJobState();
	}
	
	/**
	 * A loaded state of 2 or 3 counts as active. With no state loaded, the answer comes from the
	 * persisted preference value being 1.
	 */
	public boolean isCharterVanActive() {
		
		if (jobState != null) {
			return (jobState.getState() == 3 || jobState.getState() == 2);
		}
		return SharedPreferenceUtil.getInt("cvmjs") == 1;
	}
	
	// 包车服务信息
	CarRentalInfoDTO rentalInfo;
	
	long rentalInfoTime;
	
	public CarRentalInfoDTO getRentalInfo() {
		
		return rentalInfo;
	}
	
	public void refreshRentalInfo() {
		
		fetchRentalInfo(true);
	}
	
	/**
	 * force is passed unchanged to the callback along with this manager.
	 */
	private void fetchRentalInfo(final boolean force) {
		
		BizLayer.getInstance().getCarRentalModule().getCarRentalInfo(new CharterVanRentalCallback(this, force));
	}
	
	/**
	 * Unforced actions are always attempted, while forced ones go out only when active is false.
	 * If the user is logged out, job and state are cleared and nothing is sent, and that includes
	 * destroy.
	 */
	final void sendCountdownAction(String action, boolean force) {

		if (!force || !active) {
			if (application != null) {
				if (!BizLayer.getInstance().getUserModule().isLogin()) {
					job = null;
					jobState = null;
					return;
				}
				Intent intent = new Intent(application, CountdownService.class);
				intent.setAction(action);
				application.startService(intent);
			}
		}
	}
	
	/**
	 * Events go out only while active is false and application is set. The application must be a
	 * KDApplication for the cast to work.
	 */
	void postEvent(int type) {
		
		if (!active && application != null) {
			com.alsalio.android.user.evnet.UpdateEvent event = new com.alsalio.android.user.evnet.UpdateEvent();
			event.setType(type);
			((KDApplication) application).dispatchEvent(event);
		}
	}

	/**
	 * 服务广播
	 *
	 */
	protected class CoreServiceReceiver extends KHYBroadcastReceiver {
		
		KHYBroadcastReceiver.OnReceiveListener listener = new CharterVanBroadcastListener(this);

		/**
		 * super(application) reads the outer field, so the receiver has to be built after start()
		 * assigns application.
		 */
		public CoreServiceReceiver() {
			
			super(application);
			addAction("com.alsalio.broadcast");
		}
		
	}
	
}
