/*
 * Builds and immediately shows a message dialog with a title, a message, and left (cancel) and
 * right (confirm) buttons. initView creates and shows the dialog, loads alert_dialog, attaches the
 * shared mClickListener to both buttons, optionally hides the left button and its divider, and
 * widens the root view. The left button cancels the dialog, which fires the listener from
 * setCancelButton. The right button runs the listener from setConfirmButton and then dismisses the
 * dialog. setLeftListener replaces the left button's handler completely and makes the dialog
 * non-cancelable.
 */
package com.alsalio.normandie.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.umbra.common.util.ValidateUtil;

public class SimpleAlertDialog {

    public SimpleAlertDialog(Context context) {
        mContext = context;
        initView();
    }
    protected Context mContext;
    protected AlertDialog mAlertDialog;
    protected Window mWindow;
    protected TextView titleTextView;
    protected TextView messageTextView;
    protected Button leftButton, rightButton;
    /**
     * Field initializers run before the constructor body, so the two-argument constructor sets
     * this flag before initView reads it.
     */
    protected boolean mShowLeftBtn = true;
    protected View.OnClickListener mConfirmListener;

    public SimpleAlertDialog(Context context, boolean showLeftBtn) {
        mContext = context;
        mShowLeftBtn = showLeftBtn;
        initView();
    }

    /**
     * This listener is created during field initialization, before either constructor calls
     * initView, so it is never null when initView attaches it to the buttons.
     */
    protected final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left_button) {
                mAlertDialog.cancel();
            } else if (id == R.id.right_button) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                mAlertDialog.dismiss();
            }
        }

    };

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.alert_dialog);

        titleTextView = (TextView) mWindow.findViewById(R.id.title);
        messageTextView = (TextView) mWindow.findViewById(R.id.message);
        leftButton = (Button) mWindow.findViewById(R.id.left_button);
        leftButton.setOnClickListener(mClickListener);
        // Without the left button, the divider between the buttons is hidden as well.
        leftButton.setVisibility(mShowLeftBtn ? View.VISIBLE : View.GONE);
        if (!mShowLeftBtn) {
            mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
        }
        rightButton = (Button) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(mClickListener);

        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams mParams = mWindow.findViewById(R.id.root).getLayoutParams();
        mParams.width = dm.widthPixels - 50;
    }

    /**
     * 设置标题栏是否显示
     *
     * @param titleVisibility
     */
    public void setTitleVisibility(int titleVisibility) {
        // titleVisibility takes a View visibility constant.
        this.titleTextView.setVisibility(titleVisibility);
    }

    public void setContentVisibility(int contentVisibility) {
        messageTextView.setVisibility(contentVisibility);
    }

    /**
     * Returns the message view so callers can change it beyond plain text.
     */
    public TextView getMessageTextView() {
        return messageTextView;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setMessage(String msg) {
        messageTextView.setText(msg);
    }

    public void setCancelButton(String name, DialogInterface.OnCancelListener cancelListener) {
        if (!"".equals(name)) {
            leftButton.setText(name);
        }

        // The listener fires when the left button cancels the dialog, and also on back presses or
        // outside taps while the dialog is cancelable.
        mAlertDialog.setOnCancelListener(cancelListener);
    }

    public void setConfirmButton(String name, View.OnClickListener confirmListener) {
        // name must not be null here; an empty string keeps the layout's label.
        if (!name.equals("")) {
            rightButton.setText(name);
        }
        mConfirmListener = confirmListener;
    }

    /**
     * 给左侧按钮添加点击事件，同时对话框不可取消
     *
     * @param msg
     * @param l
     */
    public void setLeftListener(String msg, View.OnClickListener l) {
        // Replaces mClickListener on the left button, so that button no longer cancels the dialog
        // and l has to close it itself. The label is kept when ValidateUtil.validateEmpty(msg)
        // returns true.
        mAlertDialog.setCancelable(false);
        if (!ValidateUtil.validateEmpty(msg)){
            leftButton.setText(msg);
        }
        leftButton.setOnClickListener(l);
    }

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

    public boolean isShown() {
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    /**
     * Sets the confirm text with no empty check, unlike setConfirmButton.
     */
    public void setConfirmText(CharSequence text) {
        rightButton.setText(text);
    }

    /**
     * Gives the divider the same visibility, so the divider never appears without the button.
     */
    public void setCancelButtonVisibility(int cancelButtonVisibility) {
        leftButton.setVisibility(cancelButtonVisibility);
        mWindow.findViewById(R.id.button_divider).setVisibility(cancelButtonVisibility);
    }
}
