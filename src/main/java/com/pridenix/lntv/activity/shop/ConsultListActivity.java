/*
 * Shows the purchase consultations for the goods whose id arrives as "SHOPID", ten per request, in
 * an AbPullListView. The right title button opens PublicConsultActivity for logged-in users.
 * pageNum holds the request offset: onLoadMore adds 10 before calling getData, and exception()
 * takes the 10 back. The first successful page builds the adapter, and later pages are appended to
 * it. Pull-to-refresh is off and onRefresh does nothing.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.PublicConsultAdapter;
import com.pridenix.lntv.beans.CommentListVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

public class ConsultListActivity extends AbstractActivity implements
		View.OnClickListener, AbOnListViewListener {
	private AbPullListView abPullListView;
	private PublicConsultAdapter adapter;
	private TextView shopConsuleNodata;
	/**
	 * The offset of the first item asked for; each request asks for 10 items, so it steps by 10.
	 */
	private int pageNum = 0;
	private String goodsId;

	private MyAsyncTask<Void, Void, CommentListVo> myAsyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("购买咨询");
		templateRightTextView.setText("发表咨询");

		// The right button is wired up here, but its view id is only checked in onClick.
		templateButtonRight.setOnClickListener(this);
		setContentView(R.layout.activity_consultlist);
		initView();
		initData();
	}

	private void initData() {
		goodsId = getIntent().getStringExtra("SHOPID");
		// goodsId must be set before this first request, because before() reads the field.
		getData(pageNum, true);
	}

	private void initView() {
		abPullListView = (AbPullListView) findViewById(R.id.consultlist);
		abPullListView.setPullRefreshEnable(false);
		abPullListView.setPullLoadEnable(false);
		abPullListView.setDivider(null);
		abPullListView.setAbOnListViewListener(this);
		shopConsuleNodata = (TextView) findViewById(R.id.shop_detail_nodata);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.base_right_btn:
			// The consultation form opens only when isLoginIntentLoginActivity returns true.
			if (isLoginIntentLoginActivity()) {
				intent = new Intent(this, PublicConsultActivity.class);
				intent.putExtra("SHOPID", goodsId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Offsets step 0, 10, 20; the offset is raised before the request so the task asks for the
		// next ten.
		pageNum += 10;
		getData(pageNum, false);

	}

	private void getData(final int pageIndex, boolean isShowProgress) {
		myAsyncTask = new MyAsyncTask<Void, Void, CommentListVo>(this,
				isShowProgress) {
			
			@Override
			public void exception() {
				stopLoad();
				// Rolling back lets the next load-more retry the same offset. The guard stops it
				// from going below 0.
				if (pageNum > 0) {
					pageNum -= 10;
				}
			}

			@Override
			public CommentListVo before(Void... params) throws Exception {
				// pageIndex is the offset captured when getData was called, not the live field.
				return RemoteImpl.getInstance().getCommentListVo(goodsId,
						pageIndex, 10, "2");
			}

			@Override
			public void after(CommentListVo result) {
				stopLoad();
				if ("0".equals(result.getCode())) {
					if (result.getJson() != null && result.getJson().size() > 0) {
						// For example, pages "35" with pageNum 20 gives 35 > 30, so load-more is
						// on. With pageNum 30 it gives 35 > 40, false, so load-more turns off.
						if (result.getPages() != null
								&& Integer.parseInt(result.getPages()) > pageNum + 10) {// 可加载
							abPullListView.setPullLoadEnable(true);
						} else {
							abPullListView.setPullLoadEnable(false);
						}
						// The first page builds the adapter; later pages are appended to it.
						if (adapter == null) {
							adapter = new PublicConsultAdapter(
									getApplicationContext(), result.getJson());
							abPullListView.setAdapter(adapter);
						} else {
							adapter.setMoreList(result.getJson());
							adapter.notifyDataSetChanged();
						}
					} else {
						// Any empty page shows the no-data text, whether it is the first or a
						// later one.
						shopConsuleNodata.setVisibility(View.VISIBLE);
						shopConsuleNodata.setText("暂时没有人发表咨询");
					}

				}
			}
		};
		myAsyncTask.execute();
	}

	// 停止加载
	private void stopLoad() {
		// Both indicators are stopped, because either could be running when a request ends.
		abPullListView.stopLoadMore();
		abPullListView.stopRefresh();
	}
}
