/*
 * Subclass of BillDetailView whose constructors each run an empty initView after the parent's
 * constructor, and whose refreshView only delegates to the parent.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DriverBillDetailView extends BillDetailView {

	public DriverBillDetailView(Context context) {
		super(context);
		initView();
	}

	public DriverBillDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DriverBillDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public DriverBillDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView(){

	}

	@Override
	protected void refreshView() {
		super.refreshView();
	}
}
