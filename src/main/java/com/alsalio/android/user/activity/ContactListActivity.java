/*
 * Shows the saved contacts through a ContactListFragment. The action-bar add button opens
 * ContactEditActivity with request code 0. When that screen returns any result other than cancel,
 * the fragment reloads, so new or changed entries appear.
 */
package com.alsalio.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alsalio.android.user.R;
import com.alsalio.android.user.fragment.ContactListFragment;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.activity.base.BaseActivity;

/**
 * 常用联系人列表
 */
public class ContactListActivity extends BaseActivity {

	public static final String TAG = "ContactListActivity";

	private ContactListFragment mContactsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_contact_list);
		this.mContactsFragment = new ContactListFragment(this);
		this.setTitle("常用地址管理");
		// 添加按钮
		ActionBarButton rightBtn = this.getRightButton();
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactListActivity.this, ContactEditActivity.class);
				ContactListActivity.this.startActivityForResult(intent, 0);
			}
		});
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setImageResource(R.drawable.add);
		startFragment(R.id.contacts_framelayout, mContactsFragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is 0, so backing out leaves the list as it is; any other code, including
		// RESULT_OK, triggers a reload.
		if (resultCode != 0) {      // 不取消保存数据
			this.mContactsFragment.reload();
		}
	}
}
