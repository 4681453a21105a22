/*
 * Runs an order search screen that stacks two fragments: a result list in R.id.content and a
 * suggestion panel in R.id.content2 that fades in while the keyword field is being edited.
 * openSearch and closeSearch animate the panel's alpha between 0 and 1 and switch its visibility.
 * Each one checks the current alpha first, so a call made while the panel is already in the target
 * state, or partway through a fade, does nothing. A search starts either from the suggestion
 * panel's callback, which passes the chosen position, or from Enter on the keyword field, which
 * passes -1. Both paths close the panel and hand the text to the result fragment. isFirstTime
 * stops focus changes from opening the panel until the delayed first open in onResume has run.
 */
package com.alsalio.driver.activity.order.ordersearch;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alsalio.android.user.widget.ClearableEditText;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;

public class OrderSearchActivity extends BaseActivityNoTitle{
    private View searchFragmentView;//搜索补全fragment view
    private ClearableEditText mActionETSearch;//搜索关键字
    private OrderSearchResultFragment mSearchResultFragment;//搜索列表fragment
    private OrderSearchSuggestionFragment mOrderSearchSuggestionFragment;//键入关键字的时候显示的fragment

    /**
     * Cleared only inside the delayed runnable posted by onResume. Until that runnable runs, the
     * focus listener ignores every focus change.
     */
    boolean isFirstTime = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_search);

        initView();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume opens the panel, 300 ms later through the view's message queue.
        // Later resumes skip this because the runnable has already cleared isFirstTime.
        if (isFirstTime) {
            searchFragmentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSearch();
                    isFirstTime = false;
                }
            }, 300);
        }
    }

    private void initView() {
        searchFragmentView = findViewById(R.id.content2);
        mActionETSearch = (ClearableEditText)findViewById(R.id.action_bar_et_search);

        mSearchResultFragment = new OrderSearchResultFragment();
        mOrderSearchSuggestionFragment = new OrderSearchSuggestionFragment();

        // The two fragments are added in separate transactions. Each commit is scheduled rather
        // than run at once.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, mSearchResultFragment);
        ft.commit();

        ft = this.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content2, mOrderSearchSuggestionFragment);
        ft.commit();
        // Tapping a suggestion passes its position on as the search type. The panel is closed
        // first so the results are uncovered.
        mOrderSearchSuggestionFragment.setiSearchInterface(new SearchInterface() {
            @Override
            public void onSearchClick(int pos) {
                closeSearch();
                mSearchResultFragment.searchData(pos,mActionETSearch.getText().toString());

            }
        });
        mActionETSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isFirstTime) {    // 在第一次进入这个页面时候不自动弹起键盘
                    if (hasFocus) {
                        openSearch();
                    } else {
                        closeSearch();
                    }
                }

            }
        });
        mActionETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of the press is handled, so one press of Enter triggers a
                // single search.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    /*判断触发方式为按键的Down事件*/
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            String key = mActionETSearch.getText().toString().trim();
                            // A blank or whitespace-only keyword hides the panel and keyboard but
                            // falls through and returns false. The key event therefore keeps its
                            // default handling.
                            if (key.trim().length() > 0) {
                                hideSoftKeyboard();
                                closeSearch();
                                // -1 marks a typed search. The result fragment treats any type of
                                // 0 or less as a waybill-number search.
                                mSearchResultFragment.searchData(-1,key);
                                return true; // 事件已处理，不需要再继续响应了
                            } else {
                                closeSearch();
                                hideSoftKeyboard();
                            }
                            break;
                    }
                }

                return false;
            }
        });

        mActionETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions refresh only while the field has focus. Text changes made while it
                // is unfocused do not touch the panel.
                if (mActionETSearch.isFocused()) {
                    mOrderSearchSuggestionFragment.showSuggestionResult(mActionETSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.actionbar_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Starts only when the panel is fully hidden (alpha exactly 0). The start callback makes the
     * panel visible at alpha 0, and the end callback focuses the field and raises the keyboard.
     */
    private void openSearch() {
        if (searchFragmentView.getAlpha() == 0.0f) {
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translation = (float) animation.getAnimatedValue();
                    searchFragmentView.setAlpha(translation);
                }

            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    searchFragmentView.setAlpha(0.0f);
                    searchFragmentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mActionETSearch.requestFocus();
                    showSoftInputFromWindow(mActionETSearch);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animator.start();
        }
    }

    /**
     * Returns true only if a fade-out was started, which requires the panel to be fully shown
     * (alpha exactly 1). Otherwise it returns false, and onBackPressed relies on that result.
     */
    private boolean closeSearch() {
        if (searchFragmentView.getAlpha() == 1.0f) {
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float translation = (float) animation.getAnimatedValue();
                    searchFragmentView.setAlpha(translation);
                }

            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Focus is first moved to the back button, then taken off the search field,
                    // and the keyboard is hidden as the fade begins.
                    View targetView = findViewById(R.id.actionbar_left_btn);
                    targetView.requestFocus();

                    mActionETSearch.clearFocus();
                    hideSoftKeyboard();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is set only after the fade finishes, so the panel stays visible for the
                    // whole animation.
                    searchFragmentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animator.start();
            return true;
        }
        return false;
    }

    /**
     * Back closes an open panel first. The activity is left only when closeSearch started nothing.
     */
    @Override
    public void onBackPressed() {
        if (!closeSearch()) {
            super.onBackPressed();
        }
    }
}
