/*
 * Lets the user pick one order address (start point, end point or middle stop) on an AMap map,
 * with an optional contact name and phone, and returns it to the calling screen. onCreate binds
 * the views, reads the intent extras and centres the map on the passed address or the current
 * location. After a delay, a camera listener starts a reverse-geocode lookup whenever panning
 * ends, and onRegeocodeSearched feeds the result through changeFirstData into mAddressEntity and
 * the text fields. The search screen and the system contact picker report back through
 * onActivityResult. Submit writes "address" and "contact" into the launching intent and finishes
 * with RESULT_CODE_ADDRESS.
 */
package com.alsalio.driver.activity.order;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;

/**
 * 
 *	选择地址
 *
 */
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {

	private EditText et_input,et_name,et_phone;
	private ImageView ivContact,iv_selectAddresa;
	private RelativeLayout layout_contact,layout_address;
	private Button submitBtn;
	private LinearLayout locationBtn;
	private TextView tvTitle;//头部输入框
	private View lineView;
	
	/**
	 * Contact to return. It comes from the "contact" extra, the search screen or a new entity
	 * built on submit, and it is returned only when present.
	 */
	private ContactEntity mContactEntity;
	/**
	 * The address being chosen. It stays null until the intent, the search screen, the current
	 * location (start point only) or a reverse-geocode result fills it. Submit refuses to finish
	 * while it or its name is null.
	 */
	private AddressEntity mAddressEntity;
	private int mAddressType,mAddressPosition;//0 始发地 和 终点 其他参数 中途站
	
	private MapView mMapView;
	private Handler handler = new Handler();
	/**
	 * Last camera target seen by the camera listener. changeFirstData uses it as the coordinate
	 * when the lookup returns no POI.
	 */
	private LatLng newLatlng;
	
	/**
	 * Result code that submit passes to setResult together with the filled intent.
	 */
	public static final int RESULT_CODE_ADDRESS = 0x0201;
    /**
     * 跳转搜索地址界面
     */
    public static final int REQUEST_CODE_SELECT_ADDRESS_SEARCH_INFO = 0x0101;
    public static final int REQUEST_CODE_SELECT_ADDRESS_COMMON_INFO = 0x0102;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		
		// setupView must run first because it assigns mMapView. initData must run before
		// setupLocation, which reads mAddressEntity and the type/position fields that initData
		// sets.
		setupView();
		mMapView.onCreate(savedInstanceState);
		addListener();
		initData();
		setupLocation();
		setupSearchCenterPoint();
	}

	
	/**
	 * 根据拖动地图改变中心点，重新请求地理编码数据
	 */
	private void setupSearchCenterPoint(){
		// The listener is attached only after 1000 ms, so camera moves that finish before then
		// start no lookup; later ones, including user drags, do. onDestroy removes this pending
		// runnable before mMapView is cleared.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
					
					@Override
					public void onCameraChangeFinish(CameraPosition position) {
						if(position.target!=null){
							newLatlng = position.target;
							// Asynchronous reverse geocode of the new centre with 10 passed as
							// given. This activity is the listener, so the result arrives in
							// onRegeocodeSearched.
							BizLayer.getInstance().getMapModule()
							.getFromLocationAsyn(new LatLonPoint(newLatlng.latitude, newLatlng.longitude), 10, SelectAddressActivity.this);
						}
					}
					
					@Override
					public void onCameraChange(CameraPosition cameraPosition) {
					
					}
				});
			}
		}, 1000);
	}

	private void initData() {
		// Both extras default to 0, so a caller that sends neither gets start-point mode.
		mAddressType = getIntent().getIntExtra("addressType", 0);
		mAddressPosition = getIntent().getIntExtra("position", 0);
		mContactEntity = (ContactEntity) getIntent().getSerializableExtra("contact");
		AddressEntity addressEntity = (AddressEntity) getIntent().getSerializableExtra("address");
		if (addressEntity != null) {
			mAddressEntity = addressEntity;
		}
		// Picks the button label, marker icon and header hint: type 0 with position 0 is the start
		// point, type 0 with any other position is the end point, and any non-zero type is a
		// middle stop.
		if(mAddressType == 0){
			if(mAddressPosition == 0){
				//始发地
				submitBtn.setText(getResources().getString(R.string.confirm_start_point));
				iv_selectAddresa.setImageResource(R.drawable.start_point_new);
				
			}else{
				submitBtn.setText(getResources().getString(R.string.confirm_end_point));
				iv_selectAddresa.setImageResource(R.drawable.end_point_new);
				tvTitle.setText("按此输入终点");
			}
		}else{
			submitBtn.setText(getResources().getString(R.string.confirm_middle_point));
			iv_selectAddresa.setImageResource(R.drawable.middle_station_icon2);
			tvTitle.setText("按此输入中途站");
		}
		if (mContactEntity!= null) {
			et_name.setText(mContactEntity.getName());
			et_phone.setText(mContactEntity.getPhoneNumber());
		}
		
		// Contact fields are hidden whenever position is 0, whatever the type.
		if(mAddressPosition == 0){
			//始发地
			layout_contact.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}else{
			layout_contact.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}
	}

	private void setupView() {
		initHeader();
		mMapView = (MapView) findViewById(R.id.baiduMapView); 
		locationBtn = (LinearLayout) findViewById(R.id.layout_location);
		ivContact = (ImageView) findViewById(R.id.select_address_contacts);
		layout_address = (RelativeLayout) findViewById(R.id.select_address_address);
		submitBtn = (Button) findViewById(R.id.select_address_submit);
		
		et_input = (EditText) findViewById(R.id.select_address_et_input);
		et_name = (EditText) findViewById(R.id.select_address_et_name);
		et_phone = (EditText) findViewById(R.id.select_address_et_phone);
		iv_selectAddresa = (ImageView) findViewById(R.id.select_address_iv);
		tvTitle = (TextView) findViewById(R.id.activity_select_address_title_tv);
		layout_contact = (RelativeLayout) findViewById(R.id.select_address_layout_cotact);
		lineView = findViewById(R.id.lineView);
	}
	
	private void initHeader() {
		getLeftButton().setVisibility(View.VISIBLE);
		setTitle("选择地址");
	}

	private void addListener() {
		layout_address.setOnClickListener(this);
		ivContact.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		locationBtn.setOnClickListener(this);
	}

	/**
	 * 修改初始数据
	 * 目前处理：标题为无信息时，默认使用地址
	 * @param result
	 */
	private void changeFirstData(RegeocodeResult result) {
		// An address whose source type is 1 or 3 survives exactly one completed lookup. The lookup
		// only changes the type to 2, so the name from search is kept, and the next finished pan
		// overwrites the address normally.
		if(mAddressEntity != null && (mAddressEntity.getSourceType() == 1 || mAddressEntity.getSourceType() == 3)){
			mAddressEntity.setSourceType(2);
		}else{
			if(result.getRegeocodeAddress()!=null
					&& result.getRegeocodeAddress().getPois()!=null
					&&result.getRegeocodeAddress().getPois().size()>0){
				// Uses the first POI, with the POI's own coordinate rather than the map centre.
				PoiItem poi = result.getRegeocodeAddress().getPois().get(0);
				if(mAddressEntity == null){
					mAddressEntity = new AddressEntity();
				}
				mAddressEntity.setAddress(poi.getSnippet());
				mAddressEntity.setName(poi.getTitle());
				KDLocationEntity kdLocationEntity = new KDLocationEntity();
				kdLocationEntity.lat = poi.getLatLonPoint().getLatitude();
				kdLocationEntity.lng = poi.getLatLonPoint().getLongitude();
				mAddressEntity.setLocation(kdLocationEntity);	
			}else{
				if(mAddressEntity == null){
					mAddressEntity = new AddressEntity();
				}
				// With no POIs, the formatted address serves as both name and address, and the
				// camera centre in newLatlng becomes the location.
				mAddressEntity.setAddress(result.getRegeocodeAddress().getFormatAddress());
				mAddressEntity.setName(result.getRegeocodeAddress().getFormatAddress());
				KDLocationEntity kdLocationEntity = new KDLocationEntity();
				kdLocationEntity.lat = newLatlng.latitude;
				kdLocationEntity.lng = newLatlng.longitude;
				mAddressEntity.setLocation(kdLocationEntity);
			}
			
			// A null or empty name falls back to the address text so the header is never blank
			// when an address exists.
			if((mAddressEntity.getName() == null||"".equals(mAddressEntity.getName())) && mAddressEntity.getAddress() != null){
				mAddressEntity.setName(mAddressEntity.getAddress());
			}
			tvTitle.setText(mAddressEntity.getName());
			et_input.setText(mAddressEntity.getAddress());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_address_contacts:
			// Request code 0 marks the contact-picker result handled in the first branch of
			// onActivityResult.
			startActivityForResult(new Intent(Intent.ACTION_PICK).setData(ContactsContract.Contacts.CONTENT_URI), 0);
			break;
		case R.id.select_address_address:
		{
			Intent intent = new Intent(this, SearchAddressActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECT_ADDRESS_SEARCH_INFO);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
			break;
		case R.id.select_address_submit:
			// Reuses the launching intent as the result, so every extra the caller sent goes back
			// along with the updated "address" and "contact".
			Intent data = getIntent();
			if(mAddressEntity !=null && mAddressEntity.getName() != null){
				// An existing contact takes only the non-empty fields, so clearing a field keeps
				// the old value. A new contact is created only when both name and phone are filled
				// in.
				if(mContactEntity != null){
					if(!"".equals(et_name.getText().toString())){
						mContactEntity.setName(et_name.getText().toString());
					}
					if(!"".equals(et_phone.getText().toString())){
						mContactEntity.setPhoneNumber(et_phone.getText().toString());
					}
					data.putExtra("contact", mContactEntity);
				}else{
					if(!"".equals(et_name.getText().toString()) && !"".equals(et_phone.getText().toString())){
						mContactEntity = new ContactEntity();
						mContactEntity.setName(et_name.getText().toString());
						mContactEntity.setPhoneNumber(et_phone.getText().toString());
						data.putExtra("contact", mContactEntity);
					}
				}
				data.putExtra("address", mAddressEntity);
				setResult(RESULT_CODE_ADDRESS, data);
				finish();
			}else{
				//地址为空提醒
				showTips("地址不能为空");
			}
			break;
		case R.id.layout_location:
			//定位并移动到当前位置
			KDLocationEntity kdLocationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
			setupLocation(kdLocationEntity);
			break;
		default:
			break;
		}
	}
	/**
	 * Prefers the location of the address already set, from the intent, and shows its name and
	 * address. Otherwise it falls back to the current location.
	 */
	private void setupLocation(){
		//添加marker 并将移动到地图中心
		if(mAddressEntity != null && mAddressEntity.getLocation() != null){
			setupLocation(mAddressEntity.getLocation());
			tvTitle.setText(mAddressEntity.getName());
			et_input.setText(mAddressEntity.getAddress());
		}else{
			KDLocationEntity kdLocationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
			setupLocation(kdLocationEntity);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed listener setup so it cannot run against a destroyed or null map.
		handler.removeCallbacksAndMessages(null);
		mMapView.onDestroy();
		mMapView=null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Contact-picker result: read the picked contact's display name and _ID, then query phone
		// rows by that CONTACT_ID.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			if (data != null) {
				ContentResolver reContentResolverol = getContentResolver();
				Uri contactData = data.getData();
				Cursor cursor = reContentResolverol.query(contactData, null, null,
						null, null);
				if (cursor.moveToFirst()) {
					String contactName = cursor
							.getString(cursor
									.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
					String contactId = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor phones = reContentResolverol
							.query(
									ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ "=" + contactId, null, null);
					// Only the first phone row is used. Its "data1" column is read and normalised
					// before the name and phone fields are filled.
					if (phones.moveToNext()) {
						String contactPhone = phones.getString(phones
								.getColumnIndex("data1"));
						if(contactPhone !=null){
							// Normalisation example: "+86 138-0000-0000" becomes "+8613800000000",
							// which has length 14, so it ends as "13800000000". "+1 555 0100"
							// becomes "+15550100" and then "0015550100". The final replaceAll
							// keeps only digits and dots.
							contactPhone = contactPhone.replace(" ", "");
							contactPhone = contactPhone.replace("-", "");
							// Removes literal "null" text that may appear in the stored number.
							contactPhone = contactPhone.replace("null", "");
							if(contactPhone.contains("+")){
								//开头以 +86并且长度为14时，剥离掉86
								if(contactPhone.startsWith("+86") && contactPhone.length()==14){
									contactPhone = contactPhone.replace("+86", "");
								}else if(contactPhone.startsWith("+")){
									//开头以+  修改为 00
									contactPhone = contactPhone.replace("+", "00");
								}else{
									contactPhone = contactPhone.replace("+", "");
								}
							}
							contactPhone = contactPhone.replaceAll("[^0-9.]", "");
						}else{
							contactPhone = "";
						}
						et_name.setText(contactName);
						et_phone.setText(contactPhone);
					}
					phones.close();
				}
				cursor.close();
			}
		}else if(requestCode == REQUEST_CODE_SELECT_ADDRESS_SEARCH_INFO && resultCode == 101){
			AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("address");
			ContactEntity contactEntity = (ContactEntity) data.getSerializableExtra("contact");
			if(addressEntity!= null){
				mAddressEntity = addressEntity;
				tvTitle.setText(addressEntity.getName());
				et_input.setText(addressEntity.getAddress());
				setupLocation(mAddressEntity.getLocation());
			}
			if(contactEntity != null){
				mContactEntity = contactEntity;
				et_name.setText(mContactEntity.getName());
				et_phone.setText(mContactEntity.getPhoneNumber());
			}
		}
	}
	/**
	 * A null location is a no-op. Otherwise it first marks the current position through
	 * setupLocationOverlay, then adds a marker at the target and requests a zoom-16 animation to
	 * it last.
	 */
	private void setupLocation(KDLocationEntity kdLocationEntity){
		if(kdLocationEntity != null){
			setupLocationOverlay();
			LatLng latLng = new LatLng(kdLocationEntity.lat, kdLocationEntity.lng);
			//添加Marker
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);
			markerOption.draggable(false);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.gdlocaion_30_30));
			CameraUpdate u = CameraUpdateFactory.newLatLngZoom(latLng, 16);
			mMapView.getMap().animateCamera(u);
			mMapView.getMap().addMarker(markerOption);
		}
	}

	/**
	 * Turns on the my-location layer, marks the current position and animates there. In
	 * start-point mode with no address yet, it seeds mAddressEntity from the location's poiName
	 * and address so the start can be submitted without panning.
	 */
	private void setupLocationOverlay(){
		//显示我的位置 显示在地图中心点。
		mMapView.getMap().setMyLocationEnabled(true);
		
		KDLocationEntity kdLocationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
		if(kdLocationEntity != null){
			LatLng latLng = new LatLng(kdLocationEntity.lat, kdLocationEntity.lng);
			//添加Marker
			MarkerOptions markerOption = new MarkerOptions();
			markerOption.position(latLng);
			markerOption.draggable(false);
			markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.gdlocaion_30_30));
			mMapView.getMap().addMarker(markerOption);
			CameraUpdate u = CameraUpdateFactory.newLatLngZoom(latLng, 16);
			mMapView.getMap().animateCamera(u);
			if(mAddressType == 0 && mAddressPosition ==0 && mAddressEntity==null){
				mAddressEntity = new AddressEntity();
				mAddressEntity.setName(kdLocationEntity.poiName);
				mAddressEntity.setAddress(kdLocationEntity.address);
				mAddressEntity.setLocation(kdLocationEntity);
				tvTitle.setText(kdLocationEntity.poiName);
				et_input.setText(kdLocationEntity.address);
			}
		}
	}
	
	/**
	 * Left empty; only reverse-geocode results are handled.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only result code 0 is applied. Any other code leaves the current address and fields
		// unchanged.
		if(rCode ==0){
			changeFirstData(result);
		}
	}


	boolean isFirstLoc = true;
	
}
