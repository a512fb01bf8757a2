/*
 * Lists the user's collected goods in pages numbered from 1. Tapping an item opens
 * ShopDetailsActivity, and a long press asks for confirmation and then deletes it. getData fetches
 * the page named by pageNum: page 1 clears the adapter, later pages append, and load-more turns
 * off once pageNum reaches the server's page count. Refresh and a successful delete both reset
 * pageNum to 1 and reload. A failed load steps pageNum back. Each non-empty page also copies the
 * response host into Constants.shopImageUrl for image addresses.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.MyCollectAdapter;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.beans.MyCollectionListVo;
import com.pridenix.lntv.beans.MyCollectionVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

public class MyCollectActivity extends AbstractActivity implements
		AdapterView.OnItemLongClickListener, AbOnListViewListener, AdapterView.OnItemClickListener {

	private AbPullListView collectList;
	private MyCollectAdapter adapter;
	private MyCollectionVo collectionVo;// 当前选中的收藏
	private SweetAlertDialog dialogStyle;
	private int pageNum = 1;
	private TextView empty;
	/**
	 * 加载数据异步任务
	 */
	private MyAsyncTask<Void, Void, MyCollectionListVo> asyncTask;
	/**
	 * 删除数据异步任务
	 */
	private MyAsyncTask<Void, Void, BaseVo> deleteTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("我的收藏");
		templateButtonRight.setVisibility(View.GONE);
		setContentView(R.layout.activity_mycollection);
		// The adapter is created before initView, but it can only be attached after initView has
		// found collectList.
		adapter = new MyCollectAdapter(this,new  ArrayList<MyCollectionVo>());
		initView();
		collectList.setAdapter(adapter);
		getData(true);
	}

	private void initView() {
		collectList = (AbPullListView) findViewById(R.id.listView1);
		collectList.setPullRefreshEnable(true);
		collectList.setPullLoadEnable(true);
		collectList.setDivider(null);
		collectList.setAbOnListViewListener(this);
		collectList.setOnItemLongClickListener(this);
		collectList.setOnItemClickListener(this);
		empty = (TextView) findViewById(R.id.empty);
	}

	private void getData(boolean isShowProgress) {
		asyncTask = new MyAsyncTask<Void, Void, MyCollectionListVo>(this,
				isShowProgress) {
			@Override
			public MyCollectionListVo before(Void... params) throws Exception {
				// pageNum is read when the task runs, so it reflects the increment or reset made
				// just before getData.
				return RemoteImpl.getInstance().getMyCollection(
						String.valueOf(pageNum));
			}

			@Override
			public void after(MyCollectionListVo result) {
				if (result != null) {
					if ("0".equals(result.getCode())) {
						if (result.getList() == null
								|| result.getList().size() == 0) {
							// An empty first page clears the list, shows the empty view and turns
							// off both pull gestures, which this class never turns back on. An
							// empty later page leaves the list as it is.
							if (pageNum == 1) {
								adapter.clear();
								empty.setVisibility(View.VISIBLE);
								collectList.setPullLoadEnable(false);
								collectList.setPullRefreshEnable(false);
							}
						} else {
							empty.setVisibility(View.INVISIBLE);
							if (pageNum == 1) {
								adapter.clear();
							}
							// For example, pageNums "3" with pageNum 3 turns load-more off. With
							// pageNum 2 the setting is left unchanged.
							if (pageNum >= Integer.parseInt(result.getPageNums())) {
								collectList.setPullLoadEnable(false);
							}
							Constants.shopImageUrl = result.getHost();
							adapter.addList(result.getList(), result.getHost());// 添加数据集合及商品图片访问地址

						}
					}
					// The indicators stop only for a non-null result; the exception path stops
					// them separately.
					collectList.stopLoadMore();
					collectList.stopRefresh();
				}
			}

			@Override
			public void exception() {
				// Stepping back lets the next load-more retry the failed page, and the guard keeps
				// pageNum at least 1.
				if (pageNum > 1) {
					pageNum--;
				}
				collectList.stopLoadMore();
				collectList.stopRefresh();
			}
		};
		asyncTask.execute();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		// List positions are one ahead of adapter indexes, so position 1 maps to item 0. The item
		// is kept in a field because delete() reads it later, after confirmation.
		collectionVo = adapter.getItem((position - 1));
		dialogStyle = new SweetAlertDialog(this);
		dialogStyle.setTitleText("提示");
		dialogStyle.showCancelButton(true);
		dialogStyle.setContentText("确定删除该收藏的商品？");
		dialogStyle.setCancelText("取消");
		dialogStyle.setConfirmText("确定");
		dialogStyle
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						// Only the confirm button deletes; the cancel button just closes the
						// dialog.
						delete();
						dialogStyle.dismiss();
					}
				});
		dialogStyle.show();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		MyCollectionVo collectionVo = adapter.getItem(position - 1);
		Intent intent = new Intent(this, ShopDetailsActivity.class);
		intent.putExtra("SHOPID", collectionVo.getObj_id());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void delete() {
		deleteTask = new MyAsyncTask<Void, Void, BaseVo>(this, true) {
			@Override
			public BaseVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deleteCollection(
						collectionVo.getId());
			}

			@Override
			public void after(BaseVo result) {
				if (result != null) {
					if ("0".equals(result.getCode())) {
						showShortToastMessage("删除成功~");
						// Reloading from page 1 removes the deleted item and restarts paging.
						pageNum = 1;
						getData(true);
					}
				}

			}
			@Override
			public void exception() {
				
			}
		};
		deleteTask.execute();
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		getData(false);
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		getData(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both the load task and the delete task are closed; either may still be null if it never
		// ran.
		closeAsynctask(asyncTask);
		closeAsynctask(deleteTask);
	}

}
