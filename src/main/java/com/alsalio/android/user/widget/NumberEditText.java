package com.alsalio.android.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alsalio.android.user.R;
import com.umbra.common.util.ValidateUtil;

public class NumberEditText extends EditText {
	
	private int mMaxValue;
	private int mMinValue;
	private boolean mRangeSet;
	
	/**
	 * This constructor skips setup, so no range is enforced and both limits stay 0.
	 */
	public NumberEditText(Context context) {
		super(context);
	}
	
	public NumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(attrs, 0);
	}

	public NumberEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(attrs, defStyle);
	}
	
	private void setup(AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberEditText, 0, defStyle);
			mMinValue = typedArray.getInt(R.styleable.NumberEditText_minValue, Integer.MIN_VALUE);
			mMaxValue = typedArray.getInt(R.styleable.NumberEditText_maxValue, Integer.MAX_VALUE);
			// An inverted range collapses to the single value minValue.
			if (mMaxValue < mMinValue) {
				mMaxValue = mMinValue;
			}
			typedArray.recycle();
			addTextChangedListener(mTextWatcher);
			mRangeSet = true;
		}
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		String value = getText().toString();
		if (!focused && mRangeSet && ValidateUtil.validateNumeric(value) && Integer.parseInt(value) < mMinValue) {
			setText(String.valueOf(mMinValue));
		}
	}
	
	/**
	 * Not checked against the minimum.
	 */
	public void setmMaxValue(int maxValue) {
		this.mMaxValue = maxValue;
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (ValidateUtil.validateNumeric(s.toString())) {
				String value = s.toString();
				// setText re-enters this watcher, but the clamped value is in range, so the second
				// pass changes nothing. The cursor moves to the end because setText resets it.
				// A value below the minimum is kept while another digit could still bring it in range,
				// and is raised to the minimum when focus leaves the field.
				if (Integer.parseInt(value) > mMaxValue) {
					setText(String.valueOf(mMaxValue));
					setSelection(length());
				} else if (Integer.parseInt(value) < mMinValue && Integer.parseInt(value) * 10L > mMaxValue){
					setText(String.valueOf(mMinValue));
					setSelection(length());
				}
			} else if (s.length() > 0) {
				setText("");
			}
		}
	};
}
