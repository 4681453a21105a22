/*
 * Hosts a ContactEditFragment for creating or editing a contact address, and passes it the results
 * of other screens. onCreate checks for a serialized "data" extra to pick the title and preload
 * the fragment, and it wires the action-bar button to the fragment's saveContact. onActivityResult
 * sends request REQUEST_CODE_ADDRESS (map search) to setAddress. It sends request 0 (phone-book
 * pick) to setContactInfo after reading the contact's name and first phone number through the
 * ContentResolver and reducing the number to digits.
 */
package com.alsalio.android.user.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import com.alsalio.android.user.R;
import com.alsalio.android.user.fragment.ContactEditFragment;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;

/**
 * 联系人编辑页面
 */
public class ContactEditActivity extends BaseActivity {

	public static final String TAG = "ContactEditActivity";
	/**
	 * Request code for the map address search; its result carries an AddressEntity under the
	 * "address" extra.
	 */
	public static final int REQUEST_CODE_ADDRESS = 1;

	private ContactDetailEntity mContactDetailEntity = null;
	/**
	 * Created with the activity so that onActivityResult feeds results to the same instance that
	 * startFragment displays.
	 */
	private ContactEditFragment mContactEditFragment = new ContactEditFragment(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("data"))
			setTitle("编辑地址");
		else {
			setTitle("添加新地址");
		}
		this.setContentView(R.layout.layout_contact_edit);
		// 设置保存按钮
		ActionBarButton button = this.getRightButton();
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContactEditFragment.saveContact();
			}
		});
		button.setVisibility(View.VISIBLE);
		button.setText("完成");
		// 判断是创建还是编辑
		Intent intent = getIntent();
		// A "data" extra means edit mode; without it the fragment starts empty for a new contact.
		if (intent.hasExtra("data")) {
			mContactDetailEntity = (ContactDetailEntity) intent.getSerializableExtra("data");
			mContactEditFragment.setContact(mContactDetailEntity);
		}
		startFragment(R.id.contact_edit_framelayout, mContactEditFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// This branch does not check resultCode; only a non-null data intent is needed before the
		// address is handed over.
		if (requestCode == REQUEST_CODE_ADDRESS) {   // 地图搜索返回
			if (data != null) {
				AddressEntity addr = (AddressEntity) data.getSerializableExtra("address");
				mContactEditFragment.setAddress(addr);
			}
		}
		else if (requestCode == 0) {    // 从电话中选择联系人
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// 得到联系人ID
					ContentResolver resolver = this.getContentResolver();
					String name = "";
					String phoneNum = "";
					Uri uri = data.getData();
					// The picked contact URI gives its display name and _ID, and that _ID then
					// selects rows from the phone data table.
					Cursor cursor = resolver.query(uri, null, null, null, null);
					if (cursor.moveToFirst()) {
						// 获得联系人姓名
						name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
						// 条件为联系人ID
						String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
						// 获得DATA表中的电话号码，条件为联系人ID
						Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						                              null,
						                              ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
						                              new String[]{String.valueOf(contactId)},
						                              null);
						// Only the first phone row is used; a contact with no phone rows leaves
						// the fragment unchanged.
						if (phone.moveToNext()) {
							phoneNum = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							if (phoneNum != null) {
								// Spaces, dashes and the literal text "null" are removed first,
								// then the plus prefix is handled, then every character but digits
								// and dots. Example: "+86 138-1234-5678" becomes "+8613812345678",
								// which has 14 characters, so the prefix is dropped to give
								// "13812345678". "+44 20 7946" becomes "+44207946" and then
								// "0044207946".
								phoneNum = phoneNum.replace(" ", "");
								phoneNum = phoneNum.replace("-", "");
								phoneNum = phoneNum.replace("null", "");
								if (phoneNum.contains("+")) {
									if (phoneNum.startsWith("+86") && phoneNum.length() == 14) {
										phoneNum = phoneNum.replace("+86", "");
									}
									else if (phoneNum.startsWith("+")) {
										phoneNum = phoneNum.replace("+", "00");
									}
									else {
										phoneNum = phoneNum.replace("+", "");
									}
								}
								phoneNum = phoneNum.replaceAll("[^0-9.]", "");
							}
							else {
								phoneNum = "";
							}
							mContactEditFragment.setContactInfo(name, phoneNum);
						}
						phone.close();
					}
					cursor.close();
				}
			}
		}
	}
}
