/*
 * Shows one contact's name, phone and address in an inflated row layout, and turns taps on its
 * phone and map rows into a phone call or a point-map screen. Each constructor runs init, which
 * inflates the layout into this view, looks up the child views and then registers this view as
 * click listener on both rows. setContact sets how the map row behaves, stores the contact in
 * mContact and calls refreshView. onClick reads the same mContact, so a tap before setContact only
 * shows a toast.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.map.PointMapActivity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

public class ContactItemView extends LinearLayout implements View.OnClickListener{
	private ContactDetailEntity mContact;
	private TextView tvContactAddressName;
	private TextView tvContactAddress;
	private TextView tvContactName;
	private TextView tvPhone;
	private View layoutMap, layoutPhont;
	private LayoutInflater inflater;
	private View mapArrow;
	
	public ContactItemView(Context context) {
		super(context);
		init(context);
	}
	
	public ContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public ContactItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}


	private void init(Context context){
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_contact_item, this);
		setupView();
		addListener();
	}
	
	private void addListener(){
		layoutMap.setOnClickListener(this);
		layoutPhont.setOnClickListener(this);
	}
	private void setupView(){
		layoutPhont = findViewById(R.id.widget_contact_item_phone_layout);
		layoutMap = findViewById(R.id.widget_contact_item_map_layout);
		tvContactAddressName = (TextView) findViewById(R.id.widget_contact_item_contact_address_name_tv);
		tvContactAddress = (TextView) findViewById(R.id.widget_contact_item_contact_address_tv);
		tvContactName = (TextView) findViewById(R.id.widget_contact_item_contact_tv);
		tvPhone = (TextView) findViewById(R.id.widget_contact_item_contact_phone_tv);
		mapArrow = findViewById(R.id.map_arrow);
	}

	@Override
	public void onClick(View v) {
		if (mContact == null) {
			Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_LONG).show();
			return;
		}

		int id = v.getId();
		if (id == R.id.widget_contact_item_phone_layout) {
				if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
					PackageManager pm = getContext().getPackageManager();
					// Call permission for this package is checked through PackageManager before an
					// ACTION_CALL intent is fired. If it is not granted, a toast is shown instead
					// of starting the call.
					boolean permission = (PackageManager.PERMISSION_GRANTED ==
							pm.checkPermission("android.permission.CALL_PHONE", getContext().getPackageName()));
					if (permission) {
						if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
							getContext().startActivity(new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + mContact.getPhoneNumber())));
					} else {
						Toast.makeText(getContext(), "电话号码不能为null", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getContext(), "<示例>app 拨打电话的权限被您禁用了 请打开该权限后重试", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getContext(), "电话号码不能为空", Toast.LENGTH_LONG).show();
				}
		} else if (id == R.id.widget_contact_item_map_layout) {
				// Both coordinates must be non-null to open the map.
				if (mContact.getLat() != null && mContact.getLng() != null) {
					KDLocationEntity kdLatLng = new KDLocationEntity();
					kdLatLng.lat = mContact.getLat();
					kdLatLng.lng = mContact.getLng();
					PointMapActivity.startPointMapActivity(getContext(), kdLatLng);
				} else {
					Toast.makeText(getContext(), "暂无位置信息", Toast.LENGTH_LONG).show();
				}
		}
	}

	/**
	 * The map row is set up before the contact is stored. With isCarrier, or with a contact id of
	 * -1, a non-null longHoalviewClick replaces this view's own listener, so onClick's map branch
	 * no longer runs. Otherwise, in the non-carrier cases, the row is disabled and its arrow
	 * hidden. contact must be non-null unless isCarrier is true, because getId is called on it.
	 */
	public void setContact(ContactDetailEntity contact, boolean isCarrier, View.OnClickListener longHoalviewClick){
		if (isCarrier) {
			layoutMap.setVisibility(View.VISIBLE);
			if (longHoalviewClick != null) {
				layoutMap.setOnClickListener(longHoalviewClick);
			}
		} else if (contact.getId() == -1) {
			if (longHoalviewClick != null) {
				layoutMap.setOnClickListener(longHoalviewClick);
				layoutMap.setVisibility(View.VISIBLE);
			} else {
				layoutMap.setEnabled(false);
				mapArrow.setVisibility(View.INVISIBLE);
			}
		} else {
			layoutMap.setEnabled(false);
			mapArrow.setVisibility(View.INVISIBLE);
		}
		mContact = contact;
		refreshView();
	}
	
	private void refreshView(){
		if (mContact == null) {
			return;
		}
		// The name text is replaced only when it is non-empty, so an empty name keeps whatever
		// text the view already had.
		if (!ValidateUtil.validateEmpty(mContact.getName())) {
			tvContactName.setText(mContact.getName());
		}
		if (!ValidateUtil.validateEmpty(mContact.getPhoneNumber())) {
			tvPhone.setText(mContact.getPhoneNumber());
			tvPhone.setVisibility(View.VISIBLE);
		}else {
			tvPhone.setVisibility(View.GONE);
			layoutPhont.setVisibility(View.INVISIBLE);
			layoutPhont.setEnabled(false);
		}
		// The address field holds JSON that JSONPack.unpack turns into an AddressEntity. A null
		// result goes to the placeholder branch at the end.
		AddressEntity addr = JSONPack.unpack(mContact.getAddress(), AddressEntity.class);
		if (addr != null) {
			String city="";
			// cityName is preferred over city. Every 市 character is removed and the rest is
			// bracketed, so a cityName of X市 gives the prefix [X].
			if (addr.getCityName()!=null&&addr.getCityName().length()>0) {
				city="["+addr.getCityName().replace("市","")+"]";
			}else if (addr.getCity()!=null&&addr.getCity().length()>0){
				city="["+addr.getCity().replace("市","")+"]";
			}
			if (!ValidateUtil.validateEmpty(addr.getAddress())) {
				tvContactAddressName.setText((addr.getName()==null?"":addr.getName()));
				tvContactAddress.setText(city+addr.getAddress());
			} else {
				tvContactAddressName.setText(city + (addr.getName() == null ? "暂无地址信息" : addr.getName()));
				tvContactAddress.setVisibility(View.GONE);
			}
		} else {
			// The placeholder is set on the address row, but that row is hidden right after, and
			// the name row keeps its earlier text.
			tvContactAddress.setText("暂无地址信息!");
			tvContactAddress.setVisibility(View.GONE);
		}
	}
}
