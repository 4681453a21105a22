/*
 * Runs the picture upload flow for an activity. showPopup opens a guide window with an example
 * image and card name; its confirm button toggles a ChoosePictureDialog. The activity must pass
 * its results to onActivityResult so the chooser can finish. onComplete then closes the window,
 * keeps the thumbnail path and sends a compressed copy of the full image to OSSManager, tagged
 * with the what code.
 */
package com.alsalio.normandie.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.android.user.util.BitmapImageUtil;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.oss.OSSManager;
import com.alsalio.normandie.ui.dialog.ChoosePictureDialog;

public class UpLoadImagePopup implements ChoosePictureDialog.OnCompleteListener {
	private ChoosePictureDialog mChoosePicturePop;
	private BaseActivityNoTitle mActivity;
	private VerifyLeadWindow mWindow;
	private String mThumbPath;
	private int mWhat;
	
	public void showPopup(BaseActivityNoTitle activity,int what,View parent,int resid, final String name, final int w, final int h){
		mActivity = activity;
		mWhat = what;
		// The window and its confirm listener are created on the first call only, so later calls
		// reuse the w and h captured then, while mActivity and mWhat are updated on each call.
		if(mWindow == null){
			mWindow = new VerifyLeadWindow(activity);
			mWindow.setConfirmListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mChoosePicturePop == null){
						mChoosePicturePop = new ChoosePictureDialog(mActivity, UpLoadImagePopup.this);
					}
					mChoosePicturePop.setThumbHeitht(h).setThumbWidth(w).setNeedThumbUri(false);
					if(mChoosePicturePop.isOpening()){
						mChoosePicturePop.close();
					}else{
						mChoosePicturePop.open();
					}
				}
			});
		}
		mWindow.showAsDropDown(parent);
		mWindow.setCardType(resid, name);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mChoosePicturePop != null)
			mChoosePicturePop.notifyActivityResult(requestCode, resultCode, data);
	}
	
	public String getThumbPath(){
		return mThumbPath;
	}
	
	@Override
	public void onComplete(Uri thumbUri, Uri mResultUri) {
		if(mWindow != null) mWindow.dismiss();
		// Both URIs are needed; if either is null, nothing is uploaded and mThumbPath keeps its
		// earlier value.
		if(thumbUri != null && mResultUri != null){
			String path = BitmapImageUtil.getAbsoluteImagePath(mActivity, mResultUri);
			// Uploads only when the full image resolves to a file path; the thumbnail path is
			// stored only in that case.
			if(!TextUtils.isEmpty(path)){
				mThumbPath = BitmapImageUtil.getAbsoluteImagePath(mActivity, thumbUri);
				OSSManager.getInstance().asyncUploadImage(BitmapImageUtil.compressImage(path), mActivity, mWhat);
			}
		}
	}
}
