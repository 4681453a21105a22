/*
 * Shows a dialog for entering a volume, a weight or a piece count, chosen by the type code 1, 2 or
 * 3, and reports the entered value through an OnDataChangedListener. The constructor builds and
 * shows the dialog at once. The right button and the keyboard's Done action both go to doSelect,
 * which checks the text against max, calls the listener method for the type, and dismisses. For
 * volume and weight, a filter caps input at DECIMAL_DIGITS fraction digits; the piece count field
 * takes digits only.
 */
package com.alsalio.normandie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalio.android.user.R;
import com.alsalio.android.user.util.Utils;
import com.umbra.common.util.ValidateUtil;

/**
 * 弹窗，可输入体积，重量，件数
 */
public final class VacantDialog {

    protected Context mContext;

    protected Dialog mAlertDialog; // Alert 实例

    protected View.OnClickListener mConfirmListener; // 确定按钮监听器

    protected TextView titleTextView;
    protected TextView messageTextView;
    private Button btnLeft;
    private Button btnRight;
    private EditText mEditText;
    /**
     * Fraction digits that lengthfilter allows after the dot; with 2, "3.12" is accepted and a
     * third digit is cut.
     */
    private static final int DECIMAL_DIGITS=2;
    
    /**
     * 数据变更监听
     */
    public interface OnDataChangedListener {
        /**
         * Gets the volume rounded through Utils.convertDoubleWithTwo, or 0 when the field is empty
         * or not a number.
         */
        void onVolumeChange(double volume);
        void onWeightChange(double weight);
        /**
         * Gets the count from Utils.convertInt, the clamped max when a limited count is exceeded,
         * or 0 for empty or non-numeric input.
         */
        void onPackChange(int num);
    }
    
    /**
     * The dialog is visible as soon as the constructor returns, because initView calls show
     * itself.
     */
    public VacantDialog(Context context,int type,double max,OnDataChangedListener listener) {
        mContext = context;
        initView(type,max,listener);
    }
    
    
    /* 限制小数点后最多输入 DECIMAL_DIGITS 位 */
    InputFilter lengthfilter =new InputFilter() {
        
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            // Returning null tells Android to keep the inserted text unchanged, so only the
            // over-long case builds a replacement.
            CharSequence newCharSequence=null;
            // An empty source is a deletion; it never lengthens the fraction, so it passes
            // through.
            if (!"".equals(source.toString())) { 
                // Only text inserted after the dot is limited; "3." splits to a single part with no fraction digits yet.
                String[] sou=dest.toString().split("\\.");
                int dot=dest.toString().indexOf('.');
                // Text inserted at or before the dot is never limited, so digits can still be
                // added to the integer part.
                if (dot>=0&&dstart>dot) {
                    String temps=sou.length>1?sou[1]:"";
                    
                    // Fraction length after the edit minus the allowed digits: with dest "3.1",
                    // typing "25" at the end gives 1 - 0 + 2 - 2 = 1, so one character too many.
                    int tempi=temps.length()-(dend-dstart)+(end-start)-DECIMAL_DIGITS;
                    
                    
                    if (tempi > 0) { 
                        // Keeps only the first inserted characters that fit; in the "3.1" + "25"
                        // case this is "2", giving "3.12". Math.max stops the end index falling
                        // below start, so an over-full fraction gets an empty insert.
                        newCharSequence = source.subSequence(start, Math.max(start, end - tempi)); 
                        } 
                }
            }
            
            
            return newCharSequence;
        }
    };

    
    /*
     * desc: 初始化视图和监听
     * @param: type:类型，1:体积，2:重量，3:件数
     *         max:最大输入值，一般有则需要限制最大，件数为0或负数时为不限制
     *         listener，更新数据时的监听
     */

    protected void initView(final int type,final double max,final OnDataChangedListener listener) {
        mAlertDialog = new Dialog(mContext, R.style.vacant_dialog);
        mAlertDialog.setContentView(R.layout.dialog_vacant);

        titleTextView = (TextView) mAlertDialog.findViewById(R.id.dialog_vancat_title);
        messageTextView = (TextView)mAlertDialog.findViewById(R.id.info);
        mEditText = (EditText) mAlertDialog.findViewById(R.id.input_amount);
        // Only type 3 gets the integer keyboard; every other type, unknown ones included, gets the
        // decimal filter.
        if(type !=3)
            mEditText.setFilters(new InputFilter[] {lengthfilter});  
        else
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        btnLeft = (Button) mAlertDialog.findViewById(R.id.left_button);
        btnRight = (Button) mAlertDialog.findViewById(R.id.right_button);
        
        /*设置不同的数据类型，体积，重量和件数*/
        switch (type) {
        case 1:
            titleTextView.setText("请输入体积");
            messageTextView.setText("最大方数:"+max+"方");
            break;
        case 2:
            titleTextView.setText("请输入重量");
            messageTextView.setText("最大重量:"+max+"吨");
            break;
        case 3:
            titleTextView.setText("请输入件数");
            // With max 0 or below the count is unlimited, so the info view keeps the layout's own
            // text.
            if(max>0)
                messageTextView.setText("最大件数:"+max+"件");
            break;
        default:
            break;
        }
        
        
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard confirms the same way as the right button; other actions
                // fall through to default handling.
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    doSelect(type,max,listener);
                    return true;
                }
                return false;
            }
        });
        
        // Asks for the soft keyboard to open with the dialog so typing can start at once.
        mAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        
        mAlertDialog.show();
        
        btnLeft.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // The left button cancels: it dismisses without calling the listener, so the
                // caller's value stays as it was.
                mAlertDialog.dismiss();
            }
        });
        
        btnRight.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                doSelect(type,max,listener);
            }
        });
    }
    
    /**
     * Reads the field, and when the text is a non-empty number, checks it for the type and calls
     * the listener or shows a toast; any other text reports 0. Each path ends by dismissing.
     */
    private void doSelect(final int type,final double max,final OnDataChangedListener listener){
        String number=mEditText.getText().toString();
        if (!ValidateUtil.validateEmpty(number)&&ValidateUtil.isNumber(number)) {
            double num=Double.parseDouble(number);
            switch (type) {
            case 1:
                // Accepted only when above 0 and passing Utils.doubleNotBig against max; otherwise
                // 0 gets the zero toast and any other value, negatives included, gets the
                // over-maximum toast.
                if (num>0&&Utils.doubleNotBig(num, max)) {
                    listener.onVolumeChange(Utils.convertDoubleWithTwo(num));
                }
                else {
                	if (num==0) {
                		Toast.makeText(mContext, "体积不能为0", Toast.LENGTH_SHORT).show();
                	}else {
                		Toast.makeText(mContext, "超过最大体积"+max+"方", Toast.LENGTH_SHORT).show();
                	}
                }
                break;
            case 2:
                if (num>0&&Utils.doubleNotBig(num, max)) {
                    listener.onWeightChange(Utils.convertDoubleWithTwo(num));
                }else {
                	if (num==0) {
                		Toast.makeText(mContext, "重量不能为0", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext, "超过最大重量"+max+"吨", Toast.LENGTH_SHORT).show();
					}
				}
                break;
            case 3:
                // No limit: any positive count is reported, and 0 only shows a toast; a negative
                // count does neither.
                if (max<=0) {
                    if (num>0) {
                        listener.onPackChange(Utils.convertInt(num));
                    }
                    if (num==0) {
                        Toast.makeText(mContext, "件数不能为0", Toast.LENGTH_SHORT).show();
                    }
                }else if (num>0&&Utils.doubleNotBig(num, max)) {
                    listener.onPackChange(Utils.convertInt(num));
                }else{
                	if (num==0) {
                		Toast.makeText(mContext, "件数不能为0", Toast.LENGTH_SHORT).show();
                	}
                    else {
                        // Over the limit the count is clamped: with max 50 and input 80, the
                        // listener gets convertInt(50) along with the toast.
                        listener.onPackChange(Utils.convertInt(max));
                        Toast.makeText(mContext, "超过最大件数"+max+"件", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
            }
            // Dismissed after a toast too, so invalid input closes the dialog and the user must
            // reopen it.
            mAlertDialog.dismiss();
        }else {
            // Empty or non-numeric text resets the value to 0 for the type instead of keeping the
            // previous one.
            switch (type) {
            case 1:
                listener.onVolumeChange(0);
                break;
            case 2:
                listener.onWeightChange(0);
                break;
            case 3:
                listener.onPackChange(0);
                break;

            default:
                break;
            }
            mAlertDialog.dismiss();
        }
    }
    

    /**
     * 关闭或显示Alert
     */
    public void dismissOrShow() {
        // Toggles visibility; it does nothing when there is no dialog.
        if (mAlertDialog != null) {
            if (mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            } else {
                mAlertDialog.show();
            }
        }
    }

    public void close() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    public void show() {
        if (mAlertDialog != null && !mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    /**
     * Replaces the field's text, which doSelect reads on the next confirm.
     */
    public void setmEditText(String text) {
        mEditText.setText(text);
    }
}
