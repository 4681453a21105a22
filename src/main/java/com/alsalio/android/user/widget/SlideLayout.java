/*
 * Turns a relative layout into a left-hand slide-out menu: child 0 is the content and child 1 is
 * the menu, which is hidden by a negative left margin equal to its width. Touches on the content
 * drag the menu by rewriting that margin. On release, the drag distance and horizontal speed
 * decide whether to finish opening or closing. SlideHandler animates the finish, reposting itself
 * until an end is reached. The layout and handler share isOpen, isSliding, layoutParams and
 * menuView, so onLayout must run before any touch or openSlide/closeSlide call.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 侧滑栏
 * 
 */
public class SlideLayout extends RelativeLayout implements View.OnTouchListener {
	/**
	 * 是否处于侧滑
	 */
	boolean isSliding;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * 在被判定为滚动之前用户手指可以移动的最大值。
	 */
	private int touchSlop;

	/**
	 * 按下的点的X坐标
	 */
	private float downX;

	/**
	 * 按下的点的Y坐标
	 */
	private float downY;
	/**
	 * 可见边缘
	 */
	int rightEdge;
	/**
	 * 内容布局对象
	 */
	private View contentView;
	/**
	 * 侧滑布局对象
	 */
	View menuView;
	/**
	 * 侧滑布局params，用于设置左边距
	 */
	ViewGroup.MarginLayoutParams layoutParams;
	/**
	 * 速度追踪
	 */
	private VelocityTracker velocityTracker;

	/**
	 * 侧滑栏是否打开
	 */
	boolean isOpen = false;

	/**
	 * 滑动Handler
	 */
	Handler handler = new SlideHandler(this);

	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void openSlide() {
		isSliding = true;
		// A close still under way stops, so the two animations do not cancel each other out.
		handler.removeMessages(SlideHandler.MSG_CLOSE);
		// The literal equals SlideHandler.MSG_OPEN, so this starts the opening animation from the
		// current margin.
		handler.sendEmptyMessage(10010);
	}

	public void closeSlide() {
		isSliding = true;
		handler.removeMessages(SlideHandler.MSG_OPEN);
		handler.sendEmptyMessage(10086);
	}

	/**
	 * 初始化 获取屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Menu width and hidden offset are nine tenths of the screen, e.g. 1080 px gives 972,
		// which leaves a strip of content visible when the menu is open.
		rightEdge = screenWidth * 9 / 10;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Log.d("SlideLayout", "screenWidth:" + screenWidth + ",rightEdge:"
				+ rightEdge);
	}

	/**
	 * 开启速度追踪
	 */
	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * 获取X的速度
	 */
	private int getAbsXVelocity() {
		// Units of 1000 give pixels per second, and the sign is dropped, so a fast swipe in either
		// direction counts.
		velocityTracker.computeCurrentVelocity(1000);
		return Math.abs((int) velocityTracker.getXVelocity());
	}

	/**
	 * 释放速度追踪
	 */
	private void releaseVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only when the bounds change are the children re-read and the menu reset to width
		// rightEdge and margin -rightEdge, fully off the left edge.
		if (changed) {
			contentView = getChildAt(0);
			menuView = getChildAt(1);
			menuView.setOnTouchListener(new ContentTouchListener(this));
			layoutParams = (ViewGroup.MarginLayoutParams) menuView
					.getLayoutParams();
			contentView.setOnTouchListener(this);
			layoutParams.width = rightEdge;
			layoutParams.leftMargin = -rightEdge;
			menuView.setLayoutParams(layoutParams);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event, including the down, goes to the tracker, so the velocity read on release
		// covers the whole gesture.
		trackVelocity(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getRawX();
			float moveY = event.getRawY();
			int rangeX = (int) (moveX - downX);
			int rangeY = (int) (moveY - downY);
			// 左侧滑动 打开侧滑栏
			if (isOpen == false && rangeX >= touchSlop) {
				isSliding = true;
				// The margin follows the finger from the hidden position: with rightEdge 972, a
				// 300 px drag gives -672, and it is clamped at 0 so the menu never passes the left
				// edge.
				layoutParams.leftMargin = rangeX - rightEdge;
				if (layoutParams.leftMargin > 0) {
					layoutParams.leftMargin = 0;
				}
				menuView.setLayoutParams(layoutParams);
			}
			// 右侧滑动 关闭侧滑栏
			if (isOpen == true && (-rangeX >= touchSlop)) {
				isSliding = true;
				// When the menu is open the margin starts at 0, so it equals the negative drag:
				// -300 px of drag gives -300, clamped at -rightEdge once fully hidden.
				layoutParams.leftMargin = rangeX;
				if (layoutParams.leftMargin < -rightEdge) {
					layoutParams.leftMargin = -rightEdge;
				}
				menuView.setLayoutParams(layoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getRawX();
			int rangeUpX = (int) (upX - downX);
			if (isSliding) {
				// A short, slow drag snaps back; a drag past half the screen or a fast one
				// completes.
				if (rangeUpX > 0 && isOpen == false) {
					// With a 1080 px screen, a 400 px drag at 150 px/s falls back closed, while a
					// 600 px drag, or any speed above 200 px/s, opens.
					if (rangeUpX <= (screenWidth / 2)
							&& getAbsXVelocity() <= 200) {
						closeSlide();
					} else {
						openSlide();
					}
				} else if (rangeUpX < 0 && isOpen == true) {
					if (rangeUpX >= -(screenWidth / 2)
							&& getAbsXVelocity() <= 200) {
						openSlide();
					} else {
						closeSlide();
					}
				}
			} else {
				// A tap on the content while the menu is open closes it; any release short of the
				// slop, including leftward movement, counts.
				if (rangeUpX < touchSlop && isOpen == true) {
					closeSlide();
				}
			}
			releaseVelocityTracker();
			break;
		}
		// Returning true consumes the down event, so the content view keeps receiving the move and
		// up events.
		return true;
	}
}

/**
 * 侧滑布局的Touch事件
 * 
 */
class ContentTouchListener implements View.OnTouchListener {
	private float downX;

	private SlideLayout slideLayout;

	public ContentTouchListener(SlideLayout slideLayout) {
		this.slideLayout = slideLayout;
	}

	/**
	 * On the menu itself, only a release at exactly the pressed raw X closes the menu; any
	 * movement leaves it alone, and every event is consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getRawX();
			float rangeUpX = upX - downX;
			if (rangeUpX == 0) {
				slideLayout.closeSlide();
			}
			break;
		}
		return true;
	}
}



/**
 * Slide Handler
 * 
 */
class SlideHandler extends Handler {
	public static final int MSG_OPEN = 10010;
	public static final int MSG_CLOSE = 10086;
	/**
	 * 滑动速度
	 */
	public static final int MOVE_SPEED = 5;

	private SlideLayout layout;

	public SlideHandler(SlideLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Each step moves the margin 5 px and, until it reaches 0, reposts itself with no delay,
		// so from -972 it takes 195 steps. isOpen flips at the first step, not the last.
		case MSG_OPEN: {
			layout.isOpen = true;
			layout.isSliding = true;
			layout.layoutParams.leftMargin += MOVE_SPEED;
			if (layout.layoutParams.leftMargin >= 0) {
				layout.layoutParams.leftMargin = 0;
				layout.isSliding = false;
			}
			layout.menuView.setLayoutParams(layout.layoutParams);
			if (!layout.isSliding) {
				return;
			}
			layout.handler.sendEmptyMessage(MSG_OPEN);
			break;
		}
		case MSG_CLOSE: {
			layout.isOpen = false;
			layout.isSliding = true;
			layout.layoutParams.leftMargin -= MOVE_SPEED;
			// Clamping at -rightEdge and clearing isSliding ends the chain, because the message is
			// only reposted while isSliding is true.
			if (layout.layoutParams.leftMargin <= -layout.rightEdge) {
				layout.layoutParams.leftMargin = -layout.rightEdge;
				layout.isSliding = false;
			}
			layout.menuView.setLayoutParams(layout.layoutParams);
			if (!layout.isSliding) {
				return;
			}
			layout.handler.sendEmptyMessage(MSG_CLOSE);
			break;
		}
		}
	}
}
