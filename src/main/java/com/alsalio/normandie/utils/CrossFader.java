/*
 * Switches one screen region between main content, a loading spinner, an error prompt and an
 * empty-data tip; the spinner and error prompt share a state view that holds the reload_button
 * text and the loading_view spinner. The constructor picks the first view to show and records it
 * as mCurrentView. Each show method cancels any running fade, sets mNextView and fills the state
 * view's text and spinner. It then either makes the current view fully shown or calls crossfade,
 * which fades the two views over 300 ms and moves mCurrentView to the new view when the outgoing
 * fade ends or is cancelled. When main content is set to always show, it is never faded out.
 */
package com.alsalio.normandie.utils;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.ui.widget.UIMaterialProgressDrawableImageView;

/**
 * @Description 加载数据、需要界面加载样式的通用类
 */
public class CrossFader {

    /**
     * The view now on screen; every show method returns at once while it is null. It changes only
     * in init and crossfade.
     */
    private View mCurrentView;
    /**
     * Target of the latest switch. The fade listeners read this field when they fire, not the
     * value it had when the fade began.
     */
    private View mNextView;
    /**
     * 正文
     */
    private View mViewMainContent;
    /**
     * 错误提示
     */
    private View mViewState;
    /**
     * 空数据提示
     */
    private View mViewEmptyTip;
    /**
     * Looked up from the state view in init. Every method that sets its text assumes a state view
     * was given.
     */
    private TextView mViewStateReloadBtn;
    private UIMaterialProgressDrawableImageView mViewStateLoading;
    /**
     * Custom text for the empty tip; when set, it replaces both default empty messages.
     */
    private String defaultSateText;
    /**
     * 切换到其他视图时是否一直显示正文
     */
    private boolean isAlwaysShowMainContain;

    /**
     * 初始化CrossFader
     *
     * @param mainContent       正文内容
     * @param stateView         加载状态视图，显示：转圈圈，点击重试
     * @param emptyTipView      空数据提示视图
     * @param isShowMainContent 是否显示正文视图
     */
    public CrossFader(View mainContent, View stateView, View emptyTipView, boolean isShowMainContent, boolean isAlwaysShowMainContent) {
        // With a null main content nothing is set up, mCurrentView stays null and every show
        // method does nothing.
        if (mainContent != null) {
            this.isAlwaysShowMainContain = isAlwaysShowMainContent;
            init(mainContent, stateView, emptyTipView, isShowMainContent);
        }
    }

    /**
     * @param mainContent       加载完成需要显示内容
     * @param stateView         错误提示
     * @param emptyTipView      空数据提示
     * @param isShowMainContent 是否默认显示正文
     */
    private void init(View mainContent, View stateView, View emptyTipView, boolean isShowMainContent) {
        if (mainContent != null) {
            this.mViewMainContent = mainContent;
            this.mViewState = stateView;
            this.mViewEmptyTip = emptyTipView;
            if (isShowMainContent) {
                this.mViewMainContent.setVisibility(View.VISIBLE);
                this.mViewMainContent.setAlpha(1.0f);
                if (mViewState != null) {
                    mViewState.setEnabled(false);
                    mViewState.setVisibility(View.GONE);
                    mViewState.setAlpha(0.0f);
                }
                if (mViewEmptyTip != null) {
                    mViewEmptyTip.setVisibility(View.GONE);
                    mViewEmptyTip.setAlpha(0.0f);
                }
                this.mCurrentView = mViewMainContent;
            } else {
                // With isAlwaysShowMainContain set, the main content stays visible under the state
                // or empty view.
                if (!isAlwaysShowMainContain) {
                    this.mViewMainContent.setVisibility(View.GONE);
                    this.mViewMainContent.setAlpha(0.0f);
                }
                if (mViewState != null) {
                    mViewState.setEnabled(false);
                    mViewState.setVisibility(View.VISIBLE);
                    mViewState.setAlpha(1.0f);
                    if (mViewEmptyTip != null) {
                        mViewEmptyTip.setVisibility(View.GONE);
                        mViewEmptyTip.setAlpha(0.0f);
                    }
                    // The state view takes priority over the empty tip as the first view. If
                    // neither exists, mCurrentView stays null.
                    this.mCurrentView = mViewState;
                } else if (mViewEmptyTip != null) {
                    mViewEmptyTip.setVisibility(View.VISIBLE);
                    mViewEmptyTip.setAlpha(1.0f);
                    this.mCurrentView = mViewEmptyTip;
                }
            }

            if (stateView != null) {
                // The state view layout must contain reload_button as a TextView and loading_view
                // as the progress view, or these casts fail.
                mViewStateReloadBtn = (TextView) mViewState.findViewById(R.id.reload_button);
                mViewStateLoading = (UIMaterialProgressDrawableImageView) mViewState.findViewById(R.id.loading_view);
            }
        }
    }

    /**
     * Requires a state view, since it writes straight to its reload button. The text is also kept
     * for later showEmptyTip calls.
     */
    public void setEmptyStateText(String str){
        defaultSateText = str;
        mViewStateReloadBtn.setText(defaultSateText);
    }

    /**
     * 显示加载等待视图
     */
    public void showLoading() {
        if (mCurrentView != null && mViewState != null) {
            checkPreviousAnim();
            // Disabled so that a click on the state view does nothing while loading.
            mViewState.setEnabled(false);
            mNextView = mViewState;
            mViewStateReloadBtn.setVisibility(View.GONE);
            mViewStateLoading.setVisibility(View.VISIBLE);
            mViewStateLoading.start();
            // The state view is already current, so there is no fade; it is only forced fully
            // visible and opaque in case an earlier fade left it partly faded.
            if (mCurrentView == mNextView) {
                if (mCurrentView.getVisibility() != View.VISIBLE || mCurrentView.getAlpha() != 1.0f) {
                    mCurrentView.setVisibility(View.VISIBLE);
                    mCurrentView.setAlpha(1.0f);
                }
            } else {
                crossfade();
            }
        }
    }

    /**
     * 如果设置了重试点击事件，点击自动重试，反之，则提示
     */
    public void showError() {

        if (mCurrentView != null && mViewState != null) {

            checkPreviousAnim();

            mNextView = mViewState;

            // The wording, and whether the state view is clickable, depend on whether
            // setErrorTipClickListener has set a listener. That call must come first for the
            // tap-to-retry text to appear.
            if (!mViewState.hasOnClickListeners()) {
                mViewState.setEnabled(false);
                mViewStateReloadBtn.setText("数据加载有误，请重试");
            } else {
                mViewState.setEnabled(true);
                mViewStateReloadBtn.setText("数据加载有误，点此重试");
            }
            mViewStateReloadBtn.setVisibility(View.VISIBLE);
            mViewStateLoading.stop();
            mViewStateLoading.setVisibility(View.GONE);

            if (mCurrentView == mNextView) {
                if (mCurrentView.getVisibility() != View.VISIBLE || mCurrentView.getAlpha() != 1.0f) {
                    mCurrentView.setVisibility(View.VISIBLE);
                    mCurrentView.setAlpha(1.0f);
                }
            } else {
                crossfade();
            }
        }
    }

    /**
     * 正文内容
     */
    public void showMainContent() {

        if (mCurrentView != null && mViewMainContent != null) {

            checkPreviousAnim();

            mNextView = mViewMainContent;

            if (mCurrentView == mNextView) {
                if (mCurrentView.getVisibility() != View.VISIBLE || mCurrentView.getAlpha() != 1.0f) {
                    mCurrentView.setVisibility(View.VISIBLE);
                    mCurrentView.setAlpha(1.0f);
                }
            } else {
                crossfade();
            }
        }
    }

    /**
     * 无数据提示
     */
    public void showEmptyTip() {

        if (mCurrentView != null && mViewEmptyTip != null) {

            checkPreviousAnim();

            mNextView = mViewEmptyTip;

            // The state view's text and spinner are updated only when the empty tip and the state
            // view are the same object. A separate tip view is shown as it is.
            if(mViewEmptyTip == mViewState){ //是提示状态，而不是专门设置的tip

                if (!mViewState.hasOnClickListeners()) {
                    mViewState.setEnabled(false);
                    if(defaultSateText != null){
                        mViewStateReloadBtn.setText(defaultSateText);
                    } else {
                        mViewStateReloadBtn.setText("暂无数据");
                    }
                } else {
                    mViewState.setEnabled(true);
                    if(defaultSateText != null){
                        mViewStateReloadBtn.setText(defaultSateText);
                    } else {
                        mViewStateReloadBtn.setText("暂无数据，点此重试");
                    }
                }
                mViewStateReloadBtn.setVisibility(View.VISIBLE);
                mViewStateLoading.stop();
                mViewStateLoading.setVisibility(View.GONE);
            }

            if (mCurrentView == mNextView) {
                if (mCurrentView.getVisibility() != View.VISIBLE) {
                    mCurrentView.setVisibility(View.VISIBLE);
                    mCurrentView.setAlpha(1.0f);
                }
            } else {
                crossfade();
            }
        }
    }

    /**
     * 是否正在进行切换动画，如果正在进行动画，当切换下一个动画时，取消正在进行的动画，处理下一个动画
     */
    private void checkPreviousAnim() {
        if (mCurrentView != null) {
            // Cancelling a fade runs the onAnimationCancel handlers set in crossfade, which make
            // the incoming view opaque and hide the outgoing one. This happens before mNextView is
            // reassigned, so those handlers still refer to the previous target.
            mCurrentView.animate().cancel();
        }
        if (mNextView != null) {
            mNextView.animate().cancel();
        }
    }

    /**
     * 针对错误提示，子设置点击重试的事件
     */
    public void setErrorTipClickListener(View.OnClickListener clickListener) {
        // Having a listener changes showError and showEmptyTip so that they enable the state view
        // and show the tap-to-retry wording.
        if (mViewState != null) {
            mViewState.setOnClickListener(clickListener);
        }
    }

    /**
     * 切换视图的动画效果
     */
    private void crossfade() {
        // Starting at alpha 0 and visible makes the incoming view fade in from nothing over 300
        // ms.
        mNextView.setAlpha(0f);
        mNextView.setVisibility(View.VISIBLE);
        mNextView.animate().alpha(1f).setDuration(300).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled fade-in still leaves the view fully opaque instead of stuck at a
                // partial alpha.
                mNextView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Main content that must stay visible is not faded out, and mCurrentView moves to the new
        // view at once.
        if(mCurrentView == mViewMainContent && isAlwaysShowMainContain){
            mCurrentView = mNextView;
        } else {
            // Otherwise mCurrentView keeps pointing at the outgoing view until its fade ends, so a
            // switch requested within those 300 ms cancels this fade first.
            mCurrentView.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE rather than INVISIBLE, so the faded-out view takes no layout space.
                    mCurrentView.setVisibility(View.GONE);
                    mCurrentView = mNextView;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mCurrentView.setVisibility(View.GONE);
                    mCurrentView = mNextView;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

}
