// Stands in for the umbra framework class com.umbra.widget.pickerview.NOptionsPopupWindow
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.widget.pickerview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.umbra.widget.pickerview.helper.NOptionPopHelper;

import java.util.ArrayList;

/**
 * A popup with two option lists side by side and a confirm button. When linked, the second list
 * shows the options that belong to the first list's choice.
 */
public class NOptionsPopupWindow extends PopupWindow {

    private final Activity mActivity;

    private final ListView mList1;

    private final ListView mList2;

    private NOptionPopHelper mListener;

    private ArrayList<String> mOptions1 = new ArrayList<String>();

    private ArrayList<ArrayList<String>> mOptions2 = new ArrayList<ArrayList<String>>();

    private boolean mLinkage;

    private int mSelected1;

    private int mSelected2;

    public NOptionsPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240,
                activity.getResources().getDisplayMetrics());

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(mSelected1, mSelected2, 0);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        root.addView(confirm, buttonParams);

        LinearLayout lists = new LinearLayout(activity);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        mList1 = newList();
        mList2 = newList();
        lists.addView(mList1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(mList2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        mList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected1 = position;
                if (mLinkage) {
                    mSelected2 = 0;
                    showOptions2();
                }
            }
        });
        mList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected2 = position;
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private ListView newList() {
        ListView list = new ListView(mActivity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        return list;
    }

    public void setWheelWinListener(NOptionPopHelper listener) {
        mListener = listener;
    }

    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        mOptions1 = options1 != null ? options1 : new ArrayList<String>();
        mOptions2 = options2 != null ? options2 : new ArrayList<ArrayList<String>>();
        mLinkage = linkage;
        mList1.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, mOptions1));
        setSelectOptions(0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        mSelected1 = option1;
        mSelected2 = option2;
        if (option1 < mOptions1.size()) {
            mList1.setItemChecked(option1, true);
            mList1.setSelection(option1);
        }
        showOptions2();
    }

    /**
     * Fills the second list: the first list's choice's options when linked, else the first set.
     */
    private void showOptions2() {
        int index = mLinkage ? mSelected1 : 0;
        ArrayList<String> items = index < mOptions2.size() ? mOptions2.get(index) : new ArrayList<String>();
        mList2.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, items));
        if (mSelected2 < items.size()) {
            mList2.setItemChecked(mSelected2, true);
            mList2.setSelection(mSelected2);
        }
    }
}
