/*
 * Dialog that lists three distance choices and passes the chosen one, in kilometres as an int, to
 * a registered listener before closing. title and mile are parallel arrays: row i shows title[i]
 * and reports mile[i].
 */
package com.alsalio.driver.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alsalio.driver.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingDistanceDialog extends Dialog {
	/**
	 * Row labels; each must match the value at the same index in mile.
	 */
	String title[] = { "1公里", "5公里", "10公里" };
	int mile[] = { 1,5,10 };
	Context context;

	public SettingDistanceDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Window win = this.getWindow();
		// Clears the window background so only the layout draws, and lets a touch outside the
		// dialog cancel it.
		win.setBackgroundDrawableResource(android.R.color.transparent);
		this.setCanceledOnTouchOutside(true);
		setContentView(R.layout.activity_setting_distance_dialog);
		initView();
	}

	public void initView() {

		// Each row is a one-entry map, and SimpleAdapter binds its dropdown_text value into
		// R.id.listview_text.
		String[] from = { "dropdown_text" };
		int[] to = { R.id.listview_text };
		List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
		for (int i = 0; i < title.length; i++) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("dropdown_text", title[i]);
			list.add(m);
		}
		SimpleAdapter adapter = new SimpleAdapter(context, list, R.layout.activity_setting_diatance_dialog_listview, from, to);

		ListView listview = (ListView)findViewById(R.id.setting_distance_listview);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a listener a tap does nothing and the dialog stays open. With one,
				// tapping the second row reports 5 and then dismisses.
				if(callBack!=null){
					callBack.onClick(mile[position]);
					dismiss();
				}
			}
		});
	}

	private OnDialogListClickListener callBack;

	public void setOnDialogListClickListener(OnDialogListClickListener listener) {
		this.callBack = listener;
	}

	public interface OnDialogListClickListener {
		public void onClick(int distance);
	}
}
