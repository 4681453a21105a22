/*
 * Builds a dialog lazily on the first open() and then reuses it for later opens and closes.
 * Subclasses supply the content in buildUI(), which runs once while the window is being set up.
 * Subclasses can react in the onOpen() and onClose() hooks. The size and gravity flags only take
 * effect during that first setup, so changing them afterwards has no effect.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog {
	/**
	 * Guards initView() so that the Dialog is created only once per instance.
	 */
	private boolean mIsInit;

	private int mGravity;

	private boolean mFullWidth;
	private boolean mFullHeight;

	protected Activity mActivity;
	protected Window mWindow;
	
	protected Dialog mDialog;
	
	public BaseDialog(Activity activity) {
		mActivity = activity;
		mGravity = Gravity.CENTER;
	}

	public BaseDialog(Activity activity, boolean isFullWidth,
			boolean isFullHeight, int gravity) {
		this(activity);
		mFullWidth = isFullWidth;
		mFullHeight = isFullHeight;
		mGravity = gravity;
	}
	
	public boolean isOpening() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * On the first call, initView() already shows the dialog, so the second branch is skipped and
	 * onOpen() runs once. Later calls on a hidden dialog run onOpen() and then show it.
	 */
	public void open() {
		if (!mIsInit) {
			initView();
			mIsInit = true;
			onOpen();
		}

		if (!isOpening()) {
			onOpen();
			mDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog was never opened or is already hidden, so onClose() runs only
	 * on a real dismissal.
	 */
	public void close() {
		if (isOpening()) {
			onClose();
			mDialog.dismiss();
		}
	}

	private void initView() {
		mDialog = new Dialog(mActivity);
		// The title feature is requested before the dialog is shown.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		
		// The width and height come from the default display metrics. With full width on a 1080 px
		// wide screen, for example, lp.width becomes 1080.
		if (mFullWidth || mFullHeight) {
			WindowManager windowManager = mActivity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			display.getMetrics(displayMetrics);
			if (mFullWidth) {
				lp.width = displayMetrics.widthPixels;
			}
			if (mFullHeight) {
				lp.height = displayMetrics.heightPixels;
			}
			mDialog.getWindow().setAttributes(lp);
		}

		mWindow = mDialog.getWindow();
		// A fully transparent background, so that only the content set by buildUI() draws.
		mWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mWindow.setGravity(mGravity);
		
		buildUI();
	}

	protected void onOpen() {

	}

	protected void onClose() {

	}

	protected abstract void buildUI();
}
