/*
 * Shows one date posting with its photos, participants and paged comments. From here the user can
 * apply or cancel, comment with emoticons, share, report, or edit and close their own posting.
 * onCreate calls initView, which builds the views and paints a first draft from the list item in
 * the intent (showDetail); loadData then fetches the full detail and loadComment the first page of
 * comments. onResume calls loadData again, and so do a successful apply, cancel, comment or close.
 * loadData chooses the title button, action sheet and bottom bar from the poster, apply status and
 * closed flag, and leaves the bottom bar to setDateStatus. Other classes reach this screen through
 * the static handler hander, and this screen tells list screens of new counts through their static
 * handlers.
 */
package com.pridenix.lntv.activity.date;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ShareAbstractActivity;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.activity.my.ApplyManageActivity;
import com.pridenix.lntv.activity.my.EditMyDetailActivity;
import com.pridenix.lntv.activity.my.JoinCreateApplyActivity;
import com.pridenix.lntv.activity.user.ImagePagerActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.adapter.DateDetailCommentAdapter;
import com.pridenix.lntv.beans.Business;
import com.pridenix.lntv.beans.DateDetailCommentResultVo;
import com.pridenix.lntv.beans.DateDetailCommentVo;
import com.pridenix.lntv.beans.DateDetailResultVo;
import com.pridenix.lntv.beans.DateDetailVo;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.beans.Head;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.fragment.AboutMyAllFragment;
import com.pridenix.lntv.fragment.AboutMyApplyFragment;
import com.pridenix.lntv.fragment.AboutMyDoneFragment;
import com.pridenix.lntv.fragment.AboutMyEvaluateFragment;
import com.pridenix.lntv.fragment.AboutMyHandleFragment;
import com.pridenix.lntv.fragment.AboutMyJoinFragment;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.NetWorkUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.widget.ActionSheet;
import com.pridenix.lntv.widget.ActionSheet.ActionSheetListener;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import com.pridenix.lntv.widget.keyboard.ExpressionUtil;
import com.pridenix.lntv.widget.keyboard.FaceView;
import com.pridenix.lntv.widget.keyboard.PageView;
import com.pridenix.lntv.widget.keyboard.ResizeLayout;
import com.pridenix.lntv.widget.keyboard.ResizeLayout.OnResizeListener;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * The class is its own click listener, comment-box TextWatcher, ActionSheet listener and pull-list
 * listener. So button clicks, typing, action sheet choices and list refresh or load-more events
 * all arrive as methods of this class rather than as separate objects.
 */
public class DateDetailActivity extends ShareAbstractActivity implements OnClickListener,TextWatcher,
		ActionSheetListener, AbOnListViewListener {
	private DateDetailCommentAdapter dateDetailCommentAdapter;
	/**
	 * Holds only the page returned by the latest successful loadComment. The adapter receives each
	 * page through its own setters, replacing its list on page 1 and adding to it on later pages.
	 */
	private ArrayList<DateDetailCommentVo> dateDetailCommentVos;
	private AbPullListView dateDetailCommentListview;
	/**
	 * Emoticon definitions parsed from the asset biaoqing.xml in initView and handed to faceView.
	 * It stays null if reading the asset throws, because the IOException is only logged.
	 */
	private ArrayList<Head> parseXML;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView nickName,dateId, age,consumeType, address, theme, appointDate, dateDemand,
			content,distance,dateMoreTextView,renqi;
	
	private LinearLayout contentLL;
	private RelativeLayout faceRelativeLayout,dateDetailTopRel,lookRel,dateDetailAddressRel;
	private ImageButton sendBtn,dateStatus;
	private ImageView faceBtn,contentImage, homeHead,homeLeftIcon,detailGuide,
			watermark, vip,detailBottomShare,detailBottomComment,detailBottomApply,PersonHeadFour,
			PersonHeadThree,PersonHeadTwo,PersonHeadOne,datePhotosOne,datePhotosTwo,datePhotosThree,datePhotosFour,PersonHeadFive;
	private ResizeLayout layout;
	private FaceView faceView;
	private EditText msgEdit;
	private TextView commentNum,joinNum,showEvavluateText,showEvavluateSeeText,showEvavluateImg;
	private LinearLayout detailBottomLL, showEvaluateSee;
	/**
	 * Static entry point through which other classes post messages to the live instance: what 0
	 * reloads the detail, what 1 switches the comment box into reply mode. onDestroy nulls it only
	 * while it still points at this instance's handler.
	 */
	public static Handler hander;
	/**
	 * The same handler as hander, kept per instance so onDestroy can drop its pending messages and
	 * compare it with the static field.
	 */
	private Handler ownHander;
	private Map<String, String> map;
	/**
	 * position indexes the dateListDetailVos list passed in the intent. reportType is the report
	 * code chosen in the action sheet and is read by the report task when it runs.
	 */
	private int position = 0,reportType = 0;
	private TextView looked;
	private DisplayImageOptions options,optionsHead;
	private String dateTheme = "",nameVip;
	/**
	 * Paired with BIGGER, declared near InputHandler: curTat records whether the last resize made
	 * the root layout taller (BIGGER) or shorter (SMALLER).
	 */
	private static final int SMALLER = 2;
	/**
	 * Reply mode is set by hander message 1. While isReply is true, the next send prefixes
	 * replyObject to the text and passes commentId and uuId to addComment; the flag then drops
	 * back to false.
	 */
	private boolean isReply = false;
	private String[] myDetailSelect, otherSelect,unfollow;
	private String replyObject = "";
	private String commentId = "";
	private String uuId = "",imageURL,name;
	/**
	 * Overwritten from the intent in initView. loadData forces it to "0" when the poster is the
	 * current user, which sends onOtherButtonClick into its owner branch.
	 */
	private String isFromWhere = "0";
	private RelativeLayout parentRel;
	/**
	 * Parses the date string in applyDate into milliseconds; the pattern is fixed to yyyy-MM-dd
	 * HH:mm:ss.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String appointId = "";
	private String dateType = "", consume = "", friendSex = "", ageDetail = "",datetime = "",editdetail = "";
	/**
	 * curTat starts as BIGGER in initView and is updated by InputHandler. page is the comment page
	 * last requested: onRefresh resets it to 1, onLoadMore increments it, and a failed load winds
	 * it back.
	 */
	private int curTat,page = 1;
	private ArrayList<DateDetailResultVo> dateDetailResultVos;
	/**
	 * imgResult is the photo list from the latest loadData. It feeds showImage and the image
	 * pager, so both read whatever the most recent fetch returned.
	 */
	private ArrayList<ImageResultVo> imgResult,imageUrls = new ArrayList<ImageResultVo>();
	/**
	 * Read from the intent extra isMy. Together with isFromWhere it decides the initial title
	 * button and whether the full-date check in loadData runs.
	 */
	private boolean isMy = true;
	/**
	 * isAdvertise "0" marks an ordinary posting; any other value hides the age and viewer rows,
	 * skips showDetail and view recording, and sends a head tap to AdministratorActivity. friendId
	 * caches the poster id for reporting and the owner check.
	 */
	private String isAdvertise = "0",friendId = "";
	/**
	 * True while the comment box replaces the bottom bar. setDateStatus reads it so that a reload
	 * in status 5 keeps an open comment box open.
	 */
	private boolean isShowEdit = false;
	private String userSex = "";
	/**
	 * The list the user tapped in, passed whole in the intent with the tapped index in position;
	 * showDetail reads one item from it.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the value is already in place while the base class's
		// onCreate runs.
		isCloud = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_detail);
		templateTextView.setText("约会");
		templateRightTextView.setText("举报");
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_head_defualt_s) // 设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.icon_head_defualt_s)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.icon_head_defualt_s) // 设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
        .displayer(new RoundedBitmapDisplayer(20)) // 设置显示圆角图片
        .build();
		
		optionsHead = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.icon_head_defualt_s) // 设置图片在下载期间显示的图片
        .showImageForEmptyUri(R.drawable.icon_head_defualt_s)//设置图片Uri为空或是错误的时候显示的图片
        .showImageOnFail(R.drawable.icon_head_defualt_s) // 设置图片加载/解码过程中错误时候显示的图片
        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
        .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
        .displayer(new RoundedBitmapDisplayer(20)) // 设置显示圆角图片
        .build();
		setTheme(R.style.ActionSheetStyleIOS7);
		initView();
		// With no network only a toast appears here. onResume still runs after onCreate and calls
		// loadData, so the detail fetch is attempted regardless.
		if (!NetWorkUtil.isNetAvailable(this)) {
			showShortToastMessage("T_T网络不给力吖，稍后再试~");
		} else {
			// The detail request shows a progress dialog; the first comment page loads without
			// one, in parallel.
			loadData(true);
			loadComment(page + "");
		}
		
		
	}
	
	/**
	 * Opens the full-screen viewer over every photo in imgResult, starting at the tapped index.
	 */
	private void startImagePagerActivity(int position) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("IMAGES",imgResult);
		intent.putExtra("IMAGE_POSITION", position);
		startActivity(intent);
	}

	/**
	 * Fetches the detail for appointId, sending the app-wide longitude and latitude so the server
	 * can return a distance. isShow decides whether a progress dialog covers the request: onCreate
	 * and onResume pass true, refreshes after an action pass false.
	 */
	private void loadData(boolean isShow) {
		new ItktAsyncTaskWithDialog<Void, Void, DateDetailVo>("正在获取数据...",isShow,true) {

			@Override
			public DateDetailVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getDateDetailVo(appointId, FlyApplication.LONGITUDE+"", FlyApplication.LATITUDE+"");
			}

			@Override
			public void after(final DateDetailVo result) {
				// A null result is ignored without any message. Any rescode other than "0000" only
				// shows the server-busy toast and leaves the screen as it was.
				if (null != result) {
					if (!"0000".equals(result.getRescode())) {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
					} else {
						if (null != result.getResult()) {
							LogUtil.i("自己的id==="+FlyApplication.USER_ID+"和返回的friendId"+result.getFriendId());
							// When the poster is the current user, isFromWhere becomes "0" so the
							// action sheet offers edit and close. Otherwise, for a
							// non-advertisement posting, this viewing is recorded through
							// addLooked.
							if(FlyApplication.USER_ID.equals(result.getFriendId())){
								isFromWhere = "0";
							}else{
								if("0".equals(isAdvertise)){
									addLooked();
								}
							}
							// The detail container is made visible only after a successful
							// response.
							parentRel.setVisibility(View.VISIBLE);
							//头像
							dateDetailResultVos = result.getResult();
							//照片
							imgResult = result.getImgResult();
							editdetail = result.getContent();
							dateTheme = result.getTheme();
							imageURL = result.getImgUrl();
							name = result.getNickName();
							nameVip = result.getVip();
							// An empty label hides the badge. Otherwise mold "1" picks the
							// bg_guanfang background and every other value picks bg_renqi.
							if("".equals(result.getLabel())){
								renqi.setVisibility(View.GONE);
							}else{
								renqi.setVisibility(View.VISIBLE);
								renqi.setText(result.getLabel());
								if("1".equals(result.getMold())){
									renqi.setBackgroundResource(R.drawable.bg_guanfang);
								}else{
									renqi.setBackgroundResource(R.drawable.bg_renqi);
								}
							};
							if("0".equals(isAdvertise)){
								imageLoader.displayImage(result.getImgUrl(),homeHead, options);
							}else{
								imageLoader.displayImage(result.getImgUrl(),homeHead, options);
							}
							// Viewer count "0" hides the row. Counts 1 to 5 show the short text
							// with no arrow. Above 5, for example "12", the text becomes
							// "等12人查看过", an arrow drawable is added, and the row becomes tappable
							// (below).
							if("0".equals(result.getSeeCount())){
								looked.setVisibility(View.GONE);
							}else{
								looked.setVisibility(View.VISIBLE);
								if(5>=Integer.parseInt(result.getSeeCount())){
									looked.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
									looked.setText("查看过");
								}else{
									looked.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.btn_access, 0);
									looked.setText("等" + result.getSeeCount() +"人查看过");
								}
								
							};
							if(result.getSeq()!=null){
								dateId.setText("ID: "+result.getSeq());
							}
							
							datetime = result.getAppointDate();
							if("".equals(result.getContent())){
								content.setVisibility(View.GONE);
							}else{
								content.setVisibility(View.VISIBLE);
								content.setText("补充：" + result.getContent());
							}
							// Only counts above 5 attach the listener that opens SeeListActivity
							// for this appointId.
							if(Integer.parseInt(result.getSeeCount())>5){
								looked.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(DateDetailActivity.this,SeeListActivity.class);
										intent.putExtra("appointId", appointId);
										startActivity(intent);
									}
								});
							}
							// Photos and participant heads are drawn from the lists just stored in
							// the fields.
							setPhotosAndHead(dateDetailResultVos,imgResult);
							
							if("0".equals(result.getVip())){
								vip.setVisibility(View.GONE);
							}else{
								vip.setVisibility(View.VISIBLE);
							}
							setDateStatus(result);
							
							homeHead.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if(FlyApplication.USER_ID.equals(result.getFriendId())){
										FlyUtil.intentForwardNetWork(DateDetailActivity.this, MySelfActivity.class);
									}else{
										Intent intent = new Intent();
										if("1".equals(isAdvertise)){
											FlyUtil.intentForwardNetWork(DateDetailActivity.this, AdministratorActivity.class,intent);
										}else{
											intent.putExtra("friendAge", result.getAge());
											intent.putExtra("friendSex", result.getSex());
											intent.putExtra("friendId", result.getFriendId());
											intent.putExtra("friendName",result.getNickName());
											intent.putExtra("friendImg",result.getImgUrl());
											intent.putExtra("where","");
											FlyUtil.intentForwardNetWork(DateDetailActivity.this, UsersHomeActivity.class,intent);
										}
									}
								}
							});
							// The distance arrives as a string of metres and is truncated to an
							// int. For "820.6", 820 gives "820m". For "1534.7", 1534 / 1000 is
							// formatted with one decimal as "1.5km". A value that does not parse
							// is shown as received, in the catch block.
							if (TextUtil.stringIsNull(result.getDistance())) {
								distance.setVisibility(View.GONE);
							} else {
								try {
									LogUtil.i("isFromwhere===3的时候distance"+result.getDistance());
									int distn = (int) Float.parseFloat(result.getDistance());
									if (distn < 1000) {
										distance.setText(distn + "m");
									} else {
										distance.setText(String.format("%.1f",(double) distn * 1.0 / 1000) + "km");
									}
								} catch (Exception e) {
									distance.setText(result.getDistance());
									e.printStackTrace();
								}
							}
							dateDetailAddressRel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(DateDetailActivity.this,MyLocationActivity.class);
									intent.putExtra("maplongitude", result.getLongitude());
									intent.putExtra("maplatitude", result.getLatitude());
									intent.putExtra("mapaddress", result.getAddress());
									startActivity(intent);
								}
							});
							nickName.setText(result.getNickName());
							dateType = result.getType();
							consume = result.getConsumption();
							friendSex = result.getFriendSex();
							ageDetail = result.getAge();
							age.setText(ageDetail);
							// Consumption codes "0" to "3" map to array indexes 1 to 4, so index 0
							// of select_date_consume is never shown here. For example, "2" shows
							// consumeTypeInfo[3]. Any other code leaves the text unchanged.
							String[] consumeTypeInfo = getResources().getStringArray(R.array.select_date_consume);
							if ("0".equals(consume)) {
								consumeType.setText("消费方式   " + consumeTypeInfo[1]);
							} else if ("1".equals(consume)) {
								consumeType.setText("消费方式   " + consumeTypeInfo[2]);
							} else if ("2".equals(consume)) {
								consumeType.setText("消费方式   " + consumeTypeInfo[3]);
							} else if ("3".equals(consume)) {
								consumeType.setText("消费方式   " + consumeTypeInfo[4]);
							}
							
							address.setText(result.getAddress());
							theme.setText(result.getTheme());
							appointDate.setText(result.getAppointDate());
							// Number "0" prints the unlimited-count text. Sex "不限" uses the "性别"
							// prefix and any other sex the "性别限" prefix. Sex "女" with number "3"
							// gives "性别限女    人数3人".
							if ("0".equals(result.getNumber())) {
								if("不限".equals(result.getSex())){
									dateDemand.setText("性别" + result.getSex()
											+ "    人数不限");
								}else{
									dateDemand.setText("性别限" + result.getSex()
											+ "    人数不限");
								}
								
							} else {
								if ("不限".equals(result.getSex())) {
									dateDemand.setText("性别" + result.getSex()
											+ "    人数" + result.getNumber() + "人");
								} else {
									dateDemand.setText("性别限" + result.getSex()
											+ "    人数" + result.getNumber() + "人");
								}
							}
							if ("0".equals(result.getImgStatus())) {
								content.setCompoundDrawablesWithIntrinsicBounds(0,
										0, 0, 0);
							} else {
								content.setCompoundDrawablesWithIntrinsicBounds(0,
										0, 0, 0);
							}
							if ("".equals(result.getContent())) {
								contentLL.setVisibility(View.VISIBLE);
							} else {
								contentLL.setVisibility(View.VISIBLE);
								content.setText("补充：" + result.getContent());
							}
							// A missing join count is treated as "0" so the parseInt below has a
							// number to compare.
							String stringjoinNum;
							if (null == result.getJoinNum()) {
								stringjoinNum = "0";
							} else {
								stringjoinNum = result.getJoinNum();
							}
							// friendId keeps its previous value when the response has no poster
							// id.
							if(null != result.getFriendId()){
								friendId = result.getFriendId();
							}
							// A full date here means a non-zero limit reached by sign-ups, for
							// example number "4" and joinNum "4". It swaps the report text for the
							// more button with otherSelect, unless applyStatus is 3 or 4. The
							// closed or poster block below can replace this listener afterwards.
							if (isMy && !"1".equals(isFromWhere)) {
								if (!"0".equals(result.getNumber())
										&& Integer.parseInt(stringjoinNum) >= Integer.parseInt(result.getNumber())) {
									templateRightTextView.setVisibility(View.GONE);
									if(!("3".equals(result.getApplyStatus())||"4".equals(result.getApplyStatus()))){
										titleButRight.setVisibility(View.VISIBLE);
										titleButRight.setBackgroundResource(R.drawable.title_btn_more);
										templateButtonRight.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												showActionSheet(otherSelect);
											}
										});
									}
								}
								if ("1".equals(result.getAppointStatus())) {
									templateButtonRight.setVisibility(View.GONE);
								}
							}
							// A closed date shows a grey, non-clickable "已关闭" bar and no title
							// actions. Only an open date gets a title listener: the owner sheet
							// when isMyAppoint is "1" (unless applyStatus is 3 or 4), and the
							// report sheet otherwise.
							if(!"0".equals(result.getIsClose())){
								templateRightTextView.setVisibility(View.GONE);
								titleButRight.setVisibility(View.GONE);
								showEvaluateSee.setVisibility(View.VISIBLE);
								showEvavluateText.setVisibility(View.GONE);
								detailBottomLL.setVisibility(View.GONE);
								showEvavluateSeeText.setVisibility(View.VISIBLE);
								showEvavluateImg.setVisibility(View.GONE);
								showEvavluateSeeText.setText("已关闭");
								showEvaluateSee.setBackgroundColor(getResources().getColor(R.color.gray));
								showEvavluateSeeText.setClickable(false);
								showEvavluateText.setClickable(false);
							}else{
								if ("1".equals(result.getIsMyAppoint())) {
									templateRightTextView.setVisibility(View.GONE);
									if(!("3".equals(result.getApplyStatus())||"4".equals(result.getApplyStatus()))){
										titleButRight.setVisibility(View.VISIBLE);
										titleButRight.setBackgroundResource(R.drawable.title_btn_more);
										templateButtonRight.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												showActionSheet(myDetailSelect);
											}
										});
									}
								} else {
									templateRightTextView.setVisibility(View.VISIBLE);
									titleButRight.setVisibility(View.GONE);
									templateButtonRight.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											showActionSheet(unfollow);
										}
									});
								}
							}
							// Runs after the blocks above, so appointStatus "1" hides both title
							// controls whatever they chose.
							if("1".equals(result.getAppointStatus())){
								templateRightTextView.setVisibility(View.GONE);
								titleButRight.setVisibility(View.GONE);
							}
							// The join count goes into FlyApplication.CURRENT_APPLYNUM before any
							// message is sent. The intent's myType picks which single list screen
							// is told: DateFragment gets 4, and the AboutMy fragments get 1. A
							// receiver whose handler is null is skipped.
							if (null == result.getJoinNum()) {
								joinNum.setText("0人报名");
							} else {
								String myType = getIntent().getExtras().getString("myType");
								FlyApplication.CURRENT_APPLYNUM = result.getJoinNum();
								if("0".equals(myType)&&null!=DateFragment.handler){
									DateFragment.handler.sendEmptyMessage(4);
								}
								if("1".equals(myType)&&null!=AboutMyAllFragment.handler){
									AboutMyAllFragment.handler.sendEmptyMessage(1);
								}
								if("3".equals(myType)&&null!=AboutMyDoneFragment.handler){
									AboutMyDoneFragment.handler.sendEmptyMessage(1);
								}
								if("4".equals(myType)&&null!=AboutMyEvaluateFragment.handler){
									AboutMyEvaluateFragment.handler.sendEmptyMessage(1);
								}
								if("6".equals(myType)&&null!=AboutMyJoinFragment.handler){
									AboutMyJoinFragment.handler.sendEmptyMessage(1);
								}
								if("5".equals(myType)&&null!=AboutMyHandleFragment.handler){
									AboutMyHandleFragment.handler.sendEmptyMessage(1);
								}
								if("2".equals(myType)&&null!=AboutMyApplyFragment.handler){
									AboutMyApplyFragment.handler.sendEmptyMessage(1);
								}
								
								joinNum.setText(result.getJoinNum() + "人报名");
							}
							// The same pattern for the comment count: CURRENT_REVIEWNUM is set
							// first, then DateFragment gets 5 and the AboutMy fragment matching
							// myType gets 2.
							if (null == result.getCommentNum()) {
								commentNum.setText("0条评论");
							} else {
								String myType = getIntent().getExtras().getString("myType");
								FlyApplication.CURRENT_REVIEWNUM = result.getCommentNum();
								if("0".equals(myType)&&null!=DateFragment.handler){
									DateFragment.handler.sendEmptyMessage(5);
								}
								if("1".equals(myType)&&null!=AboutMyAllFragment.handler){
									AboutMyAllFragment.handler.sendEmptyMessage(2);
								}
								if("3".equals(myType)&&null!=AboutMyDoneFragment.handler){
									AboutMyDoneFragment.handler.sendEmptyMessage(2);
								}
								if("4".equals(myType)&&null!=AboutMyEvaluateFragment.handler){
									AboutMyEvaluateFragment.handler.sendEmptyMessage(2);
								}
								if("6".equals(myType)&&null!=AboutMyJoinFragment.handler){
									AboutMyJoinFragment.handler.sendEmptyMessage(2);
								}
								if("5".equals(myType)&&null!=AboutMyHandleFragment.handler){
									AboutMyHandleFragment.handler.sendEmptyMessage(2);
								}
								if("2".equals(myType)&&null!=AboutMyApplyFragment.handler){
									AboutMyApplyFragment.handler.sendEmptyMessage(2);
								}
								commentNum.setText(result.getCommentNum() + "条评论");
							}
						}
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}
	
	/**
	 * Fetches one comment page; page is the 1-based page number as a string. Page "1" replaces the
	 * adapter's list and any other page adds to it. No dialog is shown.
	 */
	private void loadComment(final String page) {
		new ItktAsyncTaskWithDialog<Void, Void, DateDetailCommentResultVo>("正在获取数据...",false,false) {

			@Override
			public DateDetailCommentResultVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getDateDetailComment(appointId,"",page);
			}

			@Override
			public void after(DateDetailCommentResultVo result) {
				if (null != result) {
					if (!"0000".equals(result.getRescode())) {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
						// On failure the page counter is wound back so the next load-more asks for
						// the same page again. For example, a failed page "3" sets page to 2, and
						// onLoadMore then requests 3 again. Page "1" is left as is.
						if (!"1".equals(page)) {
							DateDetailActivity.this.page = Integer.parseInt(page) - 1;
						}
						dateDetailCommentListview.stopLoadMore();
						dateDetailCommentListview.stopRefresh();
					} else {
						dateDetailCommentVos = result.getResult();
						if("1".equals(page)){
							dateDetailCommentAdapter.setDateDetailCommentVos(result.getResult());
						}else{
							dateDetailCommentAdapter.setMoreDateDetailCommnetVos(result.getResult());
						}
						// A page with fewer than 10 comments, including an empty one, turns
						// load-more off. A page of 10 or more leaves it on, so one more request
						// may come back empty.
						if (result.getResult().size()==0 || result.getResult().size()<10) {
							dateDetailCommentListview.setPullLoadEnable(false);
						} else {
							dateDetailCommentListview.setPullLoadEnable(true);
						}
						dateDetailCommentListview.stopLoadMore();
						dateDetailCommentListview.stopRefresh();
						dateDetailCommentAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void exception() {
				if (!"1".equals(page)) {
					DateDetailActivity.this.page = Integer.parseInt(page) - 1;
				}
				dateDetailCommentListview.stopLoadMore();
				dateDetailCommentListview.stopRefresh();
				}
		}.execute();
	}
	
	/**
	 * Sets up the bottom bar for the result's apply status. When isMyAppoint is "0" (a viewer),
	 * statuses 0 to 4 are handled; otherwise (the poster), statuses 3 to 5 are. A closed date
	 * overrides both at the end. Any status not listed leaves the views as they were.
	 */
	protected void setDateStatus(final DateDetailVo result) {
		if ("0".equals(result.getIsMyAppoint())) {
			showEvaluateSee.setVisibility(View.GONE);
			// Status 0, not applied: the apply button first checks the blacklist flag, then
			// whether the user's sex is allowed, before calling applyDate.
			if ("0".equals(result.getApplyStatus())) {
				detailBottomApply.setImageResource(R.drawable.detail_unapply);
				detailBottomApply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if("1".equals(result.getIsBlack())){
							new SweetAlertDialog(DateDetailActivity.this).setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭")
							.showCancelButton(false)
							.setCancelText(getString(R.string.btn_cancle))
							.setConfirmText(getString(R.string.btn_sure_text))
							.setConfirmClickListener(new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
							}).show();
						}else{
							LogUtil.i("用户的性别======" + userSex);
							// userSex comes from the "user_sex" preference. Applying is allowed
							// when it equals the required sex or the requirement is "不限".
							// Otherwise the refusal toast is chosen from the user's own sex.
							if (userSex.equals(result.getSex())|| "不限".equals(result.getSex())) {
								applyDate(result);
							} else {
								if ("男".equals(userSex)) {
									showShortToastMessage("啊哦~只限女生哦~");
								} else {
									showShortToastMessage("啊哦~只限男生哦~");
								}
							}
						}
					}
				});
			} else if ("1".equals(result.getApplyStatus())) {
				// Status 1, applied: tapping asks for confirmation, and only the confirm button
				// calls cancelApply.
				detailBottomApply.setImageResource(R.drawable.detail_apply);
				detailBottomApply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new SweetAlertDialog(DateDetailActivity.this, SweetAlertDialog.WARNING_TYPE)
								.setTitleText(getString(R.string.make_sure_cancel))
								.setCancelText(getString(R.string.btn_cancle))
								.setConfirmText(getString(R.string.btn_sure_text))
								.showCancelButton(true)
								.setCancelClickListener(new OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										sDialog.dismiss();
									}
								})
								.setConfirmClickListener(new OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										cancelApply();
										sDialog.dismiss();
									}
								}).show();
					}
				});
			} else if ("2".equals(result.getApplyStatus())) {
				// Status 2 only changes the icon and attaches no listener, so any listener from an
				// earlier status stays on the button.
				detailBottomApply.setImageResource(R.drawable.floor_icon_pass_bottom);
			} else if ("3".equals(result.getApplyStatus())) {
				// Status 3 shows the one-time guide while the "isFisrtInDetail" preference is
				// true. Statuses 3 and 4 also clear FlyApplication.IS_SHOW_COMMENT and swap the
				// bottom bar for the evaluation bar.
				if(SharedPreferenceUtil.getBoolean(DateDetailActivity.this, "isFisrtInDetail")){
					showGuide();
				};
				FlyApplication.IS_SHOW_COMMENT = false;
				detailBottomLL.setVisibility(View.GONE);
				showEvaluateSee.setVisibility(View.VISIBLE);
				detailBottomApply.setImageResource(R.drawable.floor_icon_evaluate_bottom);
				showEvavluateText.setVisibility(View.VISIBLE);
				showEvavluateSeeText.setVisibility(View.VISIBLE);
				showEvavluateImg.setVisibility(View.VISIBLE);
				showEvavluateSeeText.setText("查看评价");
				showEvaluateSee.setBackgroundColor(getResources().getColor(R.color.main_style_color));
			} else if ("4".equals(result.getApplyStatus())) {
				FlyApplication.IS_SHOW_COMMENT = false;
				detailBottomLL.setVisibility(View.GONE);
				showEvaluateSee.setVisibility(View.VISIBLE);
				detailBottomApply.setImageResource(R.drawable.floor_icon_examine_bottom);
				showEvavluateText.setVisibility(View.GONE);
				showEvavluateSeeText.setVisibility(View.VISIBLE);
				showEvavluateImg.setVisibility(View.GONE);
				showEvavluateSeeText.setText("查看评价");
				showEvaluateSee.setBackgroundColor(getResources().getColor(R.color.main_style_color));
			}
		} else {
			// Poster branch: the comment bottom bar is hidden first and shown again only in status
			// 5.
			detailBottomLL.setVisibility(View.GONE);
			showEvaluateSee.setVisibility(View.VISIBLE);
			if ("3".equals(result.getApplyStatus())) {
				if(SharedPreferenceUtil.getBoolean(DateDetailActivity.this, "isFisrtInDetail")){
					showGuide();
				}
				FlyApplication.IS_SHOW_COMMENT = false;
				detailBottomApply.setImageResource(R.drawable.floor_icon_evaluate_bottom);
				showEvavluateText.setVisibility(View.VISIBLE);
				showEvavluateSeeText.setVisibility(View.VISIBLE);
				showEvavluateImg.setVisibility(View.VISIBLE);
				showEvavluateSeeText.setText("查看评价");
				templateRightTextView.setVisibility(View.GONE);
				titleButRight.setVisibility(View.GONE);
				showEvaluateSee.setBackgroundColor(getResources().getColor(R.color.main_style_color));
			} else if ("4".equals(result.getApplyStatus())) {
				FlyApplication.IS_SHOW_COMMENT = false;
				detailBottomApply.setImageResource(R.drawable.floor_icon_examine_bottom);
				showEvavluateText.setVisibility(View.GONE);
				showEvavluateSeeText.setVisibility(View.VISIBLE);
				showEvavluateImg.setVisibility(View.GONE);
				showEvavluateSeeText.setText("查看评价");
				templateRightTextView.setVisibility(View.GONE);
				titleButRight.setVisibility(View.GONE);
				showEvaluateSee.setBackgroundColor(getResources().getColor(R.color.main_style_color));
			} else if ("5".equals(result.getApplyStatus())) {
				detailBottomApply.setImageResource(R.drawable.floor_icon_manage_bottom);
				// Status 5 keeps the comment box open if the user had opened it (isShowEdit);
				// otherwise it shows the bottom bar, whose apply button opens ApplyManageActivity.
				if(isShowEdit){
					faceRelativeLayout.setVisibility(View.VISIBLE);
					detailBottomLL.setVisibility(View.GONE);
				}else{
					faceRelativeLayout.setVisibility(View.GONE);
					detailBottomLL.setVisibility(View.VISIBLE);
				}
				showEvaluateSee.setVisibility(View.GONE);
				detailBottomApply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(DateDetailActivity.this,ApplyManageActivity.class);
						intent.putExtra("appointId", appointId);
						FlyUtil.intentForwardNetWork(DateDetailActivity.this, intent);
					}
				});
			}
		}
		// Checked last, so a closed date replaces whatever the apply status set: a grey,
		// non-clickable "已关闭" bar, with the comment bar and title actions hidden.
		if(!"0".equals(result.getIsClose())){
			templateRightTextView.setVisibility(View.GONE);
			titleButRight.setVisibility(View.GONE);
			showEvaluateSee.setVisibility(View.VISIBLE);
			showEvavluateText.setVisibility(View.GONE);
			showEvavluateSeeText.setVisibility(View.VISIBLE);
			showEvavluateImg.setVisibility(View.GONE);
			FlyApplication.IS_SHOW_COMMENT = false;
			showEvavluateSeeText.setText("已关闭");
			showEvavluateSeeText.setClickable(false);
			detailBottomLL.setVisibility(View.GONE);
			showEvavluateText.setClickable(false);
			showEvaluateSee.setBackgroundColor(getResources().getColor(R.color.gray));
		}
	}

	/**
	 * Shows the guide overlay in place of the title bar and at once stores false under
	 * "isFisrtInDetail", so later loads skip it. Tapping the overlay restores the title bar.
	 */
	private void showGuide() {
		detailGuide.setVisibility(View.VISIBLE);
		dateDetailTopRel.setVisibility(View.VISIBLE);
		titleRelativeLayout.setVisibility(View.GONE);
		SharedPreferenceUtil.saveBoolean(DateDetailActivity.this, "isFisrtInDetail", false);
		detailGuide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				detailGuide.setVisibility(View.GONE);
				titleRelativeLayout.setVisibility(View.VISIBLE);
				dateDetailTopRel.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Photo views are filled for lists of 1 to 4 entries and head views for 1 to 5. Any other
	 * size, including 0, fills none of that group and leaves those views in their layout state.
	 */
	protected void setPhotosAndHead(ArrayList<DateDetailResultVo> dateDetailResultVos,ArrayList<ImageResultVo> imgResult) {
		
		if(1 == imgResult.size()){
			showImage(0, datePhotosOne);
		}else if(2 == imgResult.size()){
			showImage(0, datePhotosOne);
			showImage(1, datePhotosTwo);
		}else if(3 == imgResult.size()){
			showImage(0, datePhotosOne);
			showImage(1, datePhotosTwo);
			showImage(2, datePhotosThree);
		}else if(4 == imgResult.size()){
			showImage(0, datePhotosOne);
			showImage(1, datePhotosTwo);
			showImage(2, datePhotosThree);
			showImage(3, datePhotosFour);
		}
		if (1 == dateDetailResultVos.size()) {
			showHeadImage(0,PersonHeadOne);
		} else if (2 == dateDetailResultVos.size()) {
			showHeadImage(0,PersonHeadOne);
			showHeadImage(1,PersonHeadTwo);
		} else if (3 == dateDetailResultVos.size()) {
			showHeadImage(0,PersonHeadOne);
			showHeadImage(1,PersonHeadTwo);
			showHeadImage(2,PersonHeadThree);
		} else if (4 == dateDetailResultVos.size()) {
			showHeadImage(0,PersonHeadOne);
			showHeadImage(1,PersonHeadTwo);
			showHeadImage(2,PersonHeadThree);
			showHeadImage(3,PersonHeadFour);
		} else if (5 ==dateDetailResultVos.size()) {
			showHeadImage(0,PersonHeadOne);
			showHeadImage(1,PersonHeadTwo);
			showHeadImage(2,PersonHeadThree);
			showHeadImage(3,PersonHeadFour);
			showHeadImage(4,PersonHeadFive);
		}
	}
	
	/**
	 * The position is captured in the click listener, so each photo opens the pager at its own
	 * index of imgResult.
	 */
	private void showImage(final int position,ImageView img){
		img.setVisibility(View.VISIBLE);
		imageLoader.displayImage(imgResult.get(position).getImage(),img, options);
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startImagePagerActivity(position);
			}
		});
	}

	
	/**
	 * Reads from the dateDetailResultVos field, not from the list passed to setPhotosAndHead; both
	 * hold the same list when called from loadData.
	 */
	private void showHeadImage(int position,ImageView img){
		img.setVisibility(View.VISIBLE);
		LogUtil.i("查看人的个数====="+dateDetailResultVos.size()+"和"+dateDetailResultVos.get(position).getImgUrl());
		imageLoader.displayImage(dateDetailResultVos.get(position).getImgUrl(),img, optionsHead);
		setFriendIdClick(img,dateDetailResultVos.get(position).getImgUrl(),dateDetailResultVos.get(position).getFriendId(),dateDetailResultVos.get(position).getFriendName(),dateDetailResultVos.get(position).getSex(),dateDetailResultVos.get(position).getFriendAge());
	}
	
	/**
	 * Tapping one's own head opens MySelfActivity; any other head opens UsersHomeActivity with
	 * that participant's id, name, image, sex and age.
	 */
	private void setFriendIdClick(ImageView img,final String imgUrl,final String friendId,final String nickname,final String sex,final String age) {
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(FlyApplication.USER_ID.equals(friendId)){
					FlyUtil.intentForwardNetWork(DateDetailActivity.this, MySelfActivity.class);
				}else{
					Intent intent = new Intent();
					intent.putExtra("friendAge", age);
					intent.putExtra("friendSex", sex);
					intent.putExtra("friendId", friendId);
					intent.putExtra("friendName",nickname);
					intent.putExtra("friendImg",imgUrl);
					intent.putExtra("where","");
					FlyUtil.intentForwardNetWork(DateDetailActivity.this, UsersHomeActivity.class,intent);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		loadData(true);
	}

	@SuppressLint("InflateParams") 
	private void initView() {
		// Assigned to both fields in one statement so onDestroy can later tell whether the static
		// handler still belongs to this instance.
		hander = ownHander = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					loadData(true);
					break;
				// Reply mode takes its hint, reply prefix and ids from application-wide fields
				// that are written before this message arrives. It then opens the comment box and
				// toggles the soft keyboard.
				case 1:
					msgEdit.setHint(FlyApplication.MSG_EDIT_HINT);
					isReply = true;
					replyObject = FlyApplication.REPLY_OBJECT;
					commentId = FlyApplication.COMMENTID;
					uuId = FlyApplication.UUID;
					isShowEdit = true;
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					faceRelativeLayout.setVisibility(View.VISIBLE);
					detailBottomLL.setVisibility(View.GONE);
					break;
				}
			}
		};
		// Loads emoticon definitions from the assets. The stream is closed only on success; a read
		// failure is logged and parseXML stays null.
		InputStream open;
		try {
			open = getResources().getAssets().open("biaoqing.xml");
			parseXML = ExpressionUtil.parseXML(open);
			open.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The launching intent must carry an extras bundle with isAdvertise, isMy, appointId and
		// isFromWhere; getExtras() is dereferenced without a check.
		isAdvertise = getIntent().getExtras().getString("isAdvertise");
		userSex = SharedPreferenceUtil.getString(this, "user_sex");
		map = ExpressionUtil.loadMap(this);
		isMy = getIntent().getExtras().getBoolean("isMy");
		appointId = getIntent().getExtras().getString("appointId");
		isFromWhere = getIntent().getExtras().getString("isFromWhere");
		myDetailSelect = getResources().getStringArray(R.array.my_send_detail_select);
		otherSelect = getResources().getStringArray(R.array.other_send_detail_select);
		LogUtil.i("isFromWhere的值========" + isFromWhere);
		// Sets the title button before any data arrives: from list screens ("0"), own postings get
		// the owner sheet and others the report sheet; any other source gets the report sheet.
		// loadData may change this later.
		if ("0".equals(isFromWhere)) {
			if(!isMy){
				templateRightTextView.setVisibility(View.VISIBLE);
				titleButRight.setVisibility(View.GONE);
				templateButtonRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showActionSheet(unfollow);
					}
				});
			}else{
				templateRightTextView.setVisibility(View.GONE);
				titleButRight.setVisibility(View.VISIBLE);
				titleButRight.setBackgroundResource(R.drawable.title_btn_more);
				templateButtonRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						showActionSheet(myDetailSelect);
					}
				});
			}
		}else{
			templateRightTextView.setVisibility(View.VISIBLE);
			titleButRight.setVisibility(View.GONE);
			templateButtonRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showActionSheet(unfollow);
				}
			});
		}
		// Loaded after the listeners that use it. This works because each listener reads the
		// unfollow field when tapped, not when it is created.
		unfollow = getResources().getStringArray(R.array.date_detail_unfollow);
		detailBottomLL = (LinearLayout) findViewById(R.id.detail_bottom_ll);
		detailBottomApply = (ImageView) findViewById(R.id.detail_bottom_unapply);
		detailBottomComment = (ImageView) findViewById(R.id.detail_bottom_comment);
		detailBottomShare = (ImageView) findViewById(R.id.detail_bottom_share);
		parentRel = (RelativeLayout) findViewById(R.id.date_detail_rel);
		faceRelativeLayout = (RelativeLayout) findViewById(R.id.face_rel);
		showEvaluateSee = (LinearLayout) findViewById(R.id.show_evaluate_see_ll);
		showEvavluateText = (TextView) findViewById(R.id.show_evaluate_text);
		showEvavluateSeeText = (TextView) findViewById(R.id.show_evaluate_see_text);
		showEvavluateImg = (TextView) findViewById(R.id.show_evaluate_see_img);
		// The posting's header is a separate layout, inflated without a parent, so its views are
		// found through headview. It is added to the comment list as a non-selectable header
		// below.
		View headview = LayoutInflater.from(this).inflate(R.layout.date_detail_listview_head, null);
		LayoutInflater.from(this).inflate(R.layout.item_date_headview, null);
		dateId = (TextView) headview.findViewById(R.id.date_detail_include_date_ID);
		dateDetailTopRel = (RelativeLayout) findViewById(R.id.date_detail_top_rel);
		nickName = (TextView) headview.findViewById(R.id.date_detail_include_name);
		age = (TextView) headview.findViewById(R.id.date_detail_include_age);
		renqi = (TextView) headview.findViewById(R.id.date_detail_date_renqi);
		distance = (TextView) headview.findViewById(R.id.date_detail_include_date_address_distance);
		address = (TextView) headview.findViewById(R.id.date_detail_include_date_address);
		dateDetailAddressRel = (RelativeLayout) headview.findViewById(R.id.date_detail_include_date_address_rel);
		theme = (TextView) headview.findViewById(R.id.date_detail_include_date_title);
		appointDate = (TextView) headview.findViewById(R.id.date_detail_include_date_time);
		detailGuide = (ImageView) findViewById(R.id.detail_guide);
		dateDemand = (TextView) headview.findViewById(R.id.date_detail_include_date_type);
		content = (TextView) headview.findViewById(R.id.date_detail_include_date_explain);
		contentLL = (LinearLayout) headview.findViewById(R.id.date_detail_include_date_explain_ll);
		joinNum = (TextView) headview.findViewById(R.id.date_detail_include_apply);
		commentNum = (TextView) headview.findViewById(R.id.date_detail_include_comment);
		homeHead = (ImageView) headview.findViewById(R.id.date_detail_include_head);
		vip = (ImageView) headview.findViewById(R.id.vip);
		contentImage = (ImageView) headview.findViewById(R.id.date_detail_include_date_explain_img);
		homeLeftIcon = (ImageView) findViewById(R.id.date_detail_include_left_type);
		watermark = (ImageView) headview.findViewById(R.id.watermark);
		consumeType = (TextView) headview.findViewById(R.id.date_detail_include_date_consume_type);
		looked = (TextView) headview.findViewById(R.id.date_detail_include_look);
		lookRel = (RelativeLayout) headview.findViewById(R.id.look_rel);
		// Created only once, so a second call to initView keeps the adapter and its comments.
		if(null == dateDetailCommentAdapter){
			dateDetailCommentAdapter = new DateDetailCommentAdapter(this);
		}
		dateDetailCommentListview = (AbPullListView) findViewById(R.id.date_detail_comment_listview);
		dateDetailCommentListview.setAdapter(dateDetailCommentAdapter);
		// Pull-to-refresh is off and load-more is on; the list events reach onRefresh and
		// onLoadMore in this class.
		dateDetailCommentListview.setPullRefreshEnable(false);
		dateDetailCommentListview.setPullLoadEnable(true);
		dateDetailCommentListview.setDivider(null);
		dateDetailCommentListview.setAbOnListViewListener(this);
		dateDetailCommentListview.addHeaderView(headview, null, false);
		detailGuide = (ImageView) findViewById(R.id.detail_guide);
		datePhotosOne = (ImageView) findViewById(R.id.date_photos_one);
		datePhotosTwo = (ImageView) findViewById(R.id.date_photos_two);
		datePhotosThree = (ImageView) findViewById(R.id.date_photos_three);
		datePhotosFour = (ImageView) findViewById(R.id.date_photos_four);
		
		PersonHeadOne = (ImageView) findViewById(R.id.date_detail_include_img_one);
		PersonHeadTwo = (ImageView) findViewById(R.id.date_detail_include_img_two);
		PersonHeadThree = (ImageView) findViewById(R.id.date_detail_include_img_three);
		PersonHeadFour = (ImageView) findViewById(R.id.date_detail_include_img_four);
		PersonHeadFive = (ImageView) findViewById(R.id.date_detail_include_img_five);
		// Needs the header views found above, so it must run after them and before any fetch
		// result arrives.
		showDetail();
		faceBtn = (ImageView) findViewById(R.id.face_btn);
		faceView = (FaceView) findViewById(R.id.face_view);
		faceView.setParseXML(parseXML);
		
		layout = (ResizeLayout) findViewById(R.id.rzlay);
		msgEdit = (EditText) findViewById(R.id.msg_edit);
		sendBtn = (ImageButton) findViewById(R.id.send_btn);
		dateStatus = (ImageButton) findViewById(R.id.date_detail_voice_btn);
		dateMoreTextView = (TextView) findViewById(R.id.date_more);
		sendBtn.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		showEvavluateText.setOnClickListener(this);
		showEvavluateSeeText.setOnClickListener(this);
		// When the root layout shrinks (h < oldh) SMALLER is reported; otherwise BIGGER. Posting
		// through mHandler moves the face-panel change out of the layout pass.
		layout.setOnResizeListener(new OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		faceBtn.setImageResource(R.drawable.btn_face_selector);
		// setFaceVisible and faceShow cast this tag to Integer and compare it with drawable ids,
		// so it must be set before either can run.
		faceBtn.setTag(R.drawable.btn_face_selector);
		sendBtn.setTag(R.drawable.btn_more_selector);
		faceView.setVisibility(View.GONE);
		curTat = BIGGER;
		detailBottomShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateMoreShow();
			}
		});
		// The delete item removes the last face token or character before the cursor; any other
		// item appends its face.
		faceView.setActfaceItemListener(new PageView.OnFaceItemListener() {
			@Override
			public void clickItem(Business info) {
				if (info.getType() == Business.Del_Type) {
					MsgDel(info);
				} else {
					faceAdd(info);
				}
			}
		});
		// Closes the comment box: the bottom bar returns, the face panel is hidden if shown, and
		// the soft keyboard is dismissed.
		dateStatus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowEdit = false;
				faceRelativeLayout.setVisibility(View.GONE);
				detailBottomLL.setVisibility(View.VISIBLE);
				if (faceView.getVisibility() == View.VISIBLE) {
					setFaceVisible(false);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(faceBtn.getWindowToken(), 0);
			}
		});
		// Opens the comment box in place of the bottom bar and gives focus to the input.
		// isShowEdit is set so a reload in status 5 keeps the box open.
		detailBottomComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowEdit = true;
				faceRelativeLayout.setVisibility(View.VISIBLE);
				detailBottomLL.setVisibility(View.GONE);
				msgEdit.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		msgEdit.addTextChangedListener(this);
		msgEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateMoreTextView.setVisibility(View.GONE);
			}
		});
		// Handles the keyboard's Send action or an Enter key event. Empty text sends nothing but
		// still consumes the event. Text made only of spaces, such as "  ", becomes "" after the
		// spaces are removed and only shows a toast.
		msgEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String body = msgEdit.getText().toString();
					String body1 = body.replace(" ", "");
					if (!TextUtils.isEmpty(body)) {
						if ("".equals(body1)) {
							showShortToastMessage("不能发送空白内容");
						} else {
							if (isReply) {
								addComment(replyObject + body, commentId, uuId);
								isReply = false;
							} else {
								addComment(body, "", "");
							}
							sendBtn.setTag(R.drawable.btn_more_unselector);
							msgEdit.getEditableText().clear();
						}
					}
					return true;
				}
				return false;
			}
		});
		// Advertisement postings hide the age badge and the viewer row; ordinary ones hide the
		// watermark.
		if("0".equals(isAdvertise)){
			watermark.setVisibility(View.GONE);
			lookRel.setVisibility(View.VISIBLE);
		}else{
			age.setVisibility(View.GONE);
			lookRel.setVisibility(View.GONE);
		}
	}

	/**
	 * Paints the header from the tapped list item so it shows content before loadData returns.
	 * Advertisements and isFromWhere "3" skip it. The type icon and sex badge are set only here;
	 * loadData later updates the texts but not these two.
	 */
	private void showDetail() {
		if("0".equals(isAdvertise)){
			if(!"3".equals(isFromWhere)){
				// Reads the item at position from the list passed in extras; the launching screen
				// must supply both the dateDetail list and a valid position.
				dateListDetailVos = (ArrayList<DateListDetailVo>)getIntent().getExtras().get("dateDetail");
				position = getIntent().getExtras().getInt("position");
				nickName.setText(dateListDetailVos.get(position).getNickName());
				dateType = dateListDetailVos.get(position).getType();
				consume = dateListDetailVos.get(position).getConsumption();
				friendSex = dateListDetailVos.get(position).getFriendSex();
				ageDetail = dateListDetailVos.get(position).getAge();
				address.setText(dateListDetailVos.get(position).getAddress());
				theme.setText(dateListDetailVos.get(position).getTheme());
				appointDate.setText(dateListDetailVos.get(position).getAppointDate());
				if ("0".equals(dateListDetailVos.get(position).getNumber())) {
					if("不限".equals(dateListDetailVos.get(position).getSex())){
						dateDemand.setText("性别" + dateListDetailVos.get(position).getSex()
								+ "    人数不限");
					}else{
						dateDemand.setText("性别限" + dateListDetailVos.get(position).getSex()
								+ "    人数不限");
					}
					
				} else {
					if ("不限".equals(dateListDetailVos.get(position).getSex())) {
						dateDemand.setText("性别" + dateListDetailVos.get(position).getSex()
								+ "    人数" + dateListDetailVos.get(position).getNumber() + "人");
					} else {
						dateDemand.setText("性别限" + dateListDetailVos.get(position).getSex()
								+ "    人数" + dateListDetailVos.get(position).getNumber() + "人");
					}
				}
				// imgStatus "0" hides the explanation image; any other value shows it.
				if ("0".equals(dateListDetailVos.get(position).getImgStatus())) {
					content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							0);
					contentImage.setVisibility(View.GONE);
				} else {
					contentImage.setVisibility(View.VISIBLE);
				}
			}
			// Type codes "0" to "5" each select an icon; any other code leaves the icon as in the
			// layout.
			if ("0".equals(dateType)) {
				homeLeftIcon.setBackgroundResource(R.drawable.icon_beverage);
			} else if ("1".equals(dateType)) {
				homeLeftIcon.setBackgroundResource(R.drawable.home_icon_sing);
	
			} else if ("2".equals(dateType)) {
				homeLeftIcon.setBackgroundResource(R.drawable.icon_video);
	
			} else if ("3".equals(dateType)) {
				homeLeftIcon.setBackgroundResource(R.drawable.icon_shopping);
				
			} else if ("4".equals(dateType)) {
				homeLeftIcon.setBackgroundResource(R.drawable.home_icon_run);
	
			} else if ("5".equals(dateType)) {
				homeLeftIcon.setBackgroundResource(R.drawable.icon_coffee);
	
			}
			String[] consumeTypeInfo = getResources().getStringArray(R.array.select_date_consume);
			if ("0".equals(consume)) {
				consumeType.setText("消费方式   " + consumeTypeInfo[1]);
			} else if ("1".equals(consume)) {
				consumeType.setText("消费方式   " + consumeTypeInfo[2]);
			} else if ("2".equals(consume)) {
				consumeType.setText("消费方式   " + consumeTypeInfo[3]);
			} else if ("3".equals(consume)) {
				consumeType.setText("消费方式   " + consumeTypeInfo[4]);
			}
			// "男" gets the male icon and background; every other value, including null, gets the
			// female ones.
			if ("男".equals(friendSex)) {
				age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man, 0, 0, 0);
				age.setBackgroundResource(R.drawable.bg_male);
			} else {
				age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman, 0, 0, 0);
				age.setBackgroundResource(R.drawable.bg_female);
			}
			age.setText(ageDetail);
		}
	}
	
	/**
	 * Cancels the user's sign-up for appointId. A non-"0000" rescode shows one of three messages;
	 * the two specific codes also switch the icon to the passed state.
	 */
	private void cancelApply() {
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>("正在取消报名...",true,true) {
			public RootVo before(Void... params) throws Exception {
				return  RemoteImpl.getInstance().addFriend("", "1", "3", FlyApplication.USER_ID, appointId);
			}
			@Override
			public void after(RootVo result) {
				if (!"0000".equals(result.getRescode())) {
					if ("0610".equals(result.getRescode())) {
						detailBottomApply.setImageResource(R.drawable.floor_icon_pass_bottom);
						showShortToastMessage("您报名的约会已经通过啦！准时赴约哦！");
					} else if ("0608".equals(result.getRescode())) {
						detailBottomApply.setImageResource(R.drawable.floor_icon_pass_bottom);
						showShortToastMessage("您已经取消过了!");
					}else {
						showShortToastMessage("取消报名失败...请稍后再试");
					}
				} else {
					// On success all AboutMy fragments whose handler is set get message 3, not
					// only the one the user came from.
					if(null!=AboutMyAllFragment.handler){
						AboutMyAllFragment.handler.sendEmptyMessage(3);
					}
					if(null!=AboutMyDoneFragment.handler){
						AboutMyDoneFragment.handler.sendEmptyMessage(3);
					}
					if(null!=AboutMyEvaluateFragment.handler){
						AboutMyEvaluateFragment.handler.sendEmptyMessage(3);
					}
					if(null!=AboutMyJoinFragment.handler){
						AboutMyJoinFragment.handler.sendEmptyMessage(3);
					}
					if(null!=AboutMyHandleFragment.handler){
						AboutMyHandleFragment.handler.sendEmptyMessage(3);
					}
					if(null!=AboutMyApplyFragment.handler){
						AboutMyApplyFragment.handler.sendEmptyMessage(3);
					}
					// If showing the success dialog throws, the exception is only logged, so the
					// detail reload below still runs.
					try {
						new SweetAlertDialog(DateDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("您已取消报名")
						.setContentText("去看看其他的约会吧~").show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					loadData(false);
				}
			}

			@Override
			public void exception() {
				}
		}.execute();
	}
	
	
	
	/**
	 * Signs the user up for the posting. It sends the poster's id, appointId and the posting's
	 * date string, parsed with sdf into epoch milliseconds.
	 */
	private void applyDate(final DateDetailVo result) {
		new ItktAsyncTaskWithDialog<Void, Void, DetailCommentVo>("正在获取数据...",true,true) {
			public DetailCommentVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().insertParticipation(result.getFriendId(), appointId, "1",TimeUtil.parseStringToLong(sdf,result.getDate())+"");
			}

			// Inside after, result is the DetailCommentVo from the call and hides the outer
			// DateDetailVo of the same name.
			public void after(DetailCommentVo result) {
				if (!"0000".equals(result.getRescode())) {
					if ("0600".equals(result.getRescode())) {
						showShortToastMessage(result.getResdesc());
					} else if ("0300".equals(result.getRescode())) {
						showShortToastMessage(result.getResdesc());
					} else if ("0100".equals(result.getRescode())) {
						showShortToastMessage(result.getResdesc());
					} else {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
					}
				} else {
					// addScore "0" shows the plain success toast; any other value includes the
					// awarded score. The detail then reloads, and DateFragment (4) and
					// JoinCreateApplyActivity (1) are notified if their handlers exist.
					if("0".equals(result.getAddScore())){
						showShortToastMessage("报名成功");
					}else{
						showShortToastMessage("报名成功啦,加"+result.getScore()+"金币");
					}
					loadData(false);
					if(null!=DateFragment.handler){
						DateFragment.handler.sendEmptyMessage(4);
					}
					if(null!=JoinCreateApplyActivity.handler){
						JoinCreateApplyActivity.handler.sendEmptyMessage(1);
					}
					try {
						new SweetAlertDialog(DateDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("报名成功")
						.setContentText("如果对方接受，您会在消息中收到通知").show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	/**
	 * Deletes backwards from the cursor. When the text before the cursor ends in a five-character
	 * run starting at the last "[f", that run is removed in one step. For "hi[f012" with the
	 * cursor at 7, the run starts at 2, its length is 5, and 2..7 is deleted, leaving "hi".
	 */
	private void MsgDel(Business info) {
		if (null != msgEdit) {
			int iCursorStart = Selection.getSelectionStart((msgEdit.getText()));
			if (iCursorStart > 0) {
				String strBody = msgEdit.getText().toString();
				if (!TextUtils.isEmpty(strBody)) {
					String tempStr = strBody.substring(0, iCursorStart);
					int iTempStart = tempStr.lastIndexOf("[f");
					if (iTempStart != -1) {
						CharSequence cs = tempStr.subSequence(iTempStart, iCursorStart);
						if (cs.length() == 5) {
							msgEdit.getEditableText().delete(iTempStart,iCursorStart);
							return;
						}
					}
					// Otherwise exactly one character before the cursor is removed. A cursor at 0
					// or an empty text removes nothing.
					msgEdit.getEditableText().delete(tempStr.length() - 1,iCursorStart);
				}
			}
		}
	}

	/**
	 * Appends the face's name as text covered by an ImageSpan of its drawable. The edit text
	 * therefore holds the name while showing the picture, and that name is what gets sent and what
	 * MsgDel looks for.
	 */
	private void faceAdd(Business info) {
		if (null != msgEdit) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),info.getImgId());
			ImageSpan imageSpan = new ImageSpan(this, bitmap);
			String str = info.getName();
			LogUtil.i("点击的表情的名字为===="+info.getName());
			SpannableString spannableString = new SpannableString(str);
			spannableString.setSpan(imageSpan, 0, str.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msgEdit.append(spannableString);
		}
	}

	/**
	 * Toggles the face panel. The faceBtn tag says which icon is showing, and each branch updates
	 * the icon and tag together before any setFaceVisible call reads them.
	 */
	private void faceShow() {
		if (null != faceBtn) {
			dateMoreTextView.setVisibility(View.GONE);
			sendBtn.setTag(R.drawable.btn_more_selector);
			int resid = (Integer) faceBtn.getTag();
			if (resid == R.drawable.btn_face_selector) {
				faceBtn.setImageResource(R.drawable.btn_faceback_selector);
				faceBtn.setTag(R.drawable.btn_faceback_selector);
				setFaceVisible(true);
				if (faceView.getVisibility() == View.VISIBLE) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(faceBtn.getWindowToken(), 0);
				}
			} else {
					faceBtn.setImageResource(R.drawable.btn_face_selector);
					faceBtn.setTag(R.drawable.btn_face_selector);
					// When the layout last grew and the panel is up while the input has focus, the
					// keyboard is toggled instead. Because the tag is already reset, the resize
					// this causes makes InputHandler hide the panel.
					if (curTat == BIGGER && msgEdit.isFocused()&& faceView.getVisibility() == View.VISIBLE) {
						changeInput();
					} else {
						setFaceVisible(false);
					}
			}
		}
	}

	

	/**
	 * Hides the keyboard and the face panel, then opens sharing with the posting's theme through
	 * setShare from the base class.
	 */
	private void dateMoreShow() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendBtn.getWindowToken(), 0);
		setFaceVisible(false);
		dateMoreTextView.setVisibility(View.GONE);
		setShare(getResources().getString(R.string.data_share_content), "", dateTheme);
	}

	/**
	 * toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown.
	 */
	private void changeInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Showing needs both bEdit and the "back" tag on faceBtn. Any other combination hides the
	 * panel and resets the button to the face icon.
	 */
	private void setFaceVisible(boolean bEdit) {
		if (null == faceView || null == faceBtn) {
			return;
		}
		int resid = (Integer) faceBtn.getTag();
		if (bEdit && resid == R.drawable.btn_faceback_selector) {
			faceView.setVisibility(View.VISIBLE);
			onlyChangeFaceBtn(true);
		} else {
			faceView.setVisibility(View.GONE);
			onlyChangeFaceBtn(false);
		}
	}

	/**
	 * Keeps faceBtn's image and tag in step, since the tag is the state the other face methods
	 * read.
	 */
	private void onlyChangeFaceBtn(boolean bFace) {
		if (null == faceBtn) {
			return;
		}
		if (!bFace) {
			faceBtn.setImageResource(R.drawable.btn_face_selector);
			faceBtn.setTag(R.drawable.btn_face_selector);
		} else {
			faceBtn.setImageResource(R.drawable.btn_faceback_selector);
			faceBtn.setTag(R.drawable.btn_faceback_selector);
		}
	}

	/**
	 * Dispatches clicks for the two evaluation texts, the send button and the face button; other
	 * ids do nothing.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Both evaluation entries first close the guide overlay and bring back the title bar.
		case R.id.show_evaluate_text:
			detailGuide.setVisibility(View.GONE);
			titleRelativeLayout.setVisibility(View.VISIBLE);
			dateDetailTopRel.setVisibility(View.GONE);
			Intent intent = new Intent(this, NewEvaluateActivity.class);
			intent.putExtra("appointId", appointId);
			intent.putExtra("isFromDate", "0");
			intent.putExtra("appointTheme", dateTheme);
			intent.putExtra("datetime", datetime);
			intent.putExtra("appointNick", name);
			intent.putExtra("appointImg", imageURL);
			intent.putExtra("appointImgVip", nameVip);
			FlyUtil.intentForwardNetWork(this, intent);
			break;
		case R.id.show_evaluate_see_text:
			detailGuide.setVisibility(View.GONE);
			titleRelativeLayout.setVisibility(View.VISIBLE);
			dateDetailTopRel.setVisibility(View.GONE);
			Intent intentSee = new Intent(this, NewSeeEvaluationActivity.class);
			intentSee.putExtra("appointId", appointId);
			intentSee.putExtra("datetime", datetime);
			FlyUtil.intentForwardNetWork(this, intentSee);
			break;
		// Same send rules as the keyboard Send action. Whitespace-only text stops at the toast,
		// while empty text falls through to dateMoreShow.
		case R.id.send_btn:
			String body = msgEdit.getText().toString();
			String body1 = body.replace(" ", "");
			if (!TextUtils.isEmpty(body)) {
				if ("".equals(body1)) {
					showShortToastMessage("不能发送空白内容");
					break;
				} else {
					if (isReply) {
						addComment(replyObject + body, commentId, uuId);
						isReply = false;
					} else {
						addComment(body, "", "");
					}
					sendBtn.setTag(R.drawable.btn_more_unselector);
					msgEdit.getEditableText().clear();
				}
			}
			// Runs after a send and also when the box is empty, hiding the keyboard and face panel
			// and calling setShare.
			dateMoreShow();
			break;
		case R.id.face_btn:
			// Focus goes to the input first, because faceShow's keyboard branch checks
			// msgEdit.isFocused().
			msgEdit.requestFocus();
			faceShow();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts a comment, or a reply when commentId and uuId are non-empty. Every space in the body
	 * is removed before sending, so "a b" is sent as "ab".
	 */
	private void addComment(final String body, final String commentId,final String uuId) {
		new ItktAsyncTaskWithDialog<Void, Void, DetailCommentVo>("",true,true) {
			@Override
			public DetailCommentVo before(Void... params) throws Exception {
				String noSpacingBody = body.replaceAll(" ", "");
				return RemoteImpl.getInstance().addComment(appointId, commentId,noSpacingBody,uuId);
			}

			@Override
			public void after(DetailCommentVo result) {
				if (null != result) {
					if (!"0000".equals(result.getRescode())) {
						// Rescode "0605" shows a locked-account dialog; any other failure shows
						// the server-busy toast.
						if("0605".equals(result.getRescode())){
							new SweetAlertDialog(DateDetailActivity.this).setTitleText("亲，您的账号已被锁定，请联系管理员")
							.showCancelButton(false)
							.setCancelText(getString(R.string.btn_cancle))
							.setConfirmText(getString(R.string.btn_sure_text))
							.setConfirmClickListener(new OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
							}).show();
						}else{
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						}
					} else {
						if("0".equals(result.getScore())){
							showShortToastMessage("评论成功");
						}else{
							showShortToastMessage("评论成功啦,加"+result.getScore()+"金币");
						}
						// On success the reply hint is cleared, the detail reloads for the new
						// comment count, and comments restart from page 1 so the new one appears.
						msgEdit.setHint("");
						loadData(false);
						page = 1;
						loadComment(page + "");
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Swaps the send button icon: the send icon while there is any text, the more icon when the
	 * box is empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (null != s && s.length() > 0) {
			sendBtn.setImageResource(R.drawable.title_btn_send);
		} else {
			sendBtn.setImageResource(R.drawable.btn_more_selector);
		}
	}
	
	  /**
	   * Turns "[f" into "f" and passes the string to ExpressionUtil with a pattern matching "f000"
	   * to "f099" and "f100" to "f107". The three listed exception types are only logged.
	   */
	  private void showMeText(String str) {
		  if(null!=str){
	        str = str.replace("[f", "f");
		  }
	        String zhengze = "f0[0-9]{2}|f10[0-7]";
	        try {
	        	ExpressionUtil.getExpressionString(this, str,zhengze);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
	    }

	/**
	 * Shows the given item titles with a cancel button; taps go to onOtherButtonClick and
	 * onDismiss in this class.
	 */
	public void showActionSheet(String[] type) {
		ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles(type).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	/**
	 * BIGGER and MSG_RESIZE are both 1 but live in different message fields: MSG_RESIZE in what,
	 * BIGGER or SMALLER in arg1.
	 */
	private static final int BIGGER = 1;
	private static final int MSG_RESIZE = 1;
	/**
	 * Created with the activity on the thread that constructs it, so resize messages are handled
	 * there.
	 */
	private InputHandler mHandler = new InputHandler();
	@SuppressLint("HandlerLeak")  
	private class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Records the resize direction in curTat. Growth calls setFaceVisible(true), which
			// shows the panel only when faceBtn carries the "back" tag; shrinking always hides it.
			case MSG_RESIZE:
				if (msg.arg1 == BIGGER) {
					curTat = BIGGER;
					setFaceVisible(true);
				} else {
					curTat = SMALLER;
					setFaceVisible(false);
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Any later message to this instance's handler is dropped, and the static handler is cleared
	 * only if no newer instance has replaced it. The guide flag is also stored as false.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SharedPreferenceUtil.saveBoolean(DateDetailActivity.this, "isFisrtInDetail", false);
		// ImageLoader.getInstance() is one shared instance, so this empties the in-memory image
		// cache for every screen, not only this one.
		imageLoader.clearMemoryCache();
		if (null != ownHander) {
			ownHander.removeCallbacksAndMessages(null);
		}
		if (hander == ownHander) {
			hander = null;
		}
	}

	/**
	 * With isFromWhere "0" on the user's own date (isMy, or the poster is the user), index 0 edits
	 * and index 1 closes the date. Otherwise index 0..3 becomes report type 0, 3, 4 or 5; any other
	 * index reuses the previous reportType.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// The owner check repeats isFromWhere and adds the fetched poster id, so the user's own
		// posting offers edit and close even when isMy is false.
		if ("0".equals(isFromWhere) && (isMy || FlyApplication.USER_ID.equals(friendId))) {
			if (index == 0) {
				Intent intent = new Intent(this, EditMyDetailActivity.class);
				intent.putExtra("appointId", appointId);
				intent.putExtra("editdetail",editdetail);
				startActivity(intent);
			}else if (1 == index) {
				// Closing shows its own toast for rescode "0610". On success it hides the title
				// button, tells JoinCreateApplyActivity (1) and reloads the detail without a
				// dialog.
				new ItktAsyncTaskWithDialog<Void, Void, RootVo>("正在关闭约会...",true,true) {
					public RootVo before(Void... params) throws Exception {
						return RemoteImpl.getInstance().closeMySend(appointId);
					}

					@Override
					public void after(RootVo result) {
						if (null != result) {
							if (!"0000".equals(result.getRescode())) {
								if("0610".equals(result.getRescode())){
									showShortToastMessage("已经有人报名啦~");
								}else{
									showShortToastMessage("糟糕~服务器正在发呆呢~");
								}
							} else {
								showShortToastMessage("关闭约会成功");
								templateButtonRight.setVisibility(View.GONE);
								if(null!=JoinCreateApplyActivity.handler){
									JoinCreateApplyActivity.handler.sendEmptyMessage(1);
								}
								loadData(false);
							}
						}
					}

					@Override
					public void exception() {
					}
				}.execute();
			}
		} else {
			if (index == 0) {
				reportType = 0;
			} else if (1 == index) {
				reportType = 3;
			} else if (2 == index) {
				reportType = 4;
			} else if (3 == index) {
				reportType = 5;
			}
			LogUtil.i("the friendId and appointId===="+friendId+"and"+appointId);
			// The report task reads reportType when it runs in the background, so it sends the
			// value assigned just above.
			new ItktAsyncTaskWithDialog<Void, Void, RootVo>("",true,true) {
				public RootVo before(Void... params) throws Exception {
					return RemoteImpl.getInstance().report(friendId,appointId, reportType+"");
				}

				@Override
				public void after(RootVo result) {
					if (null != result) {
						if (!"0000".equals(result.getRescode())) {
							showShortToastMessage("糟糕~服务器正在发呆呢~");
						} else {
							showShortToastMessage("举报已提交");
						}
					}
				}

				@Override
				public void exception() {
				}
			}.execute();
		}
	}
	
	/**
	 * Records a view of this date (appointId). The call is fire-and-forget: the result is ignored.
	 */
	private void addLooked() {
		new ItktOtherAsyncTask<Void, Void, RootVo>(false) {
			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().addLooked(appointId,"0");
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
	 * Restarts the comment list from page 1; the adapter replaces its contents when page "1" comes
	 * back.
	 */
	@Override
	public void onRefresh() {
		 page = 1;
		 loadComment(page+"");
	}

	/**
	 * The counter moves ahead before the request, and loadComment winds it back if the request
	 * fails.
	 */
	@Override
	public void onLoadMore() {
		page++;
		loadComment(page+"");
		
	}
	
}
