/*
 * Lists new-date notifications saved in XXDB, the Body rows whose pushType is 2, newest first, in
 * pages of ten. loadata reads one page with a limit clause built from pageNum and pageSize,
 * appends it to newDateList (reset when pageNum is 0) and gives the list to the adapter.
 * Pull-to-refresh goes back to page 0; load-more advances one page.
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
 *最新约列表
 * @ClassName: NewDateListActivity
 *
 */
public class NewDateListActivity extends AbstractActivity implements AbOnListViewListener  {
	private AbPullListView list;
	private CommentAdapter commentAdapter;
	/**
	 * Collects all pages loaded since the last page-0 load, in query order.
	 */
	private ArrayList<Body> newDateList = new ArrayList<Body>();
	private int pageNum = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.message_new_date));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_new_date_list);
		list = (AbPullListView) findViewById(R.id.new_data_list);
		commentAdapter = new CommentAdapter(this,2);
		commentAdapter.setContext(this);
		list.setAdapter(commentAdapter);
		list.setAbOnListViewListener(this);
		loadata(pageNum);
	}

	private void loadata(int pageNum) {
		// Offset into the sorted rows, e.g. pageNum 3 gives "limit 30,10".
		int temp = pageNum * pageSize;
		try {
			// Emptied before a page-0 query so a refresh shows only fresh rows.
			if (pageNum == 0) {
				newDateList.clear();
			}
			ArrayList<Body> newDateList1 = XXDB.getInstance().findAllByWhere(NewDateListActivity.this,
					Body.class, "pushType = 2 order by time desc limit "
							+ temp + "," + pageSize);
			
			// A short first page turns load-more off and a full first page turns it back on; a short
			// later page leaves it as it is.
			if(pageNum == 0 && newDateList1.size() < pageSize){//为0，没更多消息
				list.stopLoadMore();
				list.setPullLoadEnable(false);
			} else if (pageNum == 0) {
				list.setPullLoadEnable(true);
			}
			// Added after the load-more check, so a short first page is still displayed.
			newDateList.addAll(newDateList1);
			commentAdapter.setMsgList(newDateList);
			commentAdapter.notifyDataSetChanged();
			// Refresh and load-more indicators are stopped after a 1000 ms delay.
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
