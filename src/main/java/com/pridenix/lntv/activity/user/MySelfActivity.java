/*
 * Shows the signed-in user's own profile and keeps it current. onCreate looks up the views,
 * registers a broadcast receiver and fetches the profile through RemoteImpl; setData then fills
 * the avatar, member badge, name, age and sex styling, job, photo grid and the optional height,
 * relationship, smoking and signature rows. Two routes refresh the screen: a broadcast carrying a
 * changed MyDetailInforVo is shown directly, and a message with what == 1 on the static handler
 * makes the next onResume fetch again. The title buttons open EditMyInforActivity with the latest
 * detailInforVo, grid taps open ImagePagerActivity at the tapped photo, and an avatar tap opens
 * ImageZoom only after an HTTP check of the image URL returns 200.
 */
package com.pridenix.lntv.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ImageZoom;
import com.pridenix.lntv.adapter.GridImageAdapter;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.MyDetailInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.TextUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * @description 我
 */
public class MySelfActivity extends AbstractActivity{
	private ImageView myPhoto;
	private ImageView myVip;
	private TextView myName;
	private TextView myPosition;
	private TextView myAge;
	private TextView myID;
	private TextView myHeight;
	private TextView myEmotion;
	private TextView mySmoke;
	private TextView mySign;
	private GridView photos;
	private ImageView mySex;
	private int height;
	private GridImageAdapter gridImageAdapter;
	private ArrayList<ImageResultVo> imageUrls;
	private LinearLayout lyHeight;
	private LinearLayout lyEmotion;
	private LinearLayout lySmoke;
	private LinearLayout lySign;
	public static Handler handler;
	private Handler ownHandler;
	private boolean isNeedRefresh = false;
	private RelativeLayout sexLy;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private MyDetailInforVo detailInforVo;
	
	private DisplayImageOptions options1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_self);
		templateTextView.setText(getResources().getString(R.string.myself_title));
		templateRightTextView.setVisibility(View.GONE);
		titleButRight.setVisibility(View.VISIBLE);
		titleButRight.setBackgroundResource(R.drawable.title_btn_personal_editor);
		// Stays disabled until setData receives a non-null result, so this button cannot open the
		// editor before any profile has arrived.
		titleButRight.setEnabled(false);
		//照片显示方格的高度
		height = (FlyApplication.WIDTHPIXELS / 4 - PxAndDip.dip2px(this, 6)) * 2 + PxAndDip.dip2px(this, 10);
		//注册广播接收器
		IntentFilter intentFilter = new IntentFilter();
		// The action string must match the one checked in Receiver.onReceive; the receiver is
		// unregistered in onDestroy.
		intentFilter.addAction("update my infor");
		myBroadcastReciver = new Receiver();
		registerReceiver(myBroadcastReciver, intentFilter);
		// init must run first: it finds every view and builds options1, which setData uses once
		// loadData delivers a result.
		init();
		loadData();
		setClickListener();
	}
	/**
	 * @Title: loadData
	 * @Description: 加载数据
	 * @return: void
	 */
	private void loadData() {
		// The profile comes from RemoteImpl.myInfor in before and is handed to setData in after;
		// exception is empty, so a failed fetch leaves the screen as it was.
		MyAsyncTask<Void, Void, MyDetailInforVo> myAsyncTask = new MyAsyncTask<Void, Void, MyDetailInforVo>(
				this, "loading...", true, true) {
			@Override
			public MyDetailInforVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().myInfor();
			}

			@Override
			public void after(MyDetailInforVo result) {
				setData(result);
			}

			@Override
			public void exception() {
			}

		};
		myAsyncTask.execute();
	}
	
	/**
	 * isNeedRefresh starts false, so the first resume after onCreate does not fetch a second time;
	 * once the handler sets it, nothing here clears it, and every later resume fetches again.
	 */
	protected void onResume() {
		super.onResume();
		if(isNeedRefresh){
			loadData();
		}
	}
	
	/**
	 * Used both for fetched data and for data from the broadcast; with a null result only the ID
	 * is filled, and fields that are empty keep whatever an earlier call put there.
	 */
	private void setData(MyDetailInforVo result) {
		myID.setText(FlyApplication.USER_SEQ_ID);
		if(result!=null){
			// detailInforVo is what both edit buttons pass on, so it is replaced only by a
			// non-null result.
			titleButRight.setEnabled(true);
			detailInforVo = result;
			// Stores the avatar URL in preferences and in FlyApplication so other code reads the
			// same value.
			SharedPreferenceUtil.saveString(this, "user_url", result.getImgUrl());
			FlyApplication.USER_URL = result.getImgUrl();
			//头像
			if (TextUtil.stringIsNotNull(result.getImgUrl())) {
				imageLoader.displayImage(result.getImgUrl(), myPhoto, options1);
				// The click handler captures this result, so a later setData call with a new URL
				// also installs a new listener.
				myPhoto.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						checkURL(result.getImgUrl(),v);
						
					}
				});
			}
			//是否会员 
			if (TextUtil.stringIsNotNull(result.getVip()) && "1".equals(result.getVip())) {
				// The badge is shown only for the exact value "1"; INVISIBLE keeps its space in
				// the layout.
				myVip.setVisibility(View.VISIBLE);
			}else{
				myVip.setVisibility(View.INVISIBLE);
			}
			//名称
			if (TextUtil.stringIsNotNull(result.getNickName())) {
				myName.setText(result.getNickName());
			}
			//年龄
			if (TextUtil.stringIsNotNull(result.getAge())) {
				myAge.setText(result.getAge());
			}
			//生日
			if(TextUtil.stringIsNull(detailInforVo.getBirthday())){
				// detailInforVo is the same object as result, so an empty birthday is replaced on
				// it by a fixed default string before the object is passed to the editor.
				detailInforVo.setBirthday("631152000000");
			}else{
				detailInforVo.setBirthday(result.getBirthday());
			}
			//性别
			if (TextUtil.stringIsNotNull(result.getSex())) {
				if (result.getSex().equals("男")) {
					// setCompoundDrawables draws a drawable only within the bounds already set on
					// it, so the bounds are set to the icon's minimum size first.
					Drawable d = getResources().getDrawable(R.drawable.home_icon_man);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					myAge.setCompoundDrawables(d, null, null, null);
					sexLy.setBackgroundResource(R.drawable.bg_male);
				} else if(result.getSex().equals("女")) {
					sexLy.setBackgroundResource(R.drawable.bg_female);
					Drawable d = getResources().getDrawable(R.drawable.home_icon_woman);
					d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
					myAge.setCompoundDrawables(d, null, null, null);
				}
			}
			//职位
			if (TextUtil.stringIsNotNull(result.getJob())) {
				myPosition.setText(result.getJob());
			}
			//照片
			if (result.getResult() == null || result.getResult().size() == 0) {
				// With no photos the grid is hidden, and imageUrls keeps its previous value.
				photos.setVisibility(View.GONE);
			} else {
				photos.setVisibility(View.VISIBLE);
				imageUrls = result.getResult();
				gridImageAdapter = new GridImageAdapter(imageUrls, this);
				photos.setAdapter(gridImageAdapter);
			}
			//height
			if (TextUtil.stringIsNotNull(result.getHeight())) {
				// Height is shown with a "cm" suffix, so a value of "175" displays as "175cm".
				lyHeight.setVisibility(View.VISIBLE);
				myHeight.setText(result.getHeight() + "cm");
			} else {
				lyHeight.setVisibility(View.GONE);
			}
			//feeling
			if (TextUtil.stringIsNotNull(result.getFeeling())) {
				lyEmotion.setVisibility(View.VISIBLE);
				// The text is parsed as a number: values 0 to 3 each get a fixed label, any other
				// number leaves the label unchanged, and text that is not a number makes
				// Integer.parseInt throw NumberFormatException.
				switch (Integer.parseInt(result.getFeeling())) {
				case 0:
					myEmotion.setText("单身");
					break;
				case 1:
					myEmotion.setText("恋爱");
					break;
				case 2:
					myEmotion.setText("同性");
					break;
				case 3:
					myEmotion.setText("已婚");
					break;
				}
			} else {
				lyEmotion.setVisibility(View.GONE);
			}
			//smoking
			if (TextUtil.stringIsNotNull(result.getSmoking())) {
				lySmoke.setVisibility(View.VISIBLE);
				// Only "0" and "1" set a label; any other non-empty value shows the row with its
				// previous text.
				if(result.getSmoking().equals("0")){
					mySmoke.setText("否");
				}else if(result.getSmoking().equals("1")){
					mySmoke.setText("是");
				}
			} else {
				lySmoke.setVisibility(View.GONE);
			}
			//signature
			if (TextUtil.stringIsNotNull(result.getSignature())) {
				// The signature row exists only when there is a signature, like the height,
				// relationship and smoking rows.
				lySign.setVisibility(View.VISIBLE);
				mySign.setText(result.getSignature());
			} else {
				lySign.setVisibility(View.GONE);
			}
		}
	}
	
	private void setClickListener() {
		// 照片单击
		photos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position indexes the same imageUrls list that setData gave the adapter.
				startImagePagerActivity(position);
			}
		});
		photos.setOnScrollListener(null);
		// 编辑个人信息
		titleButRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes whatever detailInforVo holds now, so the editor gets the most recent
				// fetched or broadcast data.
				Intent intent = new Intent(MySelfActivity.this,EditMyInforActivity.class);
				intent.putExtra("detailInforVo", detailInforVo);
				LogUtil.i("============detailInforVo================"+String.valueOf(detailInforVo));
				startActivity(intent);
			}
		});
		// The second title button behaves the same as titleButRight.
		templateButtonRight.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(MySelfActivity.this,EditMyInforActivity.class);
				intent.putExtra("detailInforVo", detailInforVo);
				LogUtil.i("============detailInforVo================"+String.valueOf(detailInforVo));
				startActivity(intent);
			}
		});
	}
	/**
	 * The extra keys must match those read in ImagePagerActivity.onCreate; the whole list is sent
	 * so the pager can swipe through every photo.
	 */
	private void startImagePagerActivity(int position) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("IMAGES", imageUrls);
        intent.putExtra("IMAGE_POSITION", position);
        startActivity(intent);
	}
	/**
	 * @Title: init
	 * @Description: 初始化
	 * @return: void
	 */
	public void init() {
		// Looks up every view and builds the handler and avatar options; setData and
		// setClickListener both depend on these fields being set.
		photos = (GridView) findViewById(R.id.gv_myself_photo);
		myPhoto = (ImageView) findViewById(R.id.myself_photo);
		myVip = (ImageView) findViewById(R.id.myself_vip);
		myName = (TextView) findViewById(R.id.myself_name);
		myPosition = (TextView) findViewById(R.id.myself_position);
		myAge = (TextView) findViewById(R.id.myself_age);
		sexLy = (RelativeLayout) findViewById(R.id.myself_sex_age_tv_ly);
		myID = (TextView) findViewById(R.id.myself_id);
		myHeight = (TextView) findViewById(R.id.myself_height);
		myEmotion = (TextView) findViewById(R.id.tv_myself_emotion);
		mySmoke = (TextView) findViewById(R.id.tv_myself_smoke);
		mySign = (TextView) findViewById(R.id.tv_myself_sign);
		lyHeight = (LinearLayout) findViewById(R.id.ly_myself_height);
		lyEmotion = (LinearLayout) findViewById(R.id.lv_myself_emotion);
		lySmoke = (LinearLayout) findViewById(R.id.ly_myself_smoke);
		lySign = (LinearLayout) findViewById(R.id.lv_myself_sign);
		// height comes from onCreate: a quarter of the screen width less dip2px(this, 6), doubled,
		// plus dip2px(this, 10); with a 1080-pixel width and dip2px returning 18 and 30 it is (270
		// - 18) * 2 + 30 = 534 pixels. Integer division drops any remainder of the quarter.
		photos.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
		// The handler is static so other screens can post what == 1 to request a reload on the
		// next resume. Each onCreate replaces it, and its screen's onDestroy clears it.
		handler = ownHandler = new Handler(){
			// Only flags the refresh; the fetch itself waits for onResume.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://修改个人资料后刷新
					isNeedRefresh = true;
					break;

				default:
					break;
				}
			};
		};
		// The avatar gets a default head image while loading, for an empty URI and on failure, is
		// cached in memory and on disk, honours EXIF orientation, and is drawn with corners
		// rounded by 20.
		options1 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_defualt_s)
			.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
			.showImageOnFail(R.drawable.icon_head_defualt_s)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// ImageLoader.getInstance returns the shared loader, so this empties the memory cache for
		// every screen that uses it.
		imageLoader.clearMemoryCache();
		if(myBroadcastReciver!=null){
			unregisterReceiver(myBroadcastReciver);
		}
		// Another MySelfActivity may have replaced the static handler since this one was created;
		// clearing it only when it is still this screen's keeps the newer screen's handler in
		// place.
		if (handler == ownHandler) {
			handler = null;
		}
	}
	/**
	 * 判断该图片是否存在 若存在则显示大图
	 * @param url
	 * @param v
	 */
	public void checkURL(final String url,final View v) {
		// The HTTP check runs on a new thread because Android does not allow network I/O on the
		// main thread.
		new Thread(){
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL path = new URL(url);
					conn = (HttpURLConnection) path.openConnection();
					// Only a 200 response opens the zoom screen; other codes, a malformed URL or
					// an I/O error open nothing, and the error is only printed.
					if (conn.getResponseCode() == 200) {
						Intent intent = new Intent(MySelfActivity.this, ImageZoom.class);
						int[] location = new int[2];
						// The tapped view's on-screen position and size are passed so ImageZoom
						// knows where the small avatar sits.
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
					if (conn != null) {
						conn.disconnect();
					}
				}
				
			};
		}.start();
		
	}
	
	private Receiver myBroadcastReciver;
	
	/**
	 * Shows the MyDetailInforVo sent in the "changInforVo" extra right away, without a new fetch.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("update my infor")) {
				// Both the extras bundle and the "changInforVo" entry are read without a null
				// check; setData itself ignores a null value.
				MyDetailInforVo detailInforVo = (MyDetailInforVo)intent.getExtras().getSerializable("changInforVo");
				setData(detailInforVo);
			}
		}
	}
}
