/*
 * Shows stored message bodies with pushType 3, newest time first, in a pull list that pages ten
 * rows at a time from the local database, and lets a row be accepted through a remote call.
 * onCreate loads page 0, onRefresh resets to page 0 and onLoadMore advances one page, all through
 * loadata, which appends to signList and hands it to the adapter. agree sends the request and,
 * depending on the response code, writes isAgree back to the row and to the database.
 */
package com.pridenix.lntv.activity.message;

import android.os.Bundle;
import android.view.View;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.adapter.CommentAdapter;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import java.util.ArrayList;

/**
 * Lists stored messages with pushType 3 and lets the user accept them.
 */
public class NewSignActivity extends AbstractActivity implements AbOnListViewListener{
	
	private CommentAdapter commentAdapter ;
	private AbPullListView list;
	/**
	 * Rows of every page loaded since the last page-0 load, in display order; cleared only when
	 * page 0 is loaded again.
	 */
	private ArrayList<Body> signList = new ArrayList<Body>();
	/**
	 * Index of the last page requested; a page starts at row pageNum times pageSize.
	 */
	private int pageNum = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.message_sign));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_new_sign);
		list = (AbPullListView) findViewById(R.id.sign_list);
		commentAdapter = new CommentAdapter(this, 3);
		commentAdapter.setContext(this);
		list.setAdapter(commentAdapter);
		list.setAbOnListViewListener(this);
		loadata(pageNum);
	}
	
	/**
	 * The parameter shadows the field of the same name, and every caller passes the field. Any
	 * exception from the query or the list is printed and dropped, so earlier rows stay on screen.
	 */
	private void loadata(int pageNum) {
		// Row offset of the page: page 2 with size 10 gives 20, so the query ends in limit 20,10
		// and returns rows 21 to 30.
		int temp = pageNum*pageSize;
		try {
			if(pageNum == 0){
				signList.clear();
			}
			// Ordered by time, newest first, so each later page holds older messages.
			ArrayList<Body> newSigns = XXDB.getInstance().findAllByWhere(this, Body.class, "pushType = 3 "+"order by time desc limit " + temp+ "," + pageSize);
			if(pageNum == 0){
				// A short first page turns off pull-to-load and a full one turns it on again. A short
				// later page leaves it as it is.
				if(newSigns.size() < pageSize){
					list.stopLoadMore();
					list.setPullLoadEnable(false);
				} else {
					list.setPullLoadEnable(true);
				}
			}
			// The same list object is passed every time, so the adapter sees every accumulated
			// row, not just the new page.
			signList.addAll(newSigns);
			commentAdapter.setMsgList(signList);
			commentAdapter.notifyDataSetChanged();
			// Both indicators stop after one second whichever gesture started the load, so a
			// refresh also ends a pending load-more and the other way round.
			list.postDelayed(new Runnable() {

				@Override
				public void run() {
					list.stopLoadMore();
				}
			}, 1000);
			list.postDelayed(new Runnable() {

				@Override
				public void run() {
					list.stopRefresh();
				}
			}, 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * position is read only when the reply arrives, so at that time it must still index the same
	 * row in the adapter's message list.
	 */
	public void agree(String uid,String appointmentId,final int position){
		MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(this, "loading...", true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().addFriend("", "1", "2", uid, appointmentId);
			}

			@Override
			public void after(RootVo result) {
				// A null result is shown as a network failure and leaves the row unchanged.
				if(result == null){
					showShortToastMessage("T_T网络不给力吖，稍后再试~");
				}else{
					// Code 0000 sets isAgree to 1, and each other listed code sets it to 2 and
					// shows its own message. In every listed case the row is saved through XXDB
					// before the list is redrawn, so a later reload from the database keeps the
					// new state.
					if("0000".equals(result.getRescode())){
						commentAdapter.getMsgList().get(position).setIsAgree(1);
						Body body = (commentAdapter.getMsgList().get(position));
						body.setIsAgree(1);
						XXDB.getInstance().update(getApplicationContext(), body);
						commentAdapter.notifyDataSetChanged();
					}else if("0001".equals(result.getRescode())){
						commentAdapter.getMsgList().get(position).setIsAgree(2);
						Body body = (commentAdapter.getMsgList().get(position));
						body.setIsAgree(2);
						XXDB.getInstance().update(getApplicationContext(), body);
						commentAdapter.notifyDataSetChanged();
						showShortToastMessage("参加报名人数已满！");
					}else if("0608".equals(result.getRescode())||"0609".equals(result.getRescode())){
						commentAdapter.getMsgList().get(position).setIsAgree(2);
						Body body = (commentAdapter.getMsgList().get(position));
						body.setIsAgree(2);
						XXDB.getInstance().update(getApplicationContext(), body);
						commentAdapter.notifyDataSetChanged();
						showShortToastMessage("对方已经取消报名");
					}else if("0610".equals(result.getRescode())){
						commentAdapter.getMsgList().get(position).setIsAgree(2);
						Body body = (commentAdapter.getMsgList().get(position));
						body.setIsAgree(2);
						XXDB.getInstance().update(getApplicationContext(), body);
						commentAdapter.notifyDataSetChanged();
						showShortToastMessage("你已经接受该请求");
					}else if ("0614".equals(result.getRescode())) {
						commentAdapter.getMsgList().get(position).setIsAgree(2);
						Body body = (commentAdapter.getMsgList().get(position));
						body.setIsAgree(2);
						XXDB.getInstance().update(getApplicationContext(), body);
						commentAdapter.notifyDataSetChanged();
		                showShortToastMessage("约会已被管理员删除，请联系系统管理员");
	               } else if ("0615".equals(result.getRescode())) {
	            	   commentAdapter.getMsgList().get(position).setIsAgree(2);
	            	   Body body = (commentAdapter.getMsgList().get(position));
	   					body.setIsAgree(2);
	   					XXDB.getInstance().update(getApplicationContext(), body);
	            	   commentAdapter.notifyDataSetChanged();
	                   showShortToastMessage("亲，约会已结束~");
	               } else if ("0616".equals(result.getRescode())) {
	            	   commentAdapter.getMsgList().get(position).setIsAgree(2);
	            	   Body body = (commentAdapter.getMsgList().get(position));
	   					body.setIsAgree(2);
	   					XXDB.getInstance().update(getApplicationContext(), body);
	   					commentAdapter.notifyDataSetChanged();
	                   showShortToastMessage("亲，约会已关闭~");
	               }else{
						showShortToastMessage("T_T网络不给力吖，稍后再试~");
					}
				}
			}

			// Empty body: whatever MyAsyncTask reports through this callback is ignored, with no
			// message and no change of state.
			@Override
			public void exception() {

			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		// Page 0 makes loadata clear signList and decide again whether pull-to-load is enabled.
		pageNum = 0;
		loadata(pageNum);
	}

	@Override
	public void onLoadMore() {
		// Each pull advances exactly one page, e.g. from 1 to 2, which reads from offset 20.
		pageNum++;
		loadata(pageNum);
	}
}
