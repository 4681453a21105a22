/*
 * Shows a full-width dialog anchored to the bottom of the screen that lets the user take a photo
 * or pick one from the gallery. Both choices start an external activity with
 * startActivityForResult. The host activity must pass its onActivityResult arguments to
 * notifyActivityResult(), which dispatches on the request code. If the dialog was built with the
 * crop constructor, the picked or captured image first goes through the system crop intent, and a
 * rounded copy is saved to the given path. Otherwise the image goes straight to the listener,
 * optionally as a thumbnail. The camera flow relies on mTempFile, which is set before the camera
 * starts and read back when its result arrives.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.android.user.util.BitmapImageUtil;
import com.alsalio.android.user.util.FileUtil;
import com.alsalio.normandie.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拍照或者从本地相册选择图片，拍照图片可以裁剪自定义路径的图片
 */
public class ChoosePictureDialog extends BaseDialog {

	/**
	 * Thumbnail bounds passed to BitmapImageUtil.createThumbUri, used only when isNeedThumbUri is
	 * true.
	 */
	private int mThumbWidth = 256;
	private int mThumbHeitht = 256;

	/**
	 * Crop output size sent as outputX and outputY. It is used only on the crop path and is
	 * overwritten by the crop constructor.
	 */
	private int mCutPictureWidth = 500;
	private int mCutPictureHeight = 500;

	final private static String TAG = "ChoosePictureDialog";

	/**
	 * The host activity must pass these exact codes through, because notifyActivityResult ignores
	 * any other code.
	 */
	public static final int REQUEST_CODE_PICK_PICTURE = 4096; // 从系统相册
	public static final int REQUEST_CODE_CAPTURE_CAMERA = 4097; // 从相机拍摄
	public static final int REQUEST_CODE_CUT_PICTURE = 4098; // 裁剪

	private OnCompleteListener mListener;

	/**
	 * Where the camera writes its photo. The capture result is read from this file, not from the
	 * returned Intent.
	 */
	private File mTempFile;

	/**
	 * False by default, in which case the listener gets the original Uri as both arguments.
	 */
	private boolean isNeedThumbUri;

	// 裁剪后图片的保存路径
	private String mCutPicturePath;
	/**
	 * The dialog is closed before the external activity starts. Nothing starts when the activity
	 * is null or finishing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			close();
			int id = view.getId();
			if (id == R.id.btn_take_photo) {
				if (mActivity != null && !mActivity.isFinishing()) {
					takePhotoFromCamera();
				}
			} else if (id == R.id.btn_pick_photo) {
				if (mActivity != null && !mActivity.isFinishing()) {
					choosePhotoFromAlbum();
				}
			}
		}
	};

	public ChoosePictureDialog(Activity activity, OnCompleteListener listener) {
		// Full width, natural height, anchored at the bottom.
		super(activity, true, false, Gravity.BOTTOM);
		mActivity = activity;
		mListener = listener;
	}

	// 设置图片缩略图的高度
	public ChoosePictureDialog setThumbHeitht(int thumbHeitht) {
		this.mThumbHeitht = thumbHeitht;
		return this;
	}

	// 设置图片缩略图的宽度
	public ChoosePictureDialog setThumbWidth(int mThumbWidth) {
		this.mThumbWidth = mThumbWidth;
		return this;
	}

	/**
	 * Set only by the five-argument constructor, and it switches both result paths to cropping.
	 */
	private boolean mCutPicture = false;

	public ChoosePictureDialog(Activity activity,
			OnCompleteListener listener, int pictureWidth, int pictureHeight,
			String savePath) {
		this(activity, listener);
		mCutPicture = true;
		mCutPicturePath = savePath;
		mCutPictureWidth = pictureWidth;
		mCutPictureHeight = pictureHeight;
	}

	/**
	 * 是否需要返回缩略图(处理之后的图片,统一保存到缓存区),如果不需要则使用原图uri
	 * 
	 * @param isNeedThumbUri
	 *            是否需要处理
	 */
	public void setNeedThumbUri(boolean isNeedThumbUri) {
		// This must be set before the result comes back, because it is read when the result is
		// handled.
		this.isNeedThumbUri = isNeedThumbUri;
	}

	@Override
	protected void buildUI() {
		// This runs inside BaseDialog.initView() after the dialog is shown, so mWindow is already
		// set.
		mWindow.setContentView(R.layout.choose_picture_dialog);
		Button mBtnTakePhoto = (Button) mWindow.findViewById(R.id.btn_take_photo);
		Button mBtnPickPhoto = (Button) mWindow.findViewById(R.id.btn_pick_photo);
		Button mBtnCancel = (Button) mWindow.findViewById(R.id.btn_cancel);
		
		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		mBtnPickPhoto.setOnClickListener(mClickListener);
		mBtnTakePhoto.setOnClickListener(mClickListener);
	}

	/**
	 * Cancelled or failed results are dropped without any callback, so the host can forward every
	 * result here.
	 */
	public void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_PICTURE) {
				onPickImageResult(data);
			} else if (requestCode == REQUEST_CODE_CAPTURE_CAMERA) {
				onCaptureCameraResult(data);
			} else if (requestCode == REQUEST_CODE_CUT_PICTURE) {
				onCutPictureResult(data);
			}
		}
	}

	/**
	 * 从本地相册中选择图片(系统的相册)
	 */
	private void choosePhotoFromAlbum() {
		PackageManager packageManager = mActivity.getPackageManager();
		Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		getImage.setType("image/*");
		// With no gallery activity, startActivityForResult would throw ActivityNotFoundException,
		// so a toast is shown instead.
		List<ResolveInfo> list = packageManager.queryIntentActivities(getImage, 0);
		boolean safe = (list.size() > 0) ? true : false;
		if (safe) {
			mActivity.startActivityForResult(getImage, REQUEST_CODE_PICK_PICTURE);
		} else {
			// 如果用户没有照片选择器，则这里需要进行提示
			Toast.makeText(mActivity, "抱歉，无法获取您的本地图片", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从相机拍摄一张照片
	 */
	private void takePhotoFromCamera() {
		// Any state other than MEDIA_MOUNTED, including read-only, shows the SD card tip and
		// starts no camera.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			mTempFile = getCameraFile();
			Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full-size image to mTempFile.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
			mActivity.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
		} else {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.showTips("请确认已经插入SD卡");
				}
			});
		}
	}

	/**
	 * 在处理响应之前需要判断图片对象是否为空
	 * 
	 * @param data
	 */
	private void onPickImageResult(Intent data) {
		// A null Intent ends the flow silently, with neither a callback nor a toast.
		if (data == null)
			return;
		Uri uri = data.getData();
		if (mCutPicture) {
			cutPicture(uri);
		} else {
			// A missing listener also falls into the failure toast, not just a null Uri.
			if (mListener != null && uri != null) {
				Uri thumbUri = isNeedThumbUri ? BitmapImageUtil
						.createThumbUri(uri, getThumbFile(), mThumbWidth, mThumbHeitht) : null;
				mListener.onComplete((thumbUri == null ? uri : thumbUri), uri);
			} else {
				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showTips("图片获取失败");
					}
				});
			}

		}

	}

	/**
	 * 在处理响应之前需要判断文件是否为空
	 * 
	 * @param data
	 */
	private void onCaptureCameraResult(Intent data) {

		// Success is decided only by whether the temp file exists. If it is missing, nothing is
		// reported.
		if (mTempFile != null && mTempFile.exists()) {
			Uri uri = Uri.fromFile(mTempFile);
			if (mCutPicture) {
				cutPicture(uri);
			} else {
				if (mListener != null) {
					Uri thumbUri = isNeedThumbUri ? BitmapImageUtil
							.createThumbUri(uri, getThumbFile(), mThumbWidth, mThumbHeitht) : null;
					mListener.onComplete((thumbUri == null ? uri : thumbUri), uri);
				}
			}
		}

	}

	/**
	 * 裁剪原始的图片 需要启动新的Activity去进行裁减,Action是：com.android.camera.action.CROP
	 */
	private void cutPicture(Uri originalUri) {
		// The aspect ratio is fixed at 1:1, so a non-square output size such as 500x300 stretches
		// the square selection.
		Uri uri = originalUri;
		Bundle myExtras = new Bundle();
		myExtras.putBoolean("crop", true);
		// The crop always writes to the same crop.jpg, so each crop replaces the previous one.
		File file = getCropFile();
		Uri cropUri = Uri.fromFile(file);
		myExtras.putParcelable(MediaStore.EXTRA_OUTPUT, cropUri);
		Intent cutIntent = new Intent("com.android.camera.action.CROP");
		cutIntent.setDataAndType(uri, "image/*"); // 数据源
		cutIntent.putExtras(myExtras);
		cutIntent.putExtra("aspectX", 1); // 宽高比例
		cutIntent.putExtra("aspectY", 1);
		cutIntent.putExtra("outputX", mCutPictureWidth); // 裁剪输出宽高
		cutIntent.putExtra("outputY", mCutPictureHeight);
		cutIntent.putExtra("scale", true);
		cutIntent.putExtra("scaleUpIfNeeded", true);
		cutIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		mActivity.startActivityForResult(cutIntent, REQUEST_CODE_CUT_PICTURE);
	}

	/**
	 * 1.在裁剪指定的文件进行处理。 2.得到圆角Bitmap之后保存到指定的路径
	 * 
	 * @param data
	 */
	private void onCutPictureResult(Intent data) {
		// A missing Intent or a missing extras bundle drops the result. Otherwise the fixed crop
		// file is read, not the returned data.
		if (data == null)
			return;
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			File file = getCropFile();
			String cropName = file.getAbsolutePath();
			if (!TextUtils.isEmpty(cropName) && !TextUtils.isEmpty(mCutPicturePath)) {
				// A copy with 20-pixel corner radius is written to mCutPicturePath. When that call
				// returns null, no callback is made.
				Uri uri = BitmapImageUtil.saveRoundImage(cropName, mCutPicturePath, 20.0f);
				if (mListener != null && uri != null) {
					// The same rounded-image Uri goes in both arguments, because the crop has
					// replaced the source.
					mListener.onComplete(uri, uri);
				}
			}
		}
	}

	/**
	 * 获取相机产生的图片文件
	 */
	private File getCameraFile() {
		// The name has one-second resolution, so two photos taken in the same second share a file.
		File file = new File(FileUtil.getDirector("camera"), getCameraTempPath());
		return file;
	}

	/**
	 * 获取缩略图的文件
	 */
	private File getThumbFile() {
		// It uses the same timestamp name as the camera file, but in the "thumb" directory.
		File file = new File(FileUtil.getDirector("thumb"), getCameraTempPath());
		return file;
	}

	/**
	 * 获取裁剪之后输出图片文件
	 */
	private File getCropFile() {
		File file = new File(FileUtil.getDirector(""), "crop.jpg");
		return file;
	}

	/**
	 * 根据当前时间产生相应的文件名字
	 * 
	 * @return 图片的文件名
	 */
	private String getCameraTempPath() {
		// Produces "IMG_" plus a 14-digit local timestamp plus ".jpg".
		long currentTime = System.currentTimeMillis();
		Date date = new Date(currentTime);
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
		return "IMG_" + f.format(date) + ".jpg";
	}

	public interface OnCompleteListener {
        /**
         * The first argument is the image to show: the thumbnail, the rounded crop or the
         * original. The second is the source Uri.
         */
        void onComplete(Uri uri, Uri originalUri);
    }
}
