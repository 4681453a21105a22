/*
 * Draws a horizontal row of page-indicator dots along the bottom edge of the view, with the dot at
 * `index` drawn from the "full" bitmap and every other dot from the "empty" bitmap. The bitmaps
 * and their measured size are loaded in the constructors and can be swapped with resetDotImg.
 * `setIndex` and `setCount` redraw the view, and onDraw centres the row horizontally.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.alsalio.android.user.R;

public class IndicationDotList extends View {

    private int index = 0;
	private int count = 0;
	private int space = 16;
    private int imageHeight;
    private int imageWidth;
    /**
     * Dot width and height are always read from this bitmap, so the full bitmap is drawn at its
     * own size but spaced as if it were this size.
     */
    private Bitmap emptyDot;
    private Bitmap fullDot;
    
	private Paint mPaint;
	
	public IndicationDotList(Context context) {
		super(context);
		init();
	}
	
	public IndicationDotList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public IndicationDotList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Decodes both resources and re-measures from the empty dot. It does not call invalidate, so
	 * the new images appear on the next redraw.
	 */
	public void resetDotImg(int full, int empty){
	    fullDot = BitmapFactory.decodeResource(getResources(), full);
	    emptyDot = BitmapFactory.decodeResource(getResources(), empty);
	    imageHeight = emptyDot.getHeight();
        imageWidth = emptyDot.getWidth();
	}
	
	private void init(){
		if(mPaint == null){
			mPaint = new Paint();
		}
		fullDot = BitmapFactory.decodeResource(getResources(), R.drawable.dian_2);
        emptyDot = BitmapFactory.decodeResource(getResources(), R.drawable.dian_1);
        imageHeight = emptyDot.getHeight();
        imageWidth = emptyDot.getWidth();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer arithmetic centres the row: width 200, count 3, dot width 20, space 16 gives
		// (200-60-32)/2 = 54, so dots start at x 54, 90 and 126.
		float initX = (getWidth() - count * imageWidth - (count - 1) * space) / 2;
		// Aligns each dot's bottom with the view's bottom edge.
		float y = getHeight() - imageHeight;
		for(int i=0; i<count; i++){
			// If index is outside 0..count-1, every dot is drawn empty.
			if(i == index){
				canvas.drawBitmap(fullDot, initX + i * imageWidth + i * space, y, mPaint);
			}else{
				canvas.drawBitmap(emptyDot, initX + i * imageWidth + i * space, y, mPaint);
			}
		}
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}
	
	/**
	 * Changes only the gap used by the next onDraw; unlike setIndex and setCount it does not
	 * redraw.
	 */
	public void setSpace(int space){
		this.space = space;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	
}
