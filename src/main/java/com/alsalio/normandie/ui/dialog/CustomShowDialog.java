/*
 * Builds and immediately shows a non-cancelable AlertDialog whose window content is replaced by
 * custom_dialog_view, then lets callers fill its title, message and buttons. The constructor
 * requires an Activity context. If that activity is already finishing, no dialog is created and
 * mAlertDialog stays null, so setData, setDataKuaihua and dimiss do nothing and isShowing reports
 * false.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;

/**
 * 自定义弹窗
 */
public class CustomShowDialog {

	private TextView tvTitle;
	private TextView tvContent;
	private Button btnCancel;
	private Button btnSubmit;
	private View line;

	protected Context mContext;
	protected AlertDialog mAlertDialog;
	protected Window mWindow;

	public CustomShowDialog(Context context) {
		mContext = context;
		initView();
	}

	protected void initView() {

		// The cast throws ClassCastException for a context that is not an Activity.
		if (!((Activity) mContext).isFinishing()) {
			mAlertDialog = new AlertDialog.Builder(mContext).create();
			// The window content is set after show, so the custom layout replaces the
			// AlertDialog's default content.
			mAlertDialog.show();
			mWindow = mAlertDialog.getWindow();
			mWindow.setContentView(R.layout.custom_dialog_view);
			tvTitle = (TextView) mWindow.findViewById(R.id.custom_dialog_view_title);
			tvContent = (TextView) mWindow.findViewById(R.id.custom_dialog_view_content);
			btnCancel = (Button) mWindow.findViewById(R.id.custom_dialog_view_btn_cancel);
			btnSubmit = (Button) mWindow.findViewById(R.id.custom_dialog_view_btn_submit);
			line = mWindow.findViewById(R.id.custom_dialog_view_line);
			// Back presses and outside touches do not close it, so closing is left to the passed
			// listeners or to dimiss.
			mAlertDialog.setCancelable(false);
		}
	}

	public void setData(String title, String content, boolean isShowCancel, View.OnClickListener cancelListener,
			View.OnClickListener sumbitListener) {
		if (mAlertDialog == null) {
			return;
		}
		if (title != null && !"".equals(title)) {
			tvTitle.setText(title);
		}

		if (content != null && !"".equals(content)) {
			line.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		} else {
			line.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
		}

		if (isShowCancel) {
			btnCancel.setVisibility(View.VISIBLE);
			if (cancelListener != null) {
				btnCancel.setOnClickListener(cancelListener);
			}
		} else {
			btnCancel.setVisibility(View.GONE);
		}

		if (sumbitListener != null) {
			btnSubmit.setOnClickListener(sumbitListener);
		}
	}

	/**
	 * Unlike setData, this always shows the divider and the cancel button, sets the message text
	 * as given even when it is empty, and relabels the submit button with righttext.
	 */
	public void setDataKuaihua(String title, String content, String righttext, View.OnClickListener cancelListener,
			View.OnClickListener sumbitListener) {
		if (mAlertDialog == null) {
			return;
		}
		if (title != null && !"".equals(title)) {
			tvTitle.setText(title);
		}

		line.setVisibility(View.VISIBLE);
		tvContent.setText(content);

		btnCancel.setVisibility(View.VISIBLE);
		if (cancelListener != null) {
			btnCancel.setOnClickListener(cancelListener);
		}

		if (sumbitListener != null) {
			btnSubmit.setOnClickListener(sumbitListener);
		}

		btnSubmit.setText(righttext);
	}

	public boolean isShowing() {
		return mAlertDialog != null && mAlertDialog.isShowing();
	}

	public void dimiss() {
		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}
	}
}
