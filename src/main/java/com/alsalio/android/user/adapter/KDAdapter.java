package com.alsalio.android.user.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表通用Adapter：持有数据源，子类只需实现getView；数据变化时通知OnDataChangedListener
 */
public abstract class KDAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected List<T> datasouce = new ArrayList<T>();

    private OnDataChangedListener onDataChangedListener;

    public KDAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnDataChangedListener {

        void OnDataChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    @Override
    public int getCount() {
        return datasouce.size();
    }

    @Override
    public T getItem(int position) {
        return datasouce.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 重新加载数据，由子类实现
     */
    public void reload() {
    }

    /**
     * 用list替换当前数据
     */
    public void addAll(List<T> list) {
        datasouce.clear();
        if (list != null) {
            datasouce.addAll(list);
        }
    }

    /**
     * 添加到列表末尾
     */
    public void addAllToEnd(List<T> list) {
        if (list != null) {
            datasouce.addAll(list);
        }
    }

    /**
     * 添加到列表开头
     */
    public void addAllToFrist(List<T> list) {
        if (list != null) {
            datasouce.addAll(0, list);
        }
    }

    /**
     * 添加到列表开头
     */
    public void addFrist(T item) {
        datasouce.add(0, item);
    }

    public void clear() {
        datasouce.clear();
    }

    /**
     * 在主线程刷新列表
     */
    public void notifyDataChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onDataChangedListener != null) {
            onDataChangedListener.OnDataChanged();
        }
    }

    /**
     * 加载布局
     */
    protected View getView(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

}
