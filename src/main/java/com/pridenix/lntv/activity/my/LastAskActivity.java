/*
 * Shows the people who recently visited a user's profile, as a pull-to-refresh list that loads one
 * page per request. onCreate reads the user id, prepares the hidden list and asks for page 1.
 * getLastAsk runs the request in the background, and its after() either shows a hint text instead
 * of the list or puts the rows into the adapter. onRefresh and onLoadMore change the shared page
 * counter and call getLastAsk again. Each loaded page is also kept in loadedPages, so a tapped row
 * can be traced back to its visitor and opened as the user's own profile or another user's home
 * page.
 */
package com.pridenix.lntv.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.adapter.SeeListAdapter;
import com.pridenix.lntv.beans.SeeListVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

/**
 * @description 最近访客
 * 
 */
public class LastAskActivity extends AbstractActivity implements AbOnListViewListener {

	/**
	 * 最近访客-listview
	 */
	private AbPullListView lastAskListView;

	/**
	 * 最近访客-adapter
	 */
	private SeeListAdapter adapter;

	/**
	 * 最近访客-提示文字
	 */
	private TextView lastAskTishi;

	/**
	 * 页数
	 */
	private int page = 1;

	/**
	 * Read from the "userId" extra in onCreate and sent with every page request; onCreate expects
	 * the starting Intent to carry extras.
	 */
	private String userId;

	/**
	 * 已加载的各页结果
	 */
	private List<SeeListVo> loadedPages = new ArrayList<SeeListVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.last_ask);
		userId = this.getIntent().getExtras().getString("userId");
		templateButtonRight.setVisibility(View.GONE);
		lastAskListView = (AbPullListView) findViewById(R.id.last_ask_listview);
		// The list starts hidden and is only made visible when a page with rows arrives, so an
		// empty first page leaves only the hint text on screen.
		lastAskListView.setVisibility(View.GONE);
		lastAskTishi = (TextView) findViewById(R.id.last_ask_tishi);

		lastAskListView.setPullRefreshEnable(true);
		lastAskListView.setPullLoadEnable(true);
		lastAskListView.setAbOnListViewListener(this);
		adapter = new SeeListAdapter(this, false);
		lastAskListView.setAdapter(adapter);

		templateTextView.setText("最近访客");
		// Only this first load passes isShow as true; refresh and load-more pass false.
		getLastAsk(page + "", true);

	}

	/**
	 * 获取最近访客
	 * 
	 * @param page 页码
	 */
	private void getLastAsk(final String page, boolean isShow) {

		new ItktAsyncTaskWithDialog<Void, Void, SeeListVo>("", true,
				isShow) {
			@Override
			public SeeListVo before(Void... params) throws Exception {

				// page is the string form of the counter, so the "1".equals(page) checks below
				// tell the first page from later ones.
				return RemoteImpl.getInstance().getSeeList("", page, "1", userId);
			}

			@Override
			public void after(final SeeListVo result) {
				// Both pull indicators stop before any branch, so the early return for "0301" also
				// ends the spinner.
				lastAskListView.stopLoadMore();
				lastAskListView.stopRefresh();
				if (result != null) {
						// "0000" goes on to the row handling; "0301" shows the hint, turns off
						// both pulls and returns; any other code shows a toast and still goes on
						// to the row handling below.
						if ("0000".equals(result.getRescode())) {
						} else if ("0301".equals(result.getRescode())) {
							 // 显示提示文字，隐藏列表
							lastAskTishi.setVisibility(View.VISIBLE);
							lastAskListView.setVisibility(View.GONE);
							lastAskListView.setPullLoadEnable(false);
							lastAskListView.setPullRefreshEnable(false);
							return;
						} else {
							Toast.makeText(LastAskActivity.this, "糟糕~服务器正在发呆呢~", Toast.LENGTH_SHORT).show();
						}
						// An empty page 1 swaps the list for the hint; an empty later page keeps
						// the rows already shown and only turns off load-more.
						if (result.getResult() == null || result.getResult().size() == 0) { // 数据为0
							if ("1".equals(page)) {                   // 第1页
								lastAskTishi.setVisibility(View.VISIBLE);
								lastAskListView.setVisibility(View.GONE);
								lastAskListView.setPullLoadEnable(false);
							} else {                                  // 第2页开始
								showShortToastMessage("亲~没有更多数据啦~");
								lastAskListView.setPullLoadEnable(false);
							}
						} else {
							lastAskListView.setPullLoadEnable(true);
							if (result.getResult() != null) {
								lastAskTishi.setVisibility(View.GONE);
								lastAskListView.setVisibility(View.VISIBLE);
								if ("1".equals(page)) {
									// loadedPages holds one SeeListVo per loaded page, in order;
									// clearing it on page 1 keeps it matched to the adapter rows
									// after a refresh.
									loadedPages.clear();
									adapter.setSeeListResultVos(result.getResult());
								} else {
									adapter.setMoreSeeListResultVos(result.getResult());
								}
								loadedPages.add(result);
							}

							lastAskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									// One is taken off the position, then whole pages are skipped:
									// with two pages of 10 rows, position 13 gives index 12, which
									// is past page one, so index becomes 2 on page two.
									int index = position - 1;
									SeeListVo vo = null;
									for (SeeListVo p : loadedPages) {
										if (index < p.getResult().size()) {
											vo = p;
											break;
										}
										index -= p.getResult().size();
									}
									// The tapped row's friendId is compared with
									// FlyApplication.USER_ID; a match opens MySelfActivity,
									// otherwise the row's age, sex, id, nickname and image go into
									// the Intent for UsersHomeActivity.
									if (FlyApplication.USER_ID.equals(vo.getResult().get(index).getFriendId())) {
										// 点击自己的头像
										FlyUtil.intentForwardNetWork(LastAskActivity.this, MySelfActivity.class);
									} else {
										// 点击别人的头像
										Intent intent = new Intent();
										intent.putExtra("friendAge", vo.getResult().get(index).getAge());
										intent.putExtra("friendSex", vo.getResult().get(index).getSex());
										intent.putExtra("friendId", vo.getResult().get(index).getFriendId());
										intent.putExtra("friendName", vo.getResult().get(index).getNickName());
										intent.putExtra("friendImg", vo.getResult().get(index).getImgUrl());
										intent.putExtra("where", "");
										FlyUtil.intentForwardNetWork(LastAskActivity.this, UsersHomeActivity.class, intent);
									}
								}
							});
						}

					lastAskListView.stopLoadMore();
					lastAskListView.stopRefresh();
					// Reached by every non-null result except "0301", including empty pages.
					adapter.notifyDataSetChanged();

				}
			}

			@Override
			public void exception() {
				// On failure the hint shows the busy text and the list hides, whichever page was
				// asked for.
				lastAskTishi.setVisibility(View.VISIBLE);
				lastAskListView.setVisibility(View.GONE);
				lastAskTishi.setText("服务器繁忙...");
				lastAskListView.stopLoadMore();
				lastAskListView.stopRefresh();
			}
		}.execute();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes after() replace the adapter rows and clear loadedPages.
		page = 1;
		getLastAsk(page + "", false);
	}

	@Override
	public void onLoadMore() {
		// The counter moves forward before the request; an empty later page only turns off
		// load-more.
		page++;
		getLastAsk(page + "", false);
	}

}
