package com.alsalio.android.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 字母索引条：竖向绘制字母，触摸时回调当前字母并在提示TextView中显示
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterChanged(String s);
    }

    private ArrayList<String> letters = new ArrayList<String>();

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    private TextView textDialog;

    private int choose = -1;

    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setLetter(ArrayList<String> letters) {
        this.letters = letters;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters == null || letters.size() == 0) {
            return;
        }
        int width = getWidth();
        int singleHeight = getHeight() / letters.size();
        paint.setAntiAlias(true);
        paint.setTextSize(Math.min(singleHeight, width) * 0.8f);
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            String letter = letters.get(i);
            float x = width / 2f - paint.measureText(letter) / 2f;
            float y = singleHeight * (i + 1) - (singleHeight - paint.getTextSize()) / 2f;
            canvas.drawText(letter, x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters == null || letters.size() == 0) {
            return super.dispatchTouchEvent(event);
        }
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                if (index != choose && index >= 0 && index < letters.size()) {
                    String letter = letters.get(index);
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
                    }
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        return true;
    }

}
