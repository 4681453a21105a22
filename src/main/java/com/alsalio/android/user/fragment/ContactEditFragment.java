/*
 * Lets the user edit an existing contact or create a new one from a name, phone number, address
 * and note. A contact passed to setContact before the view exists prefills the fields, and its
 * address is unpacked from JSON into mAddressEntity. Two buttons start activities for a result
 * through the host activity: the address picker uses request code 1 and the system contact picker
 * uses request code 0. setAddress and setContactInfo fill the form, and saveContact validates it.
 * saveContact then updates the existing contact or adds a new one through BizLayer, and the
 * callback ends the activity with result 1.
 */
package com.alsalio.android.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.ContactEditActivity;
import com.alsalio.android.user.activity.MyAddressActivity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.Utils;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.utils.TextUtil;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

public class ContactEditFragment extends BaseFragment {

	public static final String TAG = "ContactEditFragment";

	private EditText mNameEdit;

	private EditText mPhoneEdit;

	private EditText mNoteEdit;

	private TextView mAddressEdit;

	private ContactDetailEntity mContact;

	private AddressEntity mAddressEntity;

	public ContactEditFragment(){
		
	}
	
	/**
	 * mContext is set here only; with the no-argument constructor it is filled from the activity
	 * in onViewCreated.
	 */
	public ContactEditFragment(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_edit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		mNameEdit = (EditText) view.findViewById(R.id.contact_edit_name);
		mPhoneEdit = (EditText) view.findViewById(R.id.contact_edit_phone);
		mAddressEdit = (TextView) view.findViewById(R.id.contact_edit_address);
		mNoteEdit = (EditText) view.findViewById(R.id.contact_edit_note);
		mAddressEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseActivity(), MyAddressActivity.class);
				intent.putExtra("type", 1);
				// Started on the activity rather than the fragment, so request code 1 reaches the
				// activity's onActivityResult, not this fragment's.
				getBaseActivity().startActivityForResult(intent, 1);
			}
		});

		// The fields are prefilled only if setContact ran before the view was created; a later
		// setContact does not refresh them.
		if (mContact != null) {
			mNameEdit.setText(mContact.getName());
			mPhoneEdit.setText(mContact.getPhoneNumber());
			try {
				// The address is stored as a JSON string. If unpacking or building the text
				// throws, the error is only logged and the address text stays empty.
				// mAddressEntity may then be null, and saveContact rejects the form.
				mAddressEntity = JSONPack.unpack(mContact.getAddress(), AddressEntity.class);
				mAddressEdit.setText(Html.fromHtml(mAddressEntity.getName() + "<br><font color=\"#666666\">" + mAddressEntity.getAddress() + "</font>"));
			} catch (Exception e) {
				e.printStackTrace();
				LogManager.getInstance().printError(TAG, e.getMessage());
			}
			mNoteEdit.setText(mContact.getNote());
		}

		view.findViewById(R.id.import_contact_ib).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).hideSoftInputFromWindow(v);
				// Request code 0 lets the host activity tell a picked phone contact apart from a
				// picked address (code 1).
				getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK).setData(ContactsContract.Contacts.CONTENT_URI), 0);
			}
		});

	}

	public void setContact(ContactDetailEntity contact) {
		mContact = contact;
	}

	/**
	 * The entity is kept even before the view exists, so saveContact can use it, but the text only
	 * changes once mAddressEdit is bound. A null or literal "null" address shows the name alone.
	 * Otherwise the name is coloured ninety_black and the rest sixty_black; for name "Home" and
	 * address "X St", content "Home\nX St" gets the ranges [0,4) and [4,9).
	 */
	public void setAddress(AddressEntity address) {
		this.mAddressEntity = address;
		if(mAddressEdit != null){
			if (null == address.getAddress() || address.getAddress().equals("null")) {
				mAddressEdit.setText(address.getName());
			} else {
				String content = address.getName() + "\n" + address.getAddress();
				mAddressEdit.setText(TextUtil.editTextColor(content, new TextUtil.TextColorEntity[] { new TextUtil.TextColorEntity(getResources().getColor(R.color.ninety_black), 0, address.getName().length()), new TextUtil.TextColorEntity(getResources().getColor(R.color.sixty_black), address.getName().length(), content.length()) }));
			}
		}
	}

	/**
	 * Must be called only after onViewCreated has bound the edit fields.
	 */
	public void setContactInfo(String name, String phoneNumber) {
		mNameEdit.setText(name);
		mPhoneEdit.setText(phoneNumber);
	}

	/**
	 * Checks run in order and stop at the first failure, which shows a toast and returns false.
	 * true means only that the asynchronous save was started, not that it finished.
	 */
	public boolean saveContact() {
		boolean operateResult = true;
		String name = mNameEdit.getText().toString();
		String phoneNumber = mPhoneEdit.getText().toString();
		String note = mNoteEdit.getText().toString();
		if (ValidateUtil.validateEmpty(name)) {
			toastShow("称呼不能为空");
			operateResult = false;
		} else if (ValidateUtil.validateEmpty(phoneNumber)) {
			toastShow("手机号码不能为空");
			operateResult = false;
		} else if (phoneNumber.length() < 5) {
			toastShow("手机号码格式不正确");
			operateResult = false;
		} else if (mAddressEntity == null) {
			toastShow("地址不能为空");
			operateResult = false;
		} else {
			// An existing contact is changed in place and sent as an update; otherwise a new
			// entity is built and added.
			if (mContact != null) {
				mContact.setName(name);
				mContact.setPhoneNumber(phoneNumber);
				mContact.setAddress(JSONPack.pack(mAddressEntity));
				mContact.setNote(note);
				((ContactEditActivity) getActivity()).showTips("正在保存数据，请稍后...");
				BizLayer.getInstance().getUserModule().updateContact(mContact, new Runnable() {

					@Override
					public void run() {
						// The callback can arrive after the fragment is detached, when getActivity
						// is null, so it then does nothing. Result 1 tells the caller the contact
						// changed.
						ContactEditActivity activity = (ContactEditActivity) getActivity();
						if (activity == null) {
							return;
						}
						activity.dismissProgressDialogOnUIThread();
						activity.setResult(1);
						activity.finish();
					}
				});
			} else {
				ContactDetailEntity contactDetailEntity = new ContactDetailEntity();
				contactDetailEntity.setName(name);
				contactDetailEntity.setPhoneNumber(phoneNumber);
				if (mAddressEntity != null) {
					contactDetailEntity.setAddress(JSONPack.pack(mAddressEntity));
				}
				contactDetailEntity.setNote(note);
				// The hash is computed from the name, the phone and the packed address JSON, so it
				// must be set after setAddress.
				contactDetailEntity.setHashCode(Utils.getHashCode(contactDetailEntity.getName(), contactDetailEntity.getPhoneNumber(), contactDetailEntity.getAddress()));
				((ContactEditActivity) getActivity()).showTips("正在保存数据，请稍后...");
				BizLayer.getInstance().getUserModule().addContact(contactDetailEntity, new Runnable() {

					@Override
					public void run() {
						ContactEditActivity activity = (ContactEditActivity) getActivity();
						if (activity == null) {
							return;
						}
						activity.dismissProgressDialogOnUIThread();
						activity.setResult(1);
						activity.finish();
					}
				});
			}
			operateResult = true;
		}
		return operateResult;
	}

}
