/*
 * Shows stored message bodies with pushType 6 in a pull list, paged ten at a time from the local
 * database. onCreate, onRefresh and onLoadMore all go through loadata, which appends each page to
 * ocList and hands it to the adapter.
 */
package com.pridenix.lntv.activity.message;

import android.os.Bundle;
import android.view.View;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.OcListAdapter;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import java.util.ArrayList;

/**
 * Lists stored messages with pushType 6, paged from the local database.
 */
public class OcListActivity extends AbstractActivity implements AbOnListViewListener{
	
	private AbPullListView listOC;
	private OcListAdapter ocListAdapter;
	/**
	 * Accumulates every page loaded since the last page-0 load; loadata clears it only when page 0
	 * is loaded.
	 */
	public ArrayList<Body> ocList = new ArrayList<Body>() ;
	private int pageNum = 0;
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.message_oc));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_oc_list);
		listOC = (AbPullListView) findViewById(R.id.oc_list);
		ocListAdapter = new OcListAdapter(this);
		ocListAdapter.setContext(this);
		listOC.setAdapter(ocListAdapter);
		listOC.setAbOnListViewListener(this);
		loadata(pageNum);
	}

	private void loadata(int pageNum) {
		int temp = pageNum*pageSize;
		try {
			if(pageNum == 0){
				ocList.clear();
			}
			// Ordered by id, highest first; page 1 with size 10 reads limit 10,10, i.e. rows 11 to
			// 20.
			ArrayList<Body> newOcList = XXDB.getInstance().findAllByWhere(this, Body.class, "pushType = 6 "+"order by id desc limit " + temp+ "," + pageSize);
			if(pageNum == 0){
				// A short first page disables pull-to-load and a full one enables it again. Later
				// short pages leave it as it is.
				if(newOcList.size() < pageSize){
					listOC.stopLoadMore();
					listOC.setPullLoadEnable(false);
				} else {
					listOC.setPullLoadEnable(true);
				}
			}
			ocList.addAll(newOcList);
			ocListAdapter.setMsgList(ocList);
			ocListAdapter.notifyDataSetChanged();
			// Both indicators stop after one second, whichever gesture started the load.
			listOC.postDelayed(new Runnable() {

				@Override
				public void run() {
					listOC.stopLoadMore();
				}
			}, 1000);
			listOC.postDelayed(new Runnable() {

				@Override
				public void run() {
					listOC.stopRefresh();
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 0 clears ocList and decides again whether pull-to-load is enabled.
		pageNum = 0;
		loadata(pageNum);
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		loadata(pageNum);
	}
}
