/*
 * Shows the comments for one shop item, passed in as "SHOPID", in a pull-to-refresh list that
 * loads ten entries per request. loadInfo starts a background request at the current offset, spins
 * a waiting image while it runs, and on a "0" result either replaces the adapter's list (refresh)
 * or appends to it (load more). onRefresh and onLoadMore reset or advance the offset and call
 * loadInfo, and two flags block a second request of the same kind until the current one ends.
 */
package com.pridenix.lntv.activity.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.ShopWareCommentAdapter;
import com.pridenix.lntv.beans.CommentListVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

public class ShopWareCommentActivity extends AbstractActivity implements
		AbOnListViewListener {
	private AbPullListView shopListView;
	private ShopWareCommentAdapter shopWareCommentAdapter;
	private ItktOtherAsyncTask<Void, Void, CommentListVo> commentTask;
	/**
	 * Record offset of the next request, not a page index: it steps by limit2, so requests start
	 * at 0, 10, 20 and so on.
	 */
	private int pagenum = 0;
	private int limit2 = 10;
	private int RefreshType = 0;// 刷新
	private int LoadMoreType = 1;// 加载更多
	/**
	 * Cleared when a refresh or load-more request starts and set again in both after() and
	 * exception(), so the list cannot start a duplicate request of that kind.
	 */
	private boolean onRefreshflag = true;
	private boolean onLoadMoreflag = true;
	private View shopDetailBi;
	private TextView shopDetailNodata;
	private ImageView IvId;
	private Animation operatingAnim;
	private String shop_Ware_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("评价");
		templateButtonRight.setVisibility(View.GONE);
		shop_Ware_id = getIntent().getStringExtra("SHOPID");

		View inflate = LayoutInflater.from(this).inflate(
				R.layout.shopwarecomment_view_01, null);
		setContentView(inflate);
		init();
		showListener();
	}

	public void init() {
		shopListView = (AbPullListView) findViewById(R.id.listView1);
		shopDetailBi = findViewById(R.id.shop_detail_bi);
		shopDetailNodata = (TextView) findViewById(R.id.shop_detail_nodata);
		IvId = (ImageView) findViewById(R.id.iv_id);
		shopWareCommentAdapter = new ShopWareCommentAdapter(
				ShopWareCommentActivity.this);
		operatingAnim = AnimationUtils.loadAnimation(ShopWareCommentActivity.this,
				R.anim.show_waiting_dialog_tween);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);// 设置动画插值器
		// The first load counts as a refresh, so it sets the adapter on the list.
		loadInfo(RefreshType);
	}

	/**
	 * 获取页面上的信息
	 */

	private void loadInfo(final int type) {
		shopDetailNodata.setVisibility(View.GONE);
		IvId.startAnimation(operatingAnim);
		commentTask = new ItktOtherAsyncTask<Void, Void, CommentListVo>(
				false) {

			@Override
			public void exception() {
				IvId.clearAnimation();
				onLoadMoreflag = true;
				onRefreshflag = true;
				shopListView.stopRefresh();
				shopListView.stopLoadMore();
			}

			@Override
			public CommentListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getCommentListVo(shop_Ware_id,
						pagenum, limit2, "1");
			}

			@Override
			public void after(CommentListVo result) {
				shopDetailBi.setVisibility(View.GONE);
				IvId.clearAnimation();
				if (result.getCode().equals("0")) {
					// Only an empty first result means there are no comments; an empty later
					// result just ends paging below.
					if (pagenum == 0 && result.getJson().size() == 0) {
						shopDetailNodata.setVisibility(View.VISIBLE);
						shopListView.setVisibility(View.GONE);
					} else {
						shopListView.setVisibility(View.VISIBLE);
						if (type == RefreshType) {
							shopWareCommentAdapter.setCommentVolist(result
									.getJson());
							// Attaching the adapter again makes the list redraw from the replaced
							// data.
							shopListView.setAdapter(shopWareCommentAdapter);
						} else {
							if (result.getJson().size() == 0) {
								// An empty page means the end has been reached, so the pull-up
								// load is switched off.
								shopListView.setPullLoadEnable(false);
							}
							shopWareCommentAdapter.setMoreList(result.getJson());
							shopWareCommentAdapter.notifyDataSetChanged();
						}
					}

				}
				// Runs for every reply, including non-"0" codes, so the pull indicators always
				// stop and new requests are allowed again.
				onLoadMoreflag = true;
				onRefreshflag = true;
				shopListView.stopRefresh();
				shopListView.stopLoadMore();

			}

		};
		commentTask.execute();
	}

	public void showListener() {
		shopListView.setAbOnListViewListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		if (onRefreshflag) {
			// A refresh starts again from the first record.
			pagenum = 0;
			loadInfo(RefreshType);
			onRefreshflag = false;
		}

	}

	// 加载更多
	@Override
	public void onLoadMore() {
		if (onLoadMoreflag) {
			pagenum += limit2;
			loadInfo(LoadMoreType);
			onLoadMoreflag = false;
		}

	}
}
