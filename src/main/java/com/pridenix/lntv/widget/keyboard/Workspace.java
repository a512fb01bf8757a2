/*
 * A horizontal pager. Each child is measured at the container's width and placed side by side at i
 * × width, and scrollX picks which one shows. onInterceptTouchEvent takes horizontal drags longer
 * than the touch slop. onTouchEvent follows the finger within bounds, then on release picks a
 * target by fling speed or by the nearest half page. snapToScreen animates toward it with a
 * Scroller that computeScroll drives. currentScreen holds the selected page, and the FlowIndicator
 * hears about both page changes and every scroll offset change.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器：每个子View占满一屏，左右滑动翻页并对齐，翻页和滚动时通知FlowIndicator。
 */
public class Workspace extends ViewGroup {

	/**
	 * Measured in px per second, matching computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private int currentScreen;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private float lastX;
	private boolean dragging;
	private int touchSlop;
	private FlowIndicator flowIndicator;

	public Workspace(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		this.flowIndicator = flowIndicator;
		// Links the indicator back to this view. The argument must not be null, since setWorkspace
		// is called on it.
		flowIndicator.setWorkspace(this);
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// Children get the parent's height spec unchanged. The container's height is the
			// tallest child, resolved against that spec.
			getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With a width of 480, child 2 spans x = 960 to 1440.
			child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
		}
		if (changed) {
			// After a size change, jumps straight to the current page so it stays in view at the
			// new width.
			scrollTo(currentScreen * width, 0);
		}
	}

	/** 滚到第whichScreen屏，换屏时通知FlowIndicator */
	public void snapToScreen(int whichScreen) {
		// Clamps to the valid pages. With no children the bounds become min(…, -1) and then max(0,
		// …), giving 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = whichScreen * getWidth() - getScrollX();
		// The duration is 2 ms per pixel, capped at 500 ms, so 100 px takes 200 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 500));
		invalidate();
		if (whichScreen != currentScreen) {
			currentScreen = whichScreen;
			if (flowIndicator != null) {
				flowIndicator.onScreenChanged(getChildAt(whichScreen), whichScreen);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Called while drawing. postInvalidate asks for another frame until the Scroller reports
		// it has finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (flowIndicator != null) {
			flowIndicator.onWorkspaceScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// A touch that lands during a snap animation is taken at once, so the user can catch
			// the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				// Re-basing at the slop crossing stops the page from jumping by the slop distance
				// when the drag starts.
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - 1) * getWidth());
			// Moving the finger left raises scrollX. The result is kept between the first and last
			// page.
			int x = (int) (getScrollX() + lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, max)), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, which turns back one page.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(currentScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(currentScreen + 1);
			} else if (getWidth() > 0) {
				// Snaps to the nearest page. With a width of 480 and scrollX of 250, (250 + 240) /
				// 480 = 1. The width check avoids dividing by zero.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			// Recycled at the end of each gesture and obtained again on the next touch.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
