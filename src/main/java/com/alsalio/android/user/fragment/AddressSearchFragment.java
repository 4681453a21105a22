/*
 * Lets the user pick an address. At first the list shows up to 20 saved addresses from the local
 * contact database. Typing, or pressing the search button, runs a map POI search in the current
 * city. When the POI result arrives, up to five stored contact addresses matching the keyword are
 * listed first, followed by the POI hits, and every row is wrapped as a ContactDetailEntity in
 * MyApapter. Tapping a row puts its AddressEntity into the activity's intent under "address", sets
 * result 0 and finishes the activity. If setAddressEntity was called, onResume shows that entity
 * alone and fills the search box without starting a search.
 */
package com.alsalio.android.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.ContactDetailEntityDao;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.JSONPack;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for address search.
 */
public class AddressSearchFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener {
    static final String TAG  = "AddressSearchFragment";
    protected ListView listView;
    protected ClearableEditText editText;
    /**
     * One adapter instance is shared by the history list, the restored entity and the search
     * results. getView inflates rows from the activity.
     */
    protected final MyApapter mBaseApapter = new MyApapter(mContext);
    private int counter = 0;
    /**
     * Last text seen by the watcher. onPoiSearched uses it for the contact query, so the local
     * matches follow the text box, not the key passed to searchKeyWord.
     */
    private String keyword;
    private AddressEntity mAddressEntity;

    public void setAddressEntity(AddressEntity entity) {
        mAddressEntity = entity;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyword = s.toString();
            counter++;
            // Reloads history instead of searching when the text shrank to empty; any other change
            // searches. Example: deleting the only char gives start 0, before 1, count 0, so 0 < 1
            // with an empty keyword and history is shown. Going from "ab" to "a" gives start 1,
            // before 1, count 0, so the first test fails, 1 > 0 holds, and "a" is searched.
            if ((start + count) < before && keyword.length() < 1) {
                mBaseApapter.clear();
                initHistoryData();
            } else if ((start + count) > 0 || before > 0) {
                searchKeyWord(keyword);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    protected final View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.search_button) {
                final CharSequence cs = editText.getText();
                // Empty text is ignored. A search also hides the keyboard through the host, which
                // must be a BaseActivity.
                if (cs.length() > 0) {
                    counter++;
                    searchKeyWord(cs.toString());
                    ((BaseActivity) getActivity()).hideSoftKeyboard();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_address_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mContext == null)
            mContext = getActivity();

        this.editText = (ClearableEditText) view.findViewById(R.id.edittext_search);
        // Focus is taken at once so the box is ready for typing.
        editText.requestFocus();
        editText.requestFocusFromTouch();
        this.listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(mBaseApapter);
        editText.addTextChangedListener(mTextWatcher);
        View searchButton = view.findViewById(R.id.search_button);
        searchButton.setOnClickListener(clickEvent);
        // The saved-address history is the starting content before any search.
        initHistoryData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores only when the fragment is visible, attached and was given an entity.
        if (getUserVisibleHint() && isAdded() && mAddressEntity != null && mBaseApapter != null) {
            mBaseApapter.clear();
            ContactDetailEntity entity = new ContactDetailEntity();
            // The entity is packed to JSON in the address field because rows are rendered from
            // ContactDetailEntity in that form.
            entity.setAddress(JSONPack.pack(mAddressEntity));
            mBaseApapter.addFrist(entity);
            if (editText != null) {
                // The watcher is detached while setText runs, so filling the box does not trigger
                // a search; the cursor is then moved to the end and the watcher is reattached.
                editText.removeTextChangedListener(mTextWatcher);
                editText.setText(mAddressEntity.getName());
                editText.setSelection(editText.length());
                editText.addTextChangedListener(mTextWatcher);
            }
        }
    }

    private void searchKeyWord(String key) {
        // Results come back through onPoiSearched, since this fragment is passed as the listener.
        BizLayer.getInstance().getMapModule()
                .searchPoi(key, BizLayer.getInstance().getSettingModule().getCurrentCityName(), this);
    }

    private void updateView(final ViewHolder holder, final ContactDetailEntity contactDetailEntity) {
        // The row's address JSON is unpacked for the name and address. Contact name and phone
        // become visible only when non-null; getView hides them first, so recycled rows do not
        // show stale values.
        final AddressEntity entity = JSONPack.unpack(contactDetailEntity.getAddress(), AddressEntity.class);
        holder.nameText.setText(entity.getName());
        holder.addressText.setText(entity.getAddress());
        if (contactDetailEntity.getName() != null) {
            holder.contactText.setText(contactDetailEntity.getName());
            holder.contactText.setVisibility(View.VISIBLE);
        }

        if (contactDetailEntity.getPhoneNumber() != null) {
            holder.phoneNumberText.setText(contactDetailEntity.getPhoneNumber());
            holder.phoneNumberText.setVisibility(View.VISIBLE);
        }

        holder.viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().hideSoftInputFromWindow(v);
                // The selection is returned on the activity's own launching intent, with result
                // code 0.
                Intent intent = getActivity().getIntent();
                intent.putExtra("address", entity);
                getActivity().setResult(0, intent);
                getActivity().finish();
            }
        });
    }

    private void initHistoryData() {
        mBaseApapter.clear();

        QueryBuilder<ContactDetailEntity> qb = DBLayer.getInstance()
                .getDaoSession().getContactDetailEntityDao().queryBuilder();
        // Only rows flagged IsSavedAddress are listed, at most 20, in whatever order the query
        // returns them.
        List<ContactDetailEntity> list = qb.where(ContactDetailEntityDao.Properties.IsSavedAddress.eq(true)).limit(20)
                .list();
        mBaseApapter.addAll(list);
        mBaseApapter.notifyDataChanged();
    }

    /**
     * Matches stored contacts whose address JSON text contains key, up to limit rows. Returns an
     * empty list when nothing matches, and null on any failure. Each address gets the database row
     * id converted to int.
     */
    protected List<AddressEntity> contactSearch(String key, int limit) {
        List<AddressEntity> addressList = null;

        try {
            QueryBuilder<ContactDetailEntity> qb = DBLayer.getInstance()
                    .getDaoSession().getContactDetailEntityDao().queryBuilder();
            // The key is concatenated into the LIKE pattern, so any % or _ in it acts as a
            // wildcard.
            qb.where(ContactDetailEntityDao.Properties.Address.like("%" + key + "%"))
                    .limit(limit);
            List<ContactDetailEntity> list = qb.list();
            addressList = new ArrayList<AddressEntity>();
            for (ContactDetailEntity entity : list) {
                AddressEntity addrEntity = JSONPack.unpack(entity.getAddress(), AddressEntity.class);
                if (addrEntity != null) {
                    addrEntity.setId(Long.valueOf(entity.getId()).intValue());
                    addressList.add(addrEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getInstance().printError(TAG, e.getMessage());
            addressList = null;
        }
        return addressList;
    }

    protected class MyApapter extends KDAdapter<ContactDetailEntity> {
        public MyApapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View layout, ViewGroup group) {
            // Standard holder reuse: inflate and cache the views on the first call, then read them
            // back from the tag on recycled rows.
            ViewHolder holder = null;
            if (layout == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater
                        .from(AddressSearchFragment.this.getActivity());
                layout = inflater.inflate(R.layout.user_address_search_content, null);

                layout.setTag(holder);

                holder.nameText = (TextView) layout.findViewById(R.id.name);
                holder.addressText = (TextView) layout.findViewById(R.id.address);
                holder.contactText = (TextView) layout.findViewById(R.id.contact_text);
                holder.phoneNumberText = (TextView) layout.findViewById(R.id.phone_number_text);
                holder.viewGroup = (ViewGroup) layout.findViewById(R.id.main);
            } else {
                holder = ( ViewHolder ) layout.getTag();
            }

            // Optional fields are reset to hidden on every bind, because updateView only ever
            // makes them visible.
            holder.contactText.setVisibility(View.GONE);
            holder.phoneNumberText.setVisibility(View.GONE);

            try {
                ContactDetailEntity contactEntity = datasouce.get(position);
                updateView(holder, contactEntity);
            } catch ( Exception e ) {
                LogManager.getInstance().printError(TAG, e.getMessage());
                holder.nameText.setText("");
                holder.addressText.setText("");
                holder.viewGroup.setOnClickListener(null);
            }
            return layout;
        }
    }

    private class ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView contactText;
        TextView phoneNumberText;
        ViewGroup viewGroup;
    }

    @Override
    public void onPoiSearched(PoiResult result, int i) {
        // Results that arrive after the activity is gone or finishing are dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Only result code 0 is handled; any other code leaves the list unchanged.
        if (i == 0) {
            List<ContactDetailEntity> contactEntities = null;
            List<AddressEntity> addressEntities;
            List<AddressEntity> searchedEntities;
            addressEntities = contactSearch(keyword, 5);
            // When the contact query returned null, the POI hits are skipped as well and the list
            // is not updated.
            if (addressEntities != null) {
                for (int index = 0; index < addressEntities.size(); index++) {
                    // Contact matches are tagged with state 1, and POI items below are tagged with
                    // source type 1.
                    addressEntities.get(index).setState(1);
                }
                int size = result.getPois().size();
                if (size > 0) {
                    searchedEntities = new ArrayList<AddressEntity>();
                    for (int index = 0; index < size; index++) {
                        PoiItem item = result.getPois().get(index);
                        AddressEntity entity = new AddressEntity();
                        entity.setName(item.getTitle());
                        entity.setAddress(item.getSnippet());
                        entity.setCity(item.getCityName());
                        KDLocationEntity location = new KDLocationEntity();
                        location.lat = item.getLatLonPoint().getLatitude();
                        location.lng = item.getLatLonPoint().getLongitude();
                        entity.setLocation(location);
                        entity.setSourceType(1);
                        searchedEntities.add(entity);
                    }
                    // POI items are appended after the contact matches, so contacts appear first.
                    addressEntities.addAll(addressEntities.size(), searchedEntities);
                }
                contactEntities = new ArrayList<ContactDetailEntity>();
                for (AddressEntity entity : addressEntities) {
                    ContactDetailEntity contactEntity = new ContactDetailEntity();
                    contactEntity.setAddress(JSONPack.pack(entity));
                    contactEntities.add(contactEntity);
                }
                final List<ContactDetailEntity> translateContactEnrtities = contactEntities;

                // The adapter change is posted to the UI thread, and addAll adds these rows to
                // whatever the adapter already holds.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBaseApapter.addAll(translateContactEnrtities);
                    }
                });
            }
        }
    }
}
