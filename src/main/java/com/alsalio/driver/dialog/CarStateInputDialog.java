/*
 * Shows a dialog that reads two whole numbers, weight and volume, and passes them to the OK
 * listener. buildUI wires the two buttons and opens the soft keyboard. onOpen clears both fields
 * if reset() was called beforehand. The dialog closes only through its buttons, because it is not
 * cancelable.
 */
package com.alsalio.driver.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.driver.R;
import com.alsalio.normandie.ui.dialog.BaseDialog;

import java.util.Timer;
import java.util.TimerTask;

public class CarStateInputDialog extends BaseDialog {

    private EditText mWeightEdit;
    private EditText mVolumeEdit;
    private OnOKListener mOKListener;
    private OnCancelListener mCancelListener;
    /**
     * Set by reset() and cleared by the next onOpen, so the fields are emptied only once per
     * reset.
     */
    private boolean mReset;

    public CarStateInputDialog(Activity activity, OnOKListener listener, OnCancelListener cancelListener) {
        super(activity);
        mOKListener = listener;
        mCancelListener = cancelListener;
    }

    protected void buildUI() {
        mWindow.setContentView(R.layout.car_state_input_dialog);
        mWeightEdit = (EditText) mWindow.findViewById(R.id.input_weight);
        mVolumeEdit = (EditText) mWindow.findViewById(R.id.input_volume);

        // 确定
        mWindow.findViewById(R.id.right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no OK listener, the button does nothing at all, not even close.
                if (mOKListener != null) {
                    try {
                        // Integer.valueOf throws NumberFormatException on empty or non-integer
                        // text such as "" or "1.5"; the empty catch leaves the dialog open and
                        // sends nothing.
                        int weight = Integer.valueOf(mWeightEdit.getText().toString());
                        int volume = Integer.valueOf(mVolumeEdit.getText().toString());
                        mOKListener.onOK(weight, volume);
                        // The fields are cleared only after a successful send, so a failed parse
                        // keeps what the user typed.
                        close();
                        // 清空数据
                        mWeightEdit.setText("");
                        mVolumeEdit.setText("");
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });

        // 取消
        mWindow.findViewById(R.id.left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dlg cancel
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
                close();
            }
        });

        // 自动弹出输入法
        final Timer timer = new Timer();
        // A TimerTask runs on the timer's own thread, so it cancels its one-shot Timer and posts
        // showInput to the UI thread 200 ms after buildUI.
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

        }, 200);

        // The keyboard is also requested each time the dialog is shown.
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                showInput();
            }

        });
        // Back key and outside touches cannot dismiss it, so the two buttons are the only way out.
        mDialog.setCancelable(false);

    }

    private void showInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput acts on the focused view, hence requestFocus first.
        mWeightEdit.requestFocus();
        inputMethodManager.showSoftInput(mWeightEdit, 0);
    }

    public void reset() {
        mReset = true;
    }

    @Override
    protected void onOpen() {
        if (mReset) {
            mWeightEdit.setText("");
            mVolumeEdit.setText("");
            mReset = false;
        }
        // Focus goes to the volume field here, while showInput moves it to the weight field.
        mVolumeEdit.requestFocus();
        mVolumeEdit.requestFocusFromTouch();
    }

    public interface OnOKListener {
        void onOK(int weight, int volume);
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
