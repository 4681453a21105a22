/*
 * Shows one order contact's name, phone number and address, and forwards taps on two rows to an
 * OnChildClickListener. The phone row passes the number currently shown, and the map row passes
 * the coordinates last stored by setPosition. The view holds only display text and these two
 * coordinates; it does no calling or map work itself.
 */
package com.alsalio.driver.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;

public class OrderContactView extends LinearLayout {
	private TextView contactName,contactAddress,contactNum;
	private TextView tvContactAddressName;
	/**
	 * Both stay 0 until setPosition is called, and a map tap sends whatever is stored.
	 */
	private double lat,lng;
	private OnChildClickListener mListener;
	public OrderContactView(Context context) {
		super(context);
		initView(context);
	}
	
	public OrderContactView(Context context,AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public OrderContactView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public OrderContactView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}
	private void initView(Context context){
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_order_contact,this);
		contactName = (TextView) contentView.findViewById(R.id.widget_contact_item_contact_tv);
		contactAddress = (TextView) contentView.findViewById(R.id.widget_contact_item_contact_address_tv);
		// Found on this view rather than contentView, which is the same here because inflating
		// with a root attaches to it and returns it.
		tvContactAddressName = (TextView) findViewById(R.id.widget_contact_item_contact_address_name_tv);
		contactNum = (TextView) contentView.findViewById(R.id.widget_contact_item_contact_phone_tv);
		View callPhone = contentView.findViewById(R.id.widget_contact_item_phone_layout);
		callPhone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					// The number is read from the TextView at tap time, so it is whatever
					// setContactDetail last set; empty text sends nothing.
					String phoneNum = contactNum.getText().toString();
					if(!TextUtils.isEmpty(phoneNum)){
						mListener.callPhone(phoneNum);
					}
				}
			}
		});
		View viewPosition = contentView.findViewById(R.id.widget_contact_item_map_layout);
		viewPosition.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mListener!=null){
					mListener.toMap(lat,lng);
				}
			}
		});
	}
	
	public void setContactDetail(CharSequence contactname,CharSequence contactPhone,String address){
		contactName.setText(contactname);
		contactNum.setText(contactPhone);
		// The address goes into the separate address-name text, and this other address field is
		// hidden.
		contactAddress.setVisibility(GONE);
		tvContactAddressName.setText(address);
	}
	public void setPosition(double lat,double lng){
		this.lat = lat;
		this.lng = lng;
	}
	public void setOnChildClickListener(OnChildClickListener l){
		this.mListener = l;
	}
	
	/**
	 * Implemented by the host, which decides how to place the call and how to show the
	 * coordinates.
	 */
	public interface OnChildClickListener{
		public void callPhone(String phoneNum);
		public void toMap(double lat,double lng);
	}
	
	
}
