/*
 * Shows the dates the current user has signed up for, in a pull-to-refresh list, fetched from the
 * server one page at a time. onAttach stores the activity in a static context. onCreateView builds
 * the adapter from that context and installs a static handler. onActivityCreated then loads page
 * 1. Page 1 replaces the list and later pages are appended. Tapping an item opens
 * DateDetailActivity and records the item's index in FlyApplication.CURRENT_POSITION. Other
 * screens can later send messages 1 or 2 through the handler to patch that item's counts, or
 * message 3 to reload from page 1.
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

/**
 * 
 * @Title:我参与的
 */
public class AboutMyJoinFragment extends Fragment implements AbOnListViewListener {

	/**
	 * Current page number: refresh and handler message 3 reset it to 1, and onLoadMore increments
	 * it before loading.
	 */
	private int page = 1;
	/**
	 * The full loaded list passed to the detail screen; page 1 replaces this reference and later
	 * pages addAll into it.
	 */
	private ArrayList<DateListDetailVo> dateResultVos = new ArrayList<DateListDetailVo>();
	private AbPullListView aboutMyListview;
	private TextView tishi;
	private AboutMyDateAdapter dateAdapter;
	/**
	 * Static so the adapter, the task and the click listener all share it; set in onAttach and
	 * cleared in onDetach.
	 */
	private static Context context;
	/** 接受当首页更改了报名，评论人数后，再切换回来修改界面上的数字 **/
	public static Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.about_my_all, null);
		aboutMyListview = (AbPullListView) view
				.findViewById(R.id.about_my_all_listview);
		// Every branch of after() also keeps pull-up loading disabled, so pull-down refresh is the
		// reload path.
		aboutMyListview.setPullLoadEnable(false);
		aboutMyListview.setPullRefreshEnable(true);
		aboutMyListview.setAbOnListViewListener(this);
		// The list stays hidden until a response decides between it and the tishi hint view.
		aboutMyListview.setVisibility(View.GONE);
		tishi = (TextView) view.findViewById(R.id.about_my_all_tishi);

		// Relies on onAttach having already set the static context.
		dateAdapter = new AboutMyDateAdapter(context, "1");
		aboutMyListview.setAdapter(dateAdapter);
		// Recreated on each onCreateView, replacing the static reference; onDestroy sets it back
		// to null.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Copies CURRENT_APPLYNUM into both the join and apply counts of the item the user
				// last opened.
				case 1:
					LogUtil.i("我的全部里面最新的报名人数==="
							+ FlyApplication.CURRENT_APPLYNUM);
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION)
								.setJoinNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION)
								.setApplyNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.notifyDataSetChanged();
					}

					break;
				// Same as case 1, but for the comment and review counts, taken from
				// CURRENT_REVIEWNUM.
				case 2:
					LogUtil.i("我的全部里面的最新的评论人数==="
							+ FlyApplication.CURRENT_REVIEWNUM);
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION)
								.setCommentNum(FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION)
								.setReviewNum(FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.notifyDataSetChanged();
					}

					break;
				// Reloads from page 1 with the progress dialog shown.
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
		// Clears the shared static only while it still points at this fragment's activity, so an
		// instance attached later keeps its own context.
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

	/**
	 * The string page shadows the int field; "1" replaces the list and any other value appends to
	 * it.
	 */
	private void LoadData(final String page, boolean isShow) {
		MyAsyncTask<Void, Void, DateResultVo> asyncTask = new MyAsyncTask<Void, Void, DateResultVo>(
				context, "loading...", isShow, true) {

			@Override
			public DateResultVo before(Void... params) throws Exception {

				// Coordinates are turned into strings by concatenating them with an empty string.
				return RemoteImpl.getInstance().getApplyDate(
						FlyApplication.USER_ID, page,
						FlyApplication.LONGITUDE + "",
						FlyApplication.LATITUDE + "", "1");
			}

			@Override
			public void after(DateResultVo result) {
				if (result != null) {

					// Any rescode other than "0000" stops both indicators and disables both pulls.
					// "0301" on page 1 shows the hint, and other codes show a toast.
					if (!"0000".equals(result.getRescode())) {
						// 请求失败
						aboutMyListview.stopRefresh();
						aboutMyListview.stopLoadMore();
						aboutMyListview.setPullLoadEnable(false);
						aboutMyListview.setPullRefreshEnable(false);
						if ("0301".equals(result.getRescode())) {
							if ("1".equals(page)) {
								tishi.setVisibility(View.VISIBLE);
								aboutMyListview.setVisibility(View.GONE);
							}
						} else {
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
					} else {

						// An empty or null result on page 1 shows the hint; on a later page it
						// toasts that there is no more data.
						if (result.getResult() == null
								|| result.getResult().size() == 0) {
							if ("1".equals(page)) {
								tishi.setVisibility(View.VISIBLE);
								aboutMyListview.setVisibility(View.GONE);
								aboutMyListview.setPullLoadEnable(false);
							} else {
								showShortToastMessage("亲~没有更多数据啦~");
								aboutMyListview.setVisibility(View.VISIBLE);
								aboutMyListview.setPullLoadEnable(false);
							}

						} else {
							tishi.setVisibility(View.GONE);
							aboutMyListview.setPullRefreshEnable(true);
							aboutMyListview.setPullLoadEnable(false);
							aboutMyListview.setVisibility(View.VISIBLE);
						}

						// For example, a second page of 10 items grows a 10-item list to 20, while
						// a page-1 result replaces it outright.
						if (result.getResult() != null) {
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

							// The listener is set again after every successful load; it reads
							// dateResultVos when tapped, so it sees the latest list.
							aboutMyListview
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> arg0,
												View arg1, int position,
												long arg3) {
											Intent intent = new Intent(context,
													DateDetailActivity.class);
											// Subtracts one for the list's header row, so tapping
											// position 1 gives index 0. The same index is stored
											// so handler updates hit this item.
											FlyApplication.CURRENT_POSITION = position - 1;
											intent.putExtra("position",
													position - 1);
											intent.putExtra("isAdvertise", "0");
											intent.putExtra("dateDetail",
													dateResultVos);
											intent.putExtra("isFromWhere", "1");
											intent.putExtra("isMy", false);
											intent.putExtra("myType", "6");
											intent.putExtra("appointId",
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

			// A failed request only stops the indicators; the list and the page number are left as
			// they were.
			@Override
			public void exception() {
				aboutMyListview.stopLoadMore();
				aboutMyListview.stopRefresh();
			}
		};
		asyncTask.execute();
	}

	@Override
	public void onRefresh() {
		page = 1;
		LoadData(page + "", true);
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request and is not rolled back if the request fails.
		page = page + 1;
		LoadData(page + "", true);
	}

}
