/*
 * A Workspace whose pages come from a PageViewAdapter. setAdapter removes every page, adds one new
 * view per adapter position without reuse, and scrolls back to the first page.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 表情键盘的分页区：每页一个PageView，由PageViewAdapter提供。
 */
public class BusinessView extends Workspace {

	public BusinessView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(PageViewAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		scrollTo(0, 0);
		requestLayout();
	}
}
