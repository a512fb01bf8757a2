/*
 * Lists the dates a friend has joined, fetched page by page from RemoteImpl for the friend id
 * given in the launching intent. onCreate wires a pull-to-refresh list to this activity and loads
 * page 1 with a progress dialog. onRefresh resets the page counter to 1 and onLoadMore advances
 * it, and both reload without the dialog flag. The load callback replaces the adapter's data for
 * page 1 or appends to it for later pages, shows the no-data hint when page 1 is empty, and
 * decides whether load-more stays enabled.
 */
package com.pridenix.lntv.activity.date;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.PersonJoinAdapter;
import com.pridenix.lntv.beans.PersonJoinDateVo;
import com.pridenix.lntv.beans.PersonJoinResultVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;

/**
 * 
 * 类描述：参加过的约会
 * 
 */
public class PersonJoinActivity extends AbstractActivity implements
		AbOnListViewListener {
	private ArrayList<PersonJoinResultVo> personJoinResult;
	private AbPullListView personJoinListView;
	private PersonJoinAdapter personJoinAdapter;
	/**
	 * Page number of the last request. It is sent as a string, so the callback compares page 1 as
	 * "1".
	 */
	private int page = 1;
	private TextView jionTextNoDataTishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isCloud = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_join);
		templateButtonRight.setVisibility(View.GONE);
		personJoinListView = (AbPullListView) this
				.findViewById(R.id.person_join_listview);
		// The list starts hidden and is made visible by the load callback.
		personJoinListView.setVisibility(View.GONE);
		personJoinListView.setPullRefreshEnable(true);
		personJoinListView.setPullLoadEnable(true);
		personJoinListView.setAbOnListViewListener(this);
		jionTextNoDataTishi = (TextView) this
				.findViewById(R.id.person_join_date_tishi);
		// 适配器
		personJoinAdapter = new PersonJoinAdapter(this);
		personJoinListView.setAdapter(personJoinAdapter);

		templateTextView.setText("参加过的约会");
		loadData(page + "", true);

	}

	/**
	 * The page parameter is a copy of the field taken at call time, so the callback branches on
	 * the page that was actually requested.
	 */
	private void loadData(final String page, boolean isShow) {
		new ItktAsyncTaskWithDialog<Void, Void, PersonJoinDateVo>(
				"正在获取数据...", isShow, true) {

			@Override
			public PersonJoinDateVo before(Void... params) throws Exception {
				// Runs in the task's background step and needs a "friendId" extra in the launching
				// intent.
				return  RemoteImpl
						.getInstance().getpJoinDateVo(page,getIntent().getExtras().getString("friendId")); 
			}

			@Override
			public void after(PersonJoinDateVo result) {
				// A null result leaves the list state and its refresh and load indicators
				// untouched.
				if (result == null) {
					return;
				}
				if (!"0000".equals(result.getRescode())) {
					if ("0301".equals(result.getRescode())) {// 没有约会数据时
							jionTextNoDataTishi.setVisibility(View.VISIBLE);
							personJoinListView.setPullLoadEnable(false);
							personJoinListView.setVisibility(View.GONE);
							personJoinListView.stopLoadMore();
							personJoinListView.stopRefresh();
						return;
					} else {
						// Any code other than 0000 and 0301 only shows this toast; the result list
						// is still processed below.
						Toast.makeText(PersonJoinActivity.this, "糟糕~服务器正在发呆呢~",0)
								.show();
					}
				}
				// An empty page 1 shows the hint, while an empty later page only tells the user
				// there is no more data.
				if (result.getResult().size() == 0) {
					if ("1".equals(page)) {
						jionTextNoDataTishi.setVisibility(View.VISIBLE);
						personJoinListView.setVisibility(View.GONE);
					} else {
						showShortToastMessage("亲~没有更多数据啦~");
					}
					personJoinListView.setPullLoadEnable(false);
				} else {
					personJoinListView.setVisibility(View.VISIBLE);
					jionTextNoDataTishi.setVisibility(View.GONE);
					if ("1".equals(page)) {
						personJoinResult = result.getResult();
						// 把约会数据填入listview
						personJoinAdapter.setPersonJoinResult(personJoinResult);
					} else {
						personJoinAdapter.setMorePersonJoinResult(result
								.getResult());
					}
				}
				// A page of at least 10 items keeps load-more on. For example, 10 items allow
				// another pull, and 7 items mean the last page was reached.
				if (result.getResult().size() != 0
						&& result.getResult().size() >= 10) {
					personJoinListView.setPullLoadEnable(true);
				} else {
					personJoinListView.setPullLoadEnable(false);
				}
				 // 停止刷新和加载
				 personJoinListView.stopLoadMore();
				 personJoinListView.stopRefresh();
				 personJoinListView.setVisibility(View.VISIBLE);
				 personJoinAdapter.notifyDataSetChanged();
			}

			@Override
			public void exception() {
				// On failure both indicators stop and load-more is disabled; the page field keeps
				// its advanced value.
				personJoinListView.stopLoadMore();
				personJoinListView.stopRefresh();
				personJoinListView.setPullLoadEnable(false);
			 }  
		}.execute();

	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData(page + "", false);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so the first pull after the initial load asks for page
		// 2.
		page = page + 1;
		loadData(page + "", false);
	}

}
