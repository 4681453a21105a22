package com.alsalio.android.user.widget.flow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FlowGallery的Adapter，子类在getCoverFlowItem中创建项目
 */
public abstract class FancyGalleryAdapter extends BaseAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCoverFlowItem(position, convertView, parent);
    }

    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);

}
