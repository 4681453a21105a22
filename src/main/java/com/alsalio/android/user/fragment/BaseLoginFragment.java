/*
 * Picks the layout variant once the view exists: freight clients get showFreightView and all
 * others showDriverView, both on the created root view; subclasses supply the three hooks.
 */
package com.alsalio.android.user.fragment;

import android.os.Bundle;
import android.view.View;

import com.alsalio.normandie.biz.BizLayer;

public abstract class BaseLoginFragment extends BaseFragment{

	protected abstract void showFreightView(View rootView);
	
	protected abstract void showDriverView(View rootView);
	
	public abstract void showConvertView();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(BizLayer.getInstance().getUserModule().isFreightClient()){
			showFreightView(view);
		}
		else{
			showDriverView(view);
		}
	}
}
