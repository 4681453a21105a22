/*
 * Shows a driver team's name, leader, creation date and income split from the TeamGroupEntity
 * passed as the "team" extra, then requests the team detail to refresh the leader name. The quit
 * button disables itself and sends a quit request; replies arrive in onHandlerResult and failures
 * in onError, both matched by request code. A successful quit sets result 0x02 and closes the
 * screen, while a failure restores the button.
 */
package com.alsalio.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.util.DateUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.TeamGroupEntity;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import com.alsalio.normandie.utils.Constant;

public class TeamInfoActivity extends BaseActivity {
	private TextView tvGroupName;
	private TextView tvCreateTime;
	private TextView tvLeader;
	private TextView tvLeaderSharing;
	private TextView tvDriverSharing;
	/**
	 * Request code that onHandlerResult matches for the team detail reply.
	 */
	private static final int REQUEST_CODE_DETAIL = 0x1001;
	private TeamGroupEntity mTeam;
	Button quitBtn;
	/**
	 * Holds the button's original label so restoreQuitBtn can put it back after it shows "正在处理".
	 */
	private CharSequence quitBtnText;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_team_info);
		// initView must run first, because initData writes into the text views that initView looks
		// up.
		initView();
		initData();
		// A null mTeam means initData has already called finish, so no detail request is sent.
		if (mTeam != null) {
			BizLayer.getInstance().getDriverGroupModule().getDriverGroupDetail(this, REQUEST_CODE_DETAIL, mTeam.groupId);
		}
	}
	
	private void initData() {
		mTeam = (TeamGroupEntity) getIntent().getSerializableExtra("team");
		if (mTeam == null) {
			showTips("数据异常");
			finish();
		} else {
			setTitle(mTeam.groupName);
			tvGroupName.setText(mTeam.groupName);
			tvLeader.setText(mTeam.username);
			// created is in seconds; the L suffix makes the product long, so a value such as
			// 1,500,000,000 times 1000 does not overflow int.
			tvCreateTime.setText(DateUtil.toTime(mTeam.created * 1000L, "yyyy.MM.dd"));
			// divide is the leader's fraction, and the driver gets the rest. The value is
			// rounded, so 0.25 gives 25% and 75%.
			tvLeaderSharing.setText(Math.round(mTeam.divide * 100) + "%");
			tvDriverSharing.setText(Math.round((1 - mTeam.divide) * 100) + "%");
		}

	}

	private void initView() {
		tvGroupName = (TextView) findViewById(R.id.team_name);
		tvCreateTime = (TextView) findViewById(R.id.team_createtime);
		tvLeader = (TextView) findViewById(R.id.team_leader);
		tvLeaderSharing = (TextView) findViewById(R.id.team_leader_sharing);
		tvDriverSharing = (TextView) findViewById(R.id.driver_income);
		quitBtn = (Button) findViewById(R.id.team_quit_btn);
		quitBtnText = quitBtn.getText();
		quitBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second quit request while one is pending; it is
				// re-enabled only on failure.
				quitBtn.setEnabled(false);
				quitBtn.setText("正在处理");
				sendDriverQuitGroupRequest();
			}
		});
	}
	
	private void restoreQuitBtn(){
		quitBtn.setEnabled(true);
		quitBtn.setText(quitBtnText);
	}

	private void sendDriverQuitGroupRequest(){
		showProgressDialog("正在获取车队信息");
		// DRIVER_QUIT_GROUP is the request code that onHandlerResult matches for this reply.
		BizLayer.getInstance().getDriverGroupModule().quitGroup(mTeam.groupId,Constant.IBaseVListenerWhat.DRIVER_QUIT_GROUP,TeamInfoActivity.this);
	}
	@Override
	public void onHandlerResult(int what, Object val) {
		super.onHandlerResult(what, val);

		switch(what){
			case REQUEST_CODE_DETAIL:
				if (val != null) {
					// The detail reply replaces mTeam, but the leader label changes only when the
					// new username is not empty.
					mTeam = (TeamGroupEntity) val;
					if (!ValidateUtil.validateEmpty(mTeam.username)) {
						tvLeader.setText(mTeam.username);
					}
				}
				break;
			case Constant.IBaseVListenerWhat.DRIVER_QUIT_GROUP:
				if(val != null){
					// val is expected to be a Boolean here and is unboxed.
					boolean isQuit = (boolean)val;
					if(isQuit){
						showTips("已退出该车队");
						// Result code 0x02 tells the calling screen that the driver left the team.
						setResult(0x02);
						finish();
					}else{
						showTips("退出该车队失败!请重试");
						restoreQuitBtn();
					}
				}else{
					showTips("服务器返回值异常!!!");
					restoreQuitBtn();
				}
				break;
			default: break;
		}
	}

	@Override
	public void onError(int what, String message, AsynEventException e) {
		super.onError(what, message, e);
		// Only a failed quit request restores the button; other errors just show a tip, using a
		// generic message when the server message is empty.
		if (what == Constant.IBaseVListenerWhat.DRIVER_QUIT_GROUP) {
			restoreQuitBtn();
		}
		if(ValidateUtil.validateEmpty(message)){
			showTips("服务器返回值异常");
		}else{
			showTips(message);
		}
	}
}
