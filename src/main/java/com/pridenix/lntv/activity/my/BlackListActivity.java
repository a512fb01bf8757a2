/*
 * Lists the user's blacklist in a pull-to-refresh list loaded page by page from the server.
 * loadDate fetches a page, replacing the adapter's rows for page 1 and appending them for later
 * pages. onRefresh and onLoadMore set the shared page counter, and restorePage rolls it back after
 * a failure. remove asks the server to take one friend off the blacklist, flags that row as no
 * longer blacked, and broadcasts how many entries of the given list are still blacked.
 */
package com.pridenix.lntv.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.BlackListAdapter;
import com.pridenix.lntv.beans.BlackListItem;
import com.pridenix.lntv.beans.BlackListVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;

public class BlackListActivity extends AbstractActivity implements AbOnListViewListener{
	
	private AbPullListView blackList;
	private BlackListAdapter blackListAdapter;
	private TextView noData;
	/**
	 * Last page requested; onLoadMore advances it before loading.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.blackList_title));
		templateRightTextView.setVisibility(View.INVISIBLE);
		setContentView(R.layout.activity_black_list);
		blackList = (AbPullListView) findViewById(R.id.list);
		noData = (TextView) findViewById(R.id.have_no_data_tv);
		if(blackListAdapter == null){
			blackListAdapter = new BlackListAdapter(this);
		}
		blackList.setAdapter(blackListAdapter);
		blackList.setAbOnListViewListener(this);
		loadDate(page,true);
	}
	
	
	/**
	 * 获取黑名单列表
	 */
	private void loadDate(final int page,boolean isShowProgress) {
		MyAsyncTask<Void, Void, BlackListVo> myAsyncTask = new MyAsyncTask<Void, Void, BlackListVo>(this,"loading...",true,isShowProgress) {
			@Override
			public BlackListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().checkBlackList(String.valueOf(page));

			}

			@Override
			public void after(BlackListVo result) {
				// Both pull indicators stop before the result is examined, so they end even when
				// nothing else changes.
				blackList.stopLoadMore();
				blackList.stopRefresh();
				if(null != result){
					if(result.getRescode().equals("0000")){
						if(result.getResult() != null && result.getResult().size() != 0){
							blackList.setPullLoadEnable(true);
							noData.setVisibility(View.GONE);
							blackList.setVisibility(View.VISIBLE);
							if(page == 1){
								blackListAdapter.setBlackList(result.getResult());
								blackListAdapter.notifyDataSetChanged();
							}else {
								blackListAdapter.setMoreBlackList(result.getResult());
								blackListAdapter.notifyDataSetChanged();
							}
						}else{
							// An empty first page swaps the list for the no-data text and disables
							// both pulls. An empty later page only ends load-more.
							if(page == 1){
								noData.setVisibility(View.VISIBLE);
								blackList.setVisibility(View.INVISIBLE);
								blackList.setPullLoadEnable(false);
								blackList.setPullRefreshEnable(false);
							}else{
								blackList.setVisibility(View.VISIBLE);
								noData.setVisibility(View.GONE);
								showShortToastMessage("亲~没有更多数据啦~");
								blackList.setPullLoadEnable(false);
							}
						}
					}
				
				} else {
					// A null result rolls back a failed load-more and reports a server error.
					restorePage(page);
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				}
			}

			@Override
			public void exception() {
				restorePage(page);
				blackList.stopLoadMore();
				blackList.stopRefresh();
			}
		};
		myAsyncTask.execute();
	}
	
	
	/**
	 * 移除黑名单
	 */
	public void remove(final String friendId,final int position,final ArrayList<BlackListItem> blackList) {
		MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(
				this, "loading...", true,true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().isBackList("", friendId,"0");

			}

			@Override
			public void after(RootVo result) {
				if (null != result) {
					if (result.getRescode().equals("0000")) {
						// The row is flagged rather than removed, so it stays in the list;
						// position indexes the adapter's own list.
						blackListAdapter.getBlackList().get(position).setBlack(false);
						blackListAdapter.notifyDataSetChanged();
						showShortToastMessage("移除成功");
						// Here blackList is the parameter, which hides the list-view field of the
						// same name. The count of its entries still flagged black is broadcast
						// under the action "black change".
						int num=0;
						for(int i=0;i<blackList.size();i++){
							if(blackList.get(i).isBlack()){
								num++;
							}
						}
						Intent intent = new Intent();
						intent.setAction("black change");
						intent.putExtra("black change num", num);
						sendBroadcast(intent);
					}
					
				}

			}

			@Override
			public void exception() {
				showShortToastMessage("网络繁忙");
			}
		};
		myAsyncTask.execute();
	}

	
	@Override
	public void onRefresh() {
		page = 1;
		loadDate(page,false);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request and restored if the request fails.
		page ++;
		loadDate(page,false);
	}

	/**
	 * Undoes a failed load-more only when it was a later page and page still holds it. For
	 * example, page 3 failing while page is 3 gives 2, but a refresh that meanwhile reset page to
	 * 1 is left alone.
	 */
	private void restorePage(int failedPage) {
		if (failedPage > 1 && page == failedPage) {
			page--;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
