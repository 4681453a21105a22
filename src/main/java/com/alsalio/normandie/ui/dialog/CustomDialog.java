/*
 * A general prompt dialog with a title, message, prompt line and two buttons, built and shown as
 * soon as it is constructed. Each text setter hides its view when given null or empty text. Each
 * button setter hides its button and the shared divider when given empty text. Setting the left
 * button makes the dialog non-cancelable whatever the constructor said. Visibility helpers toggle,
 * show or hide the same AlertDialog.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.umbra.common.util.ValidateUtil;

/**
 * 通用提示对话框
 * 
 */
public class CustomDialog {

	private Context mContext;
	private AlertDialog mDialog;

	private TextView titleTv;
	private TextView msgTv;
	private TextView promptTv;
	private Button rightBtn;
	private Button leftBtn;
	private Window mWindow;

	public CustomDialog(Context c) {
		mContext = c;
		// The one-argument constructor makes the dialog cancelable.
		initView(true);
	}

	public CustomDialog(Context c, boolean cancelable) {
		mContext = c;
		initView(cancelable);
	}

	protected void initView(boolean cancelable) {
		mDialog = new AlertDialog.Builder(mContext).create();
		// Shown before the window content is replaced, for the same AlertDialog reason, and the
		// constructors rely on this.
		mDialog.show();
		mDialog.setCancelable(cancelable);
		mWindow = mDialog.getWindow();
		mWindow.setContentView(R.layout.custom_alert_dialog);

		titleTv = (TextView) mWindow.findViewById(R.id.match_title);
		msgTv = (TextView) mWindow.findViewById(R.id.match_message);
		promptTv = (TextView) mWindow.findViewById(R.id.match_prompt);
		leftBtn = (Button) mWindow.findViewById(R.id.match_left_button);
		rightBtn = (Button) mWindow.findViewById(R.id.match_right_button);

		DisplayMetrics dm = new DisplayMetrics();
		mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = mWindow.findViewById(R.id.root).getLayoutParams();
		// Screen width minus 50 px, e.g. 720 becomes 670.
		params.width = dm.widthPixels - 50;
	}

	public void setTitle(CharSequence title) {
		// A view that was hidden is not made visible again: a later non-empty call sets its text
		// but leaves it GONE.
		if (title == null || ValidateUtil.validateEmpty(title.toString())) {
			titleTv.setVisibility(View.GONE);
			return;
		}
		titleTv.setText(title);
	}

	public void setPrompt(CharSequence prompt) {
		if (prompt == null || ValidateUtil.validateEmpty(prompt.toString())) {
			promptTv.setVisibility(View.GONE);
			return;
		}
		promptTv.setText(prompt);
	}

	public void setContent(CharSequence content) {
		if (content == null || ValidateUtil.validateEmpty(content.toString())) {
			msgTv.setVisibility(View.GONE);
			return;
		}
		msgTv.setText(content);
	}

	/**
	 * An empty label hides the button and the divider, but the listener is still attached.
	 */
	public void setRightButton(String confirm, View.OnClickListener confirmListener) {
		if (ValidateUtil.validateEmpty(confirm)) {
			rightBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		} else
			rightBtn.setText(confirm);
		rightBtn.setOnClickListener(confirmListener);

	}

	public void setLeftListener(String cancel, View.OnClickListener cancelListener) {
		// Both dialog cancellation paths are disabled here, whatever was passed to the
		// constructor.
		mDialog.setCancelable(false);
		if (ValidateUtil.validateEmpty(cancel)) {
			leftBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		} else
			leftBtn.setText(cancel);
		leftBtn.setOnClickListener(cancelListener);
	}

	/**
	 * Toggles the dialog: dismisses it when showing, shows it when hidden.
	 */
	public void dismissOrShow() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			} else {
				mDialog.show();
			}
		}
	}

	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void show() {
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * False after dismiss() and true while the dialog is displayed.
	 */
	public boolean isShown() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * Changes only the label, not visibility or listener, so a button hidden by setLeftListener
	 * stays hidden.
	 */
	public void setLeftText(CharSequence content) {
		leftBtn.setText(content);
	}

}
