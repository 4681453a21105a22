// Stands in for the umbra framework class com.umbra.adapter.RVUmbraAdapter
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.umbra.adapter.helper.RVItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; each row is inflated from getLayoutId and its
 * holder carries the row's item.
 */
public abstract class RVUmbraAdapter<T> extends RecyclerView.Adapter<RVItemHolder> {

    protected Context mContext;

    protected final List<T> mData = new ArrayList<T>();

    public RVUmbraAdapter(Context context) {
        mContext = context;
    }

    public abstract int getLayoutId(int viewType);

    @Override
    public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVItemHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mData.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void replace(List<T> items) {
        mData.clear();
        addAll(items);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
