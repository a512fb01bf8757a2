/*
 * Shows the user's full date list in a pull-to-refresh list, one page per remote call made through
 * MyAsyncTask. The page field tracks the last requested page. Refresh and the first load set it to
 * 1, load-more increments it, and a failed load-more steps it back. A static Handler lets other
 * screens push new apply or review counts for the item at FlyApplication.CURRENT_POSITION (what 1
 * and 2), or ask for page 1 again (what 3). The list is hidden until a load succeeds, and an empty
 * first page shows the hint text instead.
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
 * 我的约会模块的全部fragment
 * 
 */
public class AboutMyAllFragment extends Fragment implements AbOnListViewListener {

	/**
	 * Static so senders need no fragment reference. It is null before onCreateView and after
	 * onDestroy, so senders must check it.
	 */
	public static Handler handler;

	/**
	 * Set in onAttach, which runs before onCreateView, so the adapter below receives the attached
	 * activity.
	 */
	private static Context context;
	private AbPullListView aboutMyListview;
	private AboutMyDateAdapter dateAdapter;
	private int page = 1;
	private TextView tishi;
	/**
	 * Full list handed to the detail screen: replaced by page 1, appended to by later pages.
	 */
	private ArrayList<DateListDetailVo> dateResultVos = new ArrayList<DateListDetailVo>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.about_my_all, null);
		aboutMyListview = (AbPullListView) view.findViewById(R.id.about_my_all_listview);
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
					// 最新的报名人数
					LogUtil.i("我的全部里面最新的报名人数===" + FlyApplication.CURRENT_APPLYNUM);
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						// Both join and apply counts take the same value, on the item index set by
						// the click handler below.
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setJoinNum(FlyApplication.CURRENT_APPLYNUM);
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setApplyNum(FlyApplication.CURRENT_APPLYNUM);

						dateAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					// 最新的评论人数
					LogUtil.i("我的全部里面的最新的评论人数===" + FlyApplication.CURRENT_REVIEWNUM);
					if (dateAdapter.getCount() != 0 && dateAdapter != null) {
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setCommentNum(FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.getItem(FlyApplication.CURRENT_POSITION).setReviewNum(FlyApplication.CURRENT_REVIEWNUM);
						dateAdapter.notifyDataSetChanged();
					}
					break;
				case 3:// 重新加载第一页
					page = 1;
					LoadData("1", true);
					break;
				default:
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
		// Cleared only if it still holds this fragment's activity, so a context set by another
		// instance is kept.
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
	 * The string parameter shadows the page field; the field is what refresh and load-more change.
	 */
	private void LoadData(final String page, final boolean isShow) {
		MyAsyncTask<Void, Void, DateResultVo> myAsyncTask = new MyAsyncTask<Void, Void, DateResultVo>(context,
		        "loading...", isShow, true) {

			@Override
			public DateResultVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getAllDate(FlyApplication.USER_ID,
				        page + "", FlyApplication.LONGITUDE+"",FlyApplication.LATITUDE+"");
			}

			@Override
			public void after(DateResultVo result) {
				if (result != null) {
					// "0000" means success. Any other code stops and disables both pull actions.
					// "0301" on page 1 shows the empty hint, and other codes show a toast.
					if (!"0000".equals(result.getRescode())) {
						aboutMyListview.stopRefresh();
						aboutMyListview.stopLoadMore();
						aboutMyListview.setPullLoadEnable(false);
						aboutMyListview.setPullRefreshEnable(false);
						if("0301".equals(result.getRescode())){
							if("1".equals(page)){
							tishi.setVisibility(View.VISIBLE);
							aboutMyListview.setVisibility(View.GONE);
							}
						}else{
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
						
					} else {
						// An empty first page shows the hint. An empty later page keeps the list
						// visible but disables load-more.
						if (result.getResult() == null || result.getResult().size()==0) {
							if("1".equals(page)){
							tishi.setVisibility(View.VISIBLE);
							aboutMyListview.setVisibility(View.GONE);
							aboutMyListview.setPullLoadEnable(false);
							}else{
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
							// Page 1 replaces both the kept list and the adapter data, while later
							// pages append to both.
							if ("1".equals(page)) {
								dateResultVos=result.getResult();
								dateAdapter.setDateListDetailVos(result.getResult());
							} else {
								dateResultVos.addAll(result.getResult());
								dateAdapter.setMoreDateListDetailVos(result.getResult());
							}

							aboutMyListview.stopRefresh();
							aboutMyListview.stopLoadMore();
							aboutMyListview.setVisibility(View.VISIBLE);
							dateAdapter.notifyDataSetChanged();

							// 点击跳转到约会详情页
							aboutMyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									LogUtil.i("点击的position=======" + position);
									// The tapped position is shifted down by one before indexing,
									// e.g. position 3 opens item 2.
									FlyApplication.CURRENT_POSITION = position - 1;
									Intent intent = new Intent(context, DateDetailActivity.class);
									intent.putExtra("position", position - 1);
									intent.putExtra("isAdvertise", "0");
									intent.putExtra("dateDetail", dateResultVos);
									intent.putExtra("isFromWhere", "0");
									intent.putExtra("myType", "1");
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
				// A failed load-more steps the counter back, so the next pull asks for the same
				// page again; a failed page 1 keeps page at 1.
				if (!"1".equals(page)) {
					AboutMyAllFragment.this.page--;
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
		// Incremented before the request; exception() undoes this if the load fails.
		page++;
		LoadData(page + "", true);

	}

}
