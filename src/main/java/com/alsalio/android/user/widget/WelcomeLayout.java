/*
 * A full-screen panel that slides vertically by changing its own top margin. It rests with its top
 * at topEdge (56 dp down) and can be dragged or animated up until the margin reaches minus
 * bottomEdge, which hides it. Touches on the inner scroll area set the margin directly while
 * dragging; on release, distance and velocity choose scrollUp or scrollDown, which post Handler
 * messages that step the margin 200 px at a time until an edge is reached. While the panel is
 * shown, a Timer rotates three arrow images every 300 ms. Public setters fill in order count,
 * income, points, latest notice and up to three rank rows.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alsalio.android.user.R;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.ui.common.DriverRankView;
import com.umbra.common.util.ValidateUtil;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeLayout extends RelativeLayout {

    private static final String TAG = "WelcomeLayout";

    /**
     * Handler message codes for one step of the upward and downward animations.
     */
    private static final int SLIDE_UP = 10010;

    private static final int SLIDE_DOWN = 10086;

    /**
     * Pixels the top margin moves per animation step.
     */
    private static final int SLIDE_SPEED = 200;

    /**
     * Cached at the first layout and mutated in place for every move; null until onLayout has run.
     */
    private ViewGroup.MarginLayoutParams mParams;

    /**
     * Top margin, in px, of the resting shown position; the hidden position is a margin of minus
     * bottomEdge.
     */
    private int topEdge;

    /**
     * Screen height minus topEdge. Example: a 1920 px screen at density 3 gives topEdge 168 and
     * bottomEdge 1752, so the margin ranges from -1752 to 168.
     */
    private int bottomEdge;

    /**
     * Raw screen y at ACTION_DOWN; drag distances are measured from it.
     */
    private float yDown;

    private int touchSlop;

    /**
     * Set by a drag or a scroll request, cleared when an animation reaches an edge; pending
     * animation steps do nothing once it is false.
     */
    private boolean isSliding;

    private Timer mTimer;

    /**
     * True once a downward animation finishes and false once an upward one does; dragging alone
     * never changes it.
     */
    private boolean topVisible = true;

    private TextView mSlideTv;

    private ImageView image1, image2, image3;

    private VelocityTracker mTracker;

    private TextView todayOrderNum, todayIncome;

    private TextView kuaiPointRange, totalKuaiPoint;

    private OnScrollCompletedListener mListener;

    private TextSwitcher notice;

    private NoticeEntity newNotice;

    private DriverRankView rank1, rank2, rank3;

    private OnClickListener mChildClickListener;

    /**
     * Rotated in place by changeBack so each arrow image shifts one drawable per tick.
     */
    private int[] imageBacks = {R.drawable.main_arrow1, R.drawable.main_arrow2, R.drawable.main_arrow3};

    /**
     * Guards startTimer against creating a second Timer; reset by cancelTimer.
     */
    private boolean timerIsRun;

    /**
     * Bound to the looper of the thread that constructs the view; runs animation steps and the
     * image updates posted from the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SLIDE_UP:
                    doScrollUp();
                    break;
                case SLIDE_DOWN:
                    doScrollDown();
                    break;
                default:
                    break;
            }
        }
    };

    public WelcomeLayout(Context context) {
        super(context);
        initView(context);
    }

    public WelcomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WelcomeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 循环切换箭头图片
     */
    private void changeBack() {
        // Runs on the Timer thread. Once the timer is stopped or the panel is hidden, the timer
        // cancels itself. Example rotation: [a1, a2, a3] becomes [a2, a3, a1].
        if (timerIsRun && isVisible()) {
            int mid = imageBacks[0];
            imageBacks[0] = imageBacks[1];
            imageBacks[1] = imageBacks[2];
            imageBacks[2] = mid;
            // Image views are updated through the handler rather than directly from the Timer
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (image1 != null)
                        image1.setImageResource(imageBacks[0]);
                    if (image2 != null)
                        image2.setImageResource(imageBacks[1]);
                    if (image3 != null)
                        image3.setImageResource(imageBacks[2]);
                }
            });
        } else {
            cancelTimer();
        }
    }

    /**
     * 停止执行定时器
     */
    private synchronized void cancelTimer() {
        // Clearing timerIsRun and mTimer together lets a later startTimer create a fresh Timer,
        // since a cancelled Timer cannot be rescheduled.
        if (mTimer != null) {
            timerIsRun = false;
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 向下滑动的动画，展示顶部
     */
    public void scrollDown() {
        isSliding = true;
        // Sending first and then removing the opposite code leaves only this direction pending, so
        // a new request overrides an animation in progress.
        mHandler.sendEmptyMessage(SLIDE_DOWN);
        mHandler.removeMessages(SLIDE_UP);
    }

    /**
     * 向上滑动的动画，收起顶部
     */
    public void scrollUp() {
        isSliding = true;
        mHandler.sendEmptyMessage(SLIDE_UP);
        mHandler.removeMessages(SLIDE_DOWN);
    }

    /**
     * 模拟手指向上滑动的操作
     */
    private void doScrollUp() {
        if (isSliding) {
            if (mParams != null) {
                // Each step moves 200 px and reschedules itself after 1 ms. Example: from 168 to
                // the -1752 edge takes 10 steps, the tenth reaching -1832 and being clamped to
                // -1752.
                mParams.topMargin -= SLIDE_SPEED;
                if (mParams.topMargin <= -bottomEdge) {
                    mParams.topMargin = -bottomEdge;
                    topVisible = false;
                    isSliding = false;
                    // Arrows stop animating while the panel is hidden.
                    cancelTimer();
                    if (mListener != null)
                        mListener.onCompleted();
                } else {
                    mHandler.sendEmptyMessageDelayed(SLIDE_UP, 1);
                }
                setLayoutParams(mParams);
            } else {
                // Before the first layout there are no params yet, so the step retries after 1 ms.
                mHandler.sendEmptyMessageDelayed(SLIDE_UP, 1);
            }
        }
    }

    /**
     * 模拟手指向下滑动的操作
     */
    private void doScrollDown() {
        if (isSliding) {
            if (mParams != null) {
                mParams.topMargin += SLIDE_SPEED;
                if (mParams.topMargin >= topEdge) {
                    mParams.topMargin = topEdge;
                    topVisible = true;
                    isSliding = false;
                    // The arrows restart once the panel is fully shown again.
                    startTimer();
                    if (mListener != null)
                        mListener.onCompleted();
                } else {
                    mHandler.sendEmptyMessageDelayed(SLIDE_DOWN, 1);
                }
                setLayoutParams(mParams);
            } else {
                mHandler.sendEmptyMessageDelayed(SLIDE_DOWN, 1);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // At the first layout the height is fixed to the measured height, so later margin changes
        // shift the panel instead of resizing it, and the top is placed at topEdge. The cast
        // requires the parent to supply MarginLayoutParams.
        if (mParams == null) {
            mParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            mParams.height = getHeight();
            Log.d(TAG, "height:" + getHeight());
            mParams.topMargin = topEdge;
            setLayoutParams(mParams);
        }
        // Called on every layout, but startTimer's guard keeps this to one running Timer.
        startTimer();
    }

    /**
     * Synchronized with cancelTimer because the Timer thread can call cancelTimer through
     * changeBack while the UI thread starts or stops the timer.
     */
    private synchronized void startTimer() {
        if (!timerIsRun && mTimer == null) {
            timerIsRun = true;
            mTimer = new Timer();
            // First tick after 300 ms, then every 300 ms.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    changeBack();
                }
            }, 300, 300);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // onLayout starts the timer again after the view is attached once more.
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private void initView(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates welcome_layout with this view as its parent, so the children become part of
        // this layout.
        View view = inflater.inflate(R.layout.welcome_layout, this);
        RelativeLayout mScroll = (RelativeLayout) view.findViewById(R.id.welcome_scroll_rl);
        // The listener is read at click time, so setChildViewListener may be called after
        // construction; the clicked view is passed on so the caller can tell the two areas apart
        // by id.
        view.findViewById(R.id.kuai_point_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildClickListener != null)
                    mChildClickListener.onClick(v);
            }
        });
        view.findViewById(R.id.today_amount_view).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChildClickListener != null)
                    mChildClickListener.onClick(v);
            }
        });
        mSlideTv = (TextView) view.findViewById(R.id.slide_text);
        image1 = (ImageView) view.findViewById(R.id.arrow_iv1);
        image2 = (ImageView) view.findViewById(R.id.arrow_iv2);
        image3 = (ImageView) view.findViewById(R.id.arrow_iv3);
        rank1 = (DriverRankView) view.findViewById(R.id.rank1);
        rank2 = (DriverRankView) view.findViewById(R.id.rank2);
        rank3 = (DriverRankView) view.findViewById(R.id.rank3);
        kuaiPointRange = (TextView) view.findViewById(R.id.kuai_point_range_tv);
        totalKuaiPoint = (TextView) view.findViewById(R.id.total_kuai_point_tv);
        todayIncome = (TextView) view.findViewById(R.id.today_income_tv);
        todayOrderNum = (TextView) view.findViewById(R.id.today_order_num_tv);
        notice = (TextSwitcher) view.findViewById(R.id.newest_notice_tv);
        // TextSwitcher asks the factory for its two child views; both come from mackView.
        notice.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return mackView(context);
            }
        });
        notice.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.text_anim_in));
        notice.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.text_anim_out));
        // Returning true consumes the whole gesture. The velocity tracker is fed every event,
        // including ACTION_UP, before finishAction reads it.
        mScroll.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                createVelocityTracker(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        yDown = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        doMoveAction(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        finishAction(event);
                        break;
                }
                return true;
            }
        });

        WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        int screenHeight = manager.getDefaultDisplay().getHeight();
        float scale = getResources().getDisplayMetrics().density;
        // 56 dp converted to px by the display density.
        topEdge = (int) (56 * scale);
        bottomEdge = screenHeight - topEdge;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Consumes touches on the layout itself while the panel is shown, so they do not reach
        // views behind it; once hidden, it returns false and lets them through.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return topVisible;
            }
        });
        Log.d(TAG, "bottomEdge:" + bottomEdge +
                ",touchSlop:" + touchSlop);
    }

    private void finishAction(MotionEvent event) {
        float yUp = event.getRawY();
        // Positive when the finger ended lower than it started.
        int upDistance = (int) (yUp - yDown);
        if (isSliding) {
            // After a drag, any net downward movement reopens the panel. An upward drag shorter
            // than a third of bottomEdge and no faster than 200 px/s snaps back down; anything
            // else hides it. Example with bottomEdge 1752: the threshold is -584, so a slow -400
            // drag snaps back but a fast one hides.
            if (upDistance > 0) {
                scrollDown();
            } else if (upDistance < 0) {
                if (upDistance >= -bottomEdge / 3 && getScrollVelocity() <= 200) {
                    scrollDown();
                } else {
                    scrollUp();
                }
            }
        } else if (upDistance < touchSlop && topVisible) {
            scrollDown();
        }
        // The tracker is released after every gesture; the next event obtains a new one.
        recycleVelocityTracker();
    }

    private void doMoveAction(MotionEvent event) {
        float yMove = event.getRawY();
        int yDistance = (int) (yMove - yDown);
        isSliding = true;
        // Requires onLayout to have cached mParams. The margin follows the finger from topEdge and
        // is clamped to [-bottomEdge, topEdge], so dragging downward past the start stays at
        // topEdge.
        mParams.topMargin = topEdge + yDistance;
        if (mParams.topMargin <= -bottomEdge) {
            mParams.topMargin = -bottomEdge;
        } else if (mParams.topMargin >= topEdge) {
            mParams.topMargin = topEdge;
        }
        setLayoutParams(mParams);
    }

    @NonNull
    private View mackView(Context context) {
        TextView tv = new TextView(context);
        if (newNotice != null)
            tv.setText(newNotice.getTitle());
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) (44 * density);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tv.setLayoutParams(params);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // newNotice is read at click time, so the click follows the latest notice. Type 0
                // builds the page URL from the notice_url format and the notice id; other types
                // use the notice content itself as the URL. A notice with created 0 does nothing.
                if (newNotice != null && newNotice.getCreated() != 0) {
                    if (newNotice.getType() == 0) {
                        getContext().startActivity(new Intent(getContext(), WebViewActivity.class)
                                .putExtra("title", "公告详情")
                                .putExtra("url",
                                        String.format(getContext().getString(R.string.notice_url), newNotice.getNoticeId())));
                    } else {
                        getContext().startActivity(new Intent(getContext(), WebViewActivity.class)
                                .putExtra("title", "公告详情")
                                .putExtra("url", newNotice.getContent()));
                    }
                }
            }
        });
        return tv;
    }

    /**
     * 设置冻结状态提示
     */
    public void setFreezeStatus(boolean isFreeze) {
        // Shows the freeze hint or the slide-to-go-online hint in the slide label.
        mSlideTv.setText(getResources().getString(isFreeze ? R.string.is_freeze : R.string.slide_to_online));
    }

    private void createVelocityTracker(MotionEvent event) {
        // Obtained lazily at the first event of each gesture.
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
    }

    private int getScrollVelocity() {
        // Units of 1000 give pixels per second; the absolute value ignores direction.
        mTracker.computeCurrentVelocity(1000);
        int velocity = (int) mTracker.getYVelocity();
        return Math.abs(velocity);
    }

    private void recycleVelocityTracker() {
        // Set back to null so createVelocityTracker obtains a fresh tracker for the next gesture.
        mTracker.recycle();
        mTracker = null;
    }

    public void setOnCompletedListener(OnScrollCompletedListener listener) {
        mListener = listener;
    }

    /**
     * 完成通知接口
     */
    public interface OnScrollCompletedListener {
        /**
         * 执行滑动完成
         */
        void onCompleted();
    }

    /**
     * 设置今天订单数量
     */
    public void setOrderNum(int orderNum) {
        if (todayOrderNum != null) {
            // A positive count is shown with a plus and a space, for example "+ 5"; zero and
            // negative counts both show "0".
            if (orderNum > 0) {
                todayOrderNum.setText(String.format("+ %d", orderNum));
            } else {
                todayOrderNum.setText("0");
            }
        }
    }

    /**
     * 设置今天收入金额
     */
    public void setTodayIncome(int income) {
        if (todayIncome != null) {
            // A positive income is shown as "+12"; otherwise the raw number, for example "0" or
            // "-3".
            if (income > 0) {
                todayIncome.setText(String.format("+%d", income));
            } else {
                todayIncome.setText(String.valueOf(income));
            }
        }
    }

    /**
     * 设置快活点范围和总数
     */
    public void setKuaiPoint(int range, int total) {
        // The total is shown as is, while the range follows the same plus-sign style as income.
        if (totalKuaiPoint != null) {
            totalKuaiPoint.setText(String.valueOf(total));
        }
        if (kuaiPointRange != null) {
            if (range > 0) {
                kuaiPointRange.setText(String.format("+%d", range));
            } else {
                kuaiPointRange.setText(String.valueOf(range));
            }
        }
    }

    /**
     * 顶部是否显示
     */
    public boolean isVisible() {
        // Reflects only finished animations, not an in-progress drag.
        return topVisible;
    }

    /**
     * 设置最新公告
     */
    public void setNewNotice(NoticeEntity nNotice) {
        // Null and equal notices are ignored, so the switcher animates only on an actual change.
        if (nNotice != null && !nNotice.equals(newNotice)) {
            newNotice = nNotice;
            if (notice != null)
                notice.setText(newNotice.getTitle());
        }
    }

    /**
     * 设置排名和收入
     */
    public void setRankAndIncome(List<Map<String, String>> data) {
        // Rows fill in order with ranks 1 to 3, and unused rows are hidden. Entries past the third
        // are ignored, and a null or empty list hides all three rows.
        if (data != null) {
            if (data.size() == 0) {
                rank1.setVisibility(GONE);
                rank2.setVisibility(GONE);
                rank3.setVisibility(GONE);
            } else {
                if (data.size() > 0) {
                    rank1.setVisibility(VISIBLE);
                    rank1.setRank(1);
                    setRankView(data.get(0), rank1);
                }
                if (data.size() > 1) {
                    rank2.setVisibility(VISIBLE);
                    rank2.setRank(2);
                    setRankView(data.get(1), rank2);
                } else {
                    rank2.setVisibility(GONE);
                }
                if (data.size() > 2) {
                    rank3.setVisibility(VISIBLE);
                    rank3.setRank(3);
                    setRankView(data.get(2), rank3);
                } else {
                    rank3.setVisibility(GONE);
                }
            }
        } else {
            rank1.setVisibility(GONE);
            rank2.setVisibility(GONE);
            rank3.setVisibility(GONE);
        }
    }

    /**
     * 设置排名信息
     */
    private void setRankView(Map<String, String> item, DriverRankView view) {
        // Income falls back to 0 when the value fails ValidateUtil's numeric check, and the avatar
        // is passed as null when ValidateUtil reports it empty.
        view.setDriverName(item.get("name"));
        int income = 0;
        if (ValidateUtil.validateNumeric(item.get("income"))) {
            income = Integer.parseInt(item.get("income"));
        }
        view.setIncome(income);
        if (!ValidateUtil.validateEmpty(item.get("avatar"))) {
            view.setHeadUri(item.get("avatar"));
        } else {
            view.setHeadUri(null);
        }
    }

    /**
     * Receives clicks from both the kuai_point_view and today_amount_view areas.
     */
    public void setChildViewListener(OnClickListener listener) {
        mChildClickListener = listener;
    }
}
