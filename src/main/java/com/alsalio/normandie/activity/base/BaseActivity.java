/*
 * Activity base that installs a shared frame with a title bar in onCreate and routes later
 * setContentView calls into the container below the bar, so subclasses supply only their body
 * layout. Until onCreate has run, mRoot is null and every setContentView overload falls through to
 * the superclass, which is how the frame itself gets installed. onCreate also looks up the bar's
 * views and wires the left button to hide the keyboard and go back. An MVP presenter, created by
 * reflection, is kept here and torn down through onViewDestroy.
 */
package com.alsalio.normandie.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.normandie.mvpbase.BasePresenter;
import com.alsalio.normandie.mvpbase.BaseView;
import com.alsalio.normandie.utils.CrossFader;

/**
 * 带标题栏的 Activity 基类，内容视图放入标题栏下方的容器中
 *
 * @param <Presenter>
 */
public class BaseActivity<Presenter extends BasePresenter> extends BaseActivityNoTitle {
    private Presenter mPresenter;
    private TextView mTextView;
    private ImageView mLeftButton;
    private ActionBarButton mRightButton;
    private CrossFader mCrossFader;
    private RelativeLayout mSearchLayout;
    private LinearLayout mRightToolBar;
    /**
     * Container for subclass content. It is null until onCreate has installed the frame, and the
     * setContentView overloads use that null to choose the superclass path.
     */
    private ViewGroup mRoot;
    private View mActionBarLayout;

    @Override
    public void setContentView(int layoutResID) {
        if (mRoot == null) {
            super.setContentView(layoutResID);
        } else {
            // With attachToRoot true the inflated layout is appended as a child of mRoot rather
            // than replacing the window content, so repeated calls add views one after another.
            getLayoutInflater().inflate(layoutResID, mRoot, true);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mRoot == null) {
            super.setContentView(view);
        } else {
            // Without explicit params the view fills the container in both directions.
            mRoot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mRoot == null) {
            super.setContentView(view, params);
        } else {
            mRoot.addView(view, params);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.main_frame);
        // These lookups depend on main_frame having just been set. They go through the caching
        // findViewById of the parent class, so each result is stored by id.
        mRoot = (ViewGroup) findViewById(R.id.parent_layout);
        mActionBarLayout = findViewById(R.id.actionbar_layout);
        mTextView = (TextView) findViewById(R.id.head_center_text);
        mLeftButton = (ImageView) findViewById(R.id.head_left_button);
        mRightButton = (ActionBarButton) findViewById(R.id.head_right_button);
        mSearchLayout = (RelativeLayout) findViewById(R.id.custom_title_search);
        mRightToolBar = (LinearLayout) findViewById(R.id.right_tool_bar);

        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden using the clicked view's window token before back
                // handling, so the soft input does not stay open on the next screen.
                hideSoftInputFromWindow(v);
                onBackPressed();
            }
        });
    }

    @Override
    public Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void initializeMvp(Class presenterType, BaseView view) {
        // The presenter is created only once, through its no-argument constructor, and handed the
        // view. On later calls an existing presenter that has stopped running is re-bound with
        // recreate instead of being replaced. Instantiation failures are only printed and leave
        // mPresenter null, so the next call tries again.
        if (mPresenter == null) {
            try {
                mPresenter = (Presenter) presenterType.newInstance();
                mPresenter.onCreate(view);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            if (!mPresenter.isRunning()) {
                mPresenter.recreate(view);
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // A missing or stopped presenter is skipped, so this is harmless to call without a
        // presenter.
        if (mPresenter != null && mPresenter.isRunning()) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean isRunning() {
        return !this.isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
    }

    public final ViewGroup getParentview() {
        return mRoot;
    }

    public final int getParentViewID() {
        // Requires onCreate to have run; before that mRoot is null and this throws
        // NullPointerException.
        return mRoot.getId();
    }

    protected void setTitle(String text) {
        mTextView.setText(text);
    }
    protected void setTitle(SpannableString text) {
        mTextView.setText(text);
    }

    public ImageView getLeftButton() {
        return mLeftButton;
    }

    public ActionBarButton getRightButton() {
        return mRightButton;
    }

    public void setHeaderDividerVisible(int visibility) {
        // Below Lollipop, where elevation is not available, the bar gets an opaque white
        // background whatever visibility is passed. From Lollipop on, VISIBLE sets an elevation of
        // 4 and any other value (INVISIBLE, GONE) sets 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mActionBarLayout.setBackgroundColor(0xffffffff);
        } else {
            if (visibility == View.VISIBLE) {
                mActionBarLayout.setElevation(4f);
            } else {
                mActionBarLayout.setElevation(0f);
            }
        }
    }

    public LinearLayout getRightToolBar() {
        return mRightToolBar;
    }

    public RelativeLayout getmSearchLayout() {
        return mSearchLayout;
    }
}
