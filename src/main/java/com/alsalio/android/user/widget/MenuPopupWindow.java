/*
 * Builds a dropdown popup with one centred white text row per string, separated by thin divider
 * lines, and tracks which row is selected. Tapping a row dismisses the popup and goes through
 * updateSelection, which calls the item click listener and moves the left and right drawables from
 * the old row to the new one; setSelection takes the same path from code. currPosition, the views
 * array and the drawables are the state shared between these steps.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.android.user.R;

/**
 * 弹出下拉菜单
 * 初始化方法参数为String数组; 默认白色文字
 * 
 */
public class MenuPopupWindow extends PopupWindow {

	/** 标记当前选择项 */
	private int currPosition = -1;

	/** 数据源 */
	private LinearLayout[] views;

	/** 文字选中后, 图标Drawable */
	private Drawable mLeftDrawable;

	/** 是否单选状态 */
	private boolean isRadioStyle;

	/** 文字选中后, 图标Drawable */
	private Drawable mRightDrawable;

	private Context mContext;

	private AdapterView.OnItemClickListener mListener;

	/**
	 * 构造方法
	 * @param context
	 * @param data
	 * @param listener
	 */
	public MenuPopupWindow(Context context, String[] data, AdapterView.OnItemClickListener listener) {
		super(context);
		this.mContext = context;
		this.mListener = listener;
		initView(data);
	}

	private void initView(String[] data) {
		// Focusable plus a background drawable and outside touch let a touch outside the popup
		// dismiss it.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// 准备布局数据
		float dip = mContext.getResources().getDisplayMetrics().density;
		// Integer division comes first: a 1080 px wide screen gives 1080 / 18 * 7 = 420 px per
		// row.
		int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels / 18 * 7;
		// The pixel dimension is divided back by density because setTextSize takes scaled units;
		// 48 px at density 3 becomes 16.
		int textSize = (int) (mContext.getResources().getDimension(R.dimen.title_import_text_size) / dip);
		int horizontalPadding = mContext.getResources().getDimensionPixelSize(R.dimen.default_margin) / 2;
		// With a 30 px margin this gives 15 px horizontal and 20 px vertical padding.
		int verticalPadding = mContext.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3 * 2;
		int divideHeight = mContext.getResources().getDimensionPixelSize(R.dimen.divider_s);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		views = new LinearLayout[data.length];
		LinearLayout containerBackground = new LinearLayout(mContext);
		LinearLayout.LayoutParams paraCon = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paraCon.gravity = Gravity.CENTER;
		containerBackground.setLayoutParams(paraCon);
		containerBackground.setOrientation(LinearLayout.VERTICAL);

		// 生成item
		for (int i = 0; i < data.length; i++) {
			LinearLayout root = new LinearLayout(mContext);
			LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(windowWidth,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paraCon.gravity = Gravity.CENTER;
			root.setLayoutParams(para);
			root.setOrientation(LinearLayout.VERTICAL);

			// 里层文字视图
			TextView textview = new TextView(mContext);
			ViewGroup.MarginLayoutParams param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textview.setLayoutParams(param);
			textview.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			textview.setGravity(Gravity.CENTER);
			textview.setTextColor(mContext.getResources().getColor(R.color.white));
			textview.setText(data[i]);
			textview.setTextSize(textSize);
			// The text view must stay child 0, since updateSelection reads each row's label with
			// getChildAt(0).
			root.addView(textview, 0);

			// 分割线
			if (i < data.length - 1) {
				View view = new View(mContext);
				LinearLayout.LayoutParams paraDiv = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, divideHeight);
				paraDiv.setMargins(horizontalPadding, 0, horizontalPadding, 0);
				view.setLayoutParams(paraDiv);
				view.setBackgroundColor(Color.parseColor("#1affffff"));
				root.addView(view);
			}
			// The loop index is copied into a final local so the click listener can capture it.
			final int index = i;
			// 监听文字点击
			root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击后
					dismiss();
					updateSelection(index);
				}
			});
			views[i] = root;
			containerBackground.addView(root, index);
		}
		setContentView(containerBackground);
		getContentView().setBackgroundResource(R.drawable.default_dropdown_bg);
	}

	/**
	 * 设置选中index
	 * 
	 * @param i
	 */
	public void setSelection(int i) {
		updateSelection(i);
	}

	public int getSelection() {
		return currPosition;
	}

	/**
	 * 选中第几个菜单项
	 * @param i
	 */
	private void updateSelection(final int i) {
		// 如果重复点击,且需要radio风格, 直接返回
		if (currPosition == i && isRadioStyle)
			return;

		// A negative or too large index changes nothing and calls no listener.
		if (null != views && i >= 0 && i < views.length) {
			TextView item = (TextView) views[i].getChildAt(0);
			if (null != mListener) {
				// The listener gets no parent view, the row's text view, the index and that view's
				// id.
				mListener.onItemClick(null, item, i, item.getId());
			}
			// On the first selection there is no old row to clear; afterwards the previous row's
			// drawables are removed before the new row gets them.
			if (currPosition == -1) {
				currPosition = i;
				item.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, null, mRightDrawable, null);
			} else {
				TextView itemOld = (TextView) views[currPosition].getChildAt(0);
				itemOld.setCompoundDrawables(null, null, null, null);// clear
				currPosition = i;
				item.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, null, mRightDrawable, null);
			}
		}
	}

	/**
	 * 设置是否单选风格 默认false
	 * @param radioStyle
	 */
	public void setRadioStyle(boolean radioStyle) {
		this.isRadioStyle = radioStyle;
	}

	/**
	 * 设置右端图标
	 * @param rightDrawable
	 */
	public void setRightDrawable(Drawable rightDrawable) {
		// Setting a right icon also clears the left one; rows already marked keep their old
		// drawables until the next selection change.
		this.mRightDrawable = rightDrawable;
		this.mLeftDrawable = null;
	}

}
