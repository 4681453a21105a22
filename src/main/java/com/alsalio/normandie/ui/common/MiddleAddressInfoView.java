/*
 * One intermediate-station row with a tappable address label and a delete icon; the owner wires
 * both through the two listener setters. The row holds the chosen address and contact so the owner
 * can read them back. The label starts as a prompt and turns black once an address is set.
 */
package com.alsalio.normandie.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;

/**
 * 中转站控件
 * 
 * 
 */
public class MiddleAddressInfoView extends RelativeLayout {

	private LayoutInflater inflater;
	private TextView tvAddress;
	private ImageView ivDelete;

	private AddressEntity mAddressEntity;
	private ContactEntity mContactEntity;

	public MiddleAddressInfoView(Context context) {
		super(context);
		init();
	}

	public MiddleAddressInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MiddleAddressInfoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.item_add_middle_station_layout, this);

		tvAddress = (TextView) this.findViewById(R.id.middle_station_tv);
		ivDelete = (ImageView) this.findViewById(R.id.widget_address_info_delete_iv);

		// Placeholder prompt shown until setAddress replaces it with a real name.
		tvAddress.setText("请输入中途站");
	}

	public void setTvAdressOnClickListener(View.OnClickListener onClickListener) {
		tvAddress.setOnClickListener(onClickListener);
	}

	public void setIvDeleteOnClickListener(View.OnClickListener onClickListener) {
		ivDelete.setOnClickListener(onClickListener);
	}

	/**
	 * Null is ignored, so once an address is set it cannot be cleared through this method.
	 */
	public void setAddress(AddressEntity address) {
		if (address != null) {
			tvAddress.setText(address.getName());
			tvAddress.setTextColor(getResources().getColor(R.color.black));
			mAddressEntity = address;
		}
	}

	public AddressEntity getAddressEntity() {
		return mAddressEntity;
	}

	public ContactEntity getContactEntity() {
		return mContactEntity;
	}

	/**
	 * Only stored, not shown; the owner reads it back to prefill the picker or report a deletion.
	 */
	public void setContactEntity(ContactEntity contactEntity) {
		this.mContactEntity = contactEntity;
	}
}
