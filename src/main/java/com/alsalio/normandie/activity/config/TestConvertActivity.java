/*
 * Debug screen for choosing the server environment and a test city or location. onCreate reads the
 * screen density, binds views, asks the settings module for cities with a progress dialog showing,
 * and wires the listeners. onHandlerResult then loads cities from the XML parser, adds a sentinel
 * entry with code "-1" and fills the grid. Tapping a city sets the current city for freight
 * clients, clears the test location for the sentinel, or opens the address search, whose result
 * onActivityResult stores in TestAddress. The radio group and the numeric input both set the
 * environment type on the Hessian URL manager.
 */
package com.alsalio.normandie.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.utils.XmlParseUtil;

import java.util.List;

/**
 * 切换服务端环境的界面
 */
public class TestConvertActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener{
    /**
     * Request code for the address search; onActivityResult matches on it.
     */
    public static final int REQUEST_TO_ADDRESS = 1001;
    /**
     * Extra key under which the address search returns its chosen entity.
     */
    private static final String RESULT_ADDRESS = "address";
    private static final String TAG = "TestConvertActivity";
    private GridView mGridView;
    private RadioGroup mRadioGroup;
    private ClearableEditText ortherService;
    private View otherServiceLayout;
    /**
     * Display density, set in onCreate before the grid draws any rows; 50 times it gives a 50dp
     * row height in pixels, e.g. 100 px at density 2.0.
     */
    private float scale;
    private Button btnClearAddress;

    /**
     * Builds each city cell as a plain TextView styled once when it is created; recycled cells
     * keep that styling and only get new text.
     */
    private KDAdapter<CityEntity> mAdapter = new KDAdapter<CityEntity>(this){
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = new TextView(mContext);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(scale*50)));
                ((TextView)convertView).setGravity(Gravity.CENTER_VERTICAL);
                ((TextView)convertView).setTextColor(getResources().getColor(R.color.ninety_black));
                ((TextView)convertView).setTextSize(16);
                convertView.setPadding((int)getResources().getDimension(R.dimen.default_margin), 0,0,0);
                convertView.setBackgroundResource(R.drawable.click_selector);
            }
            CityEntity cityEntity = getItem(position);
            if(cityEntity != null){
                ((TextView)convertView).setText(cityEntity.getName());
            }
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_convert);
        scale = getResources().getDisplayMetrics().density;
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CityEntity entity = mAdapter.getItem(i);
                // Freight clients set the current city directly, and the sentinel does nothing for
                // them; for other users the sentinel clears the test location and any real city
                // opens the address search seeded with that city's name.
                if(BizLayer.getInstance().getUserModule().isFreightClient()) {
                    if(!"-1".equals(entity.getCode())) {
                        BizLayer.getInstance().getSettingModule().setCurrentCity(entity.getCode(), entity.getName());
                        showTips("设置成功");
                    }
                }else if("-1".equals(entity.getCode())){
                    TestAddress.setAddress(null);
                    showTips("设置成功，请等待一分钟后上传服务端确定位置");
                }else{
                    TestAddressChoiceActivity.startTestAddressForResult(TestConvertActivity.this,REQUEST_TO_ADDRESS,
                            entity.getName(),RESULT_ADDRESS);
                }
            }
        });

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                CityEntity entity = mAdapter.getItem(position);
                if(BizLayer.getInstance().getUserModule().isFreightClient()) {
                    if(!"-1".equals(entity.getCode())) {
                        BizLayer.getInstance().getSettingModule().setPreCity(entity.getCode(), entity.getName());
                        showTips("预存城市设置成功");
                    }
                }
                // Returning true consumes the long press so it does not also fire the item click;
                // non-freight users get no effect.
                return true;
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button's tag must hold an integer string naming the environment type;
                // picking a preset also hides the custom service input row.
                int type = Integer.parseInt(group.findViewById(checkedId).getTag().toString());
                otherServiceLayout.setVisibility(View.GONE);
                HessianUrlManager.getInstance().setmEnvironmentType(type);
                showTips("切换成功");
            }
        });
        findViewById(R.id.service_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input is rejected with a tip.
                try {
                    HessianUrlManager.getInstance().setmEnvironmentType(Integer.parseInt(ortherService.getText().toString()));
                } catch (NumberFormatException e) {
                    showTips("请输入数字");
                    return;
                }
                showTips("切换成功");
            }
        });
        btnClearAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BizLayer.getInstance().getSettingModule().clearCityInfo();
                showTips("已经清楚了地理信息");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the address search is handled. The chosen entity's
        // location gets its city and address, is flagged with isGaoDe and becomes the test
        // location.
        if(requestCode == REQUEST_TO_ADDRESS && resultCode == RESULT_OK){
            AddressEntity address = (AddressEntity) data.getSerializableExtra(RESULT_ADDRESS);
            if(address != null && address.getLocation() != null){
                KDLocationEntity kDLocationEntity = address.getLocation();
                kDLocationEntity.cityName = address.getCity();
                kDLocationEntity.address = address.getAddress();
                kDLocationEntity.isGaoDe = true;
                TestAddress.setAddress(kDLocationEntity);
                showTips("设置成功，请等待一分钟后上传服务端确定位置");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void revertGeoSearch(LatLonPoint latLonPoint){
        // Starts an asynchronous reverse geocode around the point with a radius argument of 500,
        // passing this screen as listener; its onRegeocodeSearched body is empty.
        BizLayer.getInstance().getMapModule().getFromLocationAsyn(latLonPoint, 500, this);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

        // Only a successful geocode with at least one address is used, and only the first address;
        // it triggers a reverse geocode and also becomes the test location below.
        if (rCode == 0 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            revertGeoSearch(address.getLatLonPoint());
        }

        if (rCode == 0 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            KDLocationEntity kDLocationEntity = new KDLocationEntity();
            kDLocationEntity.cityName = address.getCity();
            kDLocationEntity.district = address.getDistrict();
            kDLocationEntity.lat = address.getLatLonPoint().getLatitude();
            kDLocationEntity.lng = address.getLatLonPoint().getLongitude();
            // Joins city, district and formatted address with commas, e.g. city A, district B and
            // street C give "A,B,C".
            kDLocationEntity.address = address.getCity()+","+address.getDistrict()+","+address.getFormatAddress();
            kDLocationEntity.isGaoDe = true;
            TestAddress.setAddress(kDLocationEntity);
            showTips("设置成功，请等待一分钟后上传服务端确定位置");
        }
    }

    private void initView() {
        mGridView = (GridView)findViewById(R.id.city_choice_gv);
        mGridView.setAdapter(mAdapter);

        mRadioGroup = (RadioGroup)findViewById(R.id.service_choice_rg);
        ortherService = (ClearableEditText)findViewById(R.id.service_input_et);
        otherServiceLayout = findViewById(R.id.service_sure_ll);
        btnClearAddress = (Button) findViewById(R.id.clear_address);
    }

    private void initData() {
        showProgressDialog("获取城市列表中...",3000L);
        BizLayer.getInstance().getSettingModule().getCities(this,0);
    }

    /**
     * Loads every city from the XML parser and appends the sentinel "-1" entry last, so it shows
     * at the end of the grid; a null list leaves the grid empty, but the progress dialog is hidden
     * either way.
     */
    private void getCities() {
        List<CityEntity> list = XmlParseUtil.getAllCity();
        if (list != null) {
            CityEntity orther = new CityEntity();
            orther.setName("默认当前城市");
            orther.setCode("-1");
            list.add(orther);
            mAdapter.addAll(list);
            mAdapter.notifyDataChanged();
        }
        hideProgressDialog();
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        getCities();
    }
}
