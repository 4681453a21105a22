/*
 * Provides a reusable LinearLayout that inflates the custom_dialog_view layout into itself and
 * fills a title, an optional message, an optional cancel button and a submit button from a single
 * setData call. Every constructor runs init, which caches the child views, so setData can be
 * called on any instance right after construction.
 */
package com.alsalio.normandie.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class CustomDialogView extends LinearLayout {

	private TextView tvTitle;
	private TextView tvContent;
	private Button btnCancel;
	private Button btnSubmit;
	private View   line;

	private LayoutInflater inflater;

	public CustomDialogView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Inflates with this as the parent, so the layout's children are attached to this view and the
	 * findViewById lookups below search them.
	 */
	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.custom_dialog_view, this);

		tvTitle = (TextView) this.findViewById(R.id.custom_dialog_view_title);
		tvContent = (TextView) this.findViewById(R.id.custom_dialog_view_content);
		btnCancel = (Button) this.findViewById(R.id.custom_dialog_view_btn_cancel);
		btnSubmit = (Button) this.findViewById(R.id.custom_dialog_view_btn_submit);
		line = this.findViewById(R.id.custom_dialog_view_line);
	}

	public CustomDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomDialogView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	/**
	 * A null or empty title keeps whatever text the layout already shows. A null listener leaves
	 * any earlier listener on that button in place.
	 */
	public void setData(String title,String content,boolean isShowCancel, OnClickListener cancelListener,
			OnClickListener sumbitListener){
		if(title!=null && !"".equals(title)){
			tvTitle.setText(title);
		}

		if(content!= null && !"".equals(content)){
			line.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(content);
		}else{
			line.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
		}

		if(isShowCancel){
			btnCancel.setVisibility(View.VISIBLE);
			if(cancelListener!=null){
				btnCancel.setOnClickListener(cancelListener);
			}
		}else{
			btnCancel.setVisibility(View.GONE);
		}

		if(sumbitListener !=null){
			btnSubmit.setOnClickListener(sumbitListener);
		}

	}

}
