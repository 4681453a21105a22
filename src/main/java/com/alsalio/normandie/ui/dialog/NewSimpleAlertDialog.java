/*
 * Replaces the parent's dialog construction with one that shows an AlertDialog using the
 * new_alert_dialog layout, and stores its title, message and two buttons in the inherited fields.
 */
package com.alsalio.normandie.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class NewSimpleAlertDialog extends SimpleAlertDialog {

	public NewSimpleAlertDialog(Context context) {
		super(context);
	}

	public NewSimpleAlertDialog(Context context, boolean showLeftBtn) {
		super(context, showLeftBtn);
	}

	@Override
	protected void initView() {
		// Shows the dialog before setting the window content, so the custom layout replaces the
		// AlertDialog's default content.
		mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setContentView(R.layout.new_alert_dialog);
		titleTextView = (TextView)mWindow.findViewById(R.id.title);
		messageTextView = (TextView)mWindow.findViewById(R.id.message);
		leftButton = (Button)mWindow.findViewById(R.id.left_button);
		leftButton.setOnClickListener(mClickListener);
		leftButton.setVisibility(mShowLeftBtn ? View.VISIBLE : View.GONE);
		// When the left button is hidden, the divider between the buttons is hidden too, which
		// leaves the right button alone in the row.
		if (!mShowLeftBtn) {
			mWindow.findViewById(R.id.button_divider).setVisibility(View.GONE);
		}
		rightButton = (Button)mWindow.findViewById(R.id.right_button);
		rightButton.setOnClickListener(mClickListener);

		DisplayMetrics dm = new DisplayMetrics();
		mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = (mWindow.findViewById(R.id.root).getLayoutParams());
		// Sets the root view's layout width to the display width minus 50 pixels, e.g. 720 becomes
		// 670.
		params.width = dm.widthPixels - 50;
	}
}
