package com.alsalio.driver.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs once, after the insert has been laid out: every row that was snapshotted slides from its
 * old bounds to its new ones, drawn as its snapshot over the list, and the inserted row fades and
 * drops in.
 */
class InsertionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private final InsertionListView listView;
    private final int index;
    private final InsertionAdapter adapter;
    private final HashMap<Long, Rect> beginRects;
    private final HashMap<Long, BitmapDrawable> beginDrawables;

    InsertionPreDrawListener(InsertionListView listView, int index, InsertionAdapter adapter,
                             HashMap<Long, Rect> beginRects, HashMap<Long, BitmapDrawable> beginDrawables) {
        this.listView = listView;
        this.index = index;
        this.adapter = adapter;
        this.beginRects = beginRects;
        this.beginDrawables = beginDrawables;
    }

    @Override
    public boolean onPreDraw() {
        listView.getViewTreeObserver().removeOnPreDrawListener(this);

        List<Animator> animators = new ArrayList<Animator>();
        final List<View> hiddenViews = new ArrayList<View>();
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();

        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            int position = firstVisiblePosition + i - headerCount;
            if (position < index || position >= adapter.getCount()) {
                continue;
            }
            if (position == index) {
                child.setAlpha(0f);
                child.setTranslationY(-child.getHeight());
                animators.add(ObjectAnimator.ofFloat(child, View.ALPHA, 0f, 1f));
                animators.add(ObjectAnimator.ofFloat(child, View.TRANSLATION_Y, -child.getHeight(), 0f));
                continue;
            }
            long id = adapter.getItemId(position);
            Rect startRect = beginRects.get(id);
            BitmapDrawable drawable = beginDrawables.get(id);
            if (startRect == null || drawable == null) {
                continue;
            }
            Rect endRect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            drawable.setBounds(startRect);
            listView.drawables.add(drawable);
            child.setVisibility(View.INVISIBLE);
            hiddenViews.add(child);
            ObjectAnimator animator = ObjectAnimator.ofObject(drawable, "bounds",
                    InsertionListView.rectEvaluator, startRect, endRect);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    listView.invalidate();
                }
            });
            animators.add(animator);
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(listView.interpolator);
        set.playTogether(animators);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listView.listener != null) {
                    listView.listener.onInsertionStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listView.drawables.clear();
                for (View view : hiddenViews) {
                    view.setVisibility(View.VISIBLE);
                }
                adapter.setInsertedPosition(-1);
                listView.invalidate();
                if (listView.listener != null) {
                    listView.listener.onInsertionEnd();
                }
            }
        });
        set.start();
        return true;
    }
}
