/*
 * Phone-number and SMS-code login screen. The phone and code watchers enable the code and login
 * buttons; requesting a code starts a 120-step countdown on a Timer whose ticks post resetTimer to
 * the UI thread, showing a voice-code link after 30 ticks and re-enabling the request when it runs
 * out. mCountDown, codeHadSend, timer and currUserId are shared by the watchers, the timer and
 * resetTimer, and the last 11-character number is kept in the userId preference, which onResume
 * reloads and the voice request reads. A successful fastLogin saves preferences and routes by
 * registration state and client type.
 */
package com.alsalio.android.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.setting.FirstPassActivity;
import com.alsalio.android.user.activity.user.RegisterStep1Activity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.GetAuthCodeResponse;
import com.alsalio.normandie.biz.user.hessian.response.SimpleUserAccountResponse;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.service.user.api.entities.Account;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class CodeLoginFragment extends BaseLoginFragment {

	private ClearableEditText mUserIdEdit;
	private ClearableEditText mAuthCodeEdit;
	private TextView authCodeTv;
	private Button loginBtn;
	private View noCatch;
	public static final int RESULT_CODE_SUCCESS = 1000;
	public static final int REQUEST_CODE_REGISTER = 2000;
	/**
	 * Ticks left in the code countdown; resetTimer treats zero or below as no countdown running.
	 */
	private int mCountDown = -1;//验证码计数
	private Timer timer;
	/**
	 * True from a successful code request until the countdown ends or the number changes; while
	 * true the phone watcher never re-enables the code button.
	 */
	private boolean codeHadSend;//验证码是否已经发送
    private static final int REGISTER_COUNT_DOWN_TIME = 120;
	/**
	 * Last phone number accepted by the watcher or loaded from preferences; used to tell a real
	 * number change from a repeat.
	 */
	private String currUserId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.code_login, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// mContext comes from the base class; it is filled here when still unset.
		if(mContext == null){  //防止 getActivity()为空
			mContext = getActivity();
		}
		initView(view);
		// initView runs first, so the freight/driver visibility that super.onViewCreated then sets
		// for code_login_find_pwd overrides the one initView chose.
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		updateData();
	}

	protected void initView(View view) {
		authCodeTv = (TextView) view.findViewById(R.id.code_login_get_authcode);
		loginBtn = (Button) view.findViewById(R.id.code_login_btn);
		loginBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendLoginRequest();
			}
		});
		loginBtn.setEnabled(false);
		// The view with the find-password id serves as the register link here; only driver clients
		// get its click handler.
		View register = view.findViewById(R.id.code_login_find_pwd);
		if(BizLayer.getInstance().getUserModule().isDriverClient()){
			register.setVisibility(View.VISIBLE);
			register.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getBaseActivity().hideSoftInputFromWindow(v);
					Intent intent = new Intent();
					intent.setClass(getActivity(), RegisterStep1Activity.class);
					// The hosting activity starts registration and is finished straight away.
					getActivity().startActivityForResult(intent, REQUEST_CODE_REGISTER);
					getActivity().finish();
				}
			});
		}
		else{
			register.setVisibility(View.GONE);
		}
		mUserIdEdit = (ClearableEditText) view.findViewById(R.id.code_login_userid);
		mAuthCodeEdit = (ClearableEditText) view.findViewById(R.id.code_login_password);
		mUserIdEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// At 11 or more characters the code button is enabled unless a code was already
				// sent, and login is enabled only if a code is typed. Shorter input disables both.
				// With no code typed the login button is left as the code watcher set it.
				if (s != null && s.length() >= 11) {
					if (mAuthCodeEdit.getText().length() > 0) {
						loginBtn.setEnabled(true);
						if (!codeHadSend) { //验证码没有发送过
							authCodeTv.setEnabled(true);
						}
					} else if (!codeHadSend) { //验证码没有发送过
						authCodeTv.setEnabled(true);
					}
				} else {
					loginBtn.setEnabled(false);
					authCodeTv.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//当手机号长度有效且有改变则重置倒计时
				if (mUserIdEdit.length() == 11
						&& !s.toString().equals(currUserId)) {
					SharedPreferenceUtil.setValue("userId", s.toString());
					currUserId = s.toString();
					mCountDown = 0;
					resetTimer();
				}
			}
		});

		mAuthCodeEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Login needs a non-empty code and a non-empty number; the 11-character rule is
				// applied only by the phone watcher.
				if (s == null || s.length() == 0) {
					loginBtn.setEnabled(false);
				} else {
					if (mUserIdEdit.getText().length() > 0) {
						loginBtn.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		noCatch = view.findViewById(R.id.not_catch_tv);
		noCatch.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showProgressDialog("请求中...");
                // The voice request uses the saved userId preference, not the current text, so it
                // targets the last 11-character number the watcher accepted or updateData loaded.
                BizLayer.getInstance().getUserModule().setVoiceAuthCode(SharedPreferenceUtil.getString("userId"), 
                		new GetAuthCodeResponse() {
                    
                    @Override
                    public void onSuccess() {
                        // The callback may arrive after the screen is gone, so it returns early
                        // instead of touching views.
                        if(getActivity() == null || getActivity().isFinishing()) { 
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            
                            @Override
                            public void run() {
                                dimissProgressDialog();
                                noCatch.setVisibility(View.GONE);
                                showCodePromptDialog();
                            }
                        });
                    }
                    
                    @Override
                    public void onFailed(String msg) {
                        if(getActivity() == null || getActivity().isFinishing()) { 
                            return;
                        }
                        dimissProgressDialogOnUIThread();
                        toastShow(msg);
                    }
                });
            }
        });

		initAuthCodeBtn();
	}
	
    /**
     * 显示语音验证码提示
     */
    private void showCodePromptDialog() {
        final SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity(), false);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(getString(R.string.voice_code_prompt));
        dialog.setConfirmButton("我知道了", new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                dialog.dismissOrShow();
            }
        });
    }

	private void initAuthCodeBtn() {
		authCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNumber = mUserIdEdit.getText().toString();
				// Validates in order: empty, then fewer than 11 characters or failing
				// validateMobile; only a number passing all checks is sent.
				if ("".equals(phoneNumber)) {
					toastShow("手机号码不能为空");
				} else if (phoneNumber.length() < 11
						|| !ValidateUtil.validateMobile(phoneNumber)) {
					toastShow("手机号码格式不正确");
				} else {
					getBaseActivity().showProgressDialog("获取验证码中",
							15000L);
					BizLayer.getInstance().getUserModule()
							.getAuthCode(2, phoneNumber, new GetAuthCodeResponse() {

								@Override
								public void onSuccess() {
									if(getActivity() != null){
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												getBaseActivity().hideProgressDialog();
												// A leftover timer is cancelled before the new one
												// is made, so two tickers never decrement the same
												// counter.
												if (timer != null) {
													timer.cancel();
												}
												timer = new Timer();
												authCodeTv.setEnabled(false);
												codeHadSend = true;
												mCountDown = REGISTER_COUNT_DOWN_TIME;
												// The first tick fires immediately, then every 1000
												// ms; each tick posts resetTimer to the UI thread
												// because the Timer runs on its own background
												// thread.
												timer.schedule(new TimerTask() {

													@Override
													public void run() {
														// If the fragment has lost its activity the timer
														// cancels itself rather than post to a missing UI
														// thread.
														if(getActivity() == null){
															timer.cancel();
														}else{
															getActivity()
																	.runOnUiThread(
																			new Runnable() {
																				@Override
																				public void run() {
																					resetTimer();
																				}
																			});
														}
													}
												}, 0, 1000);
											}
										});
									}
								}

								@Override
								public void onFailed(final String msg) {
									if(getActivity() != null){
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												getBaseActivity().hideProgressDialog();
												toastShow(msg);
											}
										});
									}
								}
							});
				}
			}
		});
	}

	private void resetTimer() {
		// Zero or below ends the countdown: timer stopped and cleared, voice link hidden, button
		// label reset and enabled, codeHadSend cleared.
		if (mCountDown <= 0) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			noCatch.setVisibility(View.GONE);
			authCodeTv.setText("验证");
			authCodeTv.setEnabled(true);
			codeHadSend = false;
		} else {
		    // Trace from 120: each tick compares, then decrements, so ticks 1 to 30 show 119s to
		    // 90s, tick 31 sees 90, shows the voice link and shows 89s, tick 120 shows 0s and tick
		    // 121 takes the reset branch.
		    if(mCountDown == REGISTER_COUNT_DOWN_TIME - 30) { //倒计时30秒后显示语音验证码入口
		        noCatch.setVisibility(View.VISIBLE);
		    }
			mCountDown--;
			authCodeTv.setText(mCountDown + "s");
		}
	}

	private void updateData() {
		String userId = SharedPreferenceUtil.getString("userId");
		if (!ValidateUtil.validateEmpty(userId)) {
			// setText fires the phone watcher while currUserId still holds the old value, so a
			// different stored 11-character number also resets the countdown and is written back
			// to the preference.
			mUserIdEdit.setText(userId);
			currUserId = userId;
		}
	}

	private void sendLoginRequest() {
		String userid = mUserIdEdit.getText().toString();
		String authStr = mAuthCodeEdit.getText().toString();
		// Checks empty number, then validateMobile, then empty code; each failure posts a
		// ToaskThread to the UI thread and sends nothing.
		if (userid.equals("")) {
			getActivity().runOnUiThread(new ToaskThread("手机号码不能为空！"));

		} else if (!ValidateUtil.validateMobile(userid)) {
			getActivity().runOnUiThread(new ToaskThread("手机号码格式不正确！"));

		} else if (authStr.equals("")) {
			getActivity().runOnUiThread(new ToaskThread("验证码不能为空！"));

		} else {
			getBaseActivity().showProgressDialog("正在为您登录...",
					30000L);
			BizLayer.getInstance().getUserModule()
					.fastLogin(authStr, userid,
							new SimpleUserAccountResponse() {

								private void saveRememberUserOpt() {
									String userid = SharedPreferenceUtil
											.getString("userId");
									SharedPreferenceUtil.setValue("userId",
											userid);
									SharedPreferenceUtil.setValue(
                                            "lastLoginType", "0");
								}

								@Override
								public void onSuccess(final Account account) {
									super.onSuccess(account);
									// Preferences are written before the activity check, so they
									// are saved even if the screen has already closed.
									saveRememberUserOpt();
									if(getActivity() == null || getActivity().isFinishing()){
										return;
									}
									getActivity().runOnUiThread(new Runnable() {

										@Override
										public void run() {
											getBaseActivity().hideProgressDialog();
											toastShow("登录成功");
											getBaseActivity().hideSoftKeyboard();

											SharedPreferenceUtil.setValue("has_password", "" + account.hasPassword);
											getActivity().setResult(Activity.RESULT_OK);

											// isRegister 1: a freight client opens the
											// first-password screen and closes this one, others
											// get EVENT_REGISTER_SUCCESS. Otherwise a freight
											// client closes, a driver closes only with a driver
											// record whose state is non-zero, and
											// EVENT_LOGIN_SUCCESS is sent in every such case.
											if (account.isRegister == 1) {
												if (BizLayer.getInstance().getUserModule().isFreightClient()) {
													FirstPassActivity.startFristPass(getActivity());
													getActivity().finish();
												} else {
													AccountUtil.getListener().onAccountEvent(
															getActivity(), AccountUtil.EVENT_REGISTER_SUCCESS, RESULT_CODE_SUCCESS);
												}
											} else {
											    
												if (BizLayer.getInstance().getUserModule().isFreightClient()) {
													getActivity().finish();
													getActivity().setResult(Activity.RESULT_OK);
												} else {
													if (account.driver != null && account.driver.state != 0) {
														getActivity().finish();
													}
												}
												AccountUtil.getListener().onAccountEvent(getActivity(), 
								                                        AccountUtil.EVENT_LOGIN_SUCCESS, RESULT_CODE_SUCCESS);
											}
										}
									});
								}

								@Override
								public void onFailed(final String msg) {
								    if(getActivity() == null || getActivity().isFinishing()){
                                        return;
                                    }
									getActivity().runOnUiThread(
											new Runnable() {

												@Override
												public void run() {
													getBaseActivity().hideProgressDialog();
													toastShow(msg);
												}
											});
								}
							});
		}
	}

	@Override
	public void showFreightView(View rootView) {
		rootView.findViewById(R.id.freight_code_prompt_tv).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.code_login_find_pwd).setVisibility(View.GONE);
		rootView.findViewById(R.id.driver_head_iv).setVisibility(View.GONE);
	}

	@Override
	public void showDriverView(View rootView) {
		rootView.findViewById(R.id.freight_code_prompt_tv).setVisibility(View.GONE);
		rootView.findViewById(R.id.code_login_find_pwd).setVisibility(View.VISIBLE);
		RoundedImageView driverHead = (RoundedImageView) rootView.findViewById(R.id.driver_head_iv);
		driverHead.setVisibility(View.VISIBLE);
		// The saved head URL is cached in memory and on disk; head2 shows while loading, for an
		// empty URL and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		                                                     .cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(R.drawable.head2)
		                                                     .showImageForEmptyUri(R.drawable.head2)
		                                                     .showImageOnFail(R.drawable.head2).build();
		ImageLoader
				.getInstance()
				.displayImage(
						SharedPreferenceUtil.getString("driver_head_icon_url"),
						driverHead, options);
	}

	@Override
	public void showConvertView() {
	}
	
	public void setSmsCode(String code) {
	    // The field is null until initView has run, hence the check; setting the text triggers the
	    // code watcher, which enables login when a number is present.
	    if (mAuthCodeEdit != null) {
	        mAuthCodeEdit.setText(code);
	    }
	}
}
