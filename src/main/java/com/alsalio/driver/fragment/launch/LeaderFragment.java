/*
 * Shows the guide screen before sign-in. In feature mode it is a three-page pager with indicator
 * dots that reveals register and login entries on reaching the last page; otherwise it runs the
 * same kind of looping splash animations as the launch screen. The register and login views are
 * looked up before either mode starts, so showLeaderView can use them whichever mode runs. Tapping
 * either entry opens the login or first registration screen, asks the application to check for
 * updates, and finishes the host activity.
 */
package com.alsalio.driver.fragment.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.activity.user.RegisterStep1Activity;
import com.alsalio.android.user.fragment.BaseLaunchFragment;
import com.alsalio.android.user.widget.IndicationDotList;
import com.alsalio.driver.R;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;

import java.util.List;

public class LeaderFragment extends BaseLaunchFragment {

    private View newUser;

    private View login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leader, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

    }

    /**
     * Splash mode reveals the content container and starts the five inherited animations on the
     * rocket, clouds and stars.
     */
    private void initTemporaryView(View view) {
        view.findViewById(R.id.content).setVisibility(View.VISIBLE);

        View cloud1 = view.findViewById(R.id.cloud_left);

        View cloud2 = view.findViewById(R.id.cloud_right_top);

        View cloud3 = view.findViewById(R.id.cloud_right_bottom);

        View stars = view.findViewById(R.id.stars_iv);

        View rocket = view.findViewById(R.id.rocket_tv);

        startAnim1(rocket);

        startAnim2(cloud1);

        startAnim3(cloud2);

        startAnim4(cloud3);

        startAnim5(stars);
    }

    /**
     * Chains anim1 and anim2 so each one's end starts the other; with no stop flag in this class,
     * the view keeps alternating for as long as the animations run.
     */
    @Override
    protected void setAnimationListenerAndStart(final View view, final Animation anim1, final Animation anim2) {

        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(anim2);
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
                view.startAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.startAnimation(anim1);
    }

    /**
     * Found before the mode branch so both fields are set whichever mode runs.
     */
    private void initView(View view) {
        newUser = view.findViewById(R.id.register_tv);
        login = view.findViewById(R.id.login_tv);

        if (showFeature) {
            initNewFeatureView(view);
        } else {
            initTemporaryView(view);
        }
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

        ViewPager mPager = (ViewPager) view.findViewById(R.id.leader_vp);
        mPager.setVisibility(View.VISIBLE);
        MyPagerAdapter mAdapter = new MyPagerAdapter();
        mAdapter.setViews(views);
        mPager.setAdapter(mAdapter);

        // Only page selection is watched, so arriving on the last page by any means shows the
        // entries; there is no overscroll launch here as there is on the launch screen.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDotList.setIndex(position);
                // With three pages, selecting index 2 reveals the register and login entries.
                if (position == size - 1) {
                    showLeaderView();
                }
            }
        });

    }

    @Override
    public void showLeaderView() {
        // The visibility check means the click listeners are bound only the first time the entries
        // are shown, for example when the user pages back and then returns to the last page.
        if (newUser.getVisibility() != View.VISIBLE) {
            newUser.setVisibility(View.VISIBLE);
            login.setVisibility(View.VISIBLE);

            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivityNoTitle activity = getBaseActivity();
                    // When the activity is null, as checked here, the tap does nothing.
                    if (activity != null) {
                        // The next screen is requested before finish, so the guide activity leaves
                        // the stack only after the new one has been started.
                        LoginActivity.startPassLogin(activity);
                        AbsApplication.app.checkUpdate();
                        activity.finish();
                    }
                }
            });
            newUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivityNoTitle activity = getBaseActivity();
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, RegisterStep1Activity.class));
                        AbsApplication.app.checkUpdate();
                        activity.finish();
                    }
                }
            });
        }
    }

}
