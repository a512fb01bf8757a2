/*
 * Shows a paged list of shop wares from the remote service, filtered by name when a search string
 * is passed in the arguments. onCreateView inflates the layout and calls init, which binds the
 * views, starts a spinning loading image and requests page 0 through onRefresh; onLoadMore
 * requests the next page. Both go through loadInfo, whose background step builds the request and
 * whose result step either replaces or appends the adapter list, toggles the empty-state text and
 * resets the request flags. pagenum is shared state: it is advanced before a load-more and stepped
 * back when that load fails or comes back empty. Tapping a row opens ShopDetailsActivity with the
 * ware's id.
 */
package com.pridenix.lntv.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.shop.ShopDetailsActivity;
import com.pridenix.lntv.adapter.ShopWareListInfoAdapter;
import com.pridenix.lntv.beans.ShopCityFirstVo;
import com.pridenix.lntv.beans.ShopWareList;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.calendar.StringUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.HashMap;
import java.util.Map;

public class ShopWareListInfoFragment extends BaseFragment implements
		AbOnListViewListener {
	public static final String SHOP_WARE_ID = "SHOPID";
	/**
	 * Static, so it is shared by every instance; newInstance sets it, and onCreateView falls back
	 * to the host activity only while it is still null.
	 */
	private static Context context;
	private AbPullListView mListView;
	private ShopWareListInfoAdapter amusementInfoAdapter;
	private MyAsyncTask<Void, Void, ShopCityFirstVo> myAsyncTask;
	private Animation operatingAnim;
	private View inflate;
	private ImageView shopDetailBi;
	private View shopDetailLoading;
	private TextView shopDetailNodata;
	/**
	 * Sent as pageSize; a refresh that returns fewer than limit items turns off pull-to-load.
	 */
	private int limit = 10;
	private int pagenum = 0;
	private boolean onRefreshflag = true;
	private boolean onLoadMoreflag = true;
	/**
	 * Type codes for loadInfo: RefreshType replaces the adapter list, LoadMoreType appends to it.
	 */
	private int RefreshType = 0;
	private int LoadMoreType = 1;
	private String searchStr;

	/**
	 * The search text goes into the arguments Bundle, while the context goes into the static field
	 * instead.
	 */
	public static ShopWareListInfoFragment newInstance(Context context,
			String searchStr) {
		ShopWareListInfoFragment.context = context;
		ShopWareListInfoFragment amusementInfoFragment = new ShopWareListInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putString("searchStr", searchStr);
		amusementInfoFragment.setArguments(bundle);
		return amusementInfoFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments set by newInstance; a null searchStr is treated by loadInfo like
		// an empty search.
		searchStr = this.getArguments().getString("searchStr");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		inflate = LayoutInflater.from(context).inflate(
				R.layout.shopwarecomment_view, null);
		// init looks its views up from inflate, so it must follow the inflation; showListener
		// needs mListView, which init assigns.
		init();
		showListener();
		return inflate;
	}

	// 下拉刷新
	public void onRefresh() {
		// Each flag blocks a second request of its kind. Both are set back to true when a load
		// succeeds with data, and the load-more flag also after a failed load-more. After a failed
		// refresh or an empty first page they stay false.
		if (onRefreshflag) {
			pagenum = 0;
			loadInfo(RefreshType);
			onRefreshflag = false;
		}
	}

	// 上提加载
	public void onLoadMore() {
		if (onLoadMoreflag) {
			// The page advances before the request; after() and exception() step it back when the
			// page is empty or the load fails, so the next pull asks for the same page again.
			// Example: pagenum 2 becomes 3, the server returns no items, and pagenum goes back to
			// 2.
			pagenum++;
			loadInfo(LoadMoreType);
			onLoadMoreflag = false;
		}
	}

	public void init() {
		mListView = (AbPullListView) inflate.findViewById(R.id.listView1);
		shopDetailBi = (ImageView) inflate.findViewById(R.id.iv_id);
		shopDetailLoading = inflate.findViewById(R.id.shop_detail_bi);
		shopDetailNodata = (TextView) inflate.findViewById(R.id.shop_detail_nodata);
		Drawable top = getResources().getDrawable(R.drawable.img_cry);
		// setCompoundDrawables draws nothing without explicit bounds, so they are set to the
		// drawable's minimum size.
		top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
		shopDetailNodata.setCompoundDrawables(null, top, null, null);
		amusementInfoAdapter = new ShopWareListInfoAdapter(context);
		operatingAnim = AnimationUtils.loadAnimation(context,
				R.anim.show_waiting_dialog_tween);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		shopDetailBi.startAnimation(operatingAnim);
		// Pull-down is off, so the onRefresh call below is the only load of page 0; pull-up
		// loading is turned on later, once a refresh succeeds.
		mListView.setPullRefreshEnable(false);
		onRefresh();
	}

	/**
	 * @param type
	 *            0 刷新 1 加载
	 */
	private void loadInfo(final int type) {
		myAsyncTask = new MyAsyncTask<Void, Void, ShopCityFirstVo>(context,
				true) {

			@Override
			public ShopCityFirstVo before(Void... params) throws Exception {
				Map<String, Object> param = new HashMap<String, Object>();
				// The search parameters are filled only for a non-empty search. The page number
				// and size are always sent.
				if (!StringUtil.isNullOrEmpty(searchStr)) {
					param.put("cat_id","");
					param.put("sort_by", "");
					param.put("sort_type", "");
					param.put("price", "");
					param.put("name",searchStr);
				}
				param.put("pageNum", pagenum);
				param.put("pageSize", limit);
				return RemoteImpl.getInstance().getShopWareList(param);
			}

			@Override
			public void after(ShopCityFirstVo result) {
				// Only code "0" is success; any other code takes the same path as exception().
				if ("0".equals(result.getCode())) {
					shopDetailLoading.setVisibility(View.GONE);
					shopDetailBi.clearAnimation();
					// An empty first page is the no-results case: the list is never made visible,
					// and the default no-data text is replaced by the search message only when a
					// search is active.
					if (pagenum == 0
							&& result.getList().size() == 0) {
						if (!StringUtil.isNullOrEmpty(searchStr)) {
							shopDetailNodata.setText(getString(R.string.search_nodata));
						}
						shopDetailNodata.setVisibility(View.VISIBLE);
					} else {
						shopDetailNodata.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						if (type == RefreshType) {
							mListView.setPullLoadEnable(true);
							amusementInfoAdapter.setList(result.getList());
							mListView.setAdapter(amusementInfoAdapter);
							// Example: with limit 10, a first page of 7 items means there is no
							// further page, so pull-to-load is turned off.
							if (result.getList().size() < limit) {
								mListView.setPullLoadEnable(false);
							}
						}
						// 加载类型
						else {
							// An empty load-more page steps pagenum back and turns pull-to-load
							// off; setMoreList still receives the empty list.
							if (result.getList().size() == 0) {
								pagenum = pagenum - 1;
								mListView.setPullLoadEnable(false);
							}
							amusementInfoAdapter.setMoreList(result.getList());
							amusementInfoAdapter.notifyDataSetChanged();
						}
						onLoadMoreflag = true;
						onRefreshflag = true;
						// Both indicators are stopped, whichever kind of load this was.
						mListView.stopRefresh();
						mListView.stopLoadMore();
					}

				} else {
					shopDetailLoading.setVisibility(View.GONE);
					shopDetailBi.clearAnimation();
					// A failed load-more rolls the page back and allows a retry. A failed refresh
					// only shows the no-data text.
					if (type == LoadMoreType) {
						pagenum--;
						onLoadMoreflag = true;
						mListView.stopLoadMore();
					} else {
						shopDetailNodata.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void exception() {
				shopDetailLoading.setVisibility(View.GONE);
				shopDetailBi.clearAnimation();
				if (type == LoadMoreType) {
					pagenum--;
					onLoadMoreflag = true;
					mListView.stopLoadMore();
				} else {
					shopDetailNodata.setVisibility(View.VISIBLE);
				}
			}
		};
		myAsyncTask.execute();
	}

	public void showListener() {
		mListView.setAbOnListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (amusementInfoAdapter != null) {
					ShopWareList item = amusementInfoAdapter
							.getItem(arg2 - 1);
					if (item != null) {
						LogUtil.i(">>>>>>>>>>>>>>>>>" + item.getId());
						Intent intent = new Intent(getActivity(), ShopDetailsActivity.class);
						intent.putExtra(SHOP_WARE_ID, item.getId());
						startActivity(intent);
					}
				}
			}

		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes the most recently started load task to closeAsynctask.
		closeAsynctask(myAsyncTask);
	}

	

}
