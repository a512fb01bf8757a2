/*
 * Shows a paged, pull-to-refresh list of the viewers for the appointment whose id comes in the
 * "appointId" intent extra. onCreate wires the list and loads page 1. onRefresh resets the page
 * counter to 1, and onLoadMore advances it. getSeeList fetches each page through
 * RemoteImpl.getSeeList, replaces rows for page "1", appends them otherwise, and steps the counter
 * back when a later page fails.
 */
package com.pridenix.lntv.activity.date;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.SeeListAdapter;
import com.pridenix.lntv.beans.SeeListVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

/**
 * 查看人列表
 */
public class SeeListActivity extends AbstractActivity implements
		AbOnListViewListener {
	private AbPullListView seeListView;
	private SeeListAdapter seeListAdapter;
	/**
	 * Page number last requested; advanced by onLoadMore and restored by getSeeList's callbacks
	 * when that page fails.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_list);
		templateButtonRight.setVisibility(View.GONE);
		seeListView = (AbPullListView) findViewById(R.id.seeListView);
		seeListView.setPullRefreshEnable(true);
		seeListView.setPullLoadEnable(true);
		seeListView.setAbOnListViewListener(this);
		seeListAdapter = new SeeListAdapter(this, true);
		seeListView.setAdapter(seeListAdapter);
		templateTextView.setText("查看人列表");
		getSeeList(page + "", true);
	}

	/**
	 * 查询查看人列表接口
	 */
	private void getSeeList(final String page, boolean isShow) {
		// page is the string form of the requested page; isShow is passed on to the dialog task
		// together with an empty message.
		new ItktAsyncTaskWithDialog<Void, Void, SeeListVo>("", isShow, true) {

			@Override
			public SeeListVo before(Void... params) throws Exception {
				LogUtil.i("查看人列表接口的appointId======"
						+ getIntent().getExtras().getString("appointId"));
				// The appointment id is read again from the intent extras on each request,
				// together with the current user's FlyApplication.USER_ID.
				return RemoteImpl.getInstance().getSeeList(
						getIntent().getExtras().getString("appointId"), page, "0",
						FlyApplication.USER_ID);
			}

			@Override
			public void after(SeeListVo result) {
				seeListView.stopLoadMore();
				seeListView.stopRefresh();
				// A null result or a non-"0000" code for a later page undoes onLoadMore's
				// increment, e.g. page 4 fails and the counter goes back to 3; page 1 is never
				// stepped back.
				if ((result == null || !"0000".equals(result.getRescode()))
						&& !"1".equals(page)) {
					SeeListActivity.this.page -= 1;
				}
				if (result != null) {
					if (!"0000".equals(result.getRescode())) {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
						// After a server error, load-more stays off until a later page of 10 or
						// more rows turns it back on.
						seeListView.setPullLoadEnable(false);
					} else {
						if (result.getResult().size() == 0) {
							// An empty first page clears the list. An empty later page means the
							// end of the list.
							if(!"1".equals(page)){
								showShortToastMessage("亲~没有更多数据啦~");
								seeListView.setPullLoadEnable(false);
							} else {
								seeListAdapter.setSeeListResultVos(result.getResult());
							}
						} else {
							// A page with fewer than 10 rows is taken as the last, e.g. 7 rows
							// turn load-more off, while 10 or more keep it on.
							if (result.getResult().size() < 10) {
								seeListView.setPullLoadEnable(false);
							} else {
								seeListView.setPullLoadEnable(true);
							}
							if (result.getResult() != null) {
								if ("1".equals(page)) {
									seeListAdapter
											.setSeeListResultVos(result.getResult());
								} else {
									seeListAdapter
											.setMoreSeeListResultVos(result.getResult());
								}

							}
							seeListView
									.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
										}
									});
						}
						seeListView.stopLoadMore();
						seeListView.stopRefresh();
						seeListAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void exception() {
				if (!"1".equals(page)) {
					SeeListActivity.this.page -= 1;
				}
				seeListView.stopLoadMore();
				seeListView.stopRefresh();
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the response replace all rows instead of appending.
		page = 1;
		getSeeList(page + "", false);
	}

	@Override
	public void onLoadMore() {
		// page advances before the request and is restored if the request fails.
		page += 1;
		getSeeList(page + "", false);
	}

}
