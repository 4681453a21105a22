/*
 * Previews either one fixed Drawable or a list of image URLs starting at a given index, and
 * switches between URLs by swiping with no animation. buildUI loads show_picture_dialog, draws the
 * current image and attaches a touch listener. A horizontal move of at least THRESHOLD pixels
 * between press and release steps the index and redraws through ImageLoader. A shorter move, or a
 * release with no matching press, calls close(). In updateImage a Drawable takes precedence over
 * any URLs.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.android.user.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @description: 图片预览，采用无动画的滑屏切换方式
 */
public class ShowPictureDialog extends BaseDialog{

	private ImageView mImageView;

	private Drawable mDrawable;
	private List<String> mUrls;
	private int mCursor;
	
	private boolean mIsDown;
	private float mStartX;
	/**
	 * Minimum horizontal distance in pixels, measured between ACTION_DOWN and ACTION_UP, that
	 * counts as a swipe rather than a tap.
	 */
	private static final float THRESHOLD = 200;

	/**
	 * Images are cached on disc but not in memory.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true).build();

	public ShowPictureDialog(Activity activity, Drawable drawable) {
		super(activity, true, true, Gravity.CENTER);
		this.mDrawable = drawable;
	}

	public ShowPictureDialog(Activity activity, List<String> urls, int cursor) {
		super(activity, true, true, Gravity.CENTER);
		this.mUrls = urls;
		this.mCursor = cursor;
	}

	@Override
	protected void buildUI() {
		mWindow.setContentView(R.layout.show_picture_dialog);
		mImageView = (ImageView) mWindow.findViewById(R.id.show_picture_image);
		updateImage();
		mImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mIsDown = true;
					mStartX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// A release with no recorded press is treated as a tap and closes the preview.
					if (!mIsDown) {
						close();
						return false;
					}

					mIsDown = false;
					float moveDist = event.getX() - mStartX;
					// For example, a press at x=500 and a release at x=420 gives -80, which is
					// under 200 and closes the preview.
					if (Math.abs(moveDist) < THRESHOLD) {
						close();
						return false;
					} else {
						// In Drawable mode a swipe changes nothing.
						if (mUrls == null || mUrls.size() == 0) return false;
						// A leftward swipe (negative distance) moves to the next image and a
						// rightward swipe to the previous one. The index stops at the ends and
						// does not wrap, so index 2 of three URLs stays 2.
						if (moveDist < 0) {
							if (mCursor < mUrls.size() - 1)
								mCursor++;
						} else {
							if (mCursor > 0)
								mCursor--;
						}

						updateImage();
					}
				}
				return true;
			}
		});
	}

	private void updateImage() {
		if (mDrawable != null) {
			mImageView.setImageDrawable(mDrawable);
		} else if (mUrls != null && mUrls.size() != 0) {
			// Clamps the index given to the constructor, so index 7 with three URLs shows the last
			// one, index 2.
			if (mCursor < 0) {
				mCursor = 0; 
			} else if(mCursor >= mUrls.size() - 1) {
				mCursor = mUrls.size() - 1;
			}
			String url = mUrls.get(mCursor);
			ImageLoader.getInstance().displayImage(url,mImageView,options);
		}
	}
}
