/*
 * A RelativeLayout used as an action-bar button that holds a centred TextView and a centred
 * ImageView. Both child views are created hidden in init, which every constructor calls. Each
 * becomes visible only once setText or setImageResource gives it content. Nothing hides either
 * view again, so after both setters have been called the text and the image sit on top of each
 * other in the centre.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class ActionBarButton extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    public ActionBarButton(Context context) {
        super(context);
        init(context);
    }

    public ActionBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarButton(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs,defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centring rule on.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        textView = new TextView(context);
        textView.setLayoutParams(lp);
        // The colour comes from a selector state list, so the text changes colour with the
        // button's pressed and enabled states until setTextColor replaces it.
        textView.setTextColor(this.getResources().getColorStateList(R.drawable.hollow_button_text_selector));
        // getDimension already returns pixels, so the size is given in PX to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.getResources().getDimension(R.dimen.content_button_text_size));
        textView.setSingleLine(true);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin);
        // Horizontal padding only, so the text keeps side margins but stays vertically centred.
        textView.setPadding(padding, 0, padding, 0);
        textView.setVisibility(GONE);
        addView(textView);

        // The image is as wide as the app bar is high and fills the parent's height, which gives a
        // square touch area in a bar of that height.
        LayoutParams lpImage = new LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.app_bar_height),ViewGroup.LayoutParams.MATCH_PARENT);
        lpImage.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        imageView = new ImageView(context);
        imageView.setLayoutParams(lpImage);
        imageView.setVisibility(GONE);
        addView(imageView);
    }

    public void setText(String txt){
        textView.setText(txt);
        textView.setVisibility(VISIBLE);
    }

    public CharSequence getText(){
        return textView.getText();
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(ColorStateList colorStateList) {
        textView.setTextColor(colorStateList);
    }

    public void setImageResource(int resid){
        imageView.setImageResource(resid);
        imageView.setVisibility(VISIBLE);
    }
}
