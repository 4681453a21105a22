/*
 * Lets the user pick an address, either from a default list or from typed search results, and
 * returns the choice to the calling activity. The search field sits in the host BaseActivity's
 * title layout. Typing triggers a POI search in the current city; clearing the field reloads the
 * default list of current location plus stored history. Search results merge matching stored
 * contacts with POI hits. Each row is held as a ContactDetailEntity whose address is an
 * AddressEntity packed as JSON, and MyApapter unpacks it for display. Tapping a row puts the
 * address and contact into the activity's intent, sets RESULT_CODE and finishes the activity.
 */
package com.alsalio.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.ContactDetailEntity;
import com.alsalio.normandie.database.ContactDetailEntityDao;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.ContactEntity;
import com.umbra.common.util.JSONPack;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener {

    /**
     * Tag used when logging contact query failures.
     */
    private static String TAG = SearchAddressFragment.class.getSimpleName();

    protected ListView listView;
    private EditText editText;
    private String mSearchText;

    protected MyApapter mBaseApapter;

    /**
     * Result code that the row click passes to setResult before finishing.
     */
    public final static int RESULT_CODE = 101;

    /**
     * Bound to the looper of the thread that constructs the fragment; it runs the delayed
     * default-list loads.
     */
    private Handler handler = new Handler();

    // 记录当前的城市
    private String mCity = null;

    /**
     * 标记关键字
     */
    private String keyword;

    private AddressEntity mSearchAddressEntity;

    /**
     * Lets a caller supply the context before the view exists; onViewCreated falls back to
     * getActivity only when this was not called.
     */
    public void setActivity(BaseActivityNoTitle activity) {
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_address,container,false);
    }

	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(mContext == null) mContext =  getActivity();
        mBaseApapter = new MyApapter(mContext);
        // The host activity must be a BaseActivity, because the search field lives in its title
        // search layout rather than in this fragment's view.
        RelativeLayout searchLayout =((BaseActivity)getActivity()).getmSearchLayout();
        searchLayout.setVisibility(View.VISIBLE);
        editText =(EditText)searchLayout.findViewById(R.id.custom_title_left_input);
        editText.setVisibility(View.VISIBLE);

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(mBaseApapter);
        // Any touch on the list hides the keyboard; returning false leaves the touch unconsumed,
        // so scrolling and row clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ((BaseActivity)getActivity()).hideSoftInputFromWindow(view);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = s.toString();
                // Only a deletion that empties the field resets the list. Example: clearing "ab"
                // gives start 0, before 2, count 0, so 0 < 2 and the length is 0, and the default
                // list loads. Deleting one character of "ab" gives start 1, before 1, count 0, so
                // the first test fails and the second branch searches for "a".
                if((start + count) < before && keyword.length() < 1) {//说明这是删除的行为
                    mBaseApapter.clear();
                    try {
                        // The default list is reloaded 200 ms later, after the adapter has already
                        // been cleared.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initDefaultData();
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((start + count) > 0 || before > 0) {
                    // The search city comes straight from the settings module, not from mCity.
                    // Results come back through onPoiSearched.
                    BizLayer.getInstance().getMapModule().searchPoi(keyword,BizLayer.getInstance().getSettingModule().getCurrentCityName(),SearchAddressFragment.this);
                }
            }

            public void afterTextChanged(Editable s) {}
        });

		// Set after the watcher is registered, so a prefilled text fires onTextChanged and starts
		// a search at once.
		if (mSearchText != null) editText.setText(mSearchText);
        try{
            // Fills the list with the current location and history 200 ms after the view is set
            // up.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initDefaultData();
                }
            },200);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    
    /**
     * Empty data leaves the list as it is. The rows are replaced only when the list already has an
     * adapter; when it has none, the adapter is attached without the new data.
     */
    private void notifyMAdapter(List<ContactDetailEntity> data){
    	if(data.size() < 1);
    	else{
    		if(listView.getAdapter() == null) listView.setAdapter(mBaseApapter);
    		else {
    			mBaseApapter.clear();
    			mBaseApapter.addAll(data);
    		}
    	}
    }
    
    // 获取历史数据
    private List<ContactDetailEntity> getHistoryList(){
		QueryBuilder<ContactDetailEntity> qb = DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().queryBuilder();
    	// Returns at most the 20 most recently refreshed stored entries, newest first.
    	return qb.orderDesc(ContactDetailEntityDao.Properties.RefreshTime).limit(20).list();
    }

    @Override
    public void onResume() {
        super.onResume();
        initCity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops focus and hides the keyboard so it does not stay open over the next screen.
        editText.clearFocus();
        getBaseActivity().hideSoftInputFromWindow(editText);
    }

    /**
     * Resolves the city once: it keeps any non-empty value, else takes the settings city name
     * (only while attached), else falls back to the R.string.city resource.
     */
    protected String initCity() {
        if (mCity == null || "".equals(mCity)) {
            if (getBaseActivity() != null && BizLayer.getInstance().getSettingModule().getCurrentCityName()!= null){
                mCity = BizLayer.getInstance().getSettingModule().getCurrentCityName();
            }
        }
        if (mCity == null || "".equals(mCity)) {
            mCity = getString(R.string.city);
        }
        return mCity;
    }

    /**
     * Matches stored entries whose packed address JSON contains the keyword anywhere, up to limit
     * rows.
     */
    protected List<AddressEntity> contactSearch(String keyword, int limit){
        List<AddressEntity> data;
        try {
            QueryBuilder qb = DBLayer.getInstance().getDaoSession().getContactDetailEntityDao().queryBuilder();
            qb.where(ContactDetailEntityDao.Properties.Address.like("%"+keyword+"%")).limit(limit);
            List<ContactDetailEntity> contacts = qb.list();
            data = new ArrayList<AddressEntity>();
            for (ContactDetailEntity entity : contacts) {
                AddressEntity adr = JSONPack.unpack(entity.getAddress(), AddressEntity.class);
                if (adr != null){
                    // The stored row's id is carried onto the unpacked address; rows whose JSON
                    // does not unpack are skipped.
                    adr.setId(Long.valueOf(entity.getId()).intValue());
                    data.add(adr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.getInstance().printError(TAG, e.getMessage());
            // Any query or unpack failure yields null instead of a partial list; onPoiSearched
            // turns that into an empty list.
            data = null;
        }
        return data;
    }

    /**
     * 初始化默认为数据源
     */
    private void initDefaultData(){
        List<ContactDetailEntity> defaultData = new ArrayList<ContactDetailEntity>();
        // Does nothing once detached, because this can run from a delayed callback after the
        // fragment has left its activity.
        if(getActivity() == null || getActivity().getApplication() == null) return;
        KDLocationEntity entity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        if(entity != null){
            AddressEntity adr = new AddressEntity();

            // A current-location row is added only when the location has a real address (not empty
            // and not the literal text "null"). Source type 3 makes the adapter show the
            // current-position label.
            if(entity.address != null && !"".equals(entity.address) && !"null".equals(entity.address)){
                adr.setName(entity.poiName);
                adr.setAddress(entity.address);
                adr.setLocation(entity);
                adr.setSourceType(3);

                ContactDetailEntity contactEntity = new ContactDetailEntity();
                contactEntity.setAddress(JSONPack.pack(adr) );
                defaultData.add(contactEntity);
            }
        }
        mBaseApapter.clear();
        // Current location comes first, followed by history.
        defaultData.addAll(getHistoryList());
        notifyMAdapter(defaultData);
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Ignores replies after the activity has gone or is finishing, and ignores any non-zero
        // result code.
        if(getActivity() == null || getActivity().isFinishing() || rcode != 0) return;
        // 联系人搜索匹配
        List<AddressEntity> addList = contactSearch(keyword, 5);
        if (addList == null) addList = new ArrayList<AddressEntity>();
        for(int i = 0;i < addList.size();i ++)  addList.get(i).setState(1);
        // 搜索地址联想数据
        int len = result.getPois().size();
        if (len > 0) {
            List<AddressEntity> dataList = new ArrayList<AddressEntity>();
            for (int i = 0; i < len; i++) {
                PoiItem item = result.getPois().get(i);
                AddressEntity entity = new AddressEntity();
                entity.setName(item.getTitle());
                entity.setAddress(item.getSnippet());
                entity.setCity(item.getCityName());
                KDLocationEntity locationEntity = new KDLocationEntity();
                locationEntity.lat = item.getLatLonPoint().getLatitude();
                locationEntity.lng = item.getLatLonPoint().getLongitude();

                entity.setLocation(locationEntity);
                entity.setSourceType(1);
                dataList.add(entity);
            }
            // POI hits go after the contacts: 2 contacts and 10 POIs give 12 rows, with the
            // contacts on top. POI rows carry source type 1 and no contact name or phone.
            addList.addAll(addList.size(),dataList);
        }

        // Each address is packed back into JSON inside a ContactDetailEntity, because the adapter
        // holds that type.
        final List<ContactDetailEntity> translateContactEnrtities = new ArrayList<ContactDetailEntity>();
        for (AddressEntity adr : addList){
            ContactDetailEntity contactEntity = new ContactDetailEntity();
            contactEntity.setAddress(JSONPack.pack(adr) );
            translateContactEnrtities.add(contactEntity);
        }
        // Adapter changes go through the UI thread. The new rows replace whatever the list
        // already holds.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseApapter.addAll(translateContactEnrtities);
            }
        });
    }

    protected class MyApapter extends KDAdapter<ContactDetailEntity>{
    	public MyApapter(Context context) {
    		super(context);
		}
    	
    	@Override
    	public View getView(int i,View v, ViewGroup vp) {
    		// A fresh row is inflated on every call; the recycled view passed in is ignored.
    		v = LayoutInflater.from(getActivity()).inflate(R.layout.address_search_content, null);
    		TextView name = (TextView) v.findViewById(R.id.name);
            TextView address = (TextView) v.findViewById(R.id.address);

            TextView contact = (TextView) v.findViewById(R.id.contact_text);
            contact.setVisibility(View.GONE);
            TextView contactNumber = (TextView) v.findViewById(R.id.phone_number_text);
            contactNumber.setVisibility(View.GONE);
            TextView currentPos = (TextView)v.findViewById(R.id.current_pos);
            currentPos.setVisibility(View.GONE);

            // Positions beyond the data come back as a blank row with the contact fields hidden.
            if(i < datasouce.size()){
	    		final ContactDetailEntity contactDetailEntity = datasouce.get(i);
                final AddressEntity entity = JSONPack.unpack(contactDetailEntity.getAddress(), AddressEntity.class);

	    		if(contactDetailEntity.getName() != null){
                    contact.setText(contactDetailEntity.getName());
                    contact.setVisibility(View.VISIBLE);
                }
	    		if(contactDetailEntity.getPhoneNumber() != null){
                    contactNumber.setText(contactDetailEntity.getPhoneNumber());
                    contactNumber.setVisibility(View.VISIBLE);
                }

	    		if(entity != null && entity.getName() != null){
	    			if(3 == entity.getSourceType()) currentPos.setVisibility(View.VISIBLE);
	    			name.setText(entity.getName());
	    		}
                // If the JSON cannot be unpacked, the address shows as empty text and the name
                // stays unset.
                address.setText(entity == null ? "" : entity.getAddress());

                ViewGroup main = (ViewGroup)v.findViewById(R.id.main);
                main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getBaseActivity().hideSoftInputFromWindow(view);
                        // The extras go onto the intent that started this activity, which is then
                        // handed back as the result.
                        Intent intent = getActivity().getIntent();
                        intent.putExtra("address",entity);
                        if(contactDetailEntity != null){
                            ContactEntity contact = new ContactEntity();
                            // A missing name or phone becomes an empty string, so the receiver
                            // always gets a ContactEntity with non-null fields.
                            contact.setName(contactDetailEntity.getName() == null ? "" : contactDetailEntity.getName());
                            contact.setPhoneNumber(contactDetailEntity.getPhoneNumber() == null ? "" : contactDetailEntity.getPhoneNumber());
                            intent.putExtra("contact",contact);
                        }
                        if(entity != null) entity.setSourceType(1);
                        // Sets the result, finishes and fades out, in that order, all on the same
                        // activity.
                        getActivity().setResult(RESULT_CODE, intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                });
	    	}
	    	return v;
		}
    }
}
