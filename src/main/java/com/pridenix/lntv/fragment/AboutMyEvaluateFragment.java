/*
 * Shows a paged, pull-to-refresh list of dates that is fetched with getJoinDate for the current
 * user and location and displayed through AboutMyDateAdapter with type "4". onActivityCreated,
 * onRefresh and handler message 3 load page 1, which replaces the rows; onLoadMore advances the
 * page counter and appends. Other code posts to the public static handler to patch the join or
 * review counts of the row at FlyApplication.CURRENT_POSITION. A row click sets that position
 * before it opens DateDetailActivity. The static context set in onAttach is used by the adapter,
 * the async task and the click listener.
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
 * 文件描述：关于我评论的fragment
 */
public class AboutMyEvaluateFragment extends Fragment implements AbOnListViewListener {
	/**
	 * Static, so it is shared by every instance; onDetach clears it only while it still points at
	 * this fragment's activity, so a value set by a later attach is kept.
	 */
	private static Context context;
	private TextView tishi;
	private AbPullListView aboutMyListview;// 上拉下拉的listview
	private AboutMyDateAdapter dateAdapter;
	/**
	 * Public so other classes can post messages to it; it is null after onDestroyView, so a sender
	 * has to check it before calling it.
	 */
	public static Handler handler;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
	 * Number of the last requested page, starting at 1; LoadData gets it as text, and the
	 * exception path may step it back.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.about_my_all, null);
		aboutMyListview = (AbPullListView) view.findViewById(R.id.about_my_all_listview);
		aboutMyListview.setPullLoadEnable(true);
		aboutMyListview.setPullRefreshEnable(true);
		aboutMyListview.setAbOnListViewListener(this);
		// The list stays hidden until a load returns rows, so an empty first page shows only the
		// tishi hint.
		aboutMyListview.setVisibility(View.GONE);
		tishi = (TextView) view.findViewById(R.id.about_my_all_tishi);
		dateAdapter = new AboutMyDateAdapter(context, "4");
		aboutMyListview.setAdapter(dateAdapter);
		// 接收列表更新消息
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages 1 and 2 copy the latest counts from FlyApplication into the row at
				// CURRENT_POSITION, setting each pair of fields to the same value; message 3
				// reloads from page 1.
				switch (msg.what) {
				case 1:
					LogUtil.i("我的全部里面最新的报名人数===" + FlyApplication.CURRENT_APPLYNUM);
					// Skipped when the adapter has no rows, since CURRENT_POSITION would then
					// point at nothing.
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
	 * Holds the same rows as the adapter: it is replaced on page 1, extended on later pages and
	 * sent whole to the detail screen.
	 */
	private ArrayList<DateListDetailVo> dateResultVos = new ArrayList<DateListDetailVo>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		page = 1;
		LoadData(page + "", true);
	}

	/**
	 * The page parameter hides the field and holds the page number as text; "1" marks a first-page
	 * load that replaces the rows, and any other value appends.
	 */
	private void LoadData(final String page, boolean isShow) {
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(context,
				"loading...", isShow, true) {
			@Override
			public DateResultVo before(Void... arg0) throws Exception {
				return RemoteImpl.getInstance().getJoinDate(FlyApplication.USER_ID, page,
						FlyApplication.LONGITUDE + "", FlyApplication.LATITUDE + "", "0");
			}

			@Override
			public void after(DateResultVo result) {
				if (result != null) {
					// Any code other than "0000" stops both indicators and turns off both pulls;
					// "0301" on page 1 swaps the list for the hint, and any other code shows a
					// toast.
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
						// Example: page 1 with 10 rows sets both the field and the adapter to
						// those 10, and page 2 with 10 more brings each to 20.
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
							// Set again after each non-null result; the listener reads
							// dateResultVos when clicked, so it sees pages appended later.
							aboutMyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									Intent intent = new Intent(context, DateDetailActivity.class);
									// The list position is taken as one past the adapter index, so
									// tapping position 1 opens row 0; that index is stored
									// globally so handler messages 1 and 2 later patch the same
									// row.
									FlyApplication.CURRENT_POSITION = position - 1;
									intent.putExtra("position", position - 1);
									intent.putExtra("isAdvertise", 0 + "");
									intent.putExtra("dateDetail", dateResultVos);
									intent.putExtra("isFromWhere", "1");
									intent.putExtra("isMy", false);
									intent.putExtra("myType", "4");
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
				// The indicators are stopped and the pull settings stay as they were; a failed
				// later page rolls the page counter back so it is requested again.
				aboutMyListview.stopLoadMore();
				aboutMyListview.stopRefresh();
				// Rolls back only when the failed page is not "1" and still equals the counter: if
				// page 3 fails while the counter is 3, it drops to 2 and the next load-more asks
				// for 3 again; if a refresh has reset it to 1, nothing changes.
				if (!"1".equals(page) && page.equals(AboutMyEvaluateFragment.this.page + "")) {
					AboutMyEvaluateFragment.this.page--;
				}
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
		// Example: after page 1 this requests "2"; if that request throws, exception steps the
		// counter back.
		page = page + 1;
		LoadData(page + "", true);

	}
}
