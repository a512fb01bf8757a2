package com.pridenix.lntv.widget.andbase.listener;

/**
 * 下拉刷新、上拉加载更多的回调，由AbPullListView调用。
 */
public interface AbOnListViewListener {

	/** 下拉松开后刷新 */
	void onRefresh();

	/** 滑到底部时加载更多 */
	void onLoadMore();
}
