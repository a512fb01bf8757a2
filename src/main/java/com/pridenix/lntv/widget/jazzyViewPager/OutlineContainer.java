/*
 * A FrameLayout that adds nothing beyond a constructor usable from XML inflation.
 */
package com.pridenix.lntv.widget.jazzyViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * JazzyViewPager里包住一页的容器：它的第0个子View才是适配器返回的页面。
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
