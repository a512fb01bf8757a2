/*
 * Chat message list that reuses AbPullListView unchanged. Its listener setter and interface are
 * only aliases for the base class's own, so any IXListViewListener is also an
 * AbOnListViewListener.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

/**
 * 聊天消息列表：下拉加载历史消息，拉动与回调同AbPullListView。
 */
public class MsgListView extends AbPullListView {

	public MsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setXListViewListener(IXListViewListener listener) {
		// Forwards straight to the base setter. No separate listener is kept here.
		setAbOnListViewListener(listener);
	}

	public interface IXListViewListener extends AbOnListViewListener {
	}
}
