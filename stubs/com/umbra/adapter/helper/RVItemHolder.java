// Stands in for the umbra framework class com.umbra.adapter.helper.RVItemHolder
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.adapter.helper;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds its views by id once and carries the row's item.
 */
public class RVItemHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    private Object mData;

    public RVItemHolder(View itemView) {
        super(itemView);
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    /**
     * Shows the view, or hides it without keeping its space.
     */
    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setLayoutParams(int id, ViewGroup.LayoutParams params) {
        getView(id).setLayoutParams(params);
    }
}
