/*
 * A location pin that does a short drop animation: the pointer first jumps to the top with its
 * shadow hidden, then after ANIMATION_TIME milliseconds it is pushed down 10 dp and the shadow
 * shows. Both steps change the pointer's top margin through its RelativeLayout params.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alsalio.driver.R;
import com.umbra.common.util.DensityUtil;

public class LocationPointer extends LinearLayout{
    /**
     * State codes for setAnimation; any other value returns without touching the layout.
     */
    private static final int START=0, END=1;//动画开始结束
    private LayoutInflater inflater;
    private ImageView iv_pointer;
    private ImageView iv_bottom;
    private ImageView iv_shadow;

    private ImageView ivPointer;

    /**
     * Delay in milliseconds between the two animation steps.
     */
    public static final int ANIMATION_TIME=200;

    public LocationPointer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LocationPointer(Context context) {
        super(context);
        init();
    }

    public LocationPointer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init(){
        inflater=LayoutInflater.from(getContext());
        inflater.inflate(R.layout.widger_location_pointer, this);

        ivPointer = (ImageView) findViewById(R.id.widget_location_pointer);
        // Both fields refer to the same ImageView.
        iv_pointer = ivPointer;
        iv_shadow = (ImageView) findViewById(R.id.widget_location_shadow);
    }

    /**开始动画*/
    public void startAnimation() {
        // A new Handler bound to the calling thread's looper, so calling from the UI thread runs
        // the second step there too. Calls made within the delay each post their own second step.
        Handler handler = new Handler();
        setAnimation(START);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimation(END);
            }
        }, ANIMATION_TIME);
    }

    private void setAnimation(int state){
        // The cast needs the pointer's parent in the layout to be a RelativeLayout. The params are
        // edited in place and then set back, which starts a new layout pass.
        RelativeLayout.LayoutParams lp=getPointerLayout();
        switch (state) {
            case START:
                lp.topMargin=0;
                iv_shadow.setVisibility(INVISIBLE);
                break;
            case END:
                lp.topMargin= DensityUtil.dip2px(getContext(), 10);
                iv_shadow.setVisibility(VISIBLE);
                break;
            default:
                return;
        }
        iv_pointer.setLayoutParams(lp);
    }
    private RelativeLayout.LayoutParams getPointerLayout(){
        return (RelativeLayout.LayoutParams) iv_pointer.getLayoutParams();
    }
}
