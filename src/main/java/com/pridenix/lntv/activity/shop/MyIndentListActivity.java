/*
 * Shows the user's orders page by page and reloads them when another screen flags a change.
 * getData takes the page number in its pageSize parameter. Page 1 clears the adapter, and
 * load-more stays on only while that page is below the server's page count. The static isChange
 * flag is set by CommentActivity, or by the detail screen's result code 2 with a "change" extra.
 * onResume consumes the flag and reloads from page 1. The handler given to IndentAdapter calls
 * onRefresh when it gets a message with what equal to 1.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.IndentAdapter;
import com.pridenix.lntv.beans.MyIndentList;
import com.pridenix.lntv.beans.MyIndentVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;

public class MyIndentListActivity extends AbstractActivity implements
		AdapterView.OnItemClickListener, AbOnListViewListener, View.OnClickListener {
	private AbPullListView listview;
	private IndentAdapter adapter;
	private int pageNum = 1;
	/**
	 * drawType stays empty and is passed unchanged to the adapter and to every request.
	 */
	private String drawType = "";
	private RelativeLayout layout;
	private View orderlist;
	private Button btnGoShop;
	/** 从详情返回后是否需要刷新列表 */
	public static boolean isChange = false;

	/** 是否执行刷新操作 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == 1) {
				onRefresh();
			}
		};
	};
	private MyAsyncTask<Void, Void, MyIndentList> myAsyncTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		templateTextView.setText("我的订单");

		View view = LayoutInflater.from(this).inflate(
				R.layout.orderlist_layout, null);
		templateButtonRight.setVisibility(View.INVISIBLE);
		setContentView(view);
		// The handler is handed to the adapter; a message with what 1 posted to it reloads page 1.
		adapter = new IndentAdapter(this, new ArrayList<MyIndentVo>(),
				drawType, handler);
		initView(view);
		initData();
	}

	private void initData() {
		pageNum = 1;
		getData(drawType, pageNum, true);
	}

	private void initView(View view) {

		listview = (AbPullListView) view.findViewById(R.id.listView1);
		listview.setVisibility(View.VISIBLE);
		layout = (RelativeLayout) view.findViewById(R.id.noorder);
		orderlist = view.findViewById(R.id.orderlist);
		btnGoShop = (Button) view.findViewById(R.id.btn_goshop);
		listview.setAbOnListViewListener(this);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		btnGoShop.setOnClickListener(this);

	}

	/**
	 * Despite its name, pageSize is the page number: 1 for refresh or resume, and the incremented
	 * pageNum for load-more.
	 */
	public void getData(final String draw_type, final int pageSize,
			boolean flag) {
		myAsyncTask = new MyAsyncTask<Void, Void, MyIndentList>(this, flag) {

			@Override
			public MyIndentList before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getMyIndentList(draw_type,
						String.valueOf(pageSize));
			}

			@Override
			public void after(MyIndentList result) {
				if (result != null) {
					listview.stopLoadMore();
					listview.stopRefresh();
					if ("0".equals(result.getCode())) {
						if (result.getResult() != null
								&& result.getResult().size() != 0) {
							orderlist.setVisibility(View.VISIBLE);
							layout.setVisibility(View.INVISIBLE);
							// Page 1 replaces the list rather than appending, so a refresh does
							// not duplicate orders.
							if (pageSize == 1) {
								adapter.clearData();

							}
							// For example, pageNum "4" on page 4 turns load-more off, while page 3
							// turns it on.
							if (pageSize >= Integer
									.parseInt(result.getPageNum())) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
							adapter.addList(result.getResult());
						} else if (pageSize == 1) {
							orderlist.setVisibility(View.GONE);
							layout.setVisibility(View.VISIBLE);
						}
					} else {
						showShortToastMessage("获取数据失败了");
					}

				}

			}

			@Override
			public void exception() {
				listview.stopLoadMore();
				listview.stopRefresh();
				// pageNum is stepped back only if it still equals the failed page. A refresh
				// started meanwhile, which set it to 1, is not undone. For example, a failed page
				// 3 while pageNum is 3 leaves pageNum at 2.
				if (pageSize > 1 && pageNum == pageSize) {
					pageNum--;
				}
				showShortToastMessage("获取数据失败了");

			}

		};
		myAsyncTask.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isChange) {
			// Clearing the flag first makes each change cause only one reload.
			isChange = false;
			pageNum = 1;
			getData(drawType, pageNum, true);
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		getData(drawType, pageNum, false);
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		getData(drawType, pageNum, false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		MyIndentVo myIndentVo = adapter.getItem(position - 1);
		Intent intent = new Intent(getApplicationContext(),
				MyIndentDetailsActivity.class);
		intent.putExtra("indent", myIndentVo);
		// Request code 1 is not checked on return; onActivityResult looks only at result code 2.
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 2) {
			// This runs before onResume, so a true "change" extra is picked up by the reload in
			// onResume.
			isChange = data.getBooleanExtra("change", false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeAsynctask(myAsyncTask);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_goshop:
			// The go-shopping button sits in the no-order layout shown for an empty first page.
			intent = new Intent(this, ShopActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		default:
			break;
		}

	}
}
