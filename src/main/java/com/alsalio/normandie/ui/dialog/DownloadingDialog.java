/*
 * Shows a download progress dialog as soon as it is constructed, using the
 * alert_dialog_downloading layout with a version label, a percentage label and a progress bar that
 * starts at 0. Callers push updates through setVersion and setPercentage, and toggle the dialog
 * with show and dismiss, which both check the current showing state first.
 */
package com.alsalio.normandie.ui.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsalio.android.user.R;

public final class DownloadingDialog {
	protected Context mContext;
	protected AlertDialog mAlertDialog;
	protected Window mWindow;
	protected TextView versionTV;
	protected TextView percentageTV;
	protected ProgressBar downloadingProgress;

	public DownloadingDialog(Context context) {
		mContext = context;
		initView();
	}

	protected void initView() {
		mAlertDialog = new AlertDialog.Builder(mContext).create();
		mAlertDialog.show();
		mWindow = mAlertDialog.getWindow();
		mWindow.setContentView(R.layout.alert_dialog_downloading);
		versionTV = (TextView)mWindow.findViewById(R.id.downloading_version);
		percentageTV = (TextView)mWindow.findViewById(R.id.downloading_percentage);
		downloadingProgress = (ProgressBar)mWindow.findViewById(R.id.downloading_progressbar);
		downloadingProgress.setProgress(0);
		DisplayMetrics dm = new DisplayMetrics();
		mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = (mWindow.findViewById(R.id.root).getLayoutParams());
		// Writes the display width minus 50 pixels into the root view's layout params; on a
		// display 1080 pixels wide that is 1030.
		params.width = (dm.widthPixels - 50);
	}

	public void setVersion(String title) {
		versionTV.setText(title);
	}

	/**
	 * The label text and the bar position are set independently, so callers must pass a matching
	 * pair, e.g. "45%" together with the progress value it describes.
	 */
	public void setPercentage(String percentage, int progress) {
		percentageTV.setText(percentage);
		downloadingProgress.setProgress(progress);
	}

	public void dismiss() {
		if (mAlertDialog != null && mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
	}

	public void show() {
		if (mAlertDialog != null && !mAlertDialog.isShowing()) {
			mAlertDialog.show();
		}
	}

	public boolean isShowing() {
		return mAlertDialog != null && mAlertDialog.isShowing();
	}
}
