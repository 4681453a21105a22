package com.alsalio.normandie.ui.dialog;

import android.content.Context;
import android.view.View;

/**
 * Tip with a title, a message and one button. It is shown on construction.
 */
public class TipDialog extends ConfirmDialog {

    public interface OnClickListener extends ConfirmDialog.OnClickListener {
    }

    public TipDialog(Context context) {
        super(context);
    }

    /**
     * @param cancelable false: only the button closes the tip
     */
    public TipDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    /**
     * Replaces the button by one labelled text.
     */
    public void setPositiveButton(String text, OnClickListener listener) {
        mButtonLayout.removeAllViews();
        addButton(text, listener);
    }

    /**
     * @param message    提示内容
     * @param title      标题，null 时不显示标题
     * @param cancelable false: only the button closes the tip
     * @param buttonText 按钮文字，null 时为"确定"
     */
    public void showTip(String message, String title, boolean cancelable, String buttonText, OnClickListener listener) {
        setMessage(message);
        if (title == null) {
            setTitleVisibility(View.GONE);
        } else {
            setTitle(title);
            setTitleVisibility(View.VISIBLE);
        }
        mAlertDialog.setCancelable(cancelable);
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
        setPositiveButton(buttonText == null ? "确定" : buttonText, listener);
        if (!isShowing()) {
            mAlertDialog.show();
        }
    }
}
