/*
 * A vertical picker that draws rows centered on currentItem, with text from a WheelAdapter. Drags
 * go through scrollByPixels, which adds up a part-row offset and moves currentItem once a full row
 * (twice TEXT_SIZE) is crossed. A fling feeds the same method through a Scroller polled by
 * flingRunnable, and snap lines the wheel up on release or when the fling ends. Every item change
 * goes through setCurrentItem, which notifies the listeners. When cyclic, indexes wrap around;
 * otherwise they stop at the ends.
 */
package com.pridenix.lntv.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或甩动切换当前项，当前项变化时通知OnWheelChangedListener。
 */
public class WheelView extends View {

	/** 文字大小(px)，在下一次绘制时生效 */
	public static int TEXT_SIZE = 30;
	/** 当前项文字颜色的资源id，0为默认黑色 */
	public static int VALUE_TEXT_COLOR = 0;
	/** 其他项文字颜色的资源id，0为默认灰色 */
	public static int ITEMS_TEXT_COLOR = 0;
	/** 可见的行数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * A listener added twice is called twice, and no method removes one.
	 */
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 拖动中未满一行的偏移，正数为向下 */
	private float offset;
	private float lastY;
	/**
	 * The fling starts at y = 0. run() turns the Scroller's absolute position into per-frame
	 * steps: y going from 120 to 180 scrolls by 60.
	 */
	private int lastFlingY;
	private Scroller scroller;
	private GestureDetector gestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastFlingY = 0;
				// The ±Integer.MAX_VALUE / 2 bounds leave the fling unbounded. Only friction, or
				// scrollByPixels hitting an end of a non-cyclic wheel, stops it.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(flingRunnable);
				return true;
			}
		});
	}

	private Runnable flingRunnable = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				scrollByPixels(y - lastFlingY);
				lastFlingY = y;
				post(this);
			} else {
				snap();
			}
		}
	};

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// 数据变少时（如31天变为28天）当前项落到最后一项
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** 显示在当前项右侧的文字，如"年" */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 循环时越界的下标绕回，否则忽略
	 */
	public void setCurrentItem(int index) {
		// An empty or missing adapter leaves the wheel as it is.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps into range: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = ((index % count) + count) % count;
		}
		// The part-row offset is cleared even when the index does not change. scrollByPixels
		// restores its remainder after this call for that reason.
		offset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private int itemHeight() {
		// Row height follows the shared static TEXT_SIZE: 30 gives 60 px rows.
		return TEXT_SIZE * 2;
	}

	/** 按像素移动，满一行就换当前项 */
	private void scrollByPixels(float dy) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		offset += dy;
		// Truncates toward zero. With an offset of 130 and rows of 60 there are 2 steps and 10 px
		// left over. From item 5 that moves to item 3, since dragging down shows earlier items.
		int steps = (int) (offset / itemHeight());
		if (steps == 0) {
			invalidate();
			return;
		}
		float rest = offset - steps * itemHeight();
		int next = currentItem - steps;
		int count = adapter.getItemsCount();
		// A non-cyclic wheel stops at the first or last item, drops the leftover offset and ends
		// any running fling.
		if (!cyclic && (next < 0 || next >= count)) {
			next = next < 0 ? 0 : count - 1;
			rest = 0;
			scroller.forceFinished(true);
		}
		setCurrentItem(next);
		offset = rest;
		invalidate();
	}

	/** 松手后对齐到最近的一项 */
	private void snap() {
		// An offset past half a row rounds to the next row. An offset of 40 of 60 scrolls another
		// 20, reaching 60 and moving one item back. -40 scrolls by -20 and moves one item forward.
		// Smaller offsets are simply dropped.
		if (Math.abs(offset) > itemHeight() / 2) {
			scrollByPixels(offset > 0 ? itemHeight() - offset : -itemHeight() - offset);
		}
		offset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector first. Only an UP that ends a fling returns true, so in
		// that case snapping is left to flingRunnable instead of the UP branch below.
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			removeCallbacks(flingRunnable);
			lastY = event.getY();
			if (getParent() != null) {
				// Stops an enclosing scrolling parent from taking over the wheel's vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollByPixels(event.getY() - lastY);
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			snap();
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		// Width is the digit width × (longest length + 2), plus twice the label width. A
		// 4-character longest item gives 6 digit widths.
		int chars = adapter == null ? 2 : adapter.getMaximumLength();
		float width = paint.measureText("0") * (chars + 2) + (label == null ? 0 : paint.measureText(label) * 2);
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	private int color(int res, int def) {
		return res == 0 ? def : getResources().getColor(res);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		paint.setTextSize(TEXT_SIZE);
		int h = itemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// ascent is negative, so this shift puts the text's visual middle on the row's center
		// line.
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int count = adapter.getItemsCount();
		// 当前项上下的分隔线
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		// half is 3, so seven rows are drawn, one beyond each visible edge, to cover rows sliding
		// in as the offset changes.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			}
			// On a non-cyclic wheel, indexes out of range rely on the adapter returning null, and
			// those rows are skipped.
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? color(VALUE_TEXT_COLOR, Color.BLACK) : color(ITEMS_TEXT_COLOR, Color.GRAY));
			float y = centerY + i * h + offset + baseline;
			canvas.drawText(text, centerX, y, paint);
			if (i == 0 && label != null) {
				// Places the label just right of the centered current text, half the text width
				// plus one label width from center.
				canvas.drawText(label, centerX + paint.measureText(text) / 2 + paint.measureText(label), y, paint);
			}
		}
	}
}
