package com.alsalio.normandie.ui.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages in a ViewPager, a row of indicator dots at the bottom, and automatic turning to
 * the next page (after the last page comes the first).
 */
public class ConvenientBanner extends FrameLayout {

    public enum Transformer {
        DefaultTransformer
    }

    private final ViewPager mViewPager;

    private final LinearLayout mIndicatorLayout;

    private final List<ImageView> mIndicators = new ArrayList<ImageView>();

    private int[] mIndicatorIds;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private long mTurningTime;

    private boolean mTurning;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            if (mTurning && mViewPager.getAdapter() != null) {
                int count = mViewPager.getAdapter().getCount();
                if (count > 1) {
                    mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
                }
                postDelayed(mTurningTask, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = margin;
        addView(mIndicatorLayout, params);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public <T> ConvenientBanner setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
        mViewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        if (mIndicatorIds != null) {
            setPageIndicator(mIndicatorIds, mOnPageChangeListener);
        }
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        // DefaultTransformer: the pager's own sliding
        mViewPager.setPageTransformer(true, null);
        return this;
    }

    /**
     * @param indicatorIds drawables of a dot: [normal, selected]
     */
    public ConvenientBanner setPageIndicator(int[] indicatorIds, ViewPager.OnPageChangeListener listener) {
        mIndicatorIds = indicatorIds;
        mOnPageChangeListener = listener;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            mIndicators.add(dot);
            mIndicatorLayout.addView(dot);
        }
        updateIndicators(mViewPager.getCurrentItem());
        return this;
    }

    private void updateIndicators(int position) {
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(i == position ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    /**
     * Turning makes sense with more than one page
     */
    public boolean isCanTunning() {
        return mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1;
    }

    public ConvenientBanner startTurning(long turningTime) {
        stopTurning();
        mTurningTime = turningTime;
        mTurning = true;
        postDelayed(mTurningTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }
}
