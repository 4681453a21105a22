/*
 * Builds and immediately shows a single-choice list dialog. The constructor runs initView, which
 * creates and shows an AlertDialog, loads alert_select_dialog into its window and keeps references
 * to the title, item container, bottom bar, divider and both buttons. Callers then fill it through
 * setTitle and setItems, and may reveal the bottom bar and wire setCancelButton and
 * setConfirmButton. Each row's MyClickListener moves the one selection marker held in mSelectView
 * and reports the row's index and text. While the bottom bar stays hidden, a row tap closes the
 * dialog; once it is shown, the buttons decide how it closes.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.R;

public class SelectAlertDialog {

    /**
     * Keeps callers on the Context constructor, because initView needs mContext.
     */
    private SelectAlertDialog(){}

    public SelectAlertDialog(Context context) {
        mContext = context;
        // initView also shows the dialog, so creating the object already puts it on screen.
        initView();
    }
    protected Context mContext;

    protected AlertDialog mAlertDialog;
    protected Window mWindow;

    protected TextView titleTextView;
    protected LinearLayout contentLayout;
    protected LinearLayout bottomLayout;
    protected LinearLayout leftButton;
    protected LinearLayout rightButton;

    protected View.OnClickListener mConfirmListener;
    /**
     * Shared by both buttons. The left button calls cancel(), so the OnCancelListener from
     * setCancelButton fires. The right button runs the confirm listener first, while the dialog is
     * still open, and then calls dismiss(), which does not fire the cancel listener.
     */
    protected final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.left_button) {
                mAlertDialog.cancel();
            } else if (id == R.id.right_button) {
                if(mConfirmListener!=null){
                    mConfirmListener.onClick(v);
                }
                mAlertDialog.dismiss();
            }
        }
    };

    protected void initView() {
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // content the AlertDialog builds for itself.
        mAlertDialog.show();
        mWindow = mAlertDialog.getWindow();
        mWindow.setContentView(R.layout.alert_select_dialog);

        titleTextView = (TextView) mWindow.findViewById(R.id.title);
        contentLayout =  (LinearLayout) mWindow.findViewById(R.id.content_layout);
        bottomLayout = (LinearLayout) mWindow.findViewById(R.id.bottom_layout);
        // The bottom bar starts hidden, and MyClickListener uses that state to dismiss the dialog
        // on the first row tap.
        bottomLayout.setVisibility(View.GONE);
        line = (LinearLayout) mWindow.findViewById(R.id.line);
        leftButton = (LinearLayout) mWindow.findViewById(R.id.left_button);
        leftButton.setOnClickListener(mClickListener);
        rightButton = (LinearLayout) mWindow.findViewById(R.id.right_button);
        rightButton.setOnClickListener(mClickListener);

        DisplayMetrics dm = new DisplayMetrics();
        mWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen width is kept so that setItems can size each row from it.
        widthPixels = dm.widthPixels;
    }

    /**
     * visible takes a View visibility constant. Making the bar VISIBLE stops row taps from closing
     * the dialog.
     */
    public void setBottomLayout(int visible){
        if (bottomLayout != null){
            bottomLayout.setVisibility(visible);
        }
    }
    public void setTitle(String title) {
        titleTextView.setText(title);
    }
    private LinearLayout line;
    private View mSelectView;
    private int widthPixels;

    /**
     * Appends one inflated row per entry and labels it. The row's clickable area is tagged with
     * its text and made as wide as the screen minus 50 px, so a 1080 px screen gives 1030 px rows.
     * A second call adds a second set of rows, and the index reported is the position in that
     * call's array.
     */
    public void setItems(String[] items, final SelectAlertDialog.OnClickListener onClickListener){
        for(int i = 0 ; i < items.length ; i++){
            final String value = items[i];
            final int j = i;
            View view = LayoutInflater.from(mContext).inflate(R.layout.alert_select_dialog_line,null);
            TextView textView = (TextView)view.findViewById(R.id.text);
            textView.setText(value);
            View contentLayout = view.findViewById(R.id.line_context_layout);
            contentLayout.setTag(value);
            contentLayout.setOnClickListener(new MyClickListener(j,value,onClickListener));
            ViewGroup.LayoutParams mParams = contentLayout.getLayoutParams();
            mParams.width = widthPixels-50;
            this.contentLayout.addView(view);
        }
    }
    public void setCancelButton(String name, DialogInterface.OnCancelListener cancelListener) {
        // An empty name keeps the label from the layout.
        if (!"".equals(name)){
            TextView textView = (TextView)leftButton.findViewById(R.id.left_textView);
            textView.setText(name);
        }
        mAlertDialog.setOnCancelListener(cancelListener);
    }

    public void setConfirmButton(String name, View.OnClickListener confirmListener) {
        // name must not be null here; an empty string keeps the layout's label.
        if (!name.equals("")) {
            TextView textView = (TextView)rightButton.findViewById(R.id.right_textView);
            textView.setText(name);
        }
        mConfirmListener=confirmListener;
    }
    public void setLineInvisiable(){
        line.setVisibility(View.GONE);
    }
    public interface OnClickListener{
        public void onClick(View view,int i,String value);
    }
    /**
     * Carries one row's index, text and the caller's callback, so the row needs no lookup when it
     * is clicked.
     */
    protected class MyClickListener implements View.OnClickListener{
        private int i;
        private String value;
        private SelectAlertDialog.OnClickListener onClickListener;
        public MyClickListener(int i ,String value ,SelectAlertDialog.OnClickListener onClickListener){
            this.i=i;
            this.value=value;
            this.onClickListener=onClickListener;

        }
        @Override
        public void onClick(View view) {
            // Hides the previous row's marker before showing this row's marker, so at most one row
            // appears selected.
            if (mSelectView != null)mSelectView.setVisibility(View.INVISIBLE);
            mSelectView=view.findViewById(R.id.selected);
            mSelectView.setVisibility(View.VISIBLE);
            if(onClickListener != null){
                onClickListener.onClick(view,i,value);
            }
            // The dialog closes on a row tap only while the bottom bar is GONE; otherwise the
            // buttons close it.
            if (bottomLayout.getVisibility() == View.GONE) {
                mAlertDialog.dismiss();
            }
        }
    }
}
