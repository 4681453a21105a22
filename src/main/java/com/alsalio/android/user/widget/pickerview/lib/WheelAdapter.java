package com.alsalio.android.user.widget.pickerview.lib;

/**
 * WheelView的数据适配器
 */
public interface WheelAdapter {

    /**
     * 项目数量
     */
    int getItemsCount();

    /**
     * 某个项目的文本
     */
    String getItem(int index);

    /**
     * 项目文本的最大长度，用于计算宽度；不大于0时由可见项目计算
     */
    int getMaximumLength();

}
