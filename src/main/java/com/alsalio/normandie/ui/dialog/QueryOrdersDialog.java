/*
 * Shows a top-aligned keyword search dialog built on BaseDialog, whose buildUI hook fills the
 * window with a query field and confirm and cancel buttons. Confirming a non-blank keyword passes
 * it to the OnOKListener and closes the dialog. A blank keyword shows a toast and keeps the dialog
 * open, and onOpen empties the field.
 */
package com.alsalio.normandie.ui.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.alsalio.android.user.R;
import com.alsalio.normandie.utils.ToastUtils;
import com.umbra.common.util.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

public class QueryOrdersDialog extends BaseDialog {

	private OnOKListener mListener;
	private EditText     mKeyInput;

	public QueryOrdersDialog(Activity activity, OnOKListener listener) {
		super(activity, true, false, Gravity.TOP);
		mListener = listener;
	}

	@TargetApi(8)
	@Override
	protected void buildUI() {
		mWindow.setContentView(R.layout.query_orders_dialog);
		mKeyInput = (EditText)mWindow.findViewById(R.id.query_input);
		Button confirmBtn = (Button)mWindow.findViewById(R.id.query_button);
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With no listener the confirm button does nothing, not even the empty-keyword
				// toast.
				if(mListener != null) {
					String key = mKeyInput.getText().toString();
					// Only the blank check trims; the keyword passed to onOK keeps its surrounding
					// spaces, e.g. " A12 " stays " A12 ".
					if(ValidateUtil.validateEmpty(key.trim())) {
						// Clicks already run on the UI thread, so runOnUiThread shows the toast
						// right away.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.showTips("关键字不能为空");
								
							}
						});
					} else {
						mListener.onOK(key);
						close();
					}
				}
			}
		});
		Button cancelBtn = (Button)mWindow.findViewById(R.id.cancel_button);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				close();
			}
		});
		
		// The keyboard is requested both when the dialog shows and from the 200 ms timer below.
		// The timer posts showInput to the UI thread and then stops itself.
		mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				showInput();
			}
		});

		// Timer tasks run on a background thread, which is why showInput is posted to the activity
		// instead of being called directly.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showInput();
					}
				});
			}
		},200);


	}

	private void showInput(){
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// showSoftInput only opens the keyboard for the search field, so repeated calls keep it shown.
		mKeyInput.requestFocus();
		imm.showSoftInput(mKeyInput, 0);
	}
	@Override
	protected void onOpen() {
		// Empties the query field, discarding any earlier keyword, whenever this hook runs.
		mKeyInput.setText("");
	}

	public interface OnOKListener {
		void onOK(String key);
	}
}
