/*
 * An ImageView whose only addition is setting its background from a resource id.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.widget.ImageView;

/**
 * 表情分页下方的小圆点，当前页为亮点。
 */
public class DotView extends ImageView {

	public DotView(Context context) {
		super(context);
	}

	public void setDotBackground(int resId) {
		setBackgroundResource(resId);
	}
}
