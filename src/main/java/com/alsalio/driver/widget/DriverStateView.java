/*
 * A row of four mutually exclusive driver-state buttons (empty, half, full, rest) with a title
 * text above. A tap deselects and greys the previous button, selects the tapped one, turns it
 * white and calls the matching DriverStateChanged method. setSelectButton sets the same selection
 * from a status code and also enables only the buttons that code permits. The two paths share
 * temp_btn as the record of which button is selected.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;

public class DriverStateView extends LinearLayout implements View.OnClickListener {
	
	/**
	 * The selected button, or null before the first selection. Both onClick and setSelectButton
	 * clear its look before choosing a new one.
	 */
	private Button temp_btn;
	private Button btnEmpty,btnHalf,btnFull,btnRest;
	private TextView tvRemain;
	/**
	 * onClick calls this without a null check, so setDriverStateChanged must be called before any
	 * button can be tapped.
	 */
	private DriverStateChanged driverStateChanged;
	
	public interface DriverStateChanged{
		/**空载*/
		public void doEmptyState();
		/**半载*/
		public void doHalfState();
		/**满载*/
		public void doFullState();
		/**下班*/
		public void doRestState();
	}
	
	public DriverStateView(Context context) {
		super(context);
		init(context);
	}
	
	public DriverStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DriverStateView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.widget_drive_state, this);
		tvRemain = (TextView) view.findViewById(R.id.widget_driver_state_tv_remain);
		btnEmpty = (Button) view.findViewById(R.id.widget_driver_state_btn_empty);
		btnHalf = (Button) view.findViewById(R.id.widget_driver_state_btn_half);
		btnFull = (Button) view.findViewById(R.id.widget_driver_state_btn_full);
		btnRest = (Button) view.findViewById(R.id.widget_driver_state_btn_rest);
		
		btnEmpty.setOnClickListener(this);
		btnRest.setOnClickListener(this);
		btnFull.setOnClickListener(this);
		btnHalf.setOnClickListener(this);
	}
	
	public void setTitle(String title){
		tvRemain.setText(title);
	}
	public void setDriverStateChanged(DriverStateChanged dsc){
		this.driverStateChanged = dsc;
	}
	@Override
	public void onClick(View v) {
		
		if (temp_btn!=null) {
			temp_btn.setSelected(false);
			temp_btn.setTextColor(getResources().getColor(R.color.dark_gray));
		}
		switch (v.getId()) {
		case R.id.widget_driver_state_btn_empty:
			btnEmpty.setSelected(true);
			temp_btn = btnEmpty;
			driverStateChanged.doEmptyState();
			break;
		case R.id.widget_driver_state_btn_half:
			btnHalf.setSelected(true);
			temp_btn = btnHalf;
			driverStateChanged.doHalfState();
			
			break;
		case R.id.widget_driver_state_btn_full:
			btnFull.setSelected(true);
			temp_btn = btnFull;
			driverStateChanged.doFullState();
			break;
		case R.id.widget_driver_state_btn_rest:
			btnRest.setSelected(true);
			temp_btn = btnRest;
			driverStateChanged.doRestState();
			break;
		default:
			break;
		}
		// Only the four buttons have this listener, so temp_btn is always set by the time this
		// runs.
		temp_btn.setTextColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * These only disable; setSelectButton is what enables buttons again.
	 */
	public void setEmptyUnable(){
		btnEmpty.setEnabled(false);
	}
	public void setHalfUnable(){
		btnHalf.setEnabled(false);
	}
	public void setFullUnable(){
		btnFull.setEnabled(false);
	}
	public void setRestUnable(){
		btnRest.setEnabled(false);
	}
	
	/**
	 * Codes follow the inline comments: 0 empty, 2 half, 1 full, 3 rest. For example, code 2
	 * selects half, enables full and rest and disables empty. Code 0 leaves the rest button's
	 * enabled state unchanged, and any other code changes no selection and only recolours the
	 * current temp_btn white.
	 */
	public void setSelectButton(int isFree){

		if (temp_btn!=null) {
			temp_btn.setSelected(false);
			temp_btn.setTextColor(getResources().getColor(R.color.dark_gray));
		}
		if (isFree==0) {//空闲
			btnEmpty.setEnabled(true);
			btnEmpty.setSelected(true);
			btnHalf.setEnabled(false);
			btnFull.setEnabled(false);
			btnRest.setText("下班");
			temp_btn = btnEmpty;
		}else if (isFree==2){//半载
			btnHalf.setSelected(true);
			btnFull.setEnabled(true);
			btnEmpty.setEnabled(false);
			btnRest.setEnabled(true);
			btnRest.setText("下班");
			temp_btn = btnHalf;
		}else if (isFree==1) {//满载
			btnFull.setSelected(true);
			btnEmpty.setEnabled(false);
			btnHalf.setEnabled(true);
			btnRest.setEnabled(true);
			btnRest.setText("下班");
			temp_btn = btnFull;
		}else if (isFree==3) {//下班
			// Only code 3 gives the rest button its alternate label; codes 0 to 2 set it back.
			btnRest.setText("上班");
			btnEmpty.setEnabled(false);
			btnFull.setEnabled(false);
			btnHalf.setEnabled(false);
			btnRest.setSelected(true);
			temp_btn = btnRest;
		}

		temp_btn.setTextColor(Color.WHITE);
	}

}
