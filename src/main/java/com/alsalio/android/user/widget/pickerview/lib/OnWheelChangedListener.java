package com.alsalio.android.user.widget.pickerview.lib;

/**
 * 当前项目变化的监听
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
