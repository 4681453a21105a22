/*
 * Wraps a styled Dialog holding a title, one text field and two buttons; the constructor builds it
 * but does not show it. Callers configure it through setTitle, setContent, setHint, the button
 * setters and inputType, then open and close it with show, dismiss or dismissOrShow, and read the
 * entry with getEditText.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.umbra.common.util.ValidateUtil;

public class NumberWithStringDialog {

	private Context mContext;
	private Dialog mDialog;
	private Window mWindow;

	private Button leftBtn, rightBtn;
	private TextView titleTv;
	private EditText et;


	public NumberWithStringDialog(Context context) {
		mContext = context;
		initView();
	}

	protected void initView() {
		mDialog = new Dialog(mContext, R.style.vacant_dialog);
		mDialog.setContentView(R.layout.dialog_number_string);
		titleTv = (TextView) mDialog.findViewById(R.id.match_title);
			et=(EditText)mDialog.findViewById(R.id.match_message);
			leftBtn=(Button)mDialog.findViewById(R.id.match_left_button);
			rightBtn=(Button)mDialog.findViewById(R.id.match_right_button);
		mWindow = mDialog.getWindow();
		// Asks for the soft keyboard to be visible when the dialog window gains focus.
		mDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	/**
	 * A null or empty title hides the title view instead of clearing it.
	 */
	public void setTitle(CharSequence title) {
		if (title != null && !ValidateUtil.validateEmpty(title.toString())) {
			titleTv.setText(title);
		} else {
			titleTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty content leaves the field's current text unchanged.
	 */
	public void setContent(CharSequence title) {
		if (ValidateUtil.validateEmpty(title.toString())) {
		} else {
			et.setText(title);
		}
	}

	public void setHint(String title) {
		if (!ValidateUtil.validateEmpty(title)) {
			et.setHint(title);
		}
	}


	/**
	 * 设置右边按钮
	 */
	public void setRightButton(String text, View.OnClickListener confirmListener)  {
		// Empty text hides this button and the shared divider, but the listener is still attached
		// to the hidden button.
		if (!ValidateUtil.validateEmpty(text)) {
			rightBtn.setText(text);
		} else {
			rightBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(
					View.GONE);
		}

		rightBtn.setOnClickListener(confirmListener);
	}

	/**
	 * 设置左边按钮
	 */
	public void setLeftListener(String text, View.OnClickListener listener) {
		// Setting up the left button also makes the dialog non-cancelable, so back presses no
		// longer close it.
		mDialog.setCancelable(false);
		if (!ValidateUtil.validateEmpty(text)) {
			leftBtn.setText(text);
		} else {
			leftBtn.setVisibility(View.GONE);
			mWindow.findViewById(R.id.button_divider).setVisibility(
					View.GONE);
		}

		leftBtn.setOnClickListener(listener);
	}

	public void dismissOrShow() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			} else {
				mDialog.show();
			}
		}
	}

	/**
	 * 退出
	 */
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 显示对话框
	 */
	public void show() {
		if (isShown()) {
			mDialog.show();
		}
	}

	/**
	 * True when the dialog exists and is not currently showing, so show opens the dialog only when
	 * it is hidden.
	 */
	public boolean isShown() {
		return mDialog != null && !mDialog.isShowing();
	}

	public void setLeftText(CharSequence title) {
		leftBtn.setText(title);
	}

	public String getEditText(){
		return et.getText().toString();
	}

	public static final int TYPE_NUMBER = 1;

	public void inputType(int input) {
		// setFilters replaces every earlier filter. Numeric mode allows up to 6 digits; any other
		// value keeps the current input type and allows 20 characters.
		if(TYPE_NUMBER==input){
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		} else {
			et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		}
 	}
}
