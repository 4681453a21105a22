package com.alsalio.android.user.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.normandie.activity.base.BaseActivity;

/**
 * 订单状态和地图两个标签页：子类在getData中读取订单，在getTabInfos中给出两页的Fragment；
 * 创建后调用init
 */
public abstract class OrderStateAndMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private static final String[] TAB_TITLES = {"订单状态", "地图"};

    /**
     * 标签页：Fragment类及其参数
     */
    public static class TabInfo {

        final Class<? extends Fragment> fragmentClass;

        final Bundle args;

        public TabInfo(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /**
     * Map of this screen. The tab pages draw on their own maps, so this stays null unless a
     * subclass sets it; users check it first.
     */
    protected AMap amap;

    private Fragment[] fragments;

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        if (isFinishing()) {
            return;
        }
        setupTabs();
        init();
    }

    private void setupTabs() {
        TabInfo[] tabInfos = getTabInfos();
        fragments = new Fragment[tabInfos.length];

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        RadioGroup tabBar = new RadioGroup(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabInfos.length; i++) {
            fragments[i] = Fragment.instantiate(this, tabInfos[i].fragmentClass.getName(), tabInfos[i].args);
            RadioButton tab = new RadioButton(this);
            tab.setId(View.generateViewId());
            tab.setTag(i);
            tab.setGravity(Gravity.CENTER);
            tab.setText(i < TAB_TITLES.length ? TAB_TITLES[i] : "");
            tabBar.addView(tab, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View tab = group.findViewById(checkedId);
                if (tab != null) {
                    showFragment(containerId, fragments[(Integer) tab.getTag()]);
                }
            }
        });
        if (tabBar.getChildCount() > 0) {
            ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * 页面创建完成后调用
     */
    protected void init() {
    }

    /**
     * 读取页面数据，没有数据时子类结束页面
     */
    protected abstract void getData();

    protected abstract TabInfo[] getTabInfos();

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

}
