/*
 * Shows pending friend requests fetched page by page from the remote service in a pull-to-refresh
 * list. loadData runs the request in a MyAsyncTask and, in its result callback, replaces or
 * appends adapter rows, shows the empty-list hint or reports the server code, and also installs
 * the tap and long-press handlers. A tap runs searchBlack, which opens ChatActivity only when the
 * other user has not blocked this one. A long press asks for confirmation and calls deleteFriends,
 * which drops the row and signals FriendsFragment through its static handler. The first page is
 * requested on create, on each resume, on pull-to-refresh and whenever another screen sends
 * message 1 to the static handler.
 */
package com.pridenix.lntv.activity.date;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.adapter.VerifyFriendsAdapter;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.beans.FriendsVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.fragment.FriendsFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 好友申请验证
 */
public class VerificationFriendActivity extends AbstractActivity implements AbOnListViewListener {

	private RelativeLayout friendsRel;
	private AbPullListView friendsListview;
	private ImageView friendsStatus;
	private VerifyFriendsAdapter friendAdapter;
	/**
	 * 1-based page of the request list. onRefresh and onResume reset it to 1, and onLoadMore
	 * advances it before requesting.
	 */
	private int page = 1;
	private RelativeLayout textLinearlayout;
	private TextView tishi;
	/**
	 * Static so other screens can reach it. A message with what == 1 reloads the first page. It is
	 * null until the first onCreate, each new instance replaces it, and it is cleared again when
	 * that instance is destroyed.
	 */
	public static Handler handler;
	/**
	 * This instance's own handler, kept so onDestroy can empty its queue and tell whether the
	 * static field still points at it.
	 */
	private Handler ownHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verify_friends);
		friendsRel = (RelativeLayout) findViewById(R.id.friendsRel);
		textLinearlayout = (RelativeLayout) findViewById(R.id.receive_friends_ll);
		textLinearlayout.setVisibility(View.GONE);
		friendsRel.setVisibility(View.GONE);
		templateButtonRight.setVisibility(View.GONE);
		templateTextView.setText("好友验证");
		tishi = (TextView) findViewById(R.id.friends_tishi);
		friendsStatus = (ImageView) findViewById(R.id.friends_status);
		friendsListview = (AbPullListView) findViewById(R.id.friends_listview);
		friendsListview.setPullLoadEnable(true);
		friendsListview.setPullRefreshEnable(true);
		friendsListview.setAbOnListViewListener(this);
		friendsListview.setVisibility(View.GONE);
		friendAdapter = new VerifyFriendsAdapter(VerificationFriendActivity.this, "1");
		friendsListview.setAdapter(friendAdapter);
		// Starts the first-page request; the static handler below is only assigned after this call
		// returns.
		loadData(page + "", true);
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					loadData("1", true);
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hidden until the reload returns; only a non-empty successful page makes the list visible
		// again.
		friendsListview.setVisibility(View.GONE);
		page = 1;
		loadData("1", true);
	}

	@Override
	protected void onDestroy() {
		// Drops queued reload messages so none call loadData after destruction; the static field
		// is cleared only when no newer instance has taken it over.
		ownHandler.removeCallbacksAndMessages(null);
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取好友申请列表
	 */
	private void loadData(final String page, boolean isShow) {
		MyAsyncTask<Void, Void, FriendsVo> myAsyncTask = new MyAsyncTask<Void, Void, FriendsVo>(VerificationFriendActivity.this, "loading...",
				true, isShow) {

			@Override
			public FriendsVo before(Void... params) throws Exception {

				return RemoteImpl.getInstance().getFriendsAsk(page + "");
			}

			@Override
			public void after(FriendsVo result) {
				// A null result leaves the view as it is.
				if (result != null) {
					// "0000" is success; "0301" is reported as no more data and any other code as
					// a server error, and both hide the list.
					if (!"0000".equals(result.getRescode())) {
						if ("0301".equals(result.getRescode())) {
							Toast.makeText(VerificationFriendActivity.this, "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(VerificationFriendActivity.this, "糟糕~服务器正在发呆呢~", Toast.LENGTH_SHORT).show();
						}
						friendsListview.setVisibility(View.GONE);
					} else {
						// An empty success on page "1" shows the "no requests" hint and turns
						// pull-to-refresh off; on a later page it only turns load-more off.
						if (result.getResult().size() == 0) {
							if ("1".equals(page)) {
								friendsListview.setVisibility(View.GONE);
								friendsStatus.setVisibility(View.GONE);
								tishi.setVisibility(View.VISIBLE);
								tishi.setText("暂时还没有好友申请");
								friendsListview.setPullRefreshEnable(false);
							} else {
								showShortToastMessage("亲~没有更多数据啦~");
								friendsListview.setPullLoadEnable(false);
							}
						} else {
							// A non-empty page turns load-more back on, which an earlier empty
							// page may have turned off.
							friendsListview.setPullLoadEnable(true);
							tishi.setVisibility(View.GONE);
							friendsStatus.setVisibility(View.VISIBLE);
							// Page "1" replaces the adapter rows, so a refresh or resume discards
							// appended pages; later pages are appended.
							if ("1".equals(page)) {
								friendAdapter.setFriendsResultVos(result.getResult());
							} else {
								friendAdapter.setMoreFriendsResultVos(result.getResult());
							}
							friendsListview.stopLoadMore();
							friendsListview.stopRefresh();
							friendsListview.setVisibility(View.VISIBLE);
							friendAdapter.notifyDataSetChanged();
							// Both listeners are set again on each non-empty load, replacing the
							// previous ones.
							friendsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
									// the list has a header row, so adapter positions are shifted by one
									searchBlack(friendAdapter.getItem(position - 1).getFriendId(), friendAdapter.getItem(position - 1).getNickName(),
											friendAdapter.getItem(position - 1).getImgUrl());
								}
							});
							friendsListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
								@Override
								public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
									new SweetAlertDialog(VerificationFriendActivity.this, 3)
											.setTitleText("确定要删除该好友申请吗？").setCancelText("取消").setConfirmText("确定").showCancelButton(true)
											.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													sDialog.dismiss();
												}
											}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sDialog) {
													LogUtil.i("删除的位置为===="+position);
													// The raw list position is passed on; deleteFriends
													// subtracts one for the header row itself.
													deleteFriends(position, sDialog);
													sDialog.dismiss();
												}
											}).show();
									return true;
								}
							});

						}
					}

				}
			}

			@Override
			public void exception() {
				// Stops both pull indicators so a failed request does not leave them spinning.
				friendsListview.stopLoadMore();
				friendsListview.stopRefresh();
			}
		};
		myAsyncTask.execute();

	}

	/**
	 * 查询是否在对方黑名单里面，为1 在对方黑名单里面，就不能发消息
	 */
	private void searchBlack(final String friendId, final String friendName, final String friendImg) {
		MyAsyncTask<Void, Void, BlackFriendVo> myAsyncTask = new MyAsyncTask<Void, Void, BlackFriendVo>(VerificationFriendActivity.this, "", true,
				false) {
			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);
			}

			@Override
			public void after(BlackFriendVo result) {
				// A null result does nothing, so no chat opens and no message is shown.
				if (result == null) {
					return;
				}
				// With "0000", isBlack "0" opens the chat and "1" shows the blocked dialog; any
				// other isBlack value does nothing, and a non-success code shows the server's
				// description.
				if (result.getRescode().equals("0000")) {
					if (result.getIsBlack().equals("0")) {
						Intent intent = new Intent(VerificationFriendActivity.this, ChatActivity.class);
						intent.putExtra("friendId", friendId);
						intent.putExtra("friendName", friendName);
						intent.putExtra("friendImg", friendImg);
						// The chat screen receives the friend's id, name and image, plus where set
						// to "0".
						intent.putExtra("where", "0");
						startActivity(intent);
					} else if (result.getIsBlack().equals("1")) {
						// Building or showing the dialog is guarded so a failure is only printed.
						try {
							new SweetAlertDialog(VerificationFriendActivity.this).setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭").showCancelButton(false)
									.setCancelText(getString(R.string.btn_cancle)).setConfirmText(getString(R.string.btn_sure_text))
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									}).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					showShortToastMessage(result.getResdesc());
				}
			}

			@Override
			public void exception() {

			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		// Resetting here means the next load-more asks for page 2.
		page = 1;
		loadData(page + "", false);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request, so after the first page a load-more asks for "2", then "3".
		page++;
		loadData(page + "", false);
	}

	/**
	 * 删除好友申请
	 */
	private void deleteFriends(final int position, final SweetAlertDialog sDialog) {
		MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(VerificationFriendActivity.this, "正在获取数据...", true,
				true) {

			@Override
			public RootVo before(Void... params) throws Exception {

				// Sends the request's own id (getId), not the friend's id, for the row at the
				// header-shifted position.
				return RemoteImpl.getInstance().addFriend(friendAdapter.getItem(position-1).getId(), "0", "1", "", "");
			}

			@Override
			public void after(RootVo result) {
				if (null == result) {
					return;
				}
				if (!"0000".equals(result.getRescode())) {
					if ("0610".equals(result.getRescode())) {
						Toast.makeText(VerificationFriendActivity.this, "已删除", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VerificationFriendActivity.this, "糟糕~服务器正在发呆呢~", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The row is removed locally on success and on "0610", which is reported as
				// already deleted.
				friendAdapter.remove(position-1);
				friendAdapter.notifyDataSetChanged();
				// The fragment's static handler may be null when that fragment does not exist; if
				// present, message 1 is sent to it.
				if (FriendsFragment.handler != null) {
					FriendsFragment.handler.sendEmptyMessage(1);
				}
				// Turns the already-open confirm dialog into a result message with its buttons
				// cleared; any failure is only printed.
				try {
					sDialog.setTitleText("已从好友申请列表中删除!").setConfirmText("确定").showCancelButton(false).setCancelClickListener(null)
							.setConfirmClickListener(null).changeAlertType(2);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}
}
