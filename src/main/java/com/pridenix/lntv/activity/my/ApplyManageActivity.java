/*
 * Shows the sign-ups for one appointment, identified by the appointId extra, in a pull-to-refresh
 * list that is filled page by page from the server. onCreate builds the views and the message
 * handler, then loadData fetches page 1. onRefresh and onLoadMore reload or append pages, and the
 * result callback fills the adapter, the accepted-count summary and the item listeners. Tapping a
 * row calls searchBlack to check whether the applicant has blacklisted the current user before a
 * chat opens. Long-pressing a row whose type is not "2" offers deletion through refuseApply. Other
 * screens can post to the static handler to redraw the summary or reload.
 */
package com.pridenix.lntv.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.adapter.ApplyManageAdapter;
import com.pridenix.lntv.beans.ApplyManageVo;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 报名管理页面
 * 
 */
public class ApplyManageActivity extends AbstractActivity
		implements
			AbOnListViewListener {
	private String appointId = "";// 活动id
	/** 报名列表 */
	private AbPullListView applyManageListView;
	private ApplyManageAdapter applyManageAdapter;
	/**
	 * Page number last requested, sent to the server as a decimal string; the failure callback of
	 * a load-more rolls it back by one.
	 */
	private int page = 1;
	private TextView applyManageText, applyManageNoData;
	/**
	 * Static so other screens can post to it: what 1 redraws the accepted summary from
	 * FlyApplication.ECCEPTNUM, what 2 reloads page 1. Each initview call replaces the previous
	 * instance, and its screen's onDestroy clears it.
	 */
	public static Handler handler;
	private Handler ownHandler;
	/**
	 * Accepted count and capacity parsed from the last response and handed to the adapter; they
	 * keep their previous values when either response string is empty.
	 */
	private int acceptNum = 0;
	private int amount = 0;
	/**
	 * Raw strings from the last response that carried an acceptNum; handler message 1 also reads
	 * stringAmountNUm, where "0" or "" means no capacity is shown.
	 */
	private String stringAcceptNum ="";
	private String stringAmountNUm = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_manage);
		templateTextView.setText("报名管理");
		templateButtonRight.setVisibility(View.GONE);
		// Runs before the first request so that appointId is read from the intent; page is still 1
		// here, so loading starts from the first page with the dialog shown.
		initview();
		loadData(page + "", true);
	}

	private void initview() {
		// Keeps the empty default when the extra is absent; the value is sent with every page
		// request and with every deletion.
		if (getIntent().getExtras().getString("appointId") != null) {
			appointId = getIntent().getExtras().getString("appointId");
		}
		applyManageAdapter = new ApplyManageAdapter(this, "0");
		applyManageListView = (AbPullListView) findViewById(R.id.apply_manage_listview);
		applyManageNoData = (TextView) findViewById(R.id.apply_manage_no_data_tv);
		applyManageListView.setPullLoadEnable(true);
		applyManageListView.setPullRefreshEnable(true);
		applyManageListView.setAbOnListViewListener(this);
		// The list stays hidden until the first response or failure makes it visible.
		applyManageListView.setVisibility(View.GONE);
		
		applyManageText = (TextView) findViewById(R.id.apply_manage_advance);
		applyManageListView.setAdapter(applyManageAdapter);
		handler = ownHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if("0".equals(stringAmountNUm) 
							|| "".equals(stringAmountNUm)){
						applyManageText.setText("已接受( "+ FlyApplication.ECCEPTNUM +")");
					}else {
						applyManageText.setText("已接受 ("+ FlyApplication.ECCEPTNUM+ "/" + stringAmountNUm + ")");
					}
					break;

				case 2:	
					// Reloads the first page with the dialog shown, but unlike onRefresh it does
					// not reset the page field.
					loadData("1", true);
					break;
				default:
					break;
				}
			};
		};
	}

	private void loadData(final String page, boolean isShow) {
		new ItktAsyncTaskWithDialog<Void, Void, ApplyManageVo>("正在获取数据...", true, isShow) {
			@Override
			public ApplyManageVo before(Void... params) throws Exception {
				// Runs off the UI thread; page here is the string captured when loadData was
				// called, not the field.
				return RemoteImpl.getInstance().getApplyManageVo(appointId, page + "");
			}

			@Override
			public void after(final ApplyManageVo result) {
				if (null != result) {
					// Any code other than "0000" disables both pulls, and "0301" is reported as
					// the end of the data. Processing still continues with the rest of the
					// response below.
					if (!"0000".equals(result.getRescode())) {
						if ("0301".equals(result.getRescode())) {
							Toast.makeText(ApplyManageActivity.this,
									"亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ApplyManageActivity.this,
									"糟糕~服务器正在发呆呢~",
									Toast.LENGTH_SHORT).show();
						}
						applyManageListView.setPullLoadEnable(false);
						applyManageListView.setPullRefreshEnable(false);
					}
					// Checked on the first page only; load-more pages keep the earlier rows shown.
					if(result.getResult().size()==0 && "1".equals(page)){
						applyManageNoData.setVisibility(View.VISIBLE);
						applyManageText.setVisibility(View.GONE);
					}else{
						applyManageNoData.setVisibility(View.GONE);
						applyManageText.setVisibility(View.VISIBLE);
					}
					// Summary text example: acceptNum "3" with amount "10" reads "已接受 (3/10)".
					// Amount "0" or "" drops the denominator, and acceptNum "0" or "" gives the
					// none-accepted text whatever the amount.
					if(result.getAcceptNum()!=null){
						stringAcceptNum = result.getAcceptNum();
						stringAmountNUm = result.getAmount();
						if("0".equals(stringAmountNUm) 
								|| "".equals(stringAmountNUm) ){
							if("0".equals(stringAcceptNum) || 
									"".equals(stringAcceptNum)){
								applyManageText.setText("还没有接受任何人");
							}else {
								applyManageText.setText("已接受( "+ stringAcceptNum +")");
							}
						}else {
							if("0".equals(stringAcceptNum) || 
									"".equals(stringAcceptNum)){
								applyManageText.setText("还没有接受任何人");
							}else {
								applyManageText.setText("已接受 ("+ stringAcceptNum +"/" + stringAmountNUm +")");
							}
							
						}
						
						/**
						 * 判断是否空
						 */
						if(!"".equals(result.getAmount()) && !"".equals(result.getAcceptNum())){
							// Parsing happens only when both strings are non-empty; otherwise the
							// adapter keeps its previous limits.
							acceptNum = Integer.parseInt(result.getAcceptNum());
							amount = Integer.parseInt(result.getAmount());
							applyManageAdapter.setAcceptNum(acceptNum);
							applyManageAdapter.setAmount(amount);
						}
					}				
					if(result.getAppointId() != null){
						applyManageAdapter.setAppointId(result.getAppointId());
					}
					// Page 1 replaces the adapter's rows, as after a refresh; any later page is
					// appended to them.
					if ("1".equals(page)) {
						applyManageAdapter.setapplyManageResultVos(result.getResult());
					} else {
						applyManageAdapter.setMoreapplyManageResultVos(result.getResult());
					}
					// Load-more stays available only when this page returned at least 10 rows; a
					// page of 7 rows, for instance, ends the list.
					if (result.getResult().size()!= 0 && result.getResult().size() >= 10) {
						applyManageListView.setPullLoadEnable(true);
					} else {
						applyManageListView.setPullLoadEnable(false);
					}
					applyManageListView.stopLoadMore();
					applyManageListView.stopRefresh();
					applyManageListView.setVisibility(View.VISIBLE);
					applyManageAdapter.notifyDataSetChanged();
					// Both listeners are set again after every response, each replacing the
					// previous one. The list position is one ahead of the adapter index, hence
					// position-1.
					applyManageListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									searchBlack(
											applyManageAdapter.getItem(position-1)
													.getFriendId(),
											applyManageAdapter.getItem(position-1)
													.getNickName(),
											applyManageAdapter.getItem(position-1)
													.getImgUrl());
								}
							});

					applyManageListView
							.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

								@Override
								public boolean onItemLongClick(
										AdapterView<?> arg0, View arg1,
										final int position, long arg3) {
									// Rows of type "2" get no dialog. Returning true consumes the
									// long press in both cases, so no item click follows it.
									if (!"2".equals(applyManageAdapter.getItem(position-1).getType())) {
										new SweetAlertDialog(ApplyManageActivity.this)
												.setTitleText("确定要删除该报名吗？")
												.showCancelButton(true)
												.setCancelText(getString(R.string.btn_cancle))
												.setConfirmText(getString(R.string.btn_sure_text))
												.setConfirmClickListener(
														new SweetAlertDialog.OnSweetClickListener() {
															@Override
															public void onClick(final SweetAlertDialog sweetAlertDialog) {
																refuseApply(position);
																sweetAlertDialog.dismiss();
															}
														})
														.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
															@Override
															public void onClick(
																	SweetAlertDialog sweetAlertDialog) {
																sweetAlertDialog.dismiss();
															}
														}).show();
									}
									
									return true;
								}
							});

				}
			}

			@Override
			public void exception() {
				// A failed later page undoes the increment from onLoadMore, so the next load-more
				// asks for the same page again.
				if (!"1".equals(page)) {
					ApplyManageActivity.this.page--;
				}
				Toast.makeText(ApplyManageActivity.this,
						"糟糕~服务器正在发呆呢~",
						Toast.LENGTH_SHORT).show();
				applyManageListView.stopLoadMore();
				applyManageListView.stopRefresh();
				applyManageListView.setVisibility(View.VISIBLE);
			}
		}.execute();
	}

	/**
	 * position is a list position, shifted by one to an adapter index as in the click handlers.
	 */
	private void refuseApply(final int position) {
		MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(
				this, "正在获取数据...", true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// The row is looked up on the background thread, at the position captured when the
				// long press happened.
				return RemoteImpl.getInstance().addFriend(applyManageAdapter.getItem(position-1).getId(), "1", "1", FlyApplication.USER_ID,appointId);
			}

			@Override
			public void after(RootVo result) {
				if (null != result) {
					if (!"0000".equals(result.getRescode())) {
						Toast.makeText(ApplyManageActivity.this, "糟糕~服务器正在发呆呢~", 0).show();
					} else {
						Toast.makeText(ApplyManageActivity.this, "该报名已被删除", 0).show();
						// The row is dropped locally only when the server confirmed the delete.
						applyManageAdapter.remove(position-1);
						applyManageAdapter.notifyDataSetChanged();
					}
				}
			}

			// Failure gives no message and leaves the row in the list.
			@Override
			public void exception() {

			}

		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Resets to page 1 so that the response replaces the list; no progress dialog is
		// requested, unlike the first load.
		loadData(page + "", false);
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request is made and is rolled back if the request
		// fails.
		page++;
		loadData(page + "", false);
	}

	private void searchBlack(final String friendId, final String friendName, final String friendImg) {
		MyAsyncTask<Void, Void, BlackFriendVo> myAsyncTask = new MyAsyncTask<Void, Void, BlackFriendVo>(
				this, "", true, false) {
			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);

			}

			@Override
			public void after(BlackFriendVo result) {
				if (null != result) {
					if (result.getRescode().equals("0000")) {
						// isBlack "0" opens the chat with the tapped row's id, name and image. "1"
						// shows a dialog with only a confirm button, and any other value does
						// nothing.
						if (result.getIsBlack().equals("0")) {
							Intent intent = new Intent(ApplyManageActivity.this,
									ChatActivity.class);
							intent.putExtra("friendId", friendId);
							intent.putExtra("friendName", friendName);
							intent.putExtra("friendImg", friendImg);
							intent.putExtra("where", "0");
							LogUtil.i("-----------friendId--------------"+friendId);
							LogUtil.i("-----------friendName--------------"+friendName);
							LogUtil.i("-----------friendImg--------------"+friendImg);
							startActivity(intent);
						} else if (result.getIsBlack().equals("1")) {
							new SweetAlertDialog(ApplyManageActivity.this)
							.setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭")
							.showCancelButton(false)
							.setCancelText(getString(R.string.btn_cancle))
							.setConfirmText(getString(R.string.btn_sure_text))
							.setConfirmClickListener(
									new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(
												SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									}).show();
						}
					} else {
						// A code other than "0000" shows the server's own description.
						showShortToastMessage(result.getResdesc());
					}
				}
			}

			@Override
			public void exception() {

			}

		};
		myAsyncTask.execute();
	}

	@Override
	protected void onDestroy() {
		// Pending messages are dropped first. The static field is cleared only while it still
		// refers to this instance, so a newer screen that replaced it keeps receiving messages.
		ownHandler.removeCallbacksAndMessages(null);
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}
}
