/*
 * Full-screen popup that guides the user before taking a photo: it shows an example image and a
 * rule text filled with a card type name. Its close view dismisses it; the confirm text view gets
 * whatever click action the owner passes to setConfirmListener.
 */
package com.alsalio.normandie.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.android.user.R;
import com.alsalio.normandie.AbsApplication;

public class VerifyLeadWindow extends PopupWindow {

	private TextView confirm,ruleTv;
	private ImageView imageIv;

	public VerifyLeadWindow(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		setFocusable(true);
		// A non-null background is what lets older Android versions dismiss the popup on outside
		// touches and the back key.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		// Both dimensions fill the parent, so the popup covers the screen below its anchor.
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View v = LayoutInflater.from(context).inflate(
				R.layout.verify_lead_window, null);
		setContentView(v);
		View close = v.findViewById(R.id.verify_lead_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isShowing()){
					dismiss();
				}
			}
		});
		imageIv = (ImageView) v.findViewById(R.id.lead_iv);
		ruleTv = (TextView) v.findViewById(R.id.verify_rule_tv);
		confirm = (TextView) v.findViewById(R.id.to_take_photo_tv);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		// A null listener is ignored, so an earlier listener stays in place.
		if (confirm != null && listener != null)
			confirm.setOnClickListener(listener);
	}

	public void setCardType(int resid, String type) {
		imageIv.setImageResource(resid);
		// Formats the verify_rule1 string with the card type name, loaded through the application
		// context.
		ruleTv.setText(String.format(AbsApplication.app.getString(R.string.verify_rule1), type));
	}
	
}
