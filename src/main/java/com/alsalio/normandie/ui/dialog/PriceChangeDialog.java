/*
 * Shows a dialog for entering a whole-number amount as soon as it is constructed, and requests the
 * soft keyboard. Both the keyboard's done action and the right button run doSelect, which passes a
 * parsed integer to the OnDataChangedListener given at construction and then dismisses. The left
 * button dismisses without a callback.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.umbra.common.util.ValidateUtil;

/**
 * 修改运费的对话框
 */
public final class PriceChangeDialog {

	protected Context mContext;
	protected Dialog mAlertDialog;
	protected TextView titleTextView;
	private EditText mEditText;
	private Button btnLeft, btnRight;
	protected View.OnClickListener mConfirmListener;

	private static final int DECIMAL_DIGITS = 2;

	// 过滤输入小数点后两位
	InputFilter lengthfilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// 删除等特殊字符，直接返回
			if (!"".equals(source.toString())) {
				String dValue = dest.toString();
				String[] splitArray = dValue.split("//.");
				if (splitArray.length > 1) {

					String dotValue = splitArray[1];
					int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
					if (diff > 0) {
						return source.subSequence(start, end - diff);
					}
				}
			}
			return null;
		}
	};

	public PriceChangeDialog(Context context, final OnDataChangedListener listener) {
		mContext = context;
		initView(listener);
	}

	protected void initView(final OnDataChangedListener listener) {
		mAlertDialog = new Dialog(mContext, R.style.vacant_dialog);
		mAlertDialog.setContentView(R.layout.dialog_pricechang);
		titleTextView  = (TextView)mAlertDialog.findViewById(R.id.dialog_vancat_title);
		mEditText = (EditText)mAlertDialog.findViewById(R.id.input_amount);
		// TYPE_CLASS_NUMBER brings up a digits-only keyboard, so the entry is a whole number.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		btnLeft = (Button) mAlertDialog.findViewById(R.id.left_button);
		btnRight = (Button) mAlertDialog.findViewById(R.id.right_button);

		titleTextView.setText("修改运费");
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the done action; any other action returns false and
				// falls through to the default handling.
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doSelect(listener);
					handled = true;
				}
				return handled;
			}
		});
		// 显示输入法键盘
		mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Shown here, so constructing the dialog is enough to display it; the button listeners are
		// attached right after.
		mAlertDialog.show();
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSelect(listener);
			}
		});
	}

	/**
	 * Blank or whitespace-only input closes the dialog with no callback. Otherwise the untrimmed
	 * text must pass ValidateUtil.isNumber and fit in an int: "120" calls onDataChange(120) and
	 * dismisses. Text that fails the check, or a value such as 3000000000 that overflows parseInt,
	 * returns silently and leaves the dialog open.
	 */
	private void doSelect(OnDataChangedListener listener){
		String number = mEditText.getText().toString();
		if("".equals(number.trim())){
			mAlertDialog.dismiss();
		}else{
			if(ValidateUtil.isNumber(number)){
				int value;
				try {
					value = Integer.parseInt(number);
				} catch (NumberFormatException e) {
					return;
				}
				listener.onDataChange(value);
				mAlertDialog.dismiss();
			}
		}
	}

	/**
	 * Toggles visibility: a showing dialog is dismissed, and a hidden one is shown again with its
	 * previous input still in the field.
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

	public void show() {
		if (mAlertDialog != null && !mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}

	public interface OnDataChangedListener
	{
		public void onDataChange(int t);
	}
}
