/*
 * Shows the saved contacts in a list grouped under letter headers taken from the pinyin initials
 * of each contact's address name, with a side bar to jump between groups. updateData reads the
 * contacts flagged IsSavedAddress from the database and groups them in a map from initial to
 * contacts. It then flattens that map into mItems, a mix of header strings and ContactDetailEntity
 * rows, and records each header's position in indexMap for the side bar. Tapping a row opens
 * ContactEditActivity for result code 0. A long press offers deletion, which re-runs updateData
 * when it completes, and reload does the same.
 */
package com.alsalio.android.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.ContactEditActivity;
import com.alsalio.android.user.activity.ContactListActivity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.Pinyin4jUtil;
import com.alsalio.android.user.widget.SideBar;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.ContactDetailEntityDao;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 联系人列表
 *
 */
public class ContactListFragment extends BaseFragment {

	private static String TAG = ContactListFragment.class.getSimpleName();

	SideBar mSideBar;

	ListView listView;

	TextView mLetterTextView;

	HashMap<String, Integer> indexMap;

	SimpleAlertDialog mAlertDialog;

	/**
	 * Holds the header Strings and ContactDetailEntity rows in display order. It is created in
	 * onViewCreated before the adapter is attached.
	 */
	private List mItems;

	private final BaseAdapter mBaseAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so each call inflates a fresh row.
			View rootView = null;
			LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
			Object obj = mItems.get(position);
			if (obj instanceof ContactDetailEntity) {
				final ContactDetailEntity contact = (ContactDetailEntity) obj;
				rootView = mLayoutInflater.inflate(R.layout.contact_list_adapter2, null);
				rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getBaseActivity(), ContactEditActivity.class);
						// The contact goes in the "data" extra, and request code 0 is delivered to
						// the activity.
						intent.putExtra("data", contact);
						getBaseActivity().startActivityForResult(intent, 0);
					}
				});
				rootView.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						mAlertDialog = new SimpleAlertDialog(getActivity(), true);
						mAlertDialog.setTitle("是否删除该地址？");
						mAlertDialog.setContentVisibility(View.GONE);
						mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mAlertDialog.dismissOrShow();
								// Only a contact whose objectId is not null, empty or "null" is
								// deleted; otherwise confirming changes nothing.
								if (contact.getObjectId() != null && !contact.getObjectId().equals("") && !contact.getObjectId().equals("null")) {
									BizLayer.getInstance().getUserModule().deleteContact(contact, new Runnable() {

										@Override
										public void run() {
											// Rebuilds the list from the database once the
											// deletion completes.
											updateData();
										}
									});
								}
							}
						});
						// Returning true consumes the long press so the click listener does not
						// also fire.
						return true;
					}
				});
				TextView nameText = (TextView) rootView.findViewById(R.id.contact_text);
				nameText.setText(contact.getName());
				TextView phoneText = (TextView) rootView.findViewById(R.id.phone_number_text);
				phoneText.setText(contact.getPhoneNumber());
				try {
					// Address name and text are filled only when the address is non-empty and
					// parses; a parse failure is logged and those views keep their layout
					// defaults.
					if (!ValidateUtil.validateEmpty(contact.getAddress())) {
						AddressEntity addressEntity = JSONPack.unpack(contact.getAddress(), AddressEntity.class);
						TextView addressNameText = (TextView) rootView.findViewById(R.id.name);
						addressNameText.setText(addressEntity.getName());
						TextView addressText = (TextView) rootView.findViewById(R.id.address);
						addressText.setText(addressEntity.getAddress());
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogManager.getInstance().printError(TAG, e.getMessage());
				}
				// Hides the gap under the last contact of a section, either when it ends the list
				// or when a header follows. For [A, c1, c2, B, c3], c2 and c3 hide it.
				if (position == getCount() - 1 || !(mItems.get(position + 1) instanceof ContactDetailEntity)) {
					rootView.findViewById(R.id.bottom_gap).setVisibility(View.GONE);
				}
			} else {
				// Every non-contact item is a header string. The fallback section's header reads
				// "?", while its side bar letter is "#".
				final String title = (String) obj;
				rootView = mLayoutInflater.inflate(R.layout.contact_adapter_title, null);
				TextView textViewTitle = (TextView) rootView.findViewById(R.id.contact_adapter_title_text);
				textViewTitle.setText(title);
			}
			return rootView;
		}
	};

	public ContactListFragment() {
		
	}
	
	public ContactListFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mContext == null) {
			mContext = getActivity();
		}
		mItems = new ArrayList();
		listView = (ListView) view.findViewById(R.id.user_listview);
		View hintView = view.findViewById(R.id.hint);
		// The hint view replaces the list whenever the adapter has no items.
		listView.setEmptyView(hintView);
		listView.setAdapter(mBaseAdapter);
		mLetterTextView = (TextView) view.findViewById(R.id.letter_textview);
		mSideBar = (SideBar) view.findViewById(R.id.sidebar);
		mSideBar.setTextDialog(mLetterTextView);
		updateData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any open delete dialog when the fragment pauses.
		if (mAlertDialog != null) {
			mAlertDialog.close();
		}
	}

	private void updateData() {
		((ContactListActivity) getActivity()).showProgressDialogOnUIThread("正在获取数据，请稍后...");
		final QueryBuilder<ContactDetailEntity> qb = DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().queryBuilder();
		List<ContactDetailEntity> dataList = qb.where(ContactDetailEntityDao.Properties.IsSavedAddress.eq(true)).list();
		Map<String, List<ContactDetailEntity>> dataMap = new HashMap<String, List<ContactDetailEntity>>();
		String[] pinyin;
		for (ContactDetailEntity contact : dataList) {
			ArrayList<String> firstCharLIst = new ArrayList<String>();
			// The "?" bucket catches contacts with no address, an address that fails to parse, a
			// null name, an empty pinyin result, or an initial outside A–Z.
			firstCharLIst.add("?");
			try {
				if (!ValidateUtil.validateEmpty(contact.getAddress())) {
					AddressEntity addressEntity = JSONPack.unpack(contact.getAddress(), AddressEntity.class);
					if (addressEntity.getName() != null) {
						// The spelling is split on commas, and each part's first letter becomes a
						// key. A result of "ab,cd" lists the contact under both A and C.
						String str = Pinyin4jUtil.converterToFirstSpell(addressEntity.getName());
						if (str != null && str.length() > 0) {
							pinyin = str.split(",");
							// Replacing the list drops the default "?" once a spelling is found; a
							// part whose initial is outside A–Z adds "?" back.
							firstCharLIst = new ArrayList<String>();
							for (String pinyinText : pinyin) {
								if (pinyinText.length() > 0) {
									String car = pinyinText.substring(0, 1).toUpperCase();
									if (car.charAt(0) < 'A' || car.charAt(0) > 'Z') {
										car = "?";
									}
									if (!firstCharLIst.contains(car)) {
										firstCharLIst.add(car);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogManager.getInstance().printError(TAG, e.getMessage());
			}

			// The same contact is added to each of its buckets, so it can appear several times in
			// mItems.
			for (int i = 0; i < firstCharLIst.size(); i++) {
				List<ContactDetailEntity> list = dataMap.get(firstCharLIst.get(i));
				if (list == null) {
					list = new ArrayList<ContactDetailEntity>();
					dataMap.put(firstCharLIst.get(i), list);
				}
				list.add(contact);
			}
		}
		mItems.clear();
		indexMap = new HashMap<String, Integer>();
		final ArrayList<String> letterLIst = new ArrayList<String>();
		List<ContactDetailEntity> mList;
		// Only A–Z keys are emitted here. Initials outside A–Z were put under "?" above.
		for (char c = 'A'; c <= 'Z'; c++) {
			String key = String.valueOf(c);
			if (dataMap.containsKey(key)) {
				// The stored value is the header's position in mItems, which
				// onTouchingLetterChanged passes to setSelection.
				indexMap.put(key, mItems.size());
				mItems.add(key);
				mList = dataMap.get(key);
				mItems.addAll(mList);
				letterLIst.add(key);
			}
		}

		String key = String.valueOf('?');
		if (dataMap.containsKey(key)) {
			// The "?" section always comes last, after every letter section. Its position is
			// stored under "#" to match the side bar letter.
			indexMap.put("#", mItems.size());
			mItems.add(key);
			mList = dataMap.get(key);
			mItems.addAll(mList);
			letterLIst.add("#");
		}
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mSideBar.setLetter(letterLIst);
				mSideBar.invalidate();
				// Headers count toward the total: one letter with two contacts gives 3 items, so
				// the side bar is hidden.
				if (mItems.size() < 4) {
					mSideBar.setVisibility(View.GONE);
				} else {
					mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

						@Override
						public void onTouchingLetterChanged(String s) {
							// Touching a letter that has no section does nothing.
							if (indexMap.containsKey(s)) {
								int index = indexMap.get(s);
								listView.setSelection(index);
							}
						}
					});

				}
				mBaseAdapter.notifyDataSetChanged();
				((ContactListActivity) getActivity()).dismissProgressDialog();
			}
		});
	}

	/**
	 * Lets the host activity rebuild the list, for example after an edit returns.
	 */
	public void reload() {
		updateData();
	}

}
