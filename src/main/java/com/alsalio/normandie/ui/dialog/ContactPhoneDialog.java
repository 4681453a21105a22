/*
 * A dialog with two tappable phone numbers and a dismiss label, built and shown as soon as it is
 * constructed. The setters store each number and update its text view. The shared click listener
 * matches the tapped view by identity and dials the stored number. Dialling goes through call(),
 * which checks the CALL_PHONE permission with PackageManager before it starts ACTION_CALL.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.utils.ToastUtils;
import com.umbra.common.util.ValidateUtil;

/**
 * 联系电话对话框
 *
 */
public class ContactPhoneDialog {

	protected Activity mActivity;
	protected AlertDialog mAlertDialog;

	/**
	 * These are assigned in initView(), which the constructor runs, so the setters can use them
	 * straight away.
	 */
	protected TextView phone1_tv;
	protected TextView phone2_tv;
	protected TextView dialog_dismiss_tv;

	protected Window mWindow;

	private String phone1;
	private String phone2;

	public String getPhone1() {
		return phone1;
	}

	/**
	 * call() reads the stored field, not the text view.
	 */
	public void setPhone1(String phone1) {
		this.phone1 = phone1;
		phone1_tv.setText(phone1);
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
		phone2_tv.setText(phone2);
	}

	public ContactPhoneDialog(Activity activity) {
		this.mActivity = activity;
		initView();
	}

	/**
	 * Both number taps dismiss the dialog after the call attempt, even when call() did nothing.
	 */
	protected final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == phone1_tv) {
				call(phone1);
				mAlertDialog.dismiss();
			} else if (v == phone2_tv) {
				call(phone2);
				mAlertDialog.dismiss();
			} else if (v == dialog_dismiss_tv) {
				mAlertDialog.dismiss();
			}
		}
	};

	protected void initView() {
		mAlertDialog = new AlertDialog.Builder(mActivity).create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout on first show, which would overwrite an earlier setContentView.
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setContentView(R.layout.contact_phone_dialog);

		phone1_tv = (TextView) mWindow.findViewById(R.id.phone1_tv);
		phone1_tv.setOnClickListener(mClickListener);
		phone2_tv = (TextView) mWindow.findViewById(R.id.phone2_tv);
		phone2_tv.setOnClickListener(mClickListener);

		dialog_dismiss_tv = (TextView) mWindow.findViewById(R.id.dialog_dismiss_tv);
		dialog_dismiss_tv.setOnClickListener(mClickListener);

		DisplayMetrics dm = new DisplayMetrics();
		mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final ViewGroup.LayoutParams params = mWindow.findViewById(R.id.root_ll).getLayoutParams();
		// Width is the screen width minus 50 px, so a 1080 px screen gives 1030. This changes the
		// existing params object in place.
		params.width = dm.widthPixels - 50;
	}

	/**
	 * Toggles the dialog: dismisses it when showing, shows it when hidden.
	 */
	public void dismissOrShow() {
		if (mAlertDialog != null) {
			if (mAlertDialog.isShowing()) {
				mAlertDialog.dismiss();
			} else {
				mAlertDialog.show();
			}
		}
	}

	public void close() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	public void call(String phone) {
		if (ValidateUtil.validateString(phone)) {
			PackageManager pm = mActivity.getPackageManager();
			// This checks whether the app package holds CALL_PHONE, by its permission string.
			boolean permission = (PackageManager.PERMISSION_GRANTED ==
					pm.checkPermission("android.permission.CALL_PHONE", mActivity.getPackageName()));

			if (permission) {//有接打电话的权限
				// ACTION_CALL places the call at once, without the dialer confirming it first.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				mActivity.startActivity(intent);
			}else {
				// The denial tip is posted to the UI thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showTips("<健安达>app 拨打电话的权限比您禁用了 请打开该权限后重试");
					}
				});

			}
		}
	}
}
