/*
 * Drags an image child vertically and springs it back: move places it within a band below its
 * starting top, and up animates it to that top through a Scroller that computeScroll steps each
 * frame. onFinishInflate must run first, as it records the start position and creates the Scroller
 * and TouchTool.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.pridenix.lntv.util.TouchTool;
import com.pridenix.lntv.util.LogUtil;

public class HomeTitleLayout extends LinearLayout {
	
	TouchTool tool;
	private ImageView	transparencyCloud;
	private Scroller scroller;

	private int left;

	private int top;

	
	/**
	 * Pixel depth of the drag band below the top, and also the startScroll duration in
	 * milliseconds.
	 */
	static final int LEN = 200;

	public HomeTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 动画属性
		scroller = new Scroller(getContext(), new AccelerateDecelerateInterpolator());
		left = transparencyCloud.getLeft();
		top = transparencyCloud.getTop();
		LogUtil.i(transparencyCloud.getHeight());
		tool = new TouchTool(transparencyCloud.getLeft(), transparencyCloud.getTop(), transparencyCloud.getLeft(),
				transparencyCloud.getTop() + LEN);
	}
	
	public void move(int offset) {
		if (tool != null) {
			int t = tool.getScrollY(transparencyCloud.getTop() + offset);
			// Drops candidates above the start top or more than LEN below the current top; with
			// top 0 and current top 50, a t of 80 is laid out and a t of 300 is ignored.
			if (t < top || t > transparencyCloud.getTop() + LEN) {
				return;
			}
			LogUtil.i("offset=  " + offset + "  left=  " + left + "   top= " + t + "  right= " + transparencyCloud.getWidth()
					+ "  bottom= " + (transparencyCloud.getHeight() + t));
			transparencyCloud.layout(left, t, left + transparencyCloud.getWidth(), transparencyCloud.getHeight() + t);
			
		}
	}
	
	
	public void up() {
		scroller.startScroll(transparencyCloud.getLeft(), transparencyCloud.getTop(), 0, top
				- transparencyCloud.getTop(), LEN);
		invalidate();
	}
	
	@Override
	public void computeScroll() {
		// While the scroll is unfinished, each call places the image at the interpolated point and
		// invalidates again, so frames keep coming until the LEN duration has passed.
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			transparencyCloud.layout(x, y, transparencyCloud.getWidth() + x, transparencyCloud.getHeight() + y);
			invalidate();
		}
	}
	
	
}
