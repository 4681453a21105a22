package com.alsalio.normandie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog with a row of buttons added one by one; a button runs its listener with its index
 * and closes the dialog. It is shown on construction.
 */
public class ConfirmDialog {

    public interface OnClickListener {
        void onClick(int which);
    }

    protected final Context mContext;
    protected final AlertDialog mAlertDialog;
    protected final TextView mTitleView;
    protected final TextView mMessageView;
    protected final LinearLayout mButtonLayout;

    public ConfirmDialog(Context context) {
        this(context, true);
    }

    /**
     * @param cancelable false: only a button closes the dialog
     */
    public ConfirmDialog(Context context, boolean cancelable) {
        mContext = context;
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        mTitleView = new TextView(context);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setTextSize(18);
        mTitleView.setPadding(0, 0, 0, padding / 2);
        root.addView(mTitleView);

        mMessageView = new TextView(context);
        mMessageView.setTextSize(16);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(0, padding / 2, 0, padding);
        root.addView(mMessageView);

        mButtonLayout = new LinearLayout(context);
        mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mButtonLayout);

        mAlertDialog = new AlertDialog.Builder(context).setView(root).setCancelable(cancelable).create();
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
        mAlertDialog.show();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
    }

    public void addButton(String text, final OnClickListener listener) {
        final int which = mButtonLayout.getChildCount();
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        mButtonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }
}
