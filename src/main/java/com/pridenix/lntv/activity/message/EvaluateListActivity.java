/*
 * Lists evaluation notifications kept in XXDB, the Body rows with pushType 1, newest first, ten
 * per page. Each loadata call reads one page synchronously, appends it to evaluateList (emptied
 * first when pageNum is 0) and passes the list to the adapter. onRefresh goes back to page 0, and
 * onLoadMore moves one page forward before querying.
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
 * 
 *评价列表
 * @ClassName: EvaluateListActivity
 *
 */
public class EvaluateListActivity extends AbstractActivity implements AbOnListViewListener {
	private AbPullListView list;
	private CommentAdapter commentAdapter;
	/**
	 * Grows by one page per load-more and is emptied on each page-0 load.
	 */
	private ArrayList<Body> evaluateList = new ArrayList<Body>();
	private int pageNum = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.message_evaluate));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_evaluate_list);
		list = (AbPullListView) findViewById(R.id.evaluate_list);
		commentAdapter = new CommentAdapter(this,1);
		commentAdapter.setContext(this);
		list.setAdapter(commentAdapter);
		list.setAbOnListViewListener(this);
		loadata(pageNum);
	}

	private void loadata(int pageNum) {
		// Offset of the first row on this page, e.g. page 1 starts at row 10.
		int temp = pageNum * pageSize;
		try {
			// A page-0 load starts from an empty list, so refreshing does not duplicate rows.
			if (pageNum == 0) {
				evaluateList.clear();
			}
			ArrayList<Body> evaluateList1 = XXDB.getInstance().findAllByWhere(EvaluateListActivity.this,
					Body.class, "pushType = 1 order by time desc limit "
							+ temp + "," + pageSize);
			// A short first page turns load-more off and a full first page turns it back on; a short
			// later page leaves it as it is.
			if(pageNum == 0 && evaluateList1.size() < pageSize){//为0，没更多消息
				list.stopLoadMore();
				list.setPullLoadEnable(false);
			} else if (pageNum == 0) {
				list.setPullLoadEnable(true);
			}
			// Rows are appended after the load-more decision, so a short page still appears.
			evaluateList.addAll(evaluateList1);
			commentAdapter.setMsgList(evaluateList);
			commentAdapter.notifyDataSetChanged();
			// The pull indicators are stopped one second later, after the list has been updated.
			list.postDelayed(new Runnable() {
				@Override
				public void run() {
					list.stopLoadMore();
				}
			}, 1000);
			list.postDelayed(new Runnable() {	
				@Override
				public void run() {
					list.stopRefresh();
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
