/*
 * Keeps a vertical scroll position within a fixed range.
 */
package com.pridenix.lntv.util;

/**
 * 拖动范围：把目标位置限制在起点与终点之间。
 */
public class TouchTool {

	private int startY;
	private int endY;

	public TouchTool(int startX, int startY, int endX, int endY) {
		this.startY = startY;
		this.endY = endY;
	}

	public int getScrollY(int y) {
		// With startY 0 and endY 300, -20 becomes 0 and 450 becomes 300; this assumes startY <=
		// endY.
		return Math.max(startY, Math.min(endY, y));
	}
}
