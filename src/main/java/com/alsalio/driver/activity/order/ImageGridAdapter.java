package com.alsalio.driver.activity.order;

import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The chosen pictures, shown by their scaled copies.
 */
class ImageGridAdapter extends BaseAdapter {

    private final OrderVerifyActivity activity;

    ImageGridAdapter(OrderVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imagePairs.size();
    }

    @Override
    public Pair<Uri, Uri> getItem(int position) {
        return activity.imagePairs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(activity);
            int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Pair<Uri, Uri> pair = getItem(position);
        Uri uri = pair.second != null ? pair.second : pair.first;
        ImageLoader.getInstance().displayImage(uri.toString(), imageView, activity.displayOptions);
        return imageView;
    }
}
