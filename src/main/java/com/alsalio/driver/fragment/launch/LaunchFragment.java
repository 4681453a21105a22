/*
 * Shows the launch screen in one of two modes chosen by the inherited showFeature flag. One mode
 * is a three-page feature pager with indicator dots; the other is a splash scene whose rocket,
 * clouds and stars loop through paired animations. Both modes end in startToMain, which opens
 * MainActivity and finishes the host activity. The pager reaches it by an overscroll on its last
 * page, and the splash reaches it through clearAnimAndStartMain. The runAnim flag is shared
 * between the looping listeners and clearAnimAndStartMain, which clears it to stop the loops.
 */
package com.alsalio.driver.fragment.launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.fragment.BaseLaunchFragment;
import com.alsalio.android.user.widget.IndicationDotList;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.normandie.AbsApplication;

import java.util.List;

public class LaunchFragment extends BaseLaunchFragment {

    /**
     * Set only in initViewAndAnim, so clearAnimAndStartMain depends on the splash mode having been
     * initialised.
     */
    private TextView rocket;

    /**
     * Read by the animation listeners each time an animation ends; once false, every loop stops
     * after its current animation.
     */
    private boolean runAnim = true;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so the
     * delayed launch in clearAnimAndStartMain runs on that thread.
     */
    Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_launch, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        if (showFeature) {
            initNewFeatureView(view);
        } else {
            initViewAndAnim(view);
        }
    }

    /**
     * 初始化启动页面和相关动画
     *
     * @param view
     */
    private void initViewAndAnim(View view) {

        view.findViewById(R.id.content).setVisibility(View.VISIBLE);

        View cloud1 = view.findViewById(R.id.cloud_left);

        View cloud2 = view.findViewById(R.id.cloud_right_top);

        View cloud3 = view.findViewById(R.id.cloud_right_bottom);

        View stars = view.findViewById(R.id.stars_iv);

        rocket = (TextView) view.findViewById(R.id.rocket_tv);

        startAnim1(rocket);

        startAnim2(cloud1);

        startAnim3(cloud2);

        startAnim4(cloud3);

        startAnim5(stars);
    }

    /**
     * 初始化新功能展示页面
     *
     * @param view
     */
    private void initNewFeatureView(View view) {
        int[] leaderImages = {
                R.drawable.new_feature1,
                R.drawable.new_feature2,
                R.drawable.new_feature3
        };

        final int size = leaderImages.length;

        final IndicationDotList mDotList = (IndicationDotList) view.findViewById(R.id.image_dot_list);
        mDotList.resetDotImg(R.drawable.feature_blue_dot, R.drawable.feature_gray_dot);
        mDotList.setCount(size);
        mDotList.setVisibility(View.VISIBLE);

        List<ImageView> views = getPageChildView(leaderImages);

        ViewPager mPager = (ViewPager) view.findViewById(R.id.launch_vp);
        mPager.setVisibility(View.VISIBLE);
        MyPagerAdapter mAdapter = new MyPagerAdapter();
        mAdapter.setViews(views);
        mPager.setAdapter(mAdapter);

        // The current position and the previous scroll state are kept inside the listener so that
        // a drag on the last page can be told apart from a normal page change.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int currPosition;
            private int lastState;

            @Override
            public void onPageSelected(int position) {
                mDotList.setIndex(position);
                currPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // With three pages, a swipe on page 2 toward a page that does not exist goes from
                // DRAGGING straight to IDLE, which launches the main screen. A real page change
                // passes through SETTLING, so lastState is not DRAGGING when IDLE arrives.
                if (currPosition == size - 1 && lastState == ViewPager.SCROLL_STATE_DRAGGING &&
                        state == ViewPager.SCROLL_STATE_IDLE) {
                    startToMain();
                } else {
                    lastState = state;
                }
            }
        });
    }

    /**
     * 判断并绑定动画
     *
     * @param view
     * @param anim1
     * @param anim2
     */
    @Override
    protected void setAnimationListenerAndStart(final View view, final Animation anim1, final Animation anim2) {
        // Each animation's end starts the other, so the view alternates anim1, anim2, anim1 and so
        // on until runAnim turns false.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (runAnim) {
                    view.startAnimation(anim2);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (runAnim) {
                    view.startAnimation(anim1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim1);
    }

    /**
     * 清理动画，带动画效果的启动应用
     */
    @Override
    public void clearAnimAndStartMain() {
        // Cleared first so the looping listeners stop restarting animations while the rocket
        // leaves.
        runAnim = false;

        // The launch fires after 300 ms, before the 500 ms rocket flight below has finished.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startToMain();
            }
        }, 300);

        // Moves the rocket 1200 px upward from its place; fill-after keeps it at the end point
        // instead of snapping back.
        Animation anim = new TranslateAnimation(0, 0, 0, -1200);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        anim.setStartTime(0);
        anim.setRepeatCount(0);
        anim.setDuration(500);
        rocket.startAnimation(anim);

    }

    /**
     * 启动应用进入主界面
     */
    private void startToMain() {
        // getActivity returns null once the fragment is detached, which can happen before the
        // delayed or scroll-triggered launch fires; in that case nothing is started.
        if (getActivity() != null) {
            getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
            // overridePendingTransition must follow startActivity to apply to that transition.
            getActivity().overridePendingTransition(R.anim.translate_to_top, R.anim.translate_to_top_hide);
            ((AbsApplication) getActivity().getApplication()).checkUpdate();
            // Finishing the launch activity removes it from the back stack, so Back from
            // MainActivity does not return here.
            getActivity().finish();
        }
    }
}
