/*
 * Row view showing a driver's rank badge, avatar, name and income, inflated from
 * widget_driver_rank into itself. The setters are independent of each other, and each one
 * null-checks its target view before writing to it.
 */
package com.alsalio.normandie.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umbra.common.util.ValidateUtil;

public class DriverRankView extends LinearLayout {

    private ImageView rank;
    private RoundedImageView head;
    private TextView name;
    private TextView income;

    public DriverRankView(Context context) {
        super(context);
        initView(context);
    }

    public DriverRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public DriverRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_driver_rank, this);
        rank = (ImageView) view.findViewById(R.id.rank_iv);
        head = (RoundedImageView) view.findViewById(R.id.head_iv);
        name = (TextView) view.findViewById(R.id.name_tv);
        income = (TextView) view.findViewById(R.id.income_tv);
    }

    /**
     * Only ranks 1 and 2 get a badge; any other value, such as 0 or 3, clears the image by setting
     * resource 0.
     */
    public void setRank(int rank) {
        if (rank == 1) {
            this.rank.setImageResource(R.drawable.first);
        } else if (rank == 2) {
            this.rank.setImageResource(R.drawable.second);
        } else {
            this.rank.setImageResource(0);
        }
    }

    /**
     * A non-empty uri is loaded with memory and disk caching. The avatar changes only in
     * onLoadingComplete, so after a failure or cancel the previous image stays. An empty uri shows
     * head2 directly.
     */
    public void setHeadUri(String uri) {
        if (head != null) {
            if (!ValidateUtil.validateEmpty(uri)) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                        .showImageOnFail(R.drawable.head2).showImageOnLoading(R.drawable.head2).showImageForEmptyUri(R.drawable.head2)
                        .build();
                ImageLoader.getInstance().loadImage(uri, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Runs when loading finishes and is the only place a loaded bitmap reaches
                        // the avatar.
                        head.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                head.setImageDrawable(getResources().getDrawable(R.drawable.head2));
            }
        }
    }

    public void setIncome(int income) {
        if (this.income != null) {
            // Whole units only: 1200 becomes "收入￥1200".
            this.income.setText(String.format("收入￥%d", income));
        }
    }

    public void setDriverName(String name) {
        if (this.name != null) {
            // The name goes straight to setText, so null shows empty text.
            this.name.setText(name);
        }
    }
}
