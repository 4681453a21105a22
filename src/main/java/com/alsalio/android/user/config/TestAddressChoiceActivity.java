/*
 * Test screen for picking an address: an editable search box prefilled with a city name above a
 * list of place results. searchAddress sends a PlaceSearch request restricted to the current city.
 * SearchResultListener then fills AddressAdapter with the parsed entries, dropping replies whose
 * query no longer matches the searchParams field. launch stores the caller's result tag in a
 * static field and starts the screen for a result, passing the city name as an extra.
 */
package com.alsalio.android.user.config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.http.baidumap.PlaceSearch;
import com.alsalio.android.http.base.BaseHttpGet;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.util.JSONPack;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.android.user.base.BaseActivity;
import com.alsalio.android.user.entity.AddressEntity;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TestAddressChoiceActivity extends BaseActivity {
    private static String logTag = TestAddressChoiceActivity.class.getSimpleName();
    /**
     * Static, so the tag from the latest launch call is shared by every instance until launch runs
     * again.
     */
    static String resultTag;

    protected ListView resultList;
    protected AddressAdapter addressAdapter;

    /**
     * Current query parameters. SearchResultListener compares its own query with this field's
     * query to discard outdated replies.
     */
    final PlaceSearch.QueryParameter searchParams = new PlaceSearch.QueryParameter();

    private String cityName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the content view that BaseActivity.onCreate set with this screen's layout.
        setContentView(R.layout.activity_test_address_choice);
        cityName = getIntent().getStringExtra("city_name");
        // A missing or empty extra falls back to a fixed region string, so cityName is non-null
        // from here on.
        if (StringUtil.isEmpty(cityName)) {
            cityName = "全国";
        }
        initViews();
    }

    private void initViews() {
        addressAdapter = new AddressAdapter(this);

        EditText editText = (EditText) findViewById(R.id.address_edit_et);
        resultList = (ListView) findViewById(R.id.search_lv);

        resultList.setAdapter(addressAdapter);
        resultList.setOnTouchListener(new AddressTouchListener(this));
        editText.addTextChangedListener(new AddressTextWatcher(this));
        if (cityName != null) {
            // Set after the text watcher is attached, so the watcher also sees the initial city
            // text.
            editText.setText(cityName);
        }
    }

    protected void searchAddress(PlaceSearch.QueryParameter params) {
        try {
            // The region always comes from cityName, overwriting whatever the caller put in
            // params.
            params.region = cityName;
            BaseHttpGet search = new PlaceSearch(params);
            // 1000 ms × 15 = 15000 ms, a fifteen-second timeout.
            search.setTimeout(1000 * 15);
            // The listener keeps this call's params, so its reply can later be matched against the
            // current query.
            search.setOnCompletedListener(new SearchResultListener(params));

            search.request();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // The error display is posted to the UI thread wherever this call was made.
            runOnUiThread(new ShowErrorRunnable(this));
        }
    }


    /**
     * 显示地址页
     *
     * @param resultTag 返回后results的标记
     * @param city_name 城市名
     */
    public static void launch(Activity activity, int requestCode, String city_name, String resultTag) {
        // Set before the start, so it is already in place when the screen opens.
        TestAddressChoiceActivity.resultTag = resultTag;
        activity.startActivityForResult(new Intent(activity, TestAddressChoiceActivity.class).putExtra("city_name", city_name), requestCode);
    }


    /**
     * 地址信息列表适配器
     *
     */
    protected class AddressAdapter extends ContextListAdapter<AddressEntity> {

        public AddressAdapter(Context context) {
            super(context);
        }


        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a fresh row on every call instead of reusing convertView, which the
            // ViewHolder lint suppression covers.
            View mView = LayoutInflater.from(TestAddressChoiceActivity.this).inflate(R.layout.address_search_content, null);
            TextView name = (TextView) mView.findViewById(R.id.name);
            TextView address = (TextView) mView.findViewById(R.id.address);
            // Positions past the data size produce an empty row with no click listener.
            if (position < dataList.size()) {
                AddressEntity entity = dataList.get(position);
                if (entity != null && entity.getName() != null) {
                    name.setText(entity.getName());
                }

                if (entity != null) {
                    address.setText(entity.getAddress());
                }

                ViewGroup main = (ViewGroup) mView.findViewById(R.id.main);
                main.setOnClickListener(new AddressClickListener(this, position));
            }
            return mView;
        }
    }

    /**
     * 查询地址成功且是最后一次请求
     */

    protected class SearchResultListener implements BaseHttpRequest.OnCompletedListener {
        PlaceSearch.QueryParameter searchParams;

        public SearchResultListener(PlaceSearch.QueryParameter searchParams) {
            this.searchParams = searchParams;
        }

        @Override
        public void onCompleted(JSONObject result) {
            try {
                // 如果结果不同则及时丢掉
                if (!TestAddressChoiceActivity.this.searchParams.query.equals(searchParams.query)) {
                    return;
                }

                // org.json throws when "results" is missing, and the catch below logs it.
                JSONArray detailsTemp = result.getJSONArray("results");
                if (detailsTemp != null) {
                    Log.i("LGC", "results=" + detailsTemp);
                    // An empty result array leaves the previous list on screen.
                    if (detailsTemp.length() > 0) {

                        List<AddressEntity> addressEntityList = JSONPack.unpack(detailsTemp, AddressEntity.class);
                        for (int i = 0; i < addressEntityList.size(); i++) {
                            AddressEntity AddressEntity = addressEntityList.get(i);
                            // Marks every entry with source type 1 before the list goes to the
                            // adapter.
                            AddressEntity.setSourceType(1);
                            Log.i("LGC", "SearchAddressFragment  addressEntity=" + AddressEntity);
                        }
                        addressAdapter.setData(addressEntityList);

                    }
                }



            } catch (Exception e) {
                // Any parse or data error is logged under logTag, and the list keeps its old
                // contents.
                e.printStackTrace();
                LogManager.getInstance().printError(logTag, e.getMessage());
            }

        }

    }

}
