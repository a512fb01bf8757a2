/*
 * The data a WheelView reads: item count, text by index, and the longest text length used for
 * measuring.
 */
package com.pridenix.lntv.widget.wheelview;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {

	int getItemsCount();

	/** 第index项的文字，越界时为null */
	String getItem(int index);

	/** 最长一项的字符数，用来测量宽度 */
	int getMaximumLength();
}
