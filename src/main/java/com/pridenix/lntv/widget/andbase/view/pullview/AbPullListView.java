/*
 * A ListView with an extra header row and footer row for pull-to-refresh and load-more. Dragging
 * down from the top grows the header. Releasing it once it is taller than its own full height sets
 * the refreshing state and calls onRefresh. When scrolling stops with the last row on screen, or
 * when the footer is tapped, startLoadMore calls onLoadMore. The refreshing and loading flags
 * block any new trigger until the caller clears them with stopRefresh or stopLoadMore. An optional
 * Scroll callback sees each drag step and the release.
 */
package com.pridenix.lntv.widget.andbase.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;

/**
 * 可下拉刷新、上拉加载更多的ListView。在顶部下拉超过头部高度后松手调用onRefresh，
 * 滑到底部停下或点底部时调用onLoadMore；数据回来后由调用者stopRefresh/stopLoadMore。
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离的阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	private AbListViewHeader headerView;
	private AbListViewFooter footerView;
	private AbOnListViewListener listener;
	private Scroll mScroll;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * A value of -1 means no gesture is being tracked. Release and cancel reset it to -1, and the
	 * next event re-seeds it, so the first deltaY of a gesture is 0 even if its DOWN never reached
	 * this view.
	 */
	private float lastY = -1;

	public AbPullListView(Context context) {
		this(context, null);
	}

	public AbPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new AbListViewHeader(context);
		footerView = new AbListViewFooter(context);
		// Passing false for isSelectable keeps the header and footer out of item clicks. Both rows
		// count in getHeaderViewsCount and getFooterViewsCount, which onScrollStateChanged relies
		// on.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The list registers itself as its own scroll listener. A later setOnScrollListener call
		// by a user replaces it and turns off load-on-scroll-end.
		super.setOnScrollListener(this);
	}

	public void setAbOnListViewListener(AbOnListViewListener listener) {
		this.listener = listener;
	}

	public void setmScroll(Scroll scroll) {
		mScroll = scroll;
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Collapses a header that is already open so it does not stay visible after pulling is
			// switched off.
			headerView.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (enable) {
			footerView.show();
		} else {
			footerView.hide();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setState(AbListViewHeader.STATE_NORMAL);
		headerView.setVisibleHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setLoading(false);
	}

	private void startLoadMore() {
		// The footer tap and the idle-at-bottom check both come through here. This guard allows
		// one load at a time and none while a refresh runs.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setLoading(true);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The drag is taken only at the top of the list, and only if the header is already
			// partly open or the finger moves down. That lets an upward drag shrink an open header
			// again.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (headerView.getVisibleHeight() > 0 || deltaY > 0)) {
				// Damped growth. With the header at 20 px and a 36 px drag down, the height
				// becomes 20 + 36 / 1.8 = 40.
				int height = (int) (headerView.getVisibleHeight() + deltaY / OFFSET_RADIO);
				headerView.setVisibleHeight(height);
				headerView.setState(height > headerView.getHeaderHeight()
						? AbListViewHeader.STATE_READY : AbListViewHeader.STATE_NORMAL);
				if (mScroll != null) {
					mScroll.refresh(deltaY);
				}
				// Keeps the list pinned at its first row while the header grows. The early return
				// true stops ListView from scrolling its rows as well.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (mScroll != null) {
				mScroll.refreshUp();
			}
			if (pullRefreshEnable && !refreshing && headerView.getState() == AbListViewHeader.STATE_READY) {
				refreshing = true;
				headerView.setState(AbListViewHeader.STATE_REFRESHING);
				// Holds the header open at exactly its full height while the refresh runs.
				headerView.setVisibleHeight(headerView.getHeaderHeight());
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				headerView.setVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			// The adapter's count here includes the header and footer rows. The check therefore
			// needs at least one data row, with the last position (the footer) on screen, before
			// loading more.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉过程的回调：refresh收到每次移动的距离（向下为正），松手时refreshUp。
	 */
	public interface Scroll {
		/**
		 * whenMove is the raw finger movement before the damping applied to the header.
		 */
		void refresh(float whenMove);

		void refreshUp();
	}
}
