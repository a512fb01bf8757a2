/*
 * Shows a paged, pull-to-refresh list of dates that is fetched with getCreateDate and displayed
 * through AboutMyDateAdapter with type "0". Page 1 is loaded from onActivityCreated, onRefresh and
 * handler message 3 and replaces the rows; onLoadMore advances the counter and appends. Other code
 * posts to the public static handler to patch the join or review counts of the row at
 * FlyApplication.CURRENT_POSITION. A row click sets that position before it opens
 * DateDetailActivity with isMy set to true and myType set to "5".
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
 * 文件描述：关于我发起的fragment
 */
public class AboutMyHandleFragment extends Fragment implements AbOnListViewListener {
	/**
	 * Shared by every instance; onDetach clears it only while it still points at this fragment's
	 * activity.
	 */
	private static Context context;
	private TextView tishi;
	private AbPullListView aboutMyListview;// 上拉下拉的listview
	private AboutMyDateAdapter dateAdapter;
	/**
	 * Cleared in onDestroy, so between onDestroyView and onDestroy it can still take messages that
	 * update the adapter of the destroyed view.
	 */
	public static Handler handler;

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
		if (context == getActivity()) {
			context = null;
		}
	}

	/**
	 * Number of the last requested page, starting at 1; LoadData gets it as text, and exception
	 * may lower it.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.about_my_all, null);
		aboutMyListview = (AbPullListView) view.findViewById(R.id.about_my_all_listview);
		aboutMyListview.setPullLoadEnable(true);
		aboutMyListview.setPullRefreshEnable(true);
		aboutMyListview.setAbOnListViewListener(this);
		// The list stays hidden until a load returns rows, so an empty first page leaves only the
		// tishi hint on screen.
		aboutMyListview.setVisibility(View.GONE);
		tishi = (TextView) view.findViewById(R.id.about_my_all_tishi);
		dateAdapter = new AboutMyDateAdapter(context, "0");
		aboutMyListview.setAdapter(dateAdapter);// 设置适配器
		// 接收列表更新消息
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages 1 and 2 write the latest counts from FlyApplication into the row at
				// CURRENT_POSITION, setting each pair of fields to the same value; message 3
				// reloads page 1.
				switch (msg.what) {
				case 1:
					LogUtil.i("我的全部里面最新的报名人数===" + FlyApplication.CURRENT_APPLYNUM);
					// Skipped when the adapter is empty, because CURRENT_POSITION has no row to
					// point at then.
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setJoinNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setApplyNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					LogUtil.i("我的全部里面的最新的评论人数===" + FlyApplication.CURRENT_REVIEWNUM);
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION)
								.setCommentNum(FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setReviewNum(FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
					page = 1;
					LoadData(page + "", true);
					break;
				}
			}
		};
		return view;
	}

	/**
	 * Mirrors the adapter rows: it is replaced on page 1, appended to on later pages and passed
	 * whole to the detail screen.
	 */
	private ArrayList<DateListDetailVo> dateResultVos = new ArrayList<DateListDetailVo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		page = 1;
		LoadData(page + "", true);
	}

	/**
	 * The page parameter hides the field and holds the page number as text; "1" means a first-page
	 * load that replaces the rows, and any other value appends.
	 */
	private void LoadData(final String page, boolean isShow) {
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(context,
				"loading...", isShow, true) {
			@Override
			public DateResultVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getCreateDate(FlyApplication.USER_ID, page + "",
						FlyApplication.LONGITUDE + "", FlyApplication.LATITUDE + "", "1");
			}

			@Override
			public void after(DateResultVo result) {
				if (result != null) {
					// Any code other than "0000" stops both indicators and disables both pulls;
					// "0301" on page 1 shows the hint instead of the list, and any other code
					// shows a toast.
					if (!"0000".equals(result.getRescode())) {
						// 失败
						aboutMyListview.stopRefresh();
						aboutMyListview.stopLoadMore();
						aboutMyListview.setPullLoadEnable(false); // 屏蔽下拉刷新和上拉加载
						aboutMyListview.setPullRefreshEnable(false);
						if ("0301".equals(result.getRescode())) {
							if ("1".equals(page)) {
								// 第一页没有listview上的数据
								tishi.setVisibility(View.VISIBLE);
								aboutMyListview.setVisibility(View.GONE);
							}
						} else {
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
					} else {
						// 成功
						if (result.getResult() == null || result.getResult().size() == 0) {
							if ("1".equals(page)) {
								tishi.setVisibility(View.VISIBLE);
								aboutMyListview.setVisibility(View.GONE);
								aboutMyListview.setPullLoadEnable(false); // 屏蔽上拉加载
							} else {
								showShortToastMessage("亲~没有更多数据啦~");
								aboutMyListview.setPullLoadEnable(false); // 屏蔽上拉加载
								aboutMyListview.setVisibility(View.VISIBLE);
							}
						} else {
							tishi.setVisibility(View.GONE);
							aboutMyListview.setPullRefreshEnable(true); // 开启下拉刷新
							aboutMyListview.setPullLoadEnable(true); // 开启上拉加载
							aboutMyListview.setVisibility(View.VISIBLE);
						}
						// Example: page 1 with 8 rows makes both lists 8 long, and page 2 with 8
						// more makes each 16.
						if (result.getResult() != null) {
							if ("1".equals(page)) {
								dateResultVos = result.getResult();
								dateAdapter.setDateListDetailVos(result.getResult());
							} else {
								dateResultVos.addAll(result.getResult());
								dateAdapter.setMoreDateListDetailVos(result.getResult());
							}
							aboutMyListview.stopRefresh();
							aboutMyListview.stopLoadMore();
							aboutMyListview.setVisibility(View.VISIBLE);
							dateAdapter.notifyDataSetChanged();
							// Registered again after each non-null result; it reads dateResultVos
							// at click time, so appended pages are included.
							aboutMyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									Intent intent = new Intent(context, DateDetailActivity.class);
									// The list position is read as one past the adapter index, so
									// position 1 opens row 0; storing that index globally lets
									// handler messages 1 and 2 update the same row later.
									FlyApplication.CURRENT_POSITION = position - 1;
									intent.putExtra("position", position - 1);
									intent.putExtra("isAdvertise", 0 + "");
									intent.putExtra("dateDetail", dateResultVos);
									intent.putExtra("isFromWhere", "1");
									intent.putExtra("isMy", true);
									intent.putExtra("myType", "5");
									intent.putExtra("appointId", dateAdapter.getItem(position - 1).getAppointId());
									context.startActivity(intent);
								}
							});
						}
					}
				}
			}

			@Override
			public void exception() {
				// Stops the spinners and keeps the pull settings; a failed load-more rolls the page back.
				if (!"1".equals(page)) {
					AboutMyHandleFragment.this.page = Integer.parseInt(page) - 1;
				}
				aboutMyListview.stopLoadMore();
				aboutMyListview.stopRefresh();
			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		page = 1;
		LoadData(page + "", true);

	}

	@Override
	public void onLoadMore() {
		// Example: with the counter at 1 this requests "2"; a failure sets the counter back to 1
		// through exception.
		page = page + 1;
		LoadData(page + "", true);

	}
}
