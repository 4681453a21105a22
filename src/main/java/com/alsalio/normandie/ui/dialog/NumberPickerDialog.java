/*
 * Shows a dialog for entering a whole number as soon as it is constructed, prefilled with the
 * given value unless that value is 0. A text watcher clamps typed input to maxValue, and a
 * one-shot timer asks for the soft keyboard 300 ms later. The right button hands the parsed number
 * to the registered OnDateSetListener and then dismisses; the left button cancels without a
 * callback.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.widget.NumberEditText;
import com.umbra.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class NumberPickerDialog {

	/**
	 * Upper bound for typed values; at Integer.MAX_VALUE nothing is clamped until setMaxValue
	 * lowers it.
	 */
	private int maxValue = Integer.MAX_VALUE;
	protected Context mContext;
	protected Window mWindow;
	protected AlertDialog mAlertDialog;
	protected Button leftButton;
	protected Button rightButton;
	protected EditText mNumberPicker;
	private OnDateSetListener mDateSetEvent;

	public NumberPickerDialog(Context context, Integer value) {
		mContext = context;
		initView();
		setValue(value);
	}

	/**
	 * Applies the bound both to the watcher below and to the field itself, which requires the
	 * number_picker view to be a NumberEditText or the cast fails.
	 */
	public void setMaxValue(int max)
	{
		this.maxValue = max;
		if(mNumberPicker!=null)
		{
			((NumberEditText)mNumberPicker).setmMaxValue(max);
		}
	}

	protected View.OnClickListener clickEvent = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (R.id.left_button == view.getId()) {
				mAlertDialog.cancel();
			} else {
				if (mDateSetEvent != null) {
					// An empty field reports 0, so callers cannot tell an empty entry from a typed
					// 0.
					int value = 0;
					if(!ValidateUtil.validateEmpty(mNumberPicker.getText().toString()))
						value = Integer.parseInt(mNumberPicker.getText().toString());
					mDateSetEvent.onDateSet(NumberPickerDialog.this, value);
				}
				mAlertDialog.dismiss();
			}
		}
	};

	protected void initView() {
		mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setContentView(R.layout.number_picker_dialog);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the AlertDialog bring up the
		// soft keyboard.
		mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		TextView info = (TextView)mWindow.findViewById(R.id.info);
		info.setText("单次追加运费上限350元");

		mNumberPicker = (EditText)mWindow.findViewById(R.id.number_picker);
		mNumberPicker.setText("");
		mNumberPicker.setSelection(mNumberPicker.length());

		mNumberPicker.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: with maxValue 350, typing 400 rewrites the field to 350 and puts the
				// cursor at the end. The rewrite triggers this watcher again, but 350 is not above
				// the bound, so it stops there.
				if(!ValidateUtil.validateEmpty(s.toString()) && Integer.parseInt(s.toString())>maxValue)
				{
					mNumberPicker.setText(""+maxValue);
					mNumberPicker.setSelection(mNumberPicker.length());
				}
			}
		});

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					showInput();
				} finally {
					// Cancelling in finally ends the timer thread after its single run, even if
					// showInput throws.
					timer.cancel();
				}
			}
		},300);

		leftButton = (Button)mWindow.findViewById(R.id.left_button);
		leftButton.setOnClickListener(clickEvent);
		rightButton = (Button)mWindow.findViewById(R.id.right_button);
		rightButton.setOnClickListener(clickEvent);

	}

	private void showInput() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mNumberPicker, 0);
	}

	protected void setValue(int value) {
		if (mNumberPicker != null && value != 0) {
			mNumberPicker.setText(""+value);
			mNumberPicker.setSelection(mNumberPicker.length());
		}
	}

	public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
		mDateSetEvent = onDateSetListener;
	}

	public void setBottomText(String str) {
		((TextView)mWindow.findViewById(R.id.info)).setText(str);
	}

	/**
	 * 设置dialog的 标题名称
	 * @param str     String
	 */
	public void setTitleText(String str){
		((TextView)mWindow.findViewById(R.id.number_picker_dialog_title)).setText(str);
	}


	public interface OnDateSetListener {
		public void onDateSet(NumberPickerDialog dialog, int value);
	}
}
