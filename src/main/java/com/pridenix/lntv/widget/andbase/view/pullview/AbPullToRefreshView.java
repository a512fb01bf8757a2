/*
 * A vertical LinearLayout that wraps an AdapterView child. It puts a header before the child and a
 * hidden footer after it. onInterceptTouchEvent takes over a vertical drag longer than the touch
 * slop, but only when the child sits at its top (pull down) or bottom (pull up), and stores the
 * direction in pullState. onTouchEvent then grows the header or adds up the upward distance. On
 * release it either starts a refresh or load and calls the matching listener, or collapses. The
 * refreshing and loading flags block new pulls until onHeaderRefreshFinish or onFooterLoadFinish
 * is called.
 */
package com.pridenix.lntv.widget.andbase.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 包住一个AdapterView（如GridView）的竖直布局：在其顶部下拉松手回调onHeaderRefresh，
 * 在其底部上拉松手回调onFooterLoad；加载完由调用者onHeaderRefreshFinish/onFooterLoadFinish。
 */
public class AbPullToRefreshView extends LinearLayout {

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = -1;
	private static final float OFFSET_RADIO = 1.8f;

	private AbListViewHeader headerView;
	private AbListViewFooter footerView;
	private AdapterView<?> adapterView;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * 0 means no pull is active. It is set in onInterceptTouchEvent and reset on every release.
	 */
	private int pullState;
	private float lastY;
	/**
	 * Upward finger travel in px since the pull was taken. It is positive upward and has no
	 * damping.
	 */
	private float pulledUp;
	private int touchSlop;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new AbListViewHeader(context);
		footerView = new AbListViewFooter(context);
		// The footer stays hidden until an upward pull passes half the header height.
		footerView.hide();
		// Index 0 puts the header before any children inflated from XML.
		addView(headerView, 0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added here rather than in the constructor, because inflated children are
		// added after the constructor runs. This keeps the footer last.
		addView(footerView);
		// If there are several AdapterView children, the last one found wins.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		refreshing = false;
		headerView.setState(AbListViewHeader.STATE_NORMAL);
		headerView.setVisibleHeight(0);
	}

	public void onFooterLoadFinish() {
		loading = false;
		footerView.setLoading(false);
		footerView.hide();
	}

	private boolean atTop() {
		// With no child or no visible rows, the view counts as both at the top and at the bottom,
		// so an empty list can be pulled either way.
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return true;
		}
		// At the top means position 0 is the first visible row and its top edge has not scrolled
		// above the padding.
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean atBottom() {
		if (adapterView == null || adapterView.getChildCount() == 0) {
			return true;
		}
		View last = adapterView.getChildAt(adapterView.getChildCount() - 1);
		// At the bottom means the last adapter position is visible and its bottom edge fits within
		// the padding.
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY moves only when a pull is taken, so dy is the total travel since DOWN. With a
			// slop of 16, 20 px down at the top starts PULL_DOWN.
			float dy = e.getRawY() - lastY;
			// While busy, the child keeps every event.
			if (refreshing || loading) {
				return false;
			}
			if (dy > touchSlop && pullRefreshEnable && atTop()) {
				pullState = PULL_DOWN;
			} else if (dy < -touchSlop && loadMoreEnable && atBottom()) {
				pullState = PULL_UP;
				pulledUp = 0;
			} else {
				return false;
			}
			// Re-basing lastY here makes the first move in onTouchEvent count from the
			// interception point, not from DOWN.
			lastY = e.getRawY();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			float dy = e.getRawY() - lastY;
			lastY = e.getRawY();
			if (pullState == PULL_DOWN) {
				// Same damping as the list: 90 px of drag from a closed header gives 0 + 90 / 1.8
				// = 50.
				int height = (int) (headerView.getVisibleHeight() + dy / OFFSET_RADIO);
				headerView.setVisibleHeight(height);
				headerView.setState(height > headerView.getHeaderHeight()
						? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
			} else if (pullState == PULL_UP) {
				// dy is negative when the finger moves up, so subtracting it makes pulledUp grow.
				pulledUp -= dy;
				// With a 100 px header, the footer shows once the upward travel passes 50 px.
				if (pulledUp > headerView.getHeaderHeight() / 2) {
					footerView.show();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pullState == PULL_DOWN) {
				if (headerView.getState() == AbListViewHeader.STATE_READY) {
					refreshing = true;
					headerView.setState(AbListViewHeader.STATE_REFRESHING);
					headerView.setVisibleHeight(headerView.getHeaderHeight());
					if (headerRefreshListener != null) {
						headerRefreshListener.onHeaderRefresh(this);
					}
				} else {
					headerView.setVisibleHeight(0);
				}
			} else if (pullState == PULL_UP) {
				// The same half-header threshold decides whether releasing starts a load.
				if (pulledUp > headerView.getHeaderHeight() / 2) {
					loading = true;
					footerView.setLoading(true);
					if (footerLoadListener != null) {
						footerLoadListener.onFooterLoad(this);
					}
				} else {
					footerView.hide();
				}
			}
			pullState = 0;
			return true;
		}
		// Returning true for every other action, DOWN included, lets this layout keep a gesture
		// that no child consumed.
		return true;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}
}
