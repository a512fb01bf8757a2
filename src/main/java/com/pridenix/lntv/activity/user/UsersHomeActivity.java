/*
 * Shows another user's profile page, identified by the "friendId" extra, and lets the viewer
 * follow, unfollow, blacklist, report or message that user. onCreate reads the extras, binds the
 * views in init, loads the profile asynchronously in setData and records the visit in addLooked.
 * The click and action-sheet handlers send requests through RemoteImpl. Each reply updates the
 * same pair of follow and blacklist widgets and the isFriend and idBalckUser flags, so those four
 * always move together. TalkService is bound in onResume and unbound in onPause, and its reference
 * is used only to keep the chat privacy list in step after blacklist changes.
 */
package com.pridenix.lntv.activity.user;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ImageZoom;
import com.pridenix.lntv.activity.my.JoinCreateApplyActivity;
import com.pridenix.lntv.activity.my.LastAskActivity;
import com.pridenix.lntv.adapter.GridImageAdapter;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.beans.FriendInforVo;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.fragment.FriendsFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.widget.ActionSheet;
import com.pridenix.xmpp.utils.Constants;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * 
 * ClassName: UsersHomeActivity <br/>
 * Function: 用户主页. <br/>
 */
public class UsersHomeActivity extends AbstractActivity implements View.OnClickListener,ActionSheet.ActionSheetListener{

	
	/**
	 * View references, all filled by init(); setData() and the request callbacks expect them to be
	 * non-null.
	 */
	private TextView userId;
	private TextView time;
	private RelativeLayout addUser;
	private ImageView isAddUserImg;
	private TextView isAddUserTv;
	private RelativeLayout blackUser;
	private ImageView isBlackUserImg;
	private TextView isBlackUserTv;
	private ImageView userImg;
	private ImageView userImgVip;
	private RelativeLayout sendMessage;
	private RelativeLayout sex;
	private TextView userName;
	private TextView userPosition;
	private TextView userAge;
	private LinearLayout seefriendImg;
	private ImageView seefriend1,seefriend2,seefriend3,seefriend4,seefriend5;
	private ImageView seefriendMore;
	private TextView sendNum;
	private TextView joinNum;
	private TextView userHeight;
	private TextView userEmotion;
	private TextView userSmoke;
	private TextView userSign;
	private RelativeLayout send;
	private RelativeLayout join;
	
	private LinearLayout lyHeight;
	private LinearLayout lyEmotion;
	private LinearLayout lySmoke;
	private LinearLayout lySign;

	
	
	
	/**
	 * Profile owner's id from the launching intent; every remote call on this screen sends it.
	 */
	private String friendId;
	/**
	 * Avatar URL and nickname, set only once setData() has succeeded, so a chat opened earlier
	 * gets them as null.
	 */
	private String friendImg;
	private String friendName;
	/**
	 * Ids of the users behind the five "seen by" thumbnails, in list order; slots beyond the
	 * returned count keep whatever they held before, which is null on a first load.
	 */
	private String seefriendId1,seefriendId2,seefriendId3,seefriendId4,seefriendId5;
	
	private String friendSex;
	private String friendAge;
	private int height;
	private String where;
	/**
	 * Photo list handed to the grid adapter and to ImagePagerActivity; it starts as an empty list
	 * and is replaced by the server list when one is returned.
	 */
	private GridImageAdapter userGridImageAdapter;
	private GridView userPhotos;
	private ArrayList<ImageResultVo> imageUrls;
	/**
	 * Tells onOtherButtonClick which action sheet is open: "" for none, "BACKLIST" for the
	 * blacklist menu, "REPORTS" for the report reasons.
	 */
	private String showType = "";
	/**
	 * Labels for the two action sheets, loaded from string-array resources in init(); indexes into
	 * them are what onOtherButtonClick receives.
	 */
	private String [] blackList;
	private String [] reports;
	/**
	 * Follow state as shown on screen; it decides whether the follow button follows or unfollows.
	 */
	private Boolean isFriend = false;
	/**
	 * Mirrors whether the blacklisted style is showing; each request handler that changes the
	 * blacklist widgets also sets it.
	 */
	private boolean idBalckUser = false;
	/**
	 * Shared Universal Image Loader singleton, so clearing its memory cache in onDestroy affects
	 * the whole app.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options1;
	/**
	 * Reads the extras, sets up the view tree, then starts the profile load and the visit record.
	 * The order matters: where and height must be set before init() uses them, and init() must run
	 * before any callback touches the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both extras are required: a missing bundle fails here, and a null "where" makes init()
		// fail when it compares the value.
		friendId = bundle.getString("friendId");
		where = bundle.getString("where");
		// templateRightTextView comes from AbstractActivity and is hidden because this screen has
		// no right-hand title action.
		templateRightTextView.setVisibility(View.GONE);
		// The theme is applied before setContentView so that the ActionSheet popups pick up the
		// iOS-style attributes.
		setTheme(R.style.ActionSheetStyleIOS7);
		setContentView(R.layout.activity_users_home);
		// Height for two rows of the photo grid: each cell is a quarter of the screen width less 6
		// dp, and 10 dp is added for spacing. Example: on a 1080 px wide screen where 6 dp is 18
		// px and 10 dp is 30 px, (270 - 18) * 2 + 30 = 534 px.
		height = (FlyApplication.WIDTHPIXELS/4 - PxAndDip.dip2px(this, 6))*2+PxAndDip.dip2px(this, 10);
		// The connection has to exist before onResume binds with it; the binder is cast to
		// TalkService.XXBinder to reach the service instance.
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mXxService = null;
			}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mXxService = ((TalkService.XXBinder) service).getService();
			}
		};
		// Starts with an empty list so that opening the image pager before the profile arrives
		// passes no photos rather than null.
		imageUrls = new ArrayList<ImageResultVo>();
		init();
		setData();
		// Records this visit on the server, and ignores the result.
		addLooked();
	}
	/**
	 * Binds every time the activity comes forward, matching the unbind in onPause;
	 * BIND_AUTO_CREATE starts TalkService if it is not running.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		bindService(new Intent(this, TalkService.class),
				mServiceConnection, Context.BIND_AUTO_CREATE
						| Context.BIND_DEBUG_UNBIND);
	}
	/**
	 * Unbinds whenever the activity leaves the foreground, so mXxService can go stale; the
	 * handlers below check it for null before use.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// unbindService throws IllegalArgumentException when the connection is not bound, for
		// example if binding failed; that case is ignored here.
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}
	/**
	 * Checks with the server whether the profile owner has blacklisted the viewer before opening
	 * chat. A null result, an error in the request or an unknown isBlack value does nothing.
	 */
	private void searchBlack(){
		new MyAsyncTask<Void, Void, BlackFriendVo>(this,"", true,
				false) {
			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);
			}
			@Override
			public void after(BlackFriendVo result) {
				if (result != null) {
					// "0000" is the success code for every request on this screen; any other code
					// shows the server's description.
					if (result.getRescode().equals("0000")) {
						// "0" means not blocked, so ChatActivity opens with "where" set to "1" and
						// the name and avatar cached by setData().
						if (result.getIsBlack().equals("0")) {
							Intent intent = new Intent(UsersHomeActivity.this,ChatActivity.class);
							intent.putExtra("friendId", friendId);
							intent.putExtra("friendName", friendName);
							intent.putExtra("friendImg", friendImg);
							intent.putExtra("where", "1");
							LogUtil.i("-----------friendId--------------"+friendId);
							LogUtil.i("-----------friendName--------------"+friendName);
							LogUtil.i("-----------friendImg--------------"+friendImg);
							startActivity(intent);
						} else if (result.getIsBlack().equals("1")) {
							try {
								new SweetAlertDialog(UsersHomeActivity.this).setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭")
								.showCancelButton(false)
								.setCancelText(getString(R.string.btn_cancle))
								.setConfirmText(getString(R.string.btn_sure_text))
								.setConfirmClickListener(
										new SweetAlertDialog.OnSweetClickListener() {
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
			@Override
			public void exception() {
				
			}
		}.execute();
	}
	/**
	 * Fetches the profile and fills every section of the page. Fields that come back empty are
	 * cleared or their rows hidden. It is called again after someone is removed from the
	 * blacklist, which refreshes the page in place.
	 */
	@SuppressLint("NewApi") 
	private void setData() {
		new MyAsyncTask<Void, Void, FriendInforVo>(this, "loading...", true,
				true) {
			// Runs off the UI thread; the result reaches after(), which is the only place views
			// are touched.
			public FriendInforVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getFriendInfor(friendId);
			};
			@Override
			public void after(final FriendInforVo result) {
				if (result != null) {
					// The page stays at its layout defaults unless the response is present and
					// successful.
					if (result.getRescode().equals("0000")) {
						if (TextUtil.stringIsNotNull(result.getNickName())) {
							userName.setText(result.getNickName());
							templateTextView.setText(result.getNickName());
							// Cached for searchBlack(), which passes the name on to ChatActivity.
							friendName = result.getNickName();
						}
						if(TextUtil.stringIsNotNull(result.getAge())){
							userAge.setText(result.getAge());
						} else {
							userAge.setText("");
						}
						// The two sex values pick the male or female age icon and badge
						// background; any other value leaves both untouched. setBounds is needed
						// because setCompoundDrawables does not size the drawable itself.
						if (TextUtil.stringIsNotNull(result.getSex())) {
							if (result.getSex().equals("男")) {
								Drawable drawable= getResources().getDrawable(R.drawable.home_icon_man);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								userAge.setCompoundDrawables(drawable,null,null,null);
								sex.setBackgroundResource(R.drawable.bg_male);
							} else if (result.getSex().equals("女")) {
								sex.setBackgroundResource(R.drawable.bg_female);
								Drawable drawable= getResources().getDrawable(R.drawable.home_icon_woman);
								drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
								userAge.setCompoundDrawables(drawable,null,null,null);
							}
						}
						if (TextUtil.stringIsNotNull(result.getImgUrl())) {
							// Tapping the avatar checks that the image URL responds before
							// zooming, see checkURL.
							friendImg = result.getImgUrl();
							imageLoader.displayImage(result.getImgUrl(),
									userImg, options1);
							userImg.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									checkURL(result.getImgUrl(), v);
								}
							});
						}
						// The VIP badge is set INVISIBLE rather than GONE so the avatar layout
						// keeps its space.
						if(TextUtil.stringIsNotNull(result.getVip()) && "1".equals(result.getVip())) {
							userImgVip.setVisibility(View.VISIBLE);
						} else {
							userImgVip.setVisibility(View.INVISIBLE);
						}
						// The "last seen" value is first converted by TimeUtil.parseTime and then
						// formatted for display.
						if(TextUtil.stringIsNotNull(result.getSeeTime())) {
							//转换格式
							String times = TimeUtil.parseTime(result.getSeeTime());
							time.setText(TimeUtil.parseTimestampToString(times));
						} else {
							time.setText("");
						}
						
						
						userId.setText(result.getSeq());
						// isFriend "1" means already followed: the follow button shows the
						// followed style and the blacklist button offers blacklisting.
						if (result.getIsFriend().equals("1")) {
							isAddUserImg.setBackgroundResource(R.drawable.btn_added);
							isAddUserTv.setText("已关注");
							isFriend = true;
							isBlackUserTv.setText(UsersHomeActivity.this
									.getResources().getString(R.string.blacklist));
							isBlackUserImg.setBackgroundResource(R.drawable.btn_black);
						}
						// isFriend "2" means the viewer has blacklisted this user: the follow
						// button resets and the blacklist button shows the blacklisted label,
						// which onClick later reads to choose "remove from blacklist".
						if (result.getIsFriend().equals("2")) {
							isAddUserImg.setBackgroundResource(R.drawable.bth_add);
							isAddUserTv.setText("关注");
							idBalckUser = true;
							isBlackUserTv.setText(UsersHomeActivity.this
									.getResources().getString(
											R.string.is_blacklist));
							isBlackUserImg.setBackgroundResource(R.drawable.btn_blacked);
						}
						if(TextUtil.stringIsNotNull(result.getJob())) {
							userPosition.setText(result.getJob());
						} else {
							userPosition.setText("");
						}
						
						// The "seen by" strip has five thumbnail slots and a "more" button.
						if (result.getImgResult() != null&& result.getImgResult().size() > 0) {
							seefriendImg.setVisibility(View.VISIBLE);
							// A count from 1 to 5 fills that many slots. A count of 6 fills five
							// and shows "more", which opens the full list. A count above 6 matches
							// no case, so the strip is visible but no slot is filled.
							switch (result.getImgResult().size()) {
							case 1:
								seefriend1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(0).getImage(), seefriend1, options1);
								seefriendId1 = result.getImgResult().get(0).getFriendId(); 
								break;
							case 2:
								seefriend1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(0).getImage(), seefriend1, options1);
								seefriend2.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(1).getImage(), seefriend2, options1);
								seefriendId1 = result.getImgResult().get(0).getFriendId(); 
								seefriendId2 = result.getImgResult().get(1).getFriendId(); 
								
								break;
							case 3:
								seefriend1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(0).getImage(), seefriend1, options1);
								seefriend2.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(1).getImage(), seefriend2, options1);
								seefriend3.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(2).getImage(), seefriend3, options1);
								seefriendId1 = result.getImgResult().get(0).getFriendId(); 
								seefriendId2 = result.getImgResult().get(1).getFriendId(); 
								seefriendId3 = result.getImgResult().get(2).getFriendId(); 
								
								break;
							case 4:
								seefriend1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(0).getImage(), seefriend1, options1);
								seefriend2.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(1).getImage(), seefriend2, options1);
								seefriend3.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(2).getImage(), seefriend3, options1);
								seefriend4.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(3).getImage(), seefriend4, options1);
								seefriendId1 = result.getImgResult().get(0).getFriendId(); 
								seefriendId2 = result.getImgResult().get(1).getFriendId(); 
								seefriendId3 = result.getImgResult().get(2).getFriendId(); 
								seefriendId4 = result.getImgResult().get(3).getFriendId(); 
								
								break;
							case 5:
								seefriend1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(0).getImage(), seefriend1, options1);
								seefriend2.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(1).getImage(), seefriend2, options1);
								seefriend3.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(2).getImage(), seefriend3, options1);
								seefriend4.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(3).getImage(), seefriend4, options1);
								seefriend5.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(4).getImage(), seefriend5, options1);
								seefriendId1 = result.getImgResult().get(0).getFriendId(); 
								seefriendId2 = result.getImgResult().get(1).getFriendId(); 
								seefriendId3 = result.getImgResult().get(2).getFriendId(); 
								seefriendId4 = result.getImgResult().get(3).getFriendId(); 
								seefriendId5 = result.getImgResult().get(4).getFriendId(); 
								break;
							case 6:
								seefriend1.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(0).getImage(), seefriend1, options1);
								seefriend2.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(1).getImage(), seefriend2, options1);
								seefriend3.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(2).getImage(), seefriend3, options1);
								seefriend4.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(3).getImage(), seefriend4, options1);
								seefriend5.setVisibility(View.VISIBLE);
								imageLoader.displayImage(result.getImgResult().get(4).getImage(), seefriend5, options1);
								seefriendMore.setVisibility(View.VISIBLE);
								seefriendId1 = result.getImgResult().get(0).getFriendId(); 
								seefriendId2 = result.getImgResult().get(1).getFriendId(); 
								seefriendId3 = result.getImgResult().get(2).getFriendId(); 
								seefriendId4 = result.getImgResult().get(3).getFriendId(); 
								seefriendId5 = result.getImgResult().get(4).getFriendId(); 
								break;
							}

						} else {
							seefriendImg.setVisibility(View.GONE);
						}
						// Counts for dates started and dates joined go into the two tab labels; a
						// null count keeps the layout text.
						if(result.getStartNum() != null){
							sendNum.setText("发起中的约会" + " (" +result.getStartNum() +")");
						}
						if(result.getJoinNum() != null){
							joinNum.setText("参与过的约会" + " (" +result.getJoinNum() +")");
						}
						if(TextUtil.stringIsNotNull(result.getHeight())){
							userHeight.setText(result.getHeight());
						} else {
							lyHeight.setVisibility(View.GONE);
						}
						// The feeling code is parsed as an integer and mapped to one of four
						// labels for codes 0 to 3; any other number leaves the text unchanged. An
						// empty value hides the row.
						if(TextUtil.stringIsNotNull(result.getFeeling())){
							switch (Integer.parseInt(result.getFeeling())) {
							case 0:
								userEmotion.setText("单身");
								break;
							case 1:
								userEmotion.setText("恋爱");
								break;
							case 2:
								userEmotion.setText("同性");
								break;
							case 3:
								userEmotion.setText("已婚");
								break;
							}
						} else {
							lyEmotion.setVisibility(View.GONE);
						}
						// Smoking code 0 means no and 1 means yes; other numbers leave the text as
						// it is.
						if(TextUtil.stringIsNotNull(result.getSmoking())){
							switch (Integer.parseInt(result.getSmoking())) {
							case 0:
								userSmoke.setText("否");
								break;
							case 1:
								userSmoke.setText("是");
								break;
							}
						} else {
							lySmoke.setVisibility(View.GONE);
						}
						if(TextUtil.stringIsNotNull(result.getSignature())){
							userSign.setText(result.getSignature());
						} else {
							lySign.setVisibility(View.GONE);
						}
						// The photo grid gets the server list; the same list object goes to
						// ImagePagerActivity so grid positions and pager positions match.
						if(result.getResult() != null && result.getResult().size() != 0){
							imageUrls = result.getResult();
							userGridImageAdapter = new GridImageAdapter(imageUrls,
									UsersHomeActivity.this);
							userPhotos.setAdapter(userGridImageAdapter);
							userPhotos
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									LogUtil.i("=============UsersHomeActivity=========position===========" +
											position);
									startImagePagerActivity(position);
								}
							});
							// Removes any scroll listener from the grid.
							userPhotos.setOnScrollListener(null);
						} else {
							userPhotos.setVisibility(View.GONE);
						}
					}
				}
			}
			// Only this request shows a message when it fails; the other requests here fail
			// silently in exception().
			@Override
			public void exception() {
				showShortToastMessage("服务器繁忙，请稍后再试!!!");
			}
		}.execute();
	}
	/**
	 * Opens the full-screen pager at the tapped photo, passing the whole photo list under
	 * "IMAGES".
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("IMAGES", imageUrls);
		intent.putExtra("IMAGE_POSITION", position);
		startActivity(intent);
	}
	/**
	 * Binds views, sets the grid height computed in onCreate, loads action-sheet labels, builds
	 * the avatar display options and registers the click listener. It must run after
	 * setContentView and before setData.
	 */
	public void init() {
		userId = (TextView) findViewById(R.id.user_id_value);
		time = (TextView) findViewById(R.id.tv_time);
		addUser = (RelativeLayout) findViewById(R.id.img_add_rll);
		isAddUserImg = (ImageView) findViewById(R.id.img_add_img);
		isAddUserTv = (TextView) findViewById(R.id.img_add);
		blackUser = (RelativeLayout) findViewById(R.id.img_black_rl);
		isBlackUserImg = (ImageView) findViewById(R.id.img_black_img);
		isBlackUserTv = (TextView) findViewById(R.id.img_black11);
		userImg = (ImageView) findViewById(R.id.im_photo);
		userImgVip = (ImageView) findViewById(R.id.user_im_vip);
		sendMessage = (RelativeLayout) findViewById(R.id.img_message_rl);
		sex = (RelativeLayout) findViewById(R.id.sex_age_tv_ly);
		userName = (TextView) findViewById(R.id.tv_name);
		userPosition = (TextView) findViewById(R.id.tv_position);
		userAge = (TextView) findViewById(R.id.tv_age);
		seefriendImg = (LinearLayout) findViewById(R.id.look_see_img);
		seefriend1 = (ImageView) findViewById(R.id.img_item_see1);
		seefriend2 = (ImageView) findViewById(R.id.img_item_see2);
		seefriend3 = (ImageView) findViewById(R.id.img_item_see3);
		seefriend4 = (ImageView) findViewById(R.id.img_item_see4);
		seefriend5 = (ImageView) findViewById(R.id.img_item_see5);
		seefriendMore = (ImageView) findViewById(R.id.img_item_see_more);
		sendNum = (TextView) findViewById(R.id.tv_send_num);
		joinNum = (TextView) findViewById(R.id.tv_join_num);
		userHeight = (TextView) findViewById(R.id.tv_height);
		userEmotion = (TextView) findViewById(R.id.tv_emotion);
		userSmoke = (TextView) findViewById(R.id.tv_smoke);
		userSign = (TextView) findViewById(R.id.tv_sign);
		send = (RelativeLayout) findViewById(R.id.ly_send);
		join = (RelativeLayout) findViewById(R.id.ly_join);
		lyHeight = (LinearLayout) findViewById(R.id.lv_height);
		lyEmotion = (LinearLayout) findViewById(R.id.lv_emotion);
		lySmoke = (LinearLayout) findViewById(R.id.ly_smoke);
		lySign = (LinearLayout) findViewById(R.id.lv_sign);
		userPhotos = (GridView) findViewById(R.id.gv_photo);
		// LinearLayout params assume the grid's parent is a LinearLayout; MATCH_PARENT width with
		// the precomputed two-row height.
		userPhotos.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		// Option order matters: onOtherButtonClick treats index 0 of blackList as "blacklist" and
		// index 1 as "report", and passes a reports index to the server as the report type.
		blackList = getResources().getStringArray(R.array.date_isblack);
		reports = getResources().getStringArray(R.array.user_port);
		// Avatar and thumbnail options: a default head image for loading, empty URI and failure,
		// memory and disk caching, RGB_565 to halve bitmap memory, exact scaling and rounded
		// corners with radius 20 px.
		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_defualt_s)
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
				.showImageOnFail(R.drawable.icon_head_defualt_s)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		// Opened from the blacklist screen, the follow and message buttons become INVISIBLE and
		// keep their space, while the blacklist button is GONE and collapses.
		if(where.equals("blackList")){
			addUser.setVisibility(View.INVISIBLE);
			blackUser.setVisibility(View.GONE);
			sendMessage.setVisibility(View.INVISIBLE);
		} else {
			addUser.setVisibility(View.VISIBLE);
			blackUser.setVisibility(View.VISIBLE);
			sendMessage.setVisibility(View.VISIBLE);
		}
		
		
		addUser.setOnClickListener(this);
		sendMessage.setOnClickListener(this);
		blackUser.setOnClickListener(this);
		send.setOnClickListener(this);
		join.setOnClickListener(this);
		seefriend1.setOnClickListener(this);
		seefriend2.setOnClickListener(this);
		seefriend3.setOnClickListener(this);
		seefriend4.setOnClickListener(this);
		seefriend5.setOnClickListener(this);
		seefriendMore.setOnClickListener(this);
	}
	/**
	 * Routes each button to its request or screen; several cases depend on state left by
	 * setData().
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both date tabs open JoinCreateApplyActivity for this user with isMy false; "0" selects
		// dates started and "5" dates joined.
		case R.id.ly_send:
			Intent intent1 = new Intent(UsersHomeActivity.this,
					JoinCreateApplyActivity.class);
			intent1.putExtra("isFromWhere", "0");
			intent1.putExtra("isMy", false);
			intent1.putExtra("friendId", friendId);
			FlyUtil.intentForwardNetWork(UsersHomeActivity.this, intent1);
			break;
		case R.id.ly_join:
			Intent intent2 = new Intent(UsersHomeActivity.this,
					JoinCreateApplyActivity.class);
			intent2.putExtra("isFromWhere", "5");
			intent2.putExtra("isMy", false);
			intent2.putExtra("friendId", friendId);
			FlyUtil.intentForwardNetWork(UsersHomeActivity.this, intent2);
			break;
		// Thumbnail clicks open that viewer's profile; an unfilled slot passes a null id.
		case R.id.img_item_see1:
			intentFriend(seefriendId1);
			
			break;
		case R.id.img_item_see2:
			intentFriend(seefriendId2);
			break;
		case R.id.img_item_see3:
			intentFriend(seefriendId3);
			break;
		case R.id.img_item_see4:
			intentFriend(seefriendId4);
			break;
		case R.id.img_item_see5:
			intentFriend(seefriendId5);
			break;
		// "More" opens the full visitor list for this profile under the "userId" key.
		case R.id.img_item_see_more:
			Intent intent = new Intent(this,LastAskActivity.class);
			intent.putExtra("userId", friendId);
			startActivity(intent);
			break;
		// Messaging first checks the blacklist, see searchBlack.
		case R.id.img_message_rl:
			searchBlack();
			break;
		// Following uses its own endpoint, while unfollowing goes through isBackList with type
		// "2".
		case R.id.img_add_rll:
			if(!isFriend){
				addFriend();
			} else {
				isBackList("2", 2, "delefriend","");
			}
			break;
		// The branch is chosen by comparing the label text, so it depends on the label staying in
		// sync with the blacklist string. Showing the blacklist label means the user is not
		// blacklisted, so the menu opens; otherwise type "0" with mode 3 removes the user from the
		// blacklist.
		case R.id.img_black_rl:
			if(isBlackUserTv.getText().equals(getResources().getString(R.string.blacklist))){
				showActionSheet(blackList);
				showType = "BACKLIST";
			} else {
				isBackList("0", 3, "back","");
			}

			break;
		default:
			break;
		}
	}
	/**
	 * Opens another profile as a new instance of this activity; "where" is "" so its action
	 * buttons are visible.
	 */
	public void intentFriend(String friendId){
		Intent intent = new Intent();
		intent.putExtra("friendId", friendId);
		intent.putExtra("where", "");
		FlyUtil.intentForwardNetWork(this, UsersHomeActivity.class, intent);
	}
	/**
	 * Builds a bottom sheet from the given labels; taps come back to onOtherButtonClick through
	 * this activity as the listener.
	 */
	public void showActionSheet(String [] type) {
			ActionSheet.createBuilder(this, getSupportFragmentManager())
			.setCancelButtonTitle("取消")
			.setOtherButtonTitles(type).setCancelableOnTouchOutside(true)
			.setListener(this).show();
	}
	/**
	 * Closing or cancelling a sheet needs no action; showType keeps its last value until another
	 * sheet opens.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}
	/**
	 * Interprets a tap according to which sheet showType says is open.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0 blacklists at once with mode 1. Index 1 replaces this sheet with the report
		// reasons.
		if(showType.equals("BACKLIST")){
			switch (index) {
			case 0:
				isBackList("1", 1, "back","");
				break;
			case 1:
				showActionSheet(reports);
				showType = "REPORTS";
				break;

			default:
				break;	
			}
		} else if(showType.equals("REPORTS")) {
			// Any report reason first blacklists the user (type "1"), and only after that succeeds
			// does isBackList call report() with the reason index as a string, e.g. index 2
			// becomes "2".
			isBackList("1", 1, "report",String.valueOf(index));
		}
	
	
	}
	/**
	 * Clears the shared image cache when the page closes, which frees the avatar and photo
	 * bitmaps.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearMemoryCache();
	}
	/**
	 * Sends a blacklist or follow change and updates the page. type is the server action ("0"
	 * remove from blacklist, "1" blacklist, "2" unfollow), isOutPut picks the follow-up and where
	 * picks which UI branch runs. The where parameter hides the field of the same name.
	 */
	private void isBackList(final String type,final int isOutPut,final String where,final String index){
		new MyAsyncTask<Void, Void, RootVo>(this,"loading...", true, false) {
			@Override
			public RootVo before(Void... params) throws Exception {
					// The first argument is always "" from this screen.
					return RemoteImpl.getInstance().isBackList("",friendId,type);
			}
			@Override
			public void after(RootVo result) {
				if(result == null) {
					showShortToastMessage("T_T网络不给力吖，稍后再试~");
				} else if("0000".equals(result.getRescode())){
					// A non-"0000" response or a failed request changes nothing and shows no
					// message.
					if(where.equals("back")){
					
						// Removing from the blacklist restores the "blacklist" label. Blacklisting
						// also clears the follow state, because the server relationship can no
						// longer be "followed".
						if(type.equals("0")){
							isBlackUserTv.setText(getResources().getString(R.string.blacklist));
							isBlackUserImg.setBackgroundResource(R.drawable.btn_black);
							idBalckUser = false;
						} else {
							isBlackUserTv.setText(getResources().getString(R.string.is_blacklist));
							isBlackUserImg.setBackgroundResource(R.drawable.btn_blacked);
							idBalckUser = true;
							isAddUserImg.setBackgroundResource(R.drawable.bth_add);
							isAddUserTv.setText("关注");
							isFriend = false;
						}
						// Mode 1 notifies the friends list through its static handler and adds the
						// JID to the chat privacy list. Mode 3 reloads the profile and removes the
						// JID. Mode 2 matches neither case.
						switch (isOutPut) {
						case 1:
							showShortToastMessage(
									getResources().getString(R.string.add_blacklist));
							if (FriendsFragment.handler != null) {
								FriendsFragment.handler
										.sendEmptyMessage(1);
							}
							if (mXxService != null) {

								// The chat JID is the user id with Constants.PROJECTNAME in front;
								// if the service is not bound yet, this step is skipped.
								mXxService.addToPrivacyList(Constants.PROJECTNAME + friendId);
							}
							break;
						case 3:
							showShortToastMessage(getResources().getString
									(R.string.remove_blacklist));
							// Reloads the profile so fields hidden under the blacklist come back.
							setData();
							if (mXxService != null) {
								mXxService
										.deleteFromPrivacyList(Constants.PROJECTNAME + friendId);
							}
							break;
						}
					} else if(where.equals("report")){
						// The blacklist call has succeeded, so the report is sent second; the
						// report callback updates the labels.
						report(index);
					} else if(where.equals("delefriend")){
						// Unfollow only resets the follow widgets; the blacklist widgets are left
						// alone.
						showShortToastMessage("取消了关注");
						isAddUserImg.setBackgroundResource(R.drawable.bth_add);
						isAddUserTv.setText("关注");
						isFriend = false;
					}
				}
			}
			@Override
			public void exception() {		
			}
		}.execute();
	}
	

	/**
	 * Files a report with the reason index as its type. On success the page shows the blacklisted,
	 * unfollowed state, matching the blacklist sent just before.
	 */
	private void report(final String type){
		new MyAsyncTask<Void, Void, RootVo>(this,"", true, false) {
			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().report(friendId, "", type);
			}

			@Override
			public void after(RootVo result) {
				// A null result gets a "server busy" message; other non-success codes are ignored.
				if(result == null) {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				} else if("0000".equals(result.getRescode())){		
						isBlackUserTv.setText(getResources().getString(R.string.is_blacklist));
						isBlackUserImg.setBackgroundResource(R.drawable.btn_blacked);
						idBalckUser = true;
						isAddUserImg.setBackgroundResource(R.drawable.bth_add);
						isAddUserTv.setText("关注");
						isFriend = false;
					showShortToastMessage("举报已提交");
					}
			}
			@Override
			public void exception() {		
			}
		}.execute();
	}


	/**
	 * Follows the user through insertParticipation. Success shows the followed state and resets
	 * the blacklist button; two known refusal codes get their own dialogs.
	 */
	private void addFriend() {
		new MyAsyncTask<Void, Void, RootVo>(UsersHomeActivity.this,
				"loading...", true, true) {
			@Override
			public RootVo before(Void... params) throws Exception {
				// "0" is the action code this screen uses for following.
				return RemoteImpl.getInstance().insertParticipation(
						friendId,"","0","");
			}

			@Override
			public void after(RootVo result) {
				if(result == null) {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				} else if ("0000".equals(result.getRescode())) {
					// Tells the friends list to refresh, if that fragment's handler currently
					// exists.
					if (FriendsFragment.handler != null) {
						FriendsFragment.handler.sendEmptyMessage(1);
					}
					showShortToastMessage("已关注");
					isAddUserImg.setBackgroundResource(R.drawable.btn_added);
					isAddUserTv.setText("已关注");
					isFriend = true;
					idBalckUser = false;
					isBlackUserTv.setText(UsersHomeActivity.this.getResources().getString(R.string.blacklist));
					isBlackUserImg.setBackgroundResource(R.drawable.btn_black);
				} else if("0613".equals(result.getRescode())){
					// "0613": the viewer has already blacklisted this user, so following is
					// refused.
					new SweetAlertDialog(UsersHomeActivity.this)
					.setTitleText("您已将对方加入了黑名单╮(╯﹏╰）╭")
					.showCancelButton(false)
					.setCancelText(getString(R.string.btn_cancle))
					.setConfirmText(getString(R.string.btn_sure_text))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog
									.dismiss();
								}
							}).show();
					
				} else if("0612".equals(result.getRescode())){
					// "0612": the viewer is on this user's blacklist.
					new SweetAlertDialog(UsersHomeActivity.this)
					.setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭")
					.showCancelButton(false)
					.setCancelText(getString(R.string.btn_cancle))
					.setConfirmText(getString(R.string.btn_sure_text))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog
									.dismiss();
								}
							}).show();
					
				} else {
					// Any other code shows the server's own description.
					showShortToastMessage(result.getResdesc());
				}
			}
			@Override
			public void exception() {
				showShortToastMessage("糟糕~服务器正在发呆呢~");
			}
		}.execute();
	}
	/**
	 * 点过查看一次就算被查看了一次
	 */
	private void addLooked() {
		// Sends the visit record without a progress dialog, and ignores both success and failure.
		new ItktOtherAsyncTask<Void, Void, RootVo>(false) {

			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().addLooked(friendId, "1");
			}

			@Override
			public void after(RootVo result) {

			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	/**
	 * Checks on a background thread, with a plain GET, that the avatar URL responds with 200
	 * before opening the zoom view. Any other status or an I/O error leaves the tap without effect
	 * apart from a printed stack trace.
	 */
	public void checkURL(final String url, final View v){
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					// Only HTTP 200 counts; redirects followed by HttpURLConnection end here as
					// their final status.
					if(conn.getResponseCode() == 200){
				        Intent intent = new Intent(UsersHomeActivity.this, ImageZoom.class);
				        int[] location = new int[2];
				        // The tapped view's screen position and size go to ImageZoom so the zoom
				        // can start from the thumbnail's bounds.
				        v.getLocationOnScreen(location);
				        intent.putExtra("imgUrl", url);
				        intent.putExtra("locationX", location[0]);
				        intent.putExtra("locationY", location[1]);
				        intent.putExtra("width", v.getWidth());
				        intent.putExtra("height", v.getHeight());
				        startActivity(intent);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The connection is released on every path, including a non-200 response and
					// exceptions.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
	/**
	 * Created in onCreate and used by both onResume and onPause, so it must not be replaced
	 * between a bind and its unbind.
	 */
	ServiceConnection mServiceConnection;
	/**
	 * Set while TalkService is connected and null before the first connection and after a
	 * disconnect; callers check for null before use.
	 */
	private TalkService mXxService;
}
