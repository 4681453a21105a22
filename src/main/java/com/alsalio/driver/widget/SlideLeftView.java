/*
 * Inflates the user-centre layout into this view, keeps references to its name, phone, avatar,
 * unread badge, balance, rating and verification views, and offers setters that fill them. Clicks
 * on every tappable part go to one ISlideLeftView callback, so the host decides what each view
 * means. When its bounds change inside a BaseActivityNoTitle, it widens itself to that activity's
 * window width.
 */
package com.alsalio.driver.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SlideLeftView extends LinearLayout implements View.OnClickListener {

	/**
	 * Receives every click. It stays null until setiSlideLeftView is called, and clicks before
	 * that are dropped.
	 */
	private ISlideLeftView iSlideLeftView;
	private TextView nameText;
	private TextView phoneText;
	private RoundedImageView headImage;
	private ImageView msgNotify2;
	private TextView amount;
	private TextView mRatingBar;
	private View noVerifyTag;
	private Context mContext;

	/**
	 * Held only for callers; no code in this class reads it.
	 */
	private String[] shareContents;

	public SlideLeftView(Context context) {
		super(context);
		init(context);
	}

	public SlideLeftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(11)
	public SlideLeftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * All three constructors share this. Passing this as the inflate root attaches the layout's
	 * children directly, so each findViewById on the returned view searches this view's own
	 * subtree.
	 */
	private void init(Context context) {
		mContext = context;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.layout_user_center, this);

		mRatingBar = (TextView) view.findViewById(R.id.driver_detail_ratingBar);
		// It is disabled here, so it delivers no clicks even though the listener is set, until
		// something enables it.
		mRatingBar.setEnabled(false);
		mRatingBar.setOnClickListener(this);

		msgNotify2 = (ImageView)view.findViewById(R.id.message_notify2);
		nameText =(TextView)view.findViewById(R.id.name_text);
		phoneText = (TextView)view.findViewById(R.id.phone_text);
		noVerifyTag = view.findViewById(R.id.no_verify_iv);
		headImage = (RoundedImageView)view.findViewById(R.id.header_img);
		amount = (TextView)view.findViewById(R.id.total_amount_tv);

		// These six views and the rating text share this one listener, so the callback gets the
		// clicked view itself.
		view.findViewById(R.id.setting_layout).setOnClickListener(this);
		view.findViewById(R.id.close_user_ib).setOnClickListener(this);
		view.findViewById(R.id.account_layout).setOnClickListener(this);
		view.findViewById(R.id.message_tv).setOnClickListener(this);
		view.findViewById(R.id.more_tv).setOnClickListener(this);
        view.findViewById(R.id.to_driver_detail_view).setOnClickListener(this);
	}

	public void setiSlideLeftView(ISlideLeftView iSlideLeftView) {
		this.iSlideLeftView = iSlideLeftView;
	}

	@Override
	public void onClick(View v) {
		if(iSlideLeftView != null){
			iSlideLeftView.onItemTextViewCLick(v);
		}

	}

	public void setHeadImage(String url){
		if (null != headImage){

			// Caches in memory and on disk, and shows driver_head for an empty URI, on failure and
			// while loading.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.showImageForEmptyUri(R.drawable.driver_head)
					.showImageOnFail(R.drawable.driver_head)
					.showImageOnLoading(R.drawable.driver_head)
					.build();

			ImageLoader.getInstance().displayImage(url, headImage, options);
		}
	}

	public void setNotifyCount(int unReadCount){
		if (null != msgNotify2){
			// Only a count of exactly 0 hides the badge; any other value, negative included, shows
			// it.
			if (unReadCount == 0){
				msgNotify2.setVisibility(GONE);
			}else{
				msgNotify2.setVisibility(VISIBLE);
			}
		}
	}

	public interface ISlideLeftView{
		void onItemTextViewCLick(View v);
	}

	public void setName(String name){
		if (null != nameText){
			nameText.setText(name);
		}
	}

	public void setPhone(String phone){
		if (null != phoneText){
			// Expects at least 11 characters and keeps the first three and characters 7 to 10, so
			// "12345678901" shows as "123****8901". A shorter string throws
			// StringIndexOutOfBoundsException.
			phoneText.setText(String.format("%s****%s", phone.substring(0, 3), phone.substring(7, 11)));
		}
	}

	public void setVerifyState(boolean isVerify){
		if (null != noVerifyTag){
			noVerifyTag.setVisibility(isVerify?GONE:VISIBLE);
		}
	}

	public void setRating(float score){
		if (null != mRatingBar){
			// Formatting a float with %s uses Float.toString, so 4.5f shows "4.5" and 5f shows
			// "5.0".
			mRatingBar.setText(String.format("%s", score));
		}
	}

	public void setAmount(boolean isShow, int balanceAmount){
		if (null != amount){
			amount.setVisibility(isShow ? VISIBLE : GONE);
			// The text changes only while the amount is shown, so hiding it keeps the old text.
			// For example, 120 shows "￥120".
			if (isShow){
				amount.setText(String.format("￥%d", balanceAmount));
			}
		}
	}

	public String[] getShareContents() {
		return shareContents;
	}

	public void setShareContents(String[] shareContents) {
		this.shareContents = shareContents;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs only when the bounds changed and the host is a BaseActivityNoTitle. setLayoutParams
		// requests another layout pass, in which the window width takes effect.
		if(changed && (mContext instanceof BaseActivityNoTitle)){
			int windowWidth = ((BaseActivityNoTitle) mContext).getWindowWidth();
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.width = windowWidth;
			this.setLayoutParams(params);
		}

		super.onLayout(changed, l, t, r, b);
	}
}
