/*
 * Shows the user's dates from getJoinDate as a pull-to-refresh list with load-more, with the tishi
 * text shown instead when there is nothing to display. onActivityCreated, onRefresh and handler
 * message 3 load page 1, and onLoadMore requests the next page. LoadData's task then replaces the
 * adapter data for page 1 or appends later pages. When a later page fails, rollBackPage lowers the
 * counter so the next load-more asks for it again. Tapped rows open DateDetailActivity and record
 * CURRENT_POSITION, and messages 1 and 2 copy updated counts into that row.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.adapter.AboutMyDateAdapter;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.DateResultVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;

public class AboutMyDoneFragment extends Fragment implements
		AbOnListViewListener {
	/**
	 * Static and shared by every instance; onAttach sets it before onCreateView uses it for the
	 * adapter, and it also serves the loading dialog and the intent.
	 */
	private static Context context;
	private AbPullListView aboutMyListview;
	private TextView tishi;
	/**
	 * Next page to request; reset to 1 for full reloads, raised by onLoadMore and lowered by
	 * rollBackPage.
	 */
	private int page = 1;
	/**
	 * Public and static so other screens can post messages 1, 2 or 3; replaced per onCreateView
	 * and nulled in onDestroy.
	 */
	public static Handler handler;
	private AboutMyDateAdapter dateAdapter;
	/**
	 * Passed as the dateDetail extra; page 1 replaces it and later pages append to it.
	 */
	private ArrayList<DateListDetailVo> dateResultVos = new ArrayList<DateListDetailVo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.about_my_all, null);
		aboutMyListview = (AbPullListView) view
				.findViewById(R.id.about_my_all_listview);
		// Unlike the refresh-only list, load-more is enabled here and re-enabled after each
		// non-empty page.
		aboutMyListview.setPullLoadEnable(true);
		aboutMyListview.setPullRefreshEnable(true);
		aboutMyListview.setAbOnListViewListener(this);
		aboutMyListview.setVisibility(View.GONE);
		tishi = (TextView) view.findViewById(R.id.about_my_all_tishi);
		dateAdapter = new AboutMyDateAdapter(context, "1");
		aboutMyListview.setAdapter(dateAdapter);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					LogUtil.i("我的全部里面最新的报名人数==="
							+ FlyApplication.CURRENT_APPLYNUM);
					// Writes CURRENT_APPLYNUM into the join and apply counts of the row at
					// CURRENT_POSITION.
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						dateAdapter
								.getItem(FlyApplication.CURRENT_POSITION)
								.setJoinNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter
								.getItem(FlyApplication.CURRENT_POSITION)
								.setApplyNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					// 我的全部界面的评论人数
					if (dateAdapter.getCount() != 0) {
						LogUtil.i("我的全部里面的最新的评论人数==="
								+ FlyApplication.CURRENT_REVIEWNUM);
						if (dateAdapter != null) {
							dateAdapter
									.getItem(FlyApplication.CURRENT_POSITION)
									.setCommentNum(
											FlyApplication.CURRENT_REVIEWNUM);
							dateAdapter
									.getItem(FlyApplication.CURRENT_POSITION)
									.setReviewNum(
											FlyApplication.CURRENT_REVIEWNUM);
							dateAdapter.notifyDataSetChanged();
						}
					}
					break;
				case 3:
					page = 1;
					LoadData("1", true);
					break;
				}
			}
		};

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clears the shared context only while it still points at this fragment's activity.
		if (context == getActivity()) {
			context = null;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		page = 1;
		LoadData("1", true);
	}

	/** 加载数据 */
	private void LoadData(final String page, boolean isShow) {

		// The page parameter shadows the field; before() asks getJoinDate for that page with the
		// user id, location strings and a final "1".
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(
				context, "loading...", isShow, true) {

			@Override
			public DateResultVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getJoinDate(
						FlyApplication.USER_ID, page, FlyApplication.LONGITUDE + "",
						FlyApplication.LATITUDE + "", "1");
			}

			@Override
			public void after(final DateResultVo result) {
				if (result != null) {
					if (!"0000".equals(result.getRescode())) {
						// Runs before the list is locked, so a failed later page is requested
						// again once loading is re-enabled.
						rollBackPage(page);
						aboutMyListview.stopRefresh();
						aboutMyListview.stopLoadMore();
						aboutMyListview.setPullLoadEnable(false);
						aboutMyListview.setPullRefreshEnable(false);
						// 0301 on page 1 shows tishi; other non-0000 codes show a toast.
						if ("0301".equals(result.getRescode())) {
							if ("1".equals(page)) {
								tishi.setVisibility(View.VISIBLE);
								aboutMyListview.setVisibility(View.GONE);
							}
						} else {
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
					} else {
						// An empty page 1 shows tishi; an empty later page shows a toast and turns
						// load-more off, as the list has ended.
						if (result.getResult() == null || result.getResult().size() == 0) {
							if ("1".equals(page)) {
								tishi.setVisibility(View.VISIBLE);
								aboutMyListview.setVisibility(View.GONE);
								aboutMyListview.setPullLoadEnable(false);
							} else {
								showShortToastMessage("亲~没有更多数据啦~");
								aboutMyListview.setPullLoadEnable(false);
								aboutMyListview.setVisibility(View.VISIBLE);
							}
						} else {
							tishi.setVisibility(View.GONE);
							aboutMyListview.setPullRefreshEnable(true);
							aboutMyListview.setPullLoadEnable(true);
							aboutMyListview.setVisibility(View.VISIBLE);
						}
						if (result.getResult() != null) {
							// Page 1 replaces both the adapter data and dateResultVos; later pages
							// append to both.
							if ("1".equals(page)) {
								dateResultVos = result.getResult();
								dateAdapter.setDateListDetailVos(result
										.getResult());
							} else {
								dateResultVos.addAll(result.getResult());
								dateAdapter.setMoreDateListDetailVos(result
										.getResult());
							}
							aboutMyListview.stopRefresh();
							aboutMyListview.stopLoadMore();

							aboutMyListview.setVisibility(View.VISIBLE);
							dateAdapter.notifyDataSetChanged();
							aboutMyListview
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int position, long arg3) {
											Intent intent = new Intent(context,
													DateDetailActivity.class);
											// position - 1 is the adapter index, so list position
											// 1 is item 0, and the handler later updates that row.
											FlyApplication.CURRENT_POSITION = position - 1;
											intent.putExtra("position",
													position - 1);
											intent.putExtra("isAdvertise", "0");
											intent.putExtra("dateDetail",
													dateResultVos);
											intent.putExtra("isFromWhere", "1");
											intent.putExtra("isMy", false);
											intent.putExtra("myType", "3");
											intent.putExtra(
													"appointId",
													dateAdapter
															.getItem(
																	position - 1)
															.getAppointId());
											context.startActivity(intent);
										}
									});
						}
					}
				}
			}

			@Override
			public void exception() {
				// Steps the page back as after() does for a failure code, so the next load-more
				// repeats the failed page.
				rollBackPage(page);
				aboutMyListview.stopLoadMore();
				aboutMyListview.stopRefresh();
			}
		};
		myAsyncTask.execute();

	}

	/** Steps the page counter back when the requested later page did not load. */
	private void rollBackPage(String requested) {
		// Rolls back only a later page that is still current: page 3 failing with page 3 gives 2,
		// but after a refresh reset page to 1 nothing changes.
		if (!"1".equals(requested) && page == Integer.parseInt(requested)) {
			page--;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		LoadData(page + "", true);
	}

	@Override
	public void onLoadMore() {
		// E.g. from 2 to 3, requesting "3"; rollBackPage undoes this if that page fails.
		page++;
		LoadData(page + "", true);
	}
}
