/*
 * Test screen for converting between addresses and coordinates. It shows DataCenter's cities in a
 * grid, offers a service radio group with an input field, and reverse-geocodes addresses that come
 * back for request 1001. onCreate creates the GeoCoder and attaches its listener before any lookup
 * can start. It then finds the views, requests the cities and binds the listeners, and onDestroy
 * releases the GeoCoder.
 */
package com.alsalio.android.user.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.android.user.base.BaseActivity;
import com.alsalio.android.user.entity.AddressEntity;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.data.DataCenter;
import com.alsalio.normandie.database.CityEntity;

import java.util.List;

/**
 * 测试地址/经纬度坐标转换
 */
public class TestConvertActivity extends BaseActivity {
    View sureLayout;
    ClearableEditText serviceInput;
    /**
     * Built in the field initializer with this activity, before onCreate runs.
     */
    ContextListAdapter<CityEntity> cityAdapter = new CityAdapter(this, this);
    /**
     * Screen density read in onCreate, the factor between dp and pixels; for example, 2.0 turns
     * 48dp into 96px.
     */
    float density;
    private GridView cityGrid;
    private RadioGroup serviceRadioGroup;
    private Button clearButton;
    private GeoCoder geoCoder;
    private OnGetGeoCoderResultListener geoResultListener = new GeoResultListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_convert);
        density = getResources().getDisplayMetrics().density;
        geoCoder = GeoCoder.newInstance();
        // The listener is attached once here, so every reverseGeoCode result goes to
        // geoResultListener.
        geoCoder.setOnGetGeoCodeResultListener(geoResultListener);
        initViews();
        loadCities();
        // Runs after initViews because it uses the views found there.
        bindListeners();
    }

    private void bindListeners() {
        cityGrid.setOnItemClickListener(new CityItemClickListener(this));
        serviceRadioGroup.setOnCheckedChangeListener(new ServiceTypeListener(this));
        findViewById(R.id.service_sure_tv).setOnClickListener(new SureClickListener(this));
        clearButton.setOnClickListener(new ClearAddressListener(this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
        // Only a successful reply to request 1001 is handled. It must carry an AddressEntity with
        // a location under "address", whose lat and lng feed the lookup.
        if ((requestCode == 1001 && resultCode == RESULT_OK)) {
            AddressEntity ae = (AddressEntity) extras.getSerializableExtra("address");
            reverseGeocode(new LatLng(ae.getLocation().getLat(), ae.getLocation().getLng()));
        }
        super.onActivityResult(requestCode, resultCode, extras);
    }

    @Override
    protected void onDestroy() {
        if (geoCoder != null) {
            // Released before super.onDestroy; the GeoCoder cannot be used afterwards.
            geoCoder.destroy();
        }
        super.onDestroy();
    }

    private void reverseGeocode(LatLng location){
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(location);
        // Asynchronous: the answer arrives in geoResultListener, not as a return value.
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }


    private void initViews() {
        cityGrid = (GridView) findViewById(R.id.city_choice_gv);
        cityGrid.setAdapter(cityAdapter);
        serviceRadioGroup = (RadioGroup) findViewById(R.id.service_choice_rg);
        serviceInput = (ClearableEditText) findViewById(R.id.service_input_et);
        sureLayout = findViewById(R.id.service_sure_ll);
        clearButton = (Button)findViewById(R.id.clear_address);
    }

    private void loadCities() {
        // The loading dialog opens before the request so it is showing while cities are fetched,
        // and onCitiesLoaded dismisses it.
        showLoadingDelayed("获取城市列表中...", 3000);
        DataCenter.getInstance().getCityModule().requestCities(new CityListCallback(this));
    }


    /**
     * 返回行政区列表后进行回调
     */
    final void onCitiesLoaded() {
        List<CityEntity> cityList = DataCenter.getInstance().getCityModule().getCityStore().getCities();
        // A null list skips the grid update, but the dialog is still dismissed below.
        if (cityList != null) {
            // Appends a placeholder city with code "-1" to the end of the store's list. For
            // example, 3 cities become 4 grid cells with the placeholder last.
            CityEntity city = new CityEntity();
            city.setName("默认当前城市");
            city.setCode("-1");
            cityList.add(city);
            cityAdapter.setData(cityList);
            cityAdapter.refresh();
        }
        dismissProgress();
    }

}
