/*
 * Lets the user pick an address as an area and then a street, from a server list for the current
 * city, and returns it to the hosting activity. onViewCreated settles the city from the last
 * location or the saved setting, falling back to an async location request. updateImpl and the
 * success of that request both call loadCity. The JSON "data" object is kept in mDataSource; its
 * keys fill the area list, and choosing an area fills the street list from its nested keys.
 * Picking a street builds an AddressEntity from that street's lng and lat. Request failures become
 * toasts through mOnExceptionListener.
 */
package com.alsalio.driver.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.http.base.BaseHttpGet;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.user.GetStandbyAreaList;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.fragment.PagerFragment;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.map.complete.IGetLocationInfo;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListFragment extends PagerFragment {

    /**
     * Keys are area names, each mapping to an object whose keys are street names holding lng and
     * lat. It is replaced on each successful load.
     */
    private JSONObject mDataSource;

    /**
     * These initial values are overwritten in onViewCreated and may end up null or empty, which
     * triggers the async location lookup.
     */
    private String mCityId = "218";

    private String mCityName = "武汉";

    /**
     * 地区列表
     */
    private ListView mAreaListView;

    /**
     * 门店
     */
    private ListView mStreetListView;

    /**
     * 门店Adapter
     */
    private AddressListAdapter mStreetAdapter;

    /**
     * 地区adapter
     */
    private AddressListAdapter mAreaAdapter;

    /**
     * Chooses the toast text by exception type, and later checks win: ConnectException gives
     * 服务器未响应, and IllegalAccessException gives 参数有问题. Any RuntimeException shows its own message.
     * Everything else keeps the network hint.
     */
    protected BaseHttpRequest.OnExceptionListener mOnExceptionListener = new BaseHttpRequest.OnExceptionListener() {

        @Override
        public void onException(final Exception e) {
            // Dismissed before any other step, so the loading dialog closes even when no toast can
            // be shown.
            dimissProgressDialogOnUIThread();
            e.printStackTrace();
            String msg = "请检查网络连接";
            if (e instanceof TimeoutException
                    || e instanceof ConnectException) {
                msg = "服务器未响应";
            }
            if (e instanceof JSONException) {
                msg = "服务器返回数据异常";
            }
            if (e instanceof IllegalAccessException) {
                msg = "参数有问题";
            }
            if (e instanceof RuntimeException) {
                msg = e.getMessage();
            }
            final String mss = msg;
            // A detached fragment or a finishing activity gets no toast.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    toastShow(mss);
                }
            });
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_address_list, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills mContext from the activity if it has not been set already.
        if (mContext == null) {
            mContext = getActivity();
        }
        mAreaListView = (ListView) view.findViewById(R.id.addres_list_area);
        mStreetListView = (ListView) view.findViewById(R.id.address_list_street);
        // Called with no callback and its return value used directly. With no city code, the city
        // saved in settings is used; otherwise the located city is saved as the current city.
        KDLocationEntity kdLocationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
        if (kdLocationEntity == null || kdLocationEntity.cityCode == null || "".equals(kdLocationEntity.cityCode)) {
            mCityId = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
            mCityName = BizLayer.getInstance().getSettingModule().getCurrentCityName();
        } else {
            mCityId = kdLocationEntity.cityCode;
            mCityName = kdLocationEntity.cityName;
            BizLayer.getInstance().getSettingModule().setCurrentCity(mCityId, mCityName);
        }
        // Neither source gave a city, so the city is located asynchronously. On success the city
        // is saved and loaded; on failure the progress dialog is only dismissed.
        if (mCityId == null || mCityId.equals("")) {
            showProgressDialogOnUIThread("正在加载...");
            BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
                @Override
                public void onSuccess(KDLocationEntity bdLocation) {
                    mCityId = bdLocation.cityCode;
                    mCityName = bdLocation.cityName;
                    BizLayer.getInstance().getSettingModule().setCurrentCity(mCityId, mCityName);
                    loadCity(mCityId);
                }

                @Override
                public void onFailed(String msg) {
                    dimissProgressDialogOnUIThread();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void updateImpl() {
        // Skips loading while the city is unknown; the location callback in onViewCreated loads it
        // instead.
        if (mCityId != null && !"".equals(mCityId)) {
            loadCity(mCityId);
        }
    }

    private void loadCity(final String cityid) {
        showProgressDialogOnUIThread("正在加载...");
        try {
            GetStandbyAreaList.QueryParameter parameter = new GetStandbyAreaList.QueryParameter();
            parameter.cityid = cityid;
            // The base URL comes from HessianUrlManager under the key "address", and the query
            // carries only the city id.
            BaseHttpGet request = new GetStandbyAreaList(HessianUrlManager.getInstance().get("address"), parameter);

            // The timeout is 1000 * 15 = 15000.
            request.setTimeout(1000 * 15);
            // The completion handler dismisses the progress dialog before parsing. Failures go to
            // mOnExceptionListener, which dismisses it too.
            request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {
                @Override
                public void onCompleted(JSONObject result) {
                    dimissProgressDialogOnUIThread();
                    onAddressResponse(cityid, result);
                }
            });
            request.setOnExceptionListener(mOnExceptionListener);
            request.request();
        } catch (IllegalAccessException e) {
            // The checked IllegalAccessException goes to the same handler and shows 参数有问题.
            mOnExceptionListener.onException(e);
        }
    }

    private void onAddressResponse(final String cityid, final JSONObject jsonObject) {
        try {
            // msg is read before the state check, so a response without it throws even when state
            // is 0. A JSONException is only printed, and the user sees no message.
            int state = jsonObject.getInt("state");
            final String msg = jsonObject.getString("msg");
            // State 0 stores data and rebuilds the area list; any other state toasts the server's
            // msg.
            if (state == 0) {
                mDataSource = jsonObject.getJSONObject("data");

                // Adapters and list views are changed only on the UI thread, hence the post.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 地区和街道
                        updateAreas();
                    }
                });

            } else {
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastShow(msg);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateAreas() {
        final List<String> areas = new ArrayList<>();
        // Area names are taken in the order that mDataSource.keys() returns them.
        Iterator<String> it = mDataSource.keys();
        while (it.hasNext()) {
            String area = it.next();
            areas.add(area);
        }
        // A new adapter is made on each load, which drops the previous area selection.
        mAreaAdapter = new AddressListAdapter(new OnSelectedListener() {
            @Override
            public void onSelected(Object selectedItem, int selectedIndex) {
                if (areas.size() > 0 && selectedIndex < areas.size()) {
                    updateStreets(areas.get(selectedIndex));
                }
            }
        });
        mAreaListView.setAdapter(mAreaAdapter);
        mAreaAdapter.setItems(areas);
        // Selecting index 0 fires the listener, so the first area's streets load right away. With
        // no areas, the size check skips updateStreets.
        mAreaAdapter.setSelectedIndex(0);
    }

    private void updateStreets(String area) {
        final List<String> streets = new ArrayList<>();
        try {
            // A missing or non-object area prints the error and leaves the street list empty.
            JSONObject jsonObject = mDataSource.getJSONObject(area);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String street = it.next();
                streets.add(street);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mStreetAdapter = new AddressListAdapter(new OnSelectedListener() {
            @Override
            public void onSelected(Object selectedItem, int selectedIndex) {
                // The adapter updates mSelectedIndex before calling this listener, so both
                // getSelectedItem calls return the current choices.
                String area = mAreaAdapter.getSelectedItem().toString();
                String street = mStreetAdapter.getSelectedItem().toString();
                // 封装地址 发送数据
                AddressEntity entity = new AddressEntity();
                // The street name fills both the name and the address, and the coordinates come
                // from that street's lng and lat.
                entity.setName(street);
                entity.setAddress(street);
                try {
                    JSONObject areaJson = mDataSource.getJSONObject(area);
                    JSONObject streetJson = areaJson.getJSONObject(street);
                    KDLocationEntity location = new KDLocationEntity();
                    location.lng = streetJson.getDouble("lng");
                    location.lat = streetJson.getDouble("lat");
                    entity.setLocation(location);
                    CityEntity cityEntity = new CityEntity();
                    cityEntity.setCode(mCityId);
                    cityEntity.setName(mCityName);
                    entity.setCity(mCityName);

                    // The result reuses the activity's launching intent, with the entity under
                    // "address" and result code 100, and then the activity finishes.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("address", entity);
                    getActivity().setResult(100, intent);
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        mStreetListView.setAdapter(mStreetAdapter);
        mStreetAdapter.setItems(streets);
    }

    private interface OnSelectedListener {

        void onSelected(Object selectedItem, int selectedIndex);

    }

    /**
     * Single-selection adapter in which mSelectedIndex starts at -1, meaning nothing is selected.
     * The selected row is drawn light blue with white text, and the others transparent with black.
     * Every selection change, by code or by tap, redraws the list and calls the listener.
     */
    private class AddressListAdapter extends BaseAdapter {

        private List mItems;

        private OnSelectedListener mItemClick;

        private int mSelectedIndex;

        public AddressListAdapter(OnSelectedListener itemClick) {
            super();
            this.mItemClick = itemClick;
            mSelectedIndex = -1;
        }

        public void setItems(List items) {
            this.mItems = items;
            notifyDataSetChanged();
        }

        public void setSelectedIndex(int index) {
            mSelectedIndex = index;
            notifySelectionChanged();
        }

        public int getSelectedIndex() {
            return mSelectedIndex;
        }

        public Object getSelectedItem() {
            // Returns null when there is no list or the index lies outside 0 to size-1, for
            // example the initial -1.
            return mItems != null && mSelectedIndex >= 0 && mSelectedIndex < mItems.size() ? mItems.get(mSelectedIndex) : null;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int i) {
            // Only a missing or empty list yields null; otherwise the index must lie in range.
            return mItems != null && mItems.size() > 0 ? mItems.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final int position = i;
            // A new row view is inflated on every call, and the recycled view argument is not
            // used.
            View addView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.address_list_adapter, null);
            TextView mTextView = (TextView) addView.findViewById(R.id.address_list_text);
            mTextView.setText(getItem(position).toString());
            if (mSelectedIndex == position) {
                addView.setBackgroundColor(getResources().getColor(R.color.light_blue));
                mTextView.setTextColor(getResources().getColor(R.color.white));
            } else {
                addView.setBackgroundColor(Color.TRANSPARENT);
                mTextView.setTextColor(getResources().getColor(R.color.black));
            }
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row takes the same path as setSelectedIndex.
                    mSelectedIndex = position;
                    notifySelectionChanged();
                }
            });
            return addView;
        }

        /**
         * Redraws the rows so the highlight moves, then reports the selection. Tapping the same
         * row again still fires the listener.
         */
        private void notifySelectionChanged() {
            notifyDataSetChanged();
            if (mItemClick != null) {
                mItemClick.onSelected(getItem(mSelectedIndex), mSelectedIndex);
            }
        }
    }
}
