/*
 * Lets the user search places by keyword and hands the chosen one back to the caller. A caller
 * starts it through the static launcher, which stores the result key in a static field and passes
 * a city name. onCreate puts that name into the search box, and the text watcher turns each edit
 * into a map POI search. Results arrive in onPoiSearched, become address entities and are added to
 * the adapter on the UI thread. Tapping a row puts the entry into the launching intent under the
 * stored key, sets RESULT_OK and finishes.
 */
package com.alsalio.normandie.activity.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索选择界面
 */
public class TestAddressChoiceActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener{

    private static String TAG = TestAddressChoiceActivity.class.getSimpleName();

    protected MyAdapter mAdapter;
    protected ListView listView;
    /**
     * Static so the launcher can set it before the activity exists; it is the extra key for the
     * returned entity, and each launch overwrites it.
     */
    private static String mResultName;
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_address_choice);
        cityName = getIntent().getStringExtra("city_name");
        // With no city name passed, this falls back to a nationwide label, which then becomes the
        // first search text.
        if(ValidateUtil.validateEmpty(cityName)){
            cityName="全国";
        }
        initViewAndListener();
    }

    private void initViewAndListener() {
        mAdapter = new MyAdapter(this);
        EditText addressEt = (EditText)findViewById(R.id.address_edit_et);
        listView = (ListView)findViewById(R.id.search_lv);
        listView.setAdapter(mAdapter);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the list still handle the touch, so scrolling and row
                // clicks keep working after the keyboard is hidden.
                hideSoftInputFromWindow(view);
                return false;
            }
        });

        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                // Deleting down to empty text clears the list without searching: removing a lone
                // "a" gives start 0, count 0, before 1, so 0 < 1 and the text is empty. Typing "a"
                // into an empty box gives start 0, count 1, before 0, so the second branch
                // searches.
                if (start + count < before && keyword.length() < 1) {
                    mAdapter.clear();
                    mAdapter.notifyDataChanged();
                } else if (start + count > 0 || before > 0) {
                    searchKeyWord(keyword);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text fires onTextChanged, so the screen opens with a search for the city
        // name already under way.
        if(cityName != null){
            addressEt.setText(cityName);
        }
    }

    public static void startTestAddressForResult(Activity act,int requestCode,
                                                 String cityName, String resultName ){
        // The key must be stored before the activity starts so it is in place when a row is
        // tapped.
        mResultName = resultName;
        act.startActivityForResult(new Intent(act,TestAddressChoiceActivity.class)
                .putExtra("city_name", cityName),requestCode);
    }

    /**
     * The search is scoped by the city code from the settings module, not by the city name passed
     * in; the name only reaches the search as keyword text.
     */
    private void searchKeyWord(String keyWord){
        BizLayer.getInstance().getMapModule().searchPoi(
                keyWord,
                BizLayer.getInstance().getSettingModule().getCurrentCityCode(),
                this);
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rcode) {
        // Results that arrive after the screen has started finishing are dropped.
        if(isFinishing() == true) return ;
        // Only result code 0 is handled; any other code, or an empty POI list, leaves the list
        // unchanged.
        if (rcode == 0) {
            final int len = poiResult.getPois().size();
            if (len > 0) {
                final List<AddressEntity> list = new ArrayList<AddressEntity>();
                for (int i = 0; i < len; i++) {
                    PoiItem poiItem = poiResult.getPois().get(i);
                    AddressEntity addressEntity = new AddressEntity();
                    addressEntity.setName(poiItem.getTitle());
                    addressEntity.setAddress(poiItem.getSnippet());
                    addressEntity.setCity(poiItem.getCityName());
                    KDLocationEntity locationEntity = new KDLocationEntity();
                    locationEntity.lat = poiItem.getLatLonPoint().getLatitude();
                    locationEntity.lng = poiItem.getLatLonPoint().getLongitude();
                    addressEntity.setLocation(locationEntity);
                    addressEntity.setSourceType(1);
                    list.add(addressEntity);
                }
                // The list is built in the callback and handed to the adapter through
                // runOnUiThread, so the adapter is only touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addAll(list);
                    }
                });
            }
        }
    }

    protected class MyAdapter extends KDAdapter<AddressEntity> {

        public MyAdapter(Context context) {
            super(context);
        }

        /**
         * Inflates a fresh row on every call and ignores convertView; a position past the current
         * data gets an empty row with no click handling.
         */
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = LayoutInflater.from(TestAddressChoiceActivity.this);
            View itemView = inflater.inflate(R.layout.address_search_content,null);
            TextView nameText = (TextView)itemView.findViewById(R.id.name);
            TextView addressText = (TextView)itemView.findViewById(R.id.address);
            if(position < datasouce.size()){
                AddressEntity entity = datasouce.get(position);
                if(entity!=null && entity.getName() != null)
                nameText.setText(entity.getName());
                if(entity!=null)
                addressText.setText(entity.getAddress());

                ViewGroup mainLayout = (ViewGroup)itemView.findViewById(R.id.main);
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideSoftInputFromWindow(view);
                        // The entity is read again at click time using the captured position.
                        AddressEntity entity = datasouce.get(position);
                        // The result reuses the launching intent, so the city_name extra goes back
                        // along with the entity.
                        Intent intent = getIntent();
                        // A row with a name but no address, or with an empty address, uses the
                        // name as its address: name "Station" with address "" returns "Station"
                        // for both. An empty address with no name becomes null.
                        if((entity.getName() != null && entity.getAddress() == null )
                                || "".equals(entity.getAddress())){
                            entity.setAddress(entity.getName());
                        }
                        intent.putExtra(mResultName, entity);
                        Log.i("DEV","city="+entity.getCity());
                        entity.setSourceType(1);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
            }
            return itemView;
        }
    }
}
