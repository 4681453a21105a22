/*
 * Two toggle buttons, one for pull and one for push, each showing a blue or gray check icon and
 * text colour, with an optional discount label beside each. The two boolean flags are the only
 * selection state; every select and unselect method updates the flag together with the icon and
 * colour, and getSelectMode and the is methods read the flags back. Both start unselected, and
 * setDiscount can preselect or clear them from outside.
 */
package com.alsalio.android.user.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.umbra.common.util.ValidateUtil;

public class LongHoulPushAndPullView extends LinearLayout implements View.OnClickListener {

	/**
	 * Mode codes returned by getSelectMode for the four combinations of the two flags.
	 */
	public static  final int ONLY_PUSH = 1;
	public static  final int ONLY_PULL = 2;
	public static  final int BOTH = 3;
	public static  final int SELECT_NONE = 4;

	// 上门
	private LinearLayout layout_pull;
	// 上门图标
	private ImageView ivPull;
	// 上门文本
	private TextView tvPull;
	// 卸货
	private LinearLayout layout_push;
	// 卸货图标
	private ImageView ivPush;
	// 卸货文本
	private TextView tvPush;
	//上门优惠金额 
	private TextView tvTakeDiscount;
	//卸货优惠金额 
	private TextView tvGiveDiscount;

	//判断是否选择_上门
	private boolean isSelectPull ; 
	//判断是否选择_卸货
	private boolean isSelectPush ;
	public LongHoulPushAndPullView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Shared by every constructor: binds the child views, routes both areas' taps to onClick, and
	 * forces both toggles to the unselected look and flag.
	 */
	private void init(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.widget_longhoal_push_pull, this);
		layout_pull = (LinearLayout) view.findViewById(R.id.need_pull_layout);
		layout_push = (LinearLayout) view.findViewById(R.id.need_push_layout);
		ivPull = (ImageView) view.findViewById(R.id.need_pull_iv);
		ivPush = (ImageView) view.findViewById(R.id.need_push_iv);
		tvPull = (TextView) view.findViewById(R.id.need_pull_tv);
		tvPush = (TextView) view.findViewById(R.id.need_push_tv);

		// The push discount id feeds tvTakeDiscount and the pull id feeds tvGiveDiscount, which
		// setDiscount pairs with the push and pull toggles respectively.
		tvTakeDiscount = (TextView) view.findViewById(R.id.need_push_discount_tv);
		tvGiveDiscount = (TextView) view.findViewById(R.id.need_pull_discount_tv);
		layout_push.setOnClickListener(this);
		layout_pull.setOnClickListener(this);
		doUnSelectPull();
		doUnSelectPush();
	}

	public LongHoulPushAndPullView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LongHoulPushAndPullView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public LongHoulPushAndPullView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	/**
	 * Each tap flips the tapped toggle through its select or unselect method, so the flag and the
	 * look change together.
	 */
	@Override public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.need_pull_layout) {
			if (!isSelectPull) {
				doSelectPull();
			}else {
				doUnSelectPull();
			}
		} else if (id == R.id.need_push_layout) {
			if (!isSelectPush){
				doSelectPush();
			}else {
				doUnSelectPush();
			}
		}
	}

	public void doSelectPush() {
		ivPush.setImageResource(R.drawable.selected_blue);
		tvPush.setTextColor(getResources().getColor(R.color.light_blue));
		isSelectPush = true;
		
	}

	public void doUnSelectPush() {
		ivPush.setImageResource(R.drawable.selected_gray);
		tvPush.setTextColor(getResources().getColor(R.color.dark_gray));
		isSelectPush = false;
	}

	public void doSelectPull() {
		ivPull.setImageResource(R.drawable.selected_blue);
		tvPull.setTextColor(getResources().getColor(R.color.light_blue));
		isSelectPull = true;
	}

	public void doUnSelectPull() {
		ivPull.setImageResource(R.drawable.selected_gray);
		tvPull.setTextColor(getResources().getColor(R.color.dark_gray));
		isSelectPull = false;
	}

	/**
	 * For example pull selected and push not gives ONLY_PULL (2); neither selected falls through
	 * to SELECT_NONE (4).
	 */
	public int getSelectMode(){
		if (isSelectPull && isSelectPush){
			return BOTH;
		}else if (isSelectPush && !isSelectPull){
			return ONLY_PUSH;
		}else if (!isSelectPush && isSelectPull){
			return ONLY_PULL;
		}
		return SELECT_NONE;
	}

	public boolean isNeedPull(){
		return isSelectPull;
	}

	public boolean isNeddPush(){
		return isSelectPush;
	}
	/**
	 * A non-empty discount shows its label and selects the matching toggle, and an empty one hides
	 * the label and unselects the toggle, replacing any choice the user made before.
	 */
	public void setDiscount(String takeDiscount,String giveDiscount){
		if (ValidateUtil.validateEmpty(takeDiscount)){
			tvTakeDiscount.setVisibility(GONE);
			doUnSelectPush();
		}else {
			tvTakeDiscount.setVisibility(VISIBLE);
			tvTakeDiscount.setText(takeDiscount);
			doSelectPush();
		}


		if (ValidateUtil.validateEmpty(giveDiscount)){
			tvGiveDiscount.setVisibility(GONE);
			doUnSelectPull();
		}else {
			tvGiveDiscount.setVisibility(VISIBLE);
			tvGiveDiscount.setText(giveDiscount);
			doSelectPull();
		}
	}
}
