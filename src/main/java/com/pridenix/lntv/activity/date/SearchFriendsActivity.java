/*
 * Screen that looks up users by an ID typed into a text field and shows the matches in a
 * pull-to-refresh list, with a panel of five preset entries shown until the first search. Tapping
 * the search icon, or the keyboard search or Enter action, reads the text, swaps the panel for the
 * list and calls loadData for page "1". loadData fetches a page through RemoteImpl.getFriendsIdVo
 * on a MyAsyncTask and, in after(), replaces the adapter rows for page "1" or appends them for
 * later pages. The page field is shared with the list callbacks: onRefresh resets it to 1,
 * onLoadMore advances it before requesting, and exception() steps it back when that request fails.
 */
package com.pridenix.lntv.activity.date;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.adapter.SearchFriendsAdapter;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.beans.SearchFriendsIdVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

public class SearchFriendsActivity extends Activity implements
		AbOnListViewListener {
	private AbPullListView searchFriendsListView;
	private ImageView searchFriendsBack;
	private EditText searchFriendsEditText;
	private ImageView searchFriendIcon;
	private TextView searchFriendsTishi;
	private SearchFriendsAdapter searchFriendsAdapter;
	/**
	 * Panel of preset entries shown before any search; each search hides it and shows the result
	 * list in its place.
	 */
	private ScrollView vipall;

	private LinearLayout vipone;
	private LinearLayout viptwo;
	private LinearLayout vipthree;
	private LinearLayout vipfour;
	private LinearLayout vipfive;

	/**
	 * Number of the last page requested; loadData's exception() compares its own page argument
	 * against this to decide whether to step it back.
	 */
	private int page = 1;
	private String searchID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friens_id_search);
		initview();

		searchEvent();
	}

	/**
	 * 搜索事件
	 */
	private void searchEvent() {
		searchFriendIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchID = searchFriendsEditText.getText().toString();
				// Empty input only shows a toast; visibility, page and the list stay as they were.
				if (TextUtil.stringIsNull(searchID)) {
					Toast.makeText(SearchFriendsActivity.this, "请输入ID",
							Toast.LENGTH_SHORT).show();
					return;
				}
				vipall.setVisibility(View.GONE);
				searchFriendsListView.setVisibility(View.VISIBLE);
				// Resetting to 1 makes the next onLoadMore ask for page 2 of the new search.
				page = 1;
				loadData("1", true, searchID);
			}
		});
	}

	private void initview() {
		searchFriendsBack = (ImageView) findViewById(R.id.friends_search_back);
		searchFriendsAdapter = new SearchFriendsAdapter(this);
		searchFriendsEditText = (EditText) findViewById(R.id.friends_search_edittext);
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchFriendsEditText.getWindowToken(), 0);
		searchFriendsTishi = (TextView) findViewById(R.id.search_friends_tishi);
		searchFriendIcon = (ImageView) findViewById(R.id.friends_search_icon);

		vipall = (ScrollView) findViewById(R.id.vip_all);

		vipone = (LinearLayout) findViewById(R.id.vipone_ll);
		viptwo = (LinearLayout) findViewById(R.id.viptwo_ll);
		vipthree = (LinearLayout) findViewById(R.id.vipthree_ll);
		vipfour = (LinearLayout) findViewById(R.id.vipfour_ll);
		vipfive = (LinearLayout) findViewById(R.id.vipfive_ll);

		// Each preset entry is bound to one fixed user id; toUserHome decides at click time which
		// screen opens.
		toUserHome(vipone, "54a908b0e4b09f98f9db9ebd");
		toUserHome(viptwo, "54a908b2e4b09f98f9db9ec5");
		toUserHome(vipthree, "54a908b4e4b09f98f9db9ecb");
		toUserHome(vipfour, "54a908b7e4b09f98f9db9ed3");
		toUserHome(vipfive, "54a908b9e4b09f98f9db9ed9");

		searchFriendsListView = (AbPullListView) findViewById(R.id.friends_search_listview);

		vipall.setVisibility(View.VISIBLE);

		// The list starts hidden with both pull gestures off; after() turns them on only once a
		// search returns rows.
		searchFriendsListView.setVisibility(View.GONE);
		searchFriendsListView.setPullRefreshEnable(false);
		searchFriendsListView.setPullLoadEnable(false);

		searchFriendsListView.setDivider(null);
		searchFriendsListView.setAbOnListViewListener(this);
		searchFriendsListView.setAdapter(searchFriendsAdapter);

		searchFriendsEditText.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Handles the IME search action or a hardware key-down with code 66
						// (KeyEvent.KEYCODE_ENTER); returning true consumes the event even when
						// the input is empty, so the editor does nothing more with it.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| (event != null && event.getKeyCode() == 66
										&& event.getAction() == KeyEvent.ACTION_DOWN)) {
							searchID = searchFriendsEditText.getText()
									.toString();
							if (TextUtil.stringIsNull(searchID)) {
								Toast.makeText(SearchFriendsActivity.this,
										"请输入ID", Toast.LENGTH_SHORT).show();
								return true;
							}
							
							vipall.setVisibility(View.GONE);
							searchFriendsListView.setVisibility(View.VISIBLE);
							page = 1;
							loadData("1", true, searchID);
							return true;
						}
						return false;
					}
				});
		searchFriendsBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void toUserHome(View v, final String vipid) {
		v.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// If the entry's id equals FlyApplication.USER_ID, MySelfActivity opens; otherwise
				// UsersHomeActivity gets the id as "friendId" and an empty "where" extra.
				if (FlyApplication.USER_ID.equals(vipid)) {
					FlyUtil.intentForwardNetWork(SearchFriendsActivity.this,
							MySelfActivity.class);
				} else {

					Intent intent = new Intent(SearchFriendsActivity.this, UsersHomeActivity.class);
					intent.putExtra("where", "");
					intent.putExtra("friendId", vipid);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * page is a string so that "1" can mark a first page, which replaces rows, while any other
	 * value appends; isShow is handed to MyAsyncTask along with the "loading..." text.
	 */
	private void loadData(final String page, boolean isShow,
			final String searchID) {
		MyAsyncTask<Void, Void, SearchFriendsIdVo> myAsyncTask = new MyAsyncTask<Void, Void, SearchFriendsIdVo>(
				SearchFriendsActivity.this, "loading...", true, isShow) {

			@Override
			public SearchFriendsIdVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFriendsIdVo(page + "",
						searchID);
			}

			@Override
			public void after(SearchFriendsIdVo result) {
				if (result != null) {
					// A non-"0000" code only produces a toast, "0301" one message and any other
					// code another; processing still goes on to the result-size check below.
					if (!"0000".equals(result.getRescode())) {
						if ("0301".equals(result.getRescode())) {
							Toast.makeText(SearchFriendsActivity.this,
									"亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(SearchFriendsActivity.this,
									"糟糕~服务器正在发呆呢~", Toast.LENGTH_SHORT).show();
						}
					}
					// An empty first page swaps the list for the hint text; an empty later page
					// shows a toast and turns off load-more, e.g. onLoadMore asks for page 3, gets
					// nothing, and page stays 3 with no further load-more possible.
					if (result.getResult().size() == 0) {
						searchFriendsListView.stopLoadMore();
						searchFriendsListView.stopRefresh();
						if("1".equals(page)){
							searchFriendsTishi.setVisibility(View.VISIBLE);
							searchFriendsListView.setVisibility(View.GONE);
							
						}else{
							showShortToastMessage("亲~没有更多数据啦~");
							searchFriendsListView.setPullLoadEnable(false);
						}
						
					} else {
						// A non-empty page re-enables both pulls, including after an earlier empty
						// page turned load-more off.
						searchFriendsListView.setPullLoadEnable(true);
						searchFriendsListView.setPullRefreshEnable(true);
						searchFriendsListView.setVisibility(View.VISIBLE);
						LogUtil.i("返回的长度" + result.getResult().size());
						// Page "1" replaces the adapter's rows, so a new search or a refresh drops
						// the old results; other pages are appended.
						if ("1".equals(page)) {
							searchFriendsAdapter.setFriendsResultVos(result
									.getResult());
						} else {
							searchFriendsAdapter.setMoreFriendsResultVos(result
									.getResult());
						}
						searchFriendsTishi.setVisibility(View.GONE);
						searchFriendsListView.stopLoadMore();
						searchFriendsListView.stopRefresh();
						searchFriendsListView.setVisibility(View.VISIBLE);
						searchFriendsAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void exception() {
				// Steps page back only for a failed later page that is still the current one.
				// Example: the field is 3 and request "3" fails, so the field becomes 2. If a
				// refresh has meanwhile reset the field to 1, a failing "3" leaves it at 1.
				if (!"1".equals(page)
						&& page.equals(SearchFriendsActivity.this.page + "")) {
					SearchFriendsActivity.this.page -= 1;
				}
				searchFriendsListView.stopLoadMore();
				searchFriendsListView.stopRefresh();
			}
		};
		myAsyncTask.execute();
	}

	@Override
	public void onRefresh() {
		searchID = searchFriendsEditText.getText().toString();
		// With empty text, both pulls are turned off instead of sending a request.
		if ("".equals(searchID)) {
			searchFriendsListView.setPullRefreshEnable(false);
			searchFriendsListView.setPullLoadEnable(false);
		} else {
			page = 1;
			loadData(page + "", false, searchID);
		}
	}

	@Override
	public void onLoadMore() {
		searchID = searchFriendsEditText.getText().toString();

		// Same empty-text guard as onRefresh; page is not advanced in that case.
		if ("".equals(searchID)) {
			searchFriendsListView.setPullRefreshEnable(false);
			searchFriendsListView.setPullLoadEnable(false);
		} else {
			// page moves forward before the request is sent, and exception() in loadData moves it
			// back if the request fails.
			page += 1;
			loadData(page + "", false, searchID);
		}
	}

	/**
	 * 验证手机号码
	 */
	private boolean verify() {
		// An empty message from ValidUtil.validPhone counts as valid; any other message is shown
		// as a toast and false is returned.
		String val = ValidUtil.validPhone(searchID);
		if ("".equals(val)) {
			return true;
		} else {
			Toast.makeText(this, val, Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	
	/**
	 * 查询当前用户跟好友是否为黑名单
	 */
	private void searchBlack(final String friendId, final String friendName, 
			final String friendImg) {
		// Runs RemoteImpl.searchBlack for friendId with no loading text. On code "0000", isBlack
		// "0" opens ChatActivity with the friend's id, name and image and where "0", and "1" shows
		// a dialog whose only button dismisses it. Any other isBlack value does nothing. Other
		// codes show the server's resdesc.
		MyAsyncTask<Void, Void, BlackFriendVo> myAsyncTask = new MyAsyncTask<Void, Void, BlackFriendVo>(
				SearchFriendsActivity.this, "", true, false) {

			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);
			}

			@Override
			public void after(BlackFriendVo result) {
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						if (result.getIsBlack().equals("0")) {// 跳转到单聊聊天界面
							Intent intent = new Intent(
									SearchFriendsActivity.this, ChatActivity.class);
							intent.putExtra("friendId", friendId);// 好友id
							intent.putExtra("friendName", friendName);// 好友名称
							intent.putExtra("friendImg", friendImg);// 好友头像
							intent.putExtra("where", "0");
							startActivity(intent);
						} else if (result.getIsBlack().equals("1")) {// 被对方加入黑名单
							// Any exception raised while building or showing the dialog is printed
							// and swallowed, so the screen stays open.
							try {
								new SweetAlertDialog(SearchFriendsActivity.this)
										.setTitleText(
												"您已被对方加入黑名单╮(╯﹏╰）╭")
										.showCancelButton(false)
										.setCancelText(
												getString(R.string.btn_cancle))
										.setConfirmText(
												getString(R.string.btn_sure_text))
										.setConfirmClickListener(
												new OnSweetClickListener() {
													@Override
													public void onClick(
															SweetAlertDialog sweetAlertDialog) {
														sweetAlertDialog
																.dismiss();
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
			}

			// Failures are ignored: no message and no change of state.
			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}
}
