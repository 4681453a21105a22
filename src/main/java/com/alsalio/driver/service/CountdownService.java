/*
 * Runs timers for the manager's job and job state using a Handler with message codes 1 to 5, plus
 * a SparseIntArray of the codes that a resume should reschedule. The action of each intent the
 * manager sends picks a branch in onStartCommand. Start and destroy reset everything, and pause
 * removes every handler message. Resume recomputes the time left from each DTO's countdown end
 * time and reschedules the recorded tasks. When a countdown has passed, the manager is asked to
 * request the job or state again, and on resume the cached copy is cleared first. Progress reaches
 * the application as UpdateEvent types 512, 1024 and 2048, but only while running.
 */
package com.alsalio.driver.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;

import com.alsalio.driver.KDApplication;
import com.alsalio.driver.manager.CharterVanManager;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobStateDTO;

public class CountdownService extends Service {
	
	public static String ACTION_START = "SVIST";
	
	public static String ACTION_DESTROY = "SVSOP";
	
	public static String ACTION_RESUME = "SVOR";
	
	public static String ACTION_PAUSE = "SVOP";
	
	public static String ACTION_JOB_ACTIVE = "CDAJACTV";
	
	public static String ACTION_JOB_WAIT = "CDAJw";
	
	public static String ACTION_JOB_REMIND = "CDAJN";
	
	public static String ACTION_JOB_STOP = "SCDAJ";
	
	public static String ACTION_RENTAL_ACTIVE = "CDAMYACTV";
	
	public static String ACTION_RENTAL_WAIT = "CDAMYw";
	
	public static String ACTION_RENTAL_STOP = "SCDMYJ";
	
	private String TAG = "CountdownService";

	public Handler handler = new CountdownHandler(this);
	
	/**
	 * Keys 1, 2, 4 and 5 record which scheduler a resume should rerun. The stored values are
	 * always 0 and are never read.
	 */
	private SparseIntArray pendingTasks;
	
	/**
	 * Set by start and resume, cleared by pause and destroy. It stops both scheduling and event
	 * dispatch.
	 */
	boolean running = false;
	
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (pendingTasks == null) {
			pendingTasks = new SparseIntArray();
		}
		// A null intent is handled like ACTION_START.
		if (intent == null || intent.getAction().equals(ACTION_START)) {
			Log.e(TAG, "COUNTDOWN_START");
			running = true;
			// 初始化变量
			handler.removeCallbacksAndMessages(null);
			pendingTasks = new SparseIntArray();
		}
		else if (intent.getAction().equals(ACTION_DESTROY)) {
			Log.e(TAG, "COUNTDOWN_DESTORY");
			running = false;
			handler.removeCallbacksAndMessages(null);
			pendingTasks.clear();
			stopSelf();
		}
		else if (intent.getAction().equals(ACTION_RESUME)) {
			Log.e(TAG, "COUNTDOWN_ONRESUME");
			running = true;
			refreshCountdowns();
		}
		else if (intent.getAction().equals(ACTION_PAUSE)) {
			Log.e(TAG, "COUNTDOWN_ONPAUSE");
			running = false;
			pauseCountdown();
		}
		else if (intent.getAction().equals(ACTION_JOB_WAIT)) {
			scheduleJobCountdown();
		}
		else if (intent.getAction().equals(ACTION_JOB_ACTIVE)) {
			scheduleJobReminder();
		}
		else if (intent.getAction().equals(ACTION_JOB_REMIND)) {
			// Code 3 fires 60,000 ms (one minute) later. It has no pendingTasks entry, so a resume
			// does not reschedule it.
			handler.sendEmptyMessageDelayed(3, 60000);
		}
		else if (intent.getAction().equals(ACTION_JOB_STOP)) {
			handler.removeMessages(1);
			handler.removeMessages(2);
			handler.removeMessages(3);
			pendingTasks.delete(1);
			pendingTasks.delete(2);
		}
		else if (intent.getAction().equals(ACTION_RENTAL_WAIT)) {
			scheduleStateCountdown();
		}
		else if (intent.getAction().equals(ACTION_RENTAL_ACTIVE)) {
			scheduleStateReminder();
		}
		else if (intent.getAction().equals(ACTION_RENTAL_STOP)) {
			handler.removeMessages(4);
			handler.removeMessages(5);
			pendingTasks.delete(4);
			pendingTasks.delete(5);
		}
		// After being killed, the service is not recreated by the system unless intents are still
		// pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	private void refreshCountdowns() {

		refreshJobCountdown();
		refreshJobStateCountdown();
	}

	/**
	 * Times are in seconds. For example, an end time of 5000 with a current time of 4940 gives 60
	 * seconds left.
	 */
	private void refreshJobCountdown() {
		
		CarRentalJobDTO orderDetail = CharterVanManager.getInstance().getJob();
		if (orderDetail == null) {
			postEvent(512);
			return;
		}
		int leftTime = orderDetail.getCountDownEndTime() - (int) (System.currentTimeMillis() / 1000);
		// Once the job has expired, its timers and pending entries are dropped, the manager's job
		// is cleared with a placeholder message, and a fresh job is requested.
		if (leftTime < 0) { // 倒计时结束
			orderDetail.setWaitTime(0);
			postEvent(512);
			handler.removeMessages(1);
			handler.removeMessages(2);
			pendingTasks.delete(1);
			pendingTasks.delete(2);

			CharterVanManager.getInstance().setJob(null);
			CharterVanManager.getInstance().jobMessage = " 正在获取数据";
			postEvent(1024);
			CharterVanManager.getInstance().requestJob();
			return;
		}
		orderDetail.setWaitTime(leftTime);
		// Reruns whichever job schedulers were recorded before the pause. Each scheduler
		// recomputes its own delay.
		for (int i = 0, size = pendingTasks.size(); i < size; i++) {
			int taskCode = pendingTasks.keyAt(i);
			switch (taskCode) {
			case 1:
				scheduleJobCountdown();
				break;
			case 2:
				scheduleJobReminder();
				break;
			}
		}
	}
	
	private void refreshJobStateCountdown() {
		
		CarRentalJobStateDTO jobState = CharterVanManager.getInstance().getJobState();
		if (jobState == null) {
			postEvent(2048);
			return;
		}
		int leftTime = jobState.getCountDownEndTime() - (int) (System.currentTimeMillis() / 1000);
		// Same expiry handling as the job, applied to codes 4 and 5 and the job state.
		if (leftTime < 0) {
			jobState.setLeftTime(0);
			handler.removeMessages(4);
			handler.removeMessages(5);
			pendingTasks.delete(4);
			pendingTasks.delete(5);
			
			CharterVanManager.getInstance().setJobState(null);
			CharterVanManager.getInstance().stateMessage = " 正在获取数据";
			postEvent(2048);
			CharterVanManager.getInstance().requestJobState();
			return;
		}
		jobState.setLeftTime(leftTime);
		for (int i = 0, size = pendingTasks.size(); i < size; i++) {
			int taskCode = pendingTasks.keyAt(i);
			switch (taskCode) {
			case 4:
				scheduleStateCountdown();
				break;
			case 5:
				scheduleStateReminder();
				break;
			}
		}
	}

	/**
	 * pendingTasks is left intact so that the next resume can rebuild the timers.
	 */
	private void pauseCountdown() {
		
		handler.removeCallbacksAndMessages(null);
	}
	
	final void scheduleJobCountdown() {
		
		if (!running) {
			return;
		}
		int timeLeft;
		// The task is recorded before the duplicate check, so a resume will reschedule it even if
		// a message was already queued.
		if (pendingTasks.indexOfKey(1) < 0) {
			pendingTasks.put(1, 0);
		}
		if (handler.hasMessages(1)) {
			return;
		}
		CarRentalJobDTO orderDetail = CharterVanManager.getInstance().getJob();
		if (orderDetail == null) {
			return;
		}
		int leftTime = orderDetail.getCountDownEndTime() - (int) (System.currentTimeMillis() / 1000);
		orderDetail.setWaitTime(leftTime);
		// With a reminder an hour ahead, the timer waits until one hour remains. leftTime 5400
		// gives a delay of 1800 s, leftTime 1200 gives 1 s, and leftTime -5 drops the task and
		// requests a new job.
		if (leftTime > 3600 && CharterVanManager.getInstance().remindBeforeHour) {
			timeLeft = leftTime - 3600;
		}
		else {
			timeLeft = 1;
		}
		// A leftTime of exactly 0 still schedules a message.
		if (leftTime >= 0) {
			handler.sendEmptyMessageDelayed(1, timeLeft * 1000L);
			postEvent(512);
		}
		else {
			pendingTasks.delete(1);
			postEvent(1024);
			CharterVanManager.getInstance().requestJob();
		}
	}
	
	/**
	 * When remindBeforeHour is on, the delay is the full time left, so leftTime 900 gives a 900 s
	 * delay. Otherwise, or at 0, the delay is 1 s. A negative value drops the task and requests
	 * the job.
	 */
	final void scheduleJobReminder() {
		
		if (!running) {
			return;
		}
		int timeLeft;
		if (pendingTasks.indexOfKey(2) < 0) {
			pendingTasks.put(2, 0);
		}
		if (handler.hasMessages(2)) {
			return;
		}
		CarRentalJobDTO orderDetail = CharterVanManager.getInstance().getJob();
		if (orderDetail == null) {
			return;
		}
		int leftTime = orderDetail.getCountDownEndTime() - (int) (System.currentTimeMillis() / 1000);
		orderDetail.setWaitTime(leftTime);
		if (leftTime > 0 && CharterVanManager.getInstance().remindBeforeHour) {
			timeLeft = leftTime;
		}
		else {
			timeLeft = 1;
		}
		if (leftTime >= 0) {
			handler.sendEmptyMessageDelayed(2, timeLeft * 1000L);
			postEvent(512);
		}
		else {
			pendingTasks.delete(2);
			postEvent(1024);
			CharterVanManager.getInstance().requestJob();
		}
	}
	
	/**
	 * Ticks at most every 60 s. leftTime 150 gives a 60 s delay, 40 gives 40 s, and 0 fires
	 * immediately. A negative value drops the task and requests the state.
	 */
	final void scheduleStateCountdown() {
		
		if (!running) {
			return;
		}
		int timeLeft;
		if (pendingTasks.indexOfKey(4) < 0) {
			pendingTasks.put(4, 0);
		}
		if (handler.hasMessages(4)) {
			return;
		}
		CarRentalJobStateDTO jobState = CharterVanManager.getInstance().getJobState();
		if (jobState == null) {
			return;
		}
		int leftTime = jobState.getCountDownEndTime() - (int) (System.currentTimeMillis() / 1000);
		jobState.setLeftTime(leftTime);
		if (leftTime > 60) {
			timeLeft = 60;
		}
		else {
			timeLeft = leftTime;
		}
		if (leftTime >= 0) {
			handler.sendEmptyMessageDelayed(4, timeLeft * 1000);
		}
		else {
			pendingTasks.delete(4);
			// 请求状态
			CharterVanManager.getInstance().requestJobState();
		}
	}
	
	/**
	 * Fires once at the end time and posts 2048 whether it schedules or expires.
	 */
	final void scheduleStateReminder() {
		
		if (!running) {
			return;
		}
		int timeLeft;
		if (pendingTasks.indexOfKey(5) < 0) {
			pendingTasks.put(5, 0);
		}
		if (handler.hasMessages(5)) {
			return;
		}
		CarRentalJobStateDTO jobState = CharterVanManager.getInstance().getJobState();
		if (jobState == null) {
			return;
		}
		int leftTime = jobState.getCountDownEndTime() - (int) (System.currentTimeMillis() / 1000);
		jobState.setLeftTime(leftTime);
		timeLeft = leftTime;
		if (leftTime >= 0) {
			handler.sendEmptyMessageDelayed(5, timeLeft * 1000L);
			postEvent(2048);
		}
		else {
			pendingTasks.delete(5);
			postEvent(2048);
			// 请求状态
			CharterVanManager.getInstance().requestJobState();
		}
	}
	
	/**
	 * Events are dropped while the service is not running.
	 */
	private void postEvent(int type) {
		
		if (running) {
			com.alsalio.android.user.evnet.UpdateEvent event = new com.alsalio.android.user.evnet.UpdateEvent();
			event.setType(type);
			((KDApplication) getApplication()).dispatchEvent(event);
		}
	}
	
}
