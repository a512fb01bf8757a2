/*
 * Lists comment notifications stored in the local XXDB database, the Body rows whose pushType is 4
 * or 9, newest first. loadata queries one page per call and appends it to commentList, which is
 * cleared when page 0 is requested, and hands the whole list to the adapter. Pull-to-refresh
 * reloads page 0 and load-more asks for the next page number.
 */
package com.pridenix.lntv.activity.message;

import android.os.Bundle;
import android.view.View;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.CommentAdapter;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import java.util.ArrayList;

/**
 * 评论列表
 * 
 * @ClassName: CommentListActivity
 */
public class CommentListActivity extends AbstractActivity implements
		AbOnListViewListener {
	private AbPullListView listComment;
	private CommentAdapter commentAdapter;
	/**
	 * Holds every page loaded since the last page-0 load, in query order.
	 */
	public ArrayList<Body> commentList = new ArrayList<Body>();
	/**
	 * Zero-based page index; the query offset is pageNum * pageSize.
	 */
	private int pageNum = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(
				R.string.message_comment));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_comment_list);
		listComment = (AbPullListView) findViewById(R.id.comment_list);
		commentAdapter = new CommentAdapter(this, 4);
		commentAdapter.setContext(this);
		listComment.setAdapter(commentAdapter);
		listComment.setAbOnListViewListener(this);
		loadata(pageNum);
	}

	private void loadata(int pageNum) {
		// Row offset for the SQL limit clause, e.g. pageNum 2 with pageSize 10 gives "limit
		// 20,10".
		int temp = pageNum * pageSize;
		try {
			if (pageNum == 0) {
				// Cleared before the query so a refresh replaces the rows instead of adding to
				// them.
				commentList.clear();
			}

			ArrayList<Body> commentList1 = XXDB.getInstance().findAllByWhere(
					CommentListActivity.this,
					Body.class,
					"pushType = 4 or pushType = 9 order by time desc limit "
							+ temp + "," + pageSize);
			
			// A short first page turns load-more off and a full first page turns it back on; a short
			// later page leaves it as it is.
			if(pageNum == 0 && commentList1.size() < pageSize){//为0，没更多消息
				listComment.stopLoadMore();
				listComment.setPullLoadEnable(false);
			} else if (pageNum == 0) {
				listComment.setPullLoadEnable(true);
			}

			// Appended after the enable check, so the rows still show even when load-more has just
			// been turned off.
			commentList.addAll(commentList1);
			commentAdapter.setMsgList(commentList);
			commentAdapter.notifyDataSetChanged();
			// Both indicators are stopped after a 1000 ms delay rather than at once.
			listComment.postDelayed(new Runnable() {
				@Override
				public void run() {
					listComment.stopLoadMore();
				}
			}, 1000);
			
			listComment.postDelayed(new Runnable() {	
				@Override
				public void run() {
					listComment.stopRefresh();
				}
			}, 1000);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRefresh() {
		pageNum = 0;
		loadata(pageNum);
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		loadata(pageNum);
	}

}
