/*
 * A ViewPager with page-turn effects. It remembers which adapter object sits at each position
 * through setObjectForPosition. On every scroll step, onPageScrolled resolves the pages at
 * position and position + 1 to child views using the adapter's isViewFromObject. With CubeOut it
 * turns the two pages around their shared edge; with Standard it changes no transform.
 */
package com.pridenix.lntv.widget.jazzyViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 带翻页特效的ViewPager。适配器用setObjectForPosition登记每页的View，翻页时据此找到左右两页做特效。
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, CubeOut
	}

	private TransitionEffect effect = TransitionEffect.Standard;
	/**
	 * Entries are only added or overwritten, never removed. A stale entry yields null once no
	 * child matches it.
	 */
	private HashMap<Integer, Object> objs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		objs.put(position, obj);
	}

	/** 适配器认作position那一页的子View，没有时为null */
	public View findViewFromObject(int position) {
		Object o = objs.get(position);
		if (o == null || getAdapter() == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (getAdapter().isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		// offset runs from 0 to 1 as the left page gives way to the right one.
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		if (effect == TransitionEffect.CubeOut) {
			// 立方体向外转：左页绕右边、右页绕左边转动
			if (left != null) {
				left.setPivotX(left.getWidth());
				left.setPivotY(left.getHeight() * 0.5f);
				// At offset 0.5 the left page is turned 45 degrees and the right page -45 degrees,
				// meeting at the seam.
				left.setRotationY(90f * offset);
			}
			if (right != null) {
				right.setPivotX(0);
				right.setPivotY(right.getHeight() * 0.5f);
				// At offset 0 the formula would leave the right page at -90 degrees, edge-on. It
				// is reset to 0 so the page is flat once it is at rest.
				right.setRotationY(offset == 0 ? 0 : -90f * (1 - offset));
			}
		}
	}
}
