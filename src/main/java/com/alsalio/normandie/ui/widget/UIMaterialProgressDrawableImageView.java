/*
 * Image view that shows a UIMaterialProgressDrawable as its picture. Each constructor creates the
 * drawable, sets a light grey color scheme, a transparent background, full opacity and the arrow,
 * and starts it, so the view animates as soon as it exists. start and stop hand on to the same
 * drawable, which getMaterialProgressDrawable exposes for further setup.
 */
package com.alsalio.normandie.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class UIMaterialProgressDrawableImageView extends ImageView {

    private UIMaterialProgressDrawable mMaterialProgressDrawable;

    public UIMaterialProgressDrawableImageView(Context context) {
        super(context);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIMaterialProgressDrawableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public UIMaterialProgressDrawable getMaterialProgressDrawable(){
    	return mMaterialProgressDrawable;
    }
    
    private void init(Context context) {
        mMaterialProgressDrawable = new UIMaterialProgressDrawable(context, this);
        mMaterialProgressDrawable.setColorSchemeColors(Color.LTGRAY);
        // Fully transparent background color, so only the spinner's stroke is drawn.
        mMaterialProgressDrawable.setBackgroundColor(0x00000000);
        mMaterialProgressDrawable.setAlpha(0xFF);
        mMaterialProgressDrawable.showArrow(true);
        // Started before being set as the image, so no extra start call is needed after layout.
        mMaterialProgressDrawable.start();
        setImageDrawable(mMaterialProgressDrawable);
    }

    public void start(){
    	mMaterialProgressDrawable.start();
    }
    
    public void stop(){
    	mMaterialProgressDrawable.stop();
    }
}
