/*
 * Opens an AddressSearchFragment preset according to the integer "type" extra. Type 0, the
 * default, seeds the fragment with a copy of the current freight account's address, which is
 * stored as a JSON string. Type 1 changes the title, seeds the fragment from a serialized
 * "address" extra and hides the clear button. Pressing clear returns result code 1 and closes the
 * screen.
 */
package com.alsalio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alsalio.android.user.R;
import com.alsalio.android.user.fragment.AddressSearchFragment;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.FreightEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

/**
 * 我的地址的页面, 按类别显示不同的内容
 */
public class MyAddressActivity extends BaseActivity {

	public static final String TAG = "MyAddressActivity";

	/**
	 * Created with the activity so that onCreate can preset its address before startFragment shows
	 * it.
	 */
	final AddressSearchFragment mSearchFragment = new AddressSearchFragment();
	private int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		ActionBarButton rightBtn = this.getRightButton();
		rightBtn.setText("清空");
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = getIntent();
				// Result code 1 tells the caller to clear the address; the intent that started
				// this screen goes back as the data.
				setResult(1, intent);
				finish();
			}
		});
		rightBtn.setVisibility(View.VISIBLE);
		this.setContentView(R.layout.layout_myaddress);
		this.setTitle("我的地址");
		Intent intent = getIntent();
		if (intent.hasExtra("type")) {
			mType = intent.getIntExtra("type", 0);
		}

		if (mType == 0) {
			FreightEntity freight = BizLayer.getInstance().getUserModule().getCurrFreight();
			AddressEntity addressEntity = null;
			// Unpacking is skipped when there is no current freight record or its address string
			// is empty, which leaves the fragment without a preset.
			if (freight != null && !ValidateUtil.validateEmpty(freight.getAddress())) {
				addressEntity = JSONPack.unpack(freight.getAddress(), AddressEntity.class);
			}
			if (addressEntity != null) {
				// The fragment gets a new entity with city, address, name and location copied
				// over, so setters called on it leave the unpacked entity unchanged.
				AddressEntity cloneEntity = new AddressEntity();
				cloneEntity.setCity(addressEntity.getCity());
				cloneEntity.setAddress(addressEntity.getAddress());
				cloneEntity.setName(addressEntity.getName());
				cloneEntity.setLocation(addressEntity.getLocation());
				mSearchFragment.setAddressEntity(cloneEntity);
			}
		}
		else if (mType == 1) {
			this.setTitle("完善地址");
			if (intent.hasExtra("address")) {
				try {
					AddressEntity addressEntity = (AddressEntity) getIntent().getSerializableExtra("address");
					mSearchFragment.setAddressEntity(addressEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			rightBtn.setVisibility(View.GONE);
		}

		startFragment(R.id.myaddress_framelayout, mSearchFragment);
	}
}
