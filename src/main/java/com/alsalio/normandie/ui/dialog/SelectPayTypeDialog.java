/*
 * Shows a dialog for choosing between online and offline payment, and creating it already displays
 * it. initView sets whether the dialog can be cancelled, loads dialog_select_paytype, keeps
 * references to the cancel, offline, online, content and title views, and widens the root view.
 * Only the cancel view is handled here: the class's own onClick dismisses the dialog. The online
 * and offline views get their behaviour from the caller through setClickOnLine and
 * setClickOffLine, and those taps close the dialog only if the caller's listener does so.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alsalio.android.user.R;

/**
 * @description: 选择 线上/线下 支付方式
 */
public class SelectPayTypeDialog implements View.OnClickListener {
    private AlertDialog mDialog;
    private Context mContext;
    private Window mWindow;
    private TextView tvCancel, tvOffLine, tvOnline, content;
    private TextView tvTitle;

    public SelectPayTypeDialog(Context context) {
        mContext = context;
        // The single-argument form leaves the dialog cancelable.
        initView(true);
    }

    public SelectPayTypeDialog(Context context, boolean isCancel) {
        mContext = context;
        initView(isCancel);
    }

    protected void initView(boolean isCancel) {
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.show();
        // With isCancel false, back presses and outside taps do not close the dialog, but the
        // cancel view still dismisses it through onClick.
        mDialog.setCancelable(isCancel);
        mWindow = mDialog.getWindow();
        mWindow.setContentView(R.layout.dialog_select_paytype);

        tvCancel = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_cancel);
        tvOffLine = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_vacant);
        tvOnline = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_full);
        content = (TextView) mWindow.findViewById(R.id.dialog_select_pay_type_discount_content);

        tvTitle = (TextView) mWindow.findViewById(R.id.match_title);

        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams mParams = mWindow.findViewById(R.id.root).getLayoutParams();
        // The root view is made as wide as the screen minus 50 px.
        mParams.width = dm.widthPixels - 50;
        tvCancel.setOnClickListener(this);
    }

    /**
     * Shows or fully removes (GONE) the content text view under the two payment options.
     */
    public void setContent(boolean isShow) {
        if (isShow) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setClickOnLine(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays attached.
        if (listener != null) {
            tvOnline.setOnClickListener(listener);
        }
    }

    public void setClickOffLine(View.OnClickListener listener) {
        if (listener != null) {
            tvOffLine.setOnClickListener(listener);
        }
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

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null && !isShown()) {
            mDialog.show();
        }
    }

    public boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel view is registered with this listener, so every click that arrives here
        // dismisses the dialog.
        if (id == R.id.dialog_select_pay_type_cancel) {
            dismiss();
        }
    }
}
