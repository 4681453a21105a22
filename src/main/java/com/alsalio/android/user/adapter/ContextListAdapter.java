package com.alsalio.android.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有Context的列表Adapter：setData替换数据并刷新，子类实现getView及数据加载
 */
public abstract class ContextListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> dataList = new ArrayList<T>();

    protected OnDataChangedListener listener;

    public ContextListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 数据变化监听，count为当前条数
     */
    public interface OnDataChangedListener {

        void onDataChanged(int count);
    }

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 数据加载后的监听，同setListener
     */
    public void setLoadListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 替换数据并刷新列表
     */
    public void setData(List<T> list) {
        dataList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 加载数据，由子类实现
     */
    public void loadData() {
    }

    /**
     * 加载更多，由子类实现
     */
    public void loadMore() {
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listener != null) {
            listener.onDataChanged(dataList.size());
        }
    }

    protected View inflateView(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

}
