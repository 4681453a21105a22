/*
 * A three-position slider for the vehicle load state (empty, half, full), drawn as a thumb
 * TextView that moves by changing its left margin. The user can drag the thumb or tap one of three
 * labels. Releasing a drag snaps to a zone chosen by threshold, and the snap is animated by
 * Handler messages that step the margin until it reaches a stop. Each landing sets the background,
 * thumb text and colour and tells the single OnScrollCompletedListener. All positions are fixed dp
 * values turned into pixels with the screen density in initView.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.driver.R;

public class DriverStateBar extends RelativeLayout{

	/**
	 * Delay in milliseconds before each next animation step is posted.
	 */
	private static final int SCROLL_TIME = 1;
	/**
	 * Pixels moved per step, not scaled by density. At density 2 a snap from the left stop (26 px)
	 * to the right stop (292 px) goes 126, 226, 326, and the last step is clamped to 292, so it
	 * takes three steps.
	 */
	private static final int SCROLL_SPEED = 100;

	/**
	 * Message codes for the four animation directions: EMPTY moves left to the left stop,
	 * EMPTY_HALF moves right to the middle, FULL_HALF moves left to the middle, and FULL moves
	 * right to the right stop. Only their being distinct matters.
	 */
	private static final int EMPTY = 11111;
    private static final int EMPTY_HALF = 11222;
    private static final int FULL = 33333;
    private static final int FULL_HALF = 33222;

	/**
	 * The thumb's own layout params. Drag, tap and animation all edit this one object in place and
	 * set it back on the thumb so the new margin is laid out.
	 */
	private MarginLayoutParams mLayoutParams;

	private TextView 	scrollBar;
	private LinearLayout stateBack;

	/**
	 * Screen density; the pixel positions below come from multiplying dp values by it.
	 */
	private float scale;
	private float midX;
	private float fullX;
    private float emptyX;
    private float rightEdge;

	/**
	 * Raw X of the last touch event, moved forward on every move so each move adds only the
	 * distance since the previous event.
	 */
	private float xDown;


    /**
     * Built without a Looper, so it runs messages on the thread that creates the view. Each case
     * posts itself again until the margin reaches or passes its stop, then clamps it there and
     * stops.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EMPTY:
				mLayoutParams.leftMargin -= SCROLL_SPEED;
				// 13 dp is the left stop, the same bound the drag clamps to.
				if (mLayoutParams.leftMargin <= (int)(scale * 13)) {
					mLayoutParams.leftMargin = (int)(scale * 13);
				}else {
					mHandler.sendEmptyMessageDelayed(EMPTY, SCROLL_TIME);
				}
				scrollBar.setLayoutParams(mLayoutParams);
				break;
			case EMPTY_HALF:
				mLayoutParams.leftMargin += SCROLL_SPEED;
				if (mLayoutParams.leftMargin >= midX) {
					mLayoutParams.leftMargin = (int)midX;
				}else {
					mHandler.sendEmptyMessageDelayed(EMPTY_HALF, SCROLL_TIME);
				}
				scrollBar.setLayoutParams(mLayoutParams);
				break;
			case FULL_HALF:
				mLayoutParams.leftMargin -= SCROLL_SPEED;
				if (mLayoutParams.leftMargin <= midX) {
					mLayoutParams.leftMargin = (int)midX;
				}else {
					mHandler.sendEmptyMessageDelayed(FULL_HALF, SCROLL_TIME);
				}
				scrollBar.setLayoutParams(mLayoutParams);
				break;
			case FULL:
				mLayoutParams.leftMargin += SCROLL_SPEED;
				if (mLayoutParams.leftMargin >= rightEdge) {
					mLayoutParams.leftMargin = (int)rightEdge;
				}else {
					mHandler.sendEmptyMessageDelayed(FULL, SCROLL_TIME);
				}
				scrollBar.setLayoutParams(mLayoutParams);
				break;
			}
		}
	};
	
	/**
	 * Tapping a label jumps the thumb straight to its stop with no animation, then notifies the
	 * listener.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.empty_state_tv:
				stateBack.setBackgroundResource(R.drawable.state_empty_bg);
				scrollBar.setText("空载");
				scrollBar.setTextColor(getResources().getColor(R.color.state_empty));
				mLayoutParams.leftMargin = (int)(scale * 13);
				scrollBar.setLayoutParams(mLayoutParams);
				if (mCompletedListener != null) {
					mCompletedListener.scrollToEmpty();
				}
				break;
			case R.id.half_state_tv:
				stateBack.setBackgroundResource(R.drawable.state_half_bg);
				scrollBar.setText("半载");
				scrollBar.setTextColor(getResources().getColor(R.color.state_half));
				mLayoutParams.leftMargin = (int)midX;
				scrollBar.setLayoutParams(mLayoutParams);
				if (mCompletedListener != null) {
					mCompletedListener.scrollToHalf();
				}
				break;
			case R.id.full_state_tv:
				stateBack.setBackgroundResource(R.drawable.state_full_bg);
				scrollBar.setText("满载");
				scrollBar.setTextColor(getResources().getColor(R.color.state_full));
				mLayoutParams.leftMargin = (int)rightEdge;
				scrollBar.setLayoutParams(mLayoutParams);
				if (mCompletedListener != null) {
					mCompletedListener.scrollToFull();
				}
				break;
			}
		}
	};
	
	/**
	 * Returning true for every event keeps the whole gesture on the thumb, so move and up events
	 * keep arriving after the down.
	 */
	private View.OnTouchListener dragListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				break;
			case MotionEvent.ACTION_UP:
				int leftMargin = mLayoutParams.leftMargin;
                // At density 2, emptyX is 96 and fullX is 220: a release at 150 snaps to half and
                // a release at 230 snaps to full. A margin exactly on either threshold counts as
                // half.
                if (leftMargin < emptyX) {
                    scrollEmpty();
					if (mCompletedListener != null) {
						mCompletedListener.scrollToEmpty();
					}
                }else if (leftMargin >= emptyX && leftMargin <= fullX) {
                    scrollHalf();
					if (mCompletedListener != null) {
						mCompletedListener.scrollToHalf();
					}
				}else if (leftMargin > fullX) {
                    scrollFull();
					if (mCompletedListener != null) {
						mCompletedListener.scrollToFull();
					}
                }
				break;
			case MotionEvent.ACTION_MOVE:
				float xMove = event.getRawX();
				float distance = xMove - xDown;
				xDown = xMove;
				
				// The compound assignment casts the float sum back to int, which drops the
				// fraction of each small move.
				mLayoutParams.leftMargin += distance;
				
				// Keeps the thumb between the left stop (13 dp) and the right stop (146 dp) while
				// dragging.
				if (mLayoutParams.leftMargin <= (int)(scale * 13)) {
					mLayoutParams.leftMargin = (int)(scale * 13);
				}else if(mLayoutParams.leftMargin >= rightEdge){
					mLayoutParams.leftMargin = (int)rightEdge;
				}
				
				scrollBar.setLayoutParams(mLayoutParams);
				break;
			}
			return true;
		}
	};
	
	private OnScrollCompletedListener mCompletedListener;

	public DriverStateBar(Context context) {
		super(context);
		initView(context);
	}
	
	public DriverStateBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DriverStateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	

	private void initView(Context context) {
		// At density 3 this gives midX 246, rightEdge 438, emptyX 144 and fullX 330 pixels.
		scale = getResources().getDisplayMetrics().density;
		midX = 82 * scale;
		rightEdge = 146 * scale;
		emptyX = 48 * scale;
		fullX = 110 * scale;
		View mView = LayoutInflater.from(context).inflate(R.layout.widget_state_bar, this);

		
		scrollBar = (TextView) mView.findViewById(R.id.state_scroll_bar);
		
		// The cast needs the thumb's parent in the layout to give it margin-capable params.
		mLayoutParams = (MarginLayoutParams) scrollBar.getLayoutParams();
		
		scrollBar.setOnTouchListener(dragListener);
		
		stateBack = (LinearLayout) mView.findViewById(R.id.state_ll);
		
		mView.findViewById(R.id.empty_state_tv).setOnClickListener(mClickListener);
		mView.findViewById(R.id.half_state_tv).setOnClickListener(mClickListener);
		mView.findViewById(R.id.full_state_tv).setOnClickListener(mClickListener);
	}
	
	/**
	 * Sets the visuals at once and then starts the animation. It does not call the listener; the
	 * drag path calls it after this.
	 */
	public void scrollEmpty() {
		stateBack.setBackgroundResource(R.drawable.state_empty_bg);
		scrollBar.setText("空载");
		scrollBar.setTextColor(getResources().getColor(R.color.state_empty));
		mHandler.sendEmptyMessage(EMPTY);
	}

	public void scrollHalf() {
		stateBack.setBackgroundResource(R.drawable.state_half_bg);
		scrollBar.setText("半载");
		scrollBar.setTextColor(getResources().getColor(R.color.state_half));
        // If the thumb already sits exactly on midX, neither direction applies and no message is
        // sent.
        if(mLayoutParams.leftMargin > midX) {
			mHandler.sendEmptyMessage(FULL_HALF);
		}else if(mLayoutParams.leftMargin < midX) {
			mHandler.sendEmptyMessage(EMPTY_HALF);
		}
	}

	public void scrollFull() {
		stateBack.setBackgroundResource(R.drawable.state_full_bg);
		scrollBar.setText("满载");
		scrollBar.setTextColor(getResources().getColor(R.color.state_full));
		mHandler.sendEmptyMessage(FULL);
	}

	/**
	 * Called from label taps and from drag release as soon as the target is chosen, before any
	 * animation ends; programmatic scroll calls do not trigger it.
	 */
	public interface OnScrollCompletedListener{
		void scrollToEmpty();
		void scrollToHalf();
		void scrollToFull();
	}
	
	/**
	 * Only one listener is kept; every call site checks for null, so passing null just stops the
	 * callbacks.
	 */
	public void setOnScrollCompletedListener(OnScrollCompletedListener completedListener) {
		this.mCompletedListener = completedListener;
	}


}
