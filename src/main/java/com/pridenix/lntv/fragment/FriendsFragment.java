/*
 * Shows the user's friend list in a pull-to-refresh list, loaded page by page from the remote
 * service. Taps on a row lead to chat and long presses lead to deletion. onActivityCreated loads
 * page 1 and publishes a static Handler, so other screens can force a reload with message what 1.
 * onRefresh and onLoadMore move the page counter and call loadData, whose callback either replaces
 * the rows (page "1") or appends them. A tap checks blacklist status through searchBlack before
 * opening chat. A confirmed delete runs deleteFriends, which removes the row and reloads page 1.
 */
package com.pridenix.lntv.fragment;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.SearchFriendsActivity;
import com.pridenix.lntv.activity.date.VerificationFriendActivity;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.adapter.FriendsAdapter;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.beans.FriendsResultVo;
import com.pridenix.lntv.beans.FriendsVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

/**
 * 
 * 好友列表
 * 
 */
public class FriendsFragment extends Fragment implements AbOnListViewListener {

	private FriendsAdapter friendAdapter;
	/**
	 * Next 1-based page to request. onLoadMore raises it before the request, and exception()
	 * lowers it again for a failed later page, so a retry asks for the same page: a failed page 3
	 * drops back to 2, and the next load-more asks for 3 again.
	 */
	private int page = 1;
	private AbPullListView friendsListview;
	private TextView tishi;
	/**
	 * Static and replaced on every onActivityCreated, so it refers to the latest instance; it is
	 * null until then. Only what 1 is handled; other messages are ignored.
	 */
	public static Handler handler;
	private ArrayList<FriendsResultVo> friendsResultVos = new ArrayList<FriendsResultVo>();
	private ImageView friendsStatus;
	private ImageView searchFriends;
	private RelativeLayout receiveLinearLayout;
	private boolean isNeedRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ attributes are not resolved against
		// container.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.friends, null);
		friendsListview = (AbPullListView) view.findViewById(R.id.friends_listview);
		friendsListview.setPullLoadEnable(true);
		friendsListview.setPullRefreshEnable(true);
		friendsListview.setAbOnListViewListener(this);
		// Stays hidden until a page with rows arrives; an empty first page shows the tishi hint
		// instead.
		friendsListview.setVisibility(View.GONE);
		tishi = (TextView) view.findViewById(R.id.friends_tishi);
		friendsStatus = (ImageView) view.findViewById(R.id.friends_status);
		searchFriends = (ImageView) view.findViewById(R.id.search_friends);
		receiveLinearLayout = (RelativeLayout) view.findViewById(R.id.receive_friends_ll);
		friendAdapter = new FriendsAdapter(getActivity(), "0");
		friendsListview.setAdapter(friendAdapter);
		return view;
	}
/**
 * 设置tittle的高度
 */
	private void setHeight() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_date_headview, null);
		TextView title = (TextView) view.findViewById(R.id.item_date_head_text);
		final ActionBar.LayoutParams p = (ActionBar.LayoutParams) title.getLayoutParams();
		ViewTreeObserver vto = title.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@SuppressWarnings("deprecation")
			@Override
			public boolean onPreDraw() {
				// Runs on every pre-draw pass and forces the height to 150 each time.
				int height = 150;
				p.height = height;
				return true;
			}
		});
		// This runs before any draw, so it logs the height the layout gave, not 150.
		LogUtil.i("得到的title的高度======" + p.height);
		title.setLayoutParams(p);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View headview = LayoutInflater.from(getActivity()).inflate(R.layout.item_date_headview, null);
		// Added as a footer with isSelectable false. This extra row is why the click handlers
		// compare position against getCount().
		friendsListview.addFooterView(headview, null, false);
		page = 1;
		// The first load shows the loading dialog (isShow true); pulls pass false and rely on the
		// list's own indicator.
		loadData("1",true);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					friendsListview.setVisibility(View.GONE);
					FriendsFragment.this.page = 1;
					loadData("1",true);
					break;
				}
			}
		};
		receiveLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(),VerificationFriendActivity.class);
				FlyUtil.intentForward(getActivity(), intent);
			}
		});
		searchFriends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent(getActivity(),SearchFriendsActivity.class);
				FlyUtil.intentForward(getActivity(), intent);
			}
		});
	}

	/**
	 * page is the string sent to the server and is compared with "1" to choose between replacing
	 * and appending. isShow is passed to MyAsyncTask to control its progress dialog. before
	 * fetches the page and after applies it.
	 */
	private void loadData(final String page, boolean isShow) {
		MyAsyncTask<Void, Void, FriendsVo> myAsyncTask = new MyAsyncTask<Void, Void, FriendsVo>(getActivity(), "loading...", true, isShow) {
			@Override
			public FriendsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFriends(page + "");
						}
			@Override
			public void after(FriendsVo result) {
				if (result != null) {
					// "0301" gets the no-more-data toast and any other code other than "0000" gets
					// the server-error toast. Both stop the spinners, then fall through to the
					// size check below.
					if (!"0000".equals(result.getRescode())){
						if("0301".equals(result.getRescode())){
							Toast.makeText(getActivity(), "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(getActivity(), "糟糕~服务器正在发呆呢~", Toast.LENGTH_SHORT).show();
						}
					friendsListview.stopRefresh();
					friendsListview.stopLoadMore();
				}
					// An empty page 1 hides the list and shows the hint. An empty later page only
					// toasts. Both turn off load-more, and neither rolls page back.
					if( result.getResult().size() == 0){
						if("1".equals(page)){
							friendsListview.setVisibility(View.GONE);
							friendsListview.setPullLoadEnable(false);
							tishi.setVisibility(View.VISIBLE);
						}else{
							showShortToastMessage("亲~没有更多数据啦~");
							friendsListview.setPullLoadEnable(false);
						}
						// The apply badge is shown unless applyNum is exactly "0"; the same rule
						// repeats for non-empty results.
						if ("0".equals(result.getApplyNum())) {
							friendsStatus.setVisibility(View.GONE);
						} else {
							friendsStatus.setVisibility(View.VISIBLE);
						}
					} else {
						// A first page with fewer than 10 rows is taken as the whole list, so
						// load-more is turned off; a full first page turns it back on.
						if (result.getResult().size() < 10 && "1".equals(page)) {
							friendsListview.setPullLoadEnable(false);
						} else if ("1".equals(page)) {
							friendsListview.setPullLoadEnable(true);
						}
						friendsListview.setVisibility(View.VISIBLE);
						LogUtil.i("返回的长度" + result.getResult().size());
						if ("0".equals(result.getApplyNum())) {
							friendsStatus.setVisibility(View.GONE);
						} else {
							friendsStatus.setVisibility(View.VISIBLE);
						}
						// Page 1 replaces the adapter's rows; any other page appends to them.
						if ("1".equals(page)) {
							friendAdapter.setFriendsResultVos(result.getResult());
						} else {
							friendAdapter.setMoreFriendsResultVos(result.getResult());
						}
						tishi.setVisibility(View.GONE);
						friendsListview.stopLoadMore();
						friendsListview.stopRefresh();
						friendsListview.setVisibility(View.VISIBLE);
						friendAdapter.notifyDataSetChanged();
						//跳转至人人对话页面；
						friendsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								// List positions are one ahead of adapter indexes, hence position-1
								// below; a position above getCount() is the footer row added in
								// onActivityCreated.
								if(position <= friendAdapter.getCount()){
									// A tap does not open chat directly; searchBlack decides
									// whether to open chat or show the blacklist alert. For
									// example, position 1 reads adapter index 0.
									searchBlack(friendAdapter.getItem(position-1).getFriendId(),friendAdapter.getItem(position-1).getNickName(),friendAdapter.getItem(position-1).getImgUrl());
								}
							}
						});
						friendsListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
							@Override
							public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
								if(position <= friendAdapter.getCount()){
									// Cancel only dismisses. Confirm hands the same dialog to
									// deleteFriends, which later switches it to the success state.
									new SweetAlertDialog(getActivity(), 3).setTitleText("确定要删除该好友吗？").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
										}
									}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											LogUtil.i("点击的位置====="+position+"和"+friendsResultVos.size());
											// The list position is passed; deleteFriends subtracts
											// one itself.
											deleteFriends(position,sDialog);
										}
									}).show();
								}
								// Returning true consumes the long press, so no item click follows
								// it.
								return true;
							}
						});
					}
				}
			}
			@Override
			public void exception() {
				// A failed page 1 keeps page at 1; a failed later page undoes the increment made
				// by onLoadMore.
				if (!"1".equals(page)) {
					FriendsFragment.this.page--;
				}
				friendsListview.stopLoadMore();
				friendsListview.stopRefresh();
			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		// Resets to the first page and reloads without the loading dialog; the result replaces the
		// adapter's rows.
		this.page = 1;
		loadData(page + "",false);
	}

	@Override
	public void onLoadMore() {
		// Moves to the next page before loading, so from page 2 the request asks for "3".
		this.page++;
		loadData(page + "",false);
	}
	/**
	 * 删除好友
	 */
  private void deleteFriends(final int position,final SweetAlertDialog sDialog) {
				// On "0000" the row is removed locally, page 1 is reloaded so the list matches the
				// server, and the open confirmation dialog turns into a success message with its
				// listeners cleared. Any other code shows a toast and leaves the dialog open. A
				// null result does nothing.
				MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(getActivity(), "正在获取数据...", true, true) {
					@Override
					public RootVo before(Void... params) throws Exception {
						// The item is looked up by position-1 when the request runs, so it must still
						// sit at that index.
						return RemoteImpl.getInstance().isBackList(FlyApplication.USER_ID,friendAdapter.getItem(position-1).getFriendId(), "2");
					}
					@Override
					public void after(RootVo result) {
						if (result != null) {
							if ("0000".equals(result.getRescode())) {
								friendAdapter.remove(position-1);
								friendAdapter.notifyDataSetChanged();
								FriendsFragment.this.page = 1;
								loadData("1",false);
								// An exception while restyling the dialog is only printed; the
								// removal and reload have already happened.
								try {
									sDialog.setTitleText("已从好友列表中删除!").setConfirmText("确定").showCancelButton(false).setCancelClickListener(null).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}else{
								Toast.makeText(getActivity(), "糟糕~服务器正在发呆呢~", Toast.LENGTH_SHORT).show();
						    }
						}
					}
					@Override
					public void exception() {
					}
				};
				myAsyncTask.execute();
	}
  /**
	 * 查看黑名单状态
	 */
	private void searchBlack(final String friendId, final String friendName, final String friendImg) {
		// Runs without a progress dialog (last argument false), so a tap gives no visual feedback
		// until the result arrives.
		MyAsyncTask<Void, Void, BlackFriendVo> myAsyncTask = new MyAsyncTask<Void, Void, BlackFriendVo>(getActivity(), "", true, false) {
			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);
			}
			@Override
			public void after(BlackFriendVo result) {
				if (result != null) {
					// isBlack "0" opens chat with the friend's id, name and image and where "0".
					// "1" shows the blacklist alert. Any other value does nothing.
					if (result.getRescode().equals("0000")) {
						if (result.getIsBlack().equals("0")) {
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							intent.putExtra("friendId", friendId);
							intent.putExtra("friendName", friendName);
							intent.putExtra("friendImg", friendImg);
							intent.putExtra("where", "0");
							LogUtil.i("-----------friendId--------------" + friendId);
							LogUtil.i("-----------friendName--------------" + friendName);
							LogUtil.i("-----------friendImg--------------" + friendImg);
							startActivity(intent);
						} else if (result.getIsBlack().equals("1")) {
							new SweetAlertDialog(getActivity()).setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭").showCancelButton(false).setCancelText(getString(R.string.btn_cancle)).setConfirmText(getString(R.string.btn_sure_text))
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									}).show();
						}
					} else {
						// Any other rescode shows the server's own description.
						showShortToastMessage(result.getResdesc());
					}
				}
			}
			// Failures are ignored, so the tap simply has no effect.
			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	
}
}
