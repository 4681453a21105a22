package com.alsalio.driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.entity.SameCityOrderDetail;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.normandie.entity.OrderProgressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城货运订单状态: the order's progress log, one row per entry (event and its time), read from
 * the "order" argument as the map tab beside it does.
 */
public class SameOrderStateFragment extends BaseFragment {

    protected SameCityOrderDetail mOrderEnity;

    private List<OrderProgressEntity> mProgressList = new ArrayList<OrderProgressEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        listView.setAdapter(new ProgressAdapter());
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOrderEnity = (SameCityOrderDetail) arguments.getSerializable("order");
        }
        mProgressList.clear();
        if (mOrderEnity != null && mOrderEnity.progressEntityList != null) {
            mProgressList.addAll(mOrderEnity.progressEntityList);
        } else {
            toastShow("暂无数据");
        }
        ((BaseAdapter) ((ListView) view).getAdapter()).notifyDataSetChanged();
    }

    private class ProgressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProgressList.size();
        }

        @Override
        public OrderProgressEntity getItem(int position) {
            return mProgressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            OrderProgressEntity entity = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.event);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.notes);
            return convertView;
        }
    }
}
