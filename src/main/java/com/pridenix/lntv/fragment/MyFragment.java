/*
 * Shows the signed-in user's profile page: it inflates the layout, looks up every view, then
 * fetches the user-center data in the background and fills the views with it. It also wires each
 * row to the screen it opens. A broadcast receiver registered on the host activity keeps the page
 * current after profile edits and blacklist changes, and can close the host. The result handler
 * stores the nickname, avatar URL and score in SharedPreferences and in FlyApplication's static
 * fields for other screens. The view lookup must run before the load, because the result handler
 * and the click wiring both use the looked-up views and image options.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.my.AboutMyActivity;
import com.pridenix.lntv.activity.my.BlackListActivity;
import com.pridenix.lntv.activity.my.LastAskActivity;
import com.pridenix.lntv.activity.my.MyIntegralActivity;
import com.pridenix.lntv.activity.my.SettingActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.beans.MyCenterInformVo;
import com.pridenix.lntv.beans.MyDetailInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.TextUtil;

/**
 * Description: 我的
 */
public class MyFragment extends Fragment {
	
	
	/**
	 * Static, so one value is shared by every instance. newMessageFragment sets it and onAttach
	 * overwrites it with the attached activity, so the most recent of the two wins. It is used to
	 * build intents, start activities and show toasts.
	 */
	private static Context context;//全局上下文
	
	/**
	 * 接收广播
	 */
	private Receiver myBroadcastReciver;
	
	/**
	 * 我的个人信息view
	 */
	private LinearLayout myInforView;
	
	/**
	 * 我的头像
	 */
	private ImageView myPhoto;

	/**
	 * 我的姓名ID
	 */
	private TextView myName;

	 /**
	  * 性别
	  */   
	private RelativeLayout mySex;

	/**
	 * 年龄/职位
	 */
	private TextView age,myPosition;
	
	/**
	 * 我的全部数据
	 */
	private RelativeLayout myAllDatas;
	
	/*
	 * 全部数据中的简易详细用户数据
	 */
	private TextView myApply,myTake,myDeal,myComment,myfinish;
	
	/**
	 * 名片二维码
	 */
	private RelativeLayout myErWeiMa;
	/*
	 * vip标识
	 */
	private ImageView iconVip;
	
	/**
	 * 我的钱包
	 */
	private RelativeLayout myWallet;
	
	/**
	 * 谁看过我
	 */
	private RelativeLayout mySeefirend;
	
	/**
	 * Q推荐头像
	 */
	private ImageView lastFriendImg;
	
	/**
	 * 看过我的人数量
	 */
	private TextView seeFriendNum;
	
	/**
	 * 我的黑名单
	 */
	private RelativeLayout myBlackList;
	
	/**
	 * 黑名单人数
	 */
	private TextView blackListNum;
	
	/**
	 * 我的积分兑换
	 */
	private RelativeLayout myIntegral;
	
	/**
	 * 我的积分
	 */
	private TextView integralNum;
	
	/**
	 * Q店精选
	 */
	private RelativeLayout myShop;
	
	
	/**
	 * 设置
	 */
	private RelativeLayout mySet;
	
	/**
	 * Parsed integer score, 0 until a load returns a non-empty score. It is copied to
	 * FlyApplication.SCORE and sent to the points screen as the "myCode" extra.
	 */
	private int score;

    /**
     * Built in initView. Both the load result handler and the broadcast receiver use it to draw
     * avatar images.
     */
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The context passed here is only kept until onAttach replaces it with the hosting activity.
	 */
	public static MyFragment newMessageFragment(Context context) {
		MyFragment contentFragment = new MyFragment();
		MyFragment.context = context;
		return contentFragment;
	}
	
	

	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    	Bundle savedInstanceState) {
        
        // Inflating with a null parent means the root element's layout params from the XML are not
        // applied against the container.
        View view = LayoutInflater.from(getActivity())
        		.inflate(R.layout.my, null);
        // Must run before loadDate: the async result handler and setClickListener both dereference
        // the views, and they also use the image options that initView builds.
        initView(view);
        loadDate();
		return view;    	
    }
	
	
	//获取其中关联的activity
	@Override
	public void onAttach(Activity activity) {
		// Keeps the static context pointed at the activity this fragment is now attached to.
		super.onAttach(activity);
		context=activity;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check and the reset to null keep the receiver from being unregistered twice. It
		// is removed from getActivity(), the same activity initView registered it on.
		if(myBroadcastReciver!=null){
		      getActivity().unregisterReceiver(myBroadcastReciver);
		      myBroadcastReciver = null;
		}
	}

	
	/**
	 * Starts the remote user-center request, then wires the click listeners at once, so taps work
	 * before the response arrives.
	 */
	private void loadDate() {
		MyAsyncTask<Void, Void, MyCenterInformVo> AsyncTask = 
				new MyAsyncTask<Void, Void, MyCenterInformVo>(
				context, "loading...", true, true) {

			@Override
			public MyCenterInformVo before(Void... param) throws Exception {
				
				
				// Runs off the main thread. If this throws, exception() is called instead of
				// after().
				return RemoteImpl.getInstance().userCenter();
			}

			@Override
			public void after(MyCenterInformVo result) {
				// Views are only updated when the response is non-null and its rescode is exactly
				// "0000". A null response, any other code, or an exception in before() all end in
				// the same toast.
				if (result != null) {
					if (TextUtil.stringIsNotNull(result.getRescode())
							&& result.getRescode().equals("0000")) {
							MyFragment.this.myCenterInformVo=result;
						if (TextUtil.stringIsNotNull(result.getNickName())) {
							// The nickname is written to SharedPreferences, to
							// FlyApplication.USER_NAME and to the view. An empty nickname leaves
							// all three unchanged.
							SharedPreferenceUtil.saveString(context, "user_name", result.getNickName());
							FlyApplication.USER_NAME=result.getNickName();
							myName.setText(result.getNickName());
						}
						//获取图片
						if(TextUtil.stringIsNotNull(result.getImgUrl())) {
							SharedPreferenceUtil.saveString(context, "user_url", result.getImgUrl());
							FlyApplication.USER_URL=result.getImgUrl();
							imageLoader.displayImage(result.getImgUrl(), myPhoto,
									options);
						}
						//vip等级
						if (TextUtil.stringIsNotNull(result.getVip()) && "1".equals(result.getVip())) {
							iconVip.setVisibility(View.VISIBLE);
						} else {
							iconVip.setVisibility(View.INVISIBLE);
						}
						
						//性别
						if (TextUtil.stringIsNotNull(result.getSex())) {
							 //性别 
							if(result.getSex().equals("男")) {
								mySex.setBackgroundResource(R.drawable.bg_male);
								//年龄前显示性别图标
								if (isAdded()) {
									// getResources needs the fragment to be attached, and the
									// response can arrive after it has been detached, so the
									// isAdded check skips only the icon.
									Drawable drawable= getResources().getDrawable(R.drawable.home_icon_man);
					    	    	// setCompoundDrawables draws a drawable at its current bounds,
					    	    	// so the bounds are set to the drawable's minimum size first.
					    	    	// Without this, the icon would not show.
					    	    	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									age.setCompoundDrawables(drawable, null, null, null); 
								}
							} else if (result.getSex().equals("女")) {
								mySex.setBackgroundResource(R.drawable.bg_female);
								//年龄前显示性别图标
								if (isAdded()) {
									Drawable drawable= getResources().getDrawable(R.drawable.home_icon_woman);
					    	    	drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
									age.setCompoundDrawables(drawable, null, null, null);
								}
							}
						} 
						if (TextUtil.stringIsNotNull(result.getAge())) {
							age.setText(result.getAge());
						} else {
							// Empty age or job clears the text rather than keeping what was shown
							// before.
							age.setText("");
						}
						if (TextUtil.stringIsNotNull(result.getJob())) {
							myPosition.setText(result.getJob());
						} else {
							myPosition.setText("");
						}
						
						if (TextUtil.stringIsNotNull(result.getFriendImg())) {
							imageLoader.displayImage(result.getFriendImg(), lastFriendImg,
									options);
						} else {
							// With no friend image the view is hidden, keeping its space. This
							// branch never makes it visible again.
							lastFriendImg.setVisibility(View.INVISIBLE);
						}
						// Counts are shown in parentheses, for example a blacklist count of 3
						// shows as "(3)".
						blackListNum.setText("("+result.getBlackNumber()+")");
						seeFriendNum.setText("("+result.getLookNumber()+")");
						// An empty score leaves the field at its previous value (0 on the first
						// load). That value is still copied to FlyApplication.SCORE below.
						if (TextUtil.stringIsNotNull(result.getScore())) {
							integralNum.setText(result.getScore());
							score=Integer.parseInt(result.getScore());
						}
						FlyApplication.SCORE=score;
					} else {
						showShortToastMessage("糟糕~服务器正在发呆呢~");
					}
				} else {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
				}
			}

			@Override
			public void exception() {
				showShortToastMessage("糟糕~服务器正在发呆呢~");
			}
		};
		AsyncTask.execute();
		setClickListener();
	}
	
	private MyCenterInformVo myCenterInformVo;
	
	private void setClickListener(){
		myInforView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The profile row and the avatar both open the same profile screen.
				Intent intent=new Intent(context,MySelfActivity.class);
				context.startActivity(intent);
			}
		});
		//我的钱包
		myWallet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Implicit intent resolved by the activity that declares this action. If none
				// does, startActivity throws ActivityNotFoundException.
				intent.setAction("com.pridenix.wy.wallet.home");
				context.startActivity(intent);
			}
		});
		/** 修改头像，编辑资料 */
		myPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MySelfActivity.class);
				context.startActivity(intent);
			}
		});
		/** 全部数据 */
		myAllDatas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutMyActivity.class);
				// Each stats entry opens AboutMyActivity with isMy set to true. The entries differ
				// only in aboutMyType and isFromWhere.
				intent.putExtra("isFromWhere", "1");
				intent.putExtra("isMy", true);
				intent.putExtra("aboutMyType", 1);///aboutMyType：1表示全部，2报名，3接单，4交易，5评论，6完成；
				context.startActivity(intent);
			}
		});
		/** 报名数据 */
		myApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutMyActivity.class);
				intent.putExtra("isFromWhere", "0");
				intent.putExtra("isMy", true);
				intent.putExtra("aboutMyType", 2);
				context.startActivity(intent);
			}
		});
		/** 接单数据 */
		myTake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutMyActivity.class);
				intent.putExtra("isFromWhere", "2");
				intent.putExtra("isMy", true);
				intent.putExtra("aboutMyType", 3);///aboutMyType：1表示全部，2报名，3接单，4交易，5评论，6完成；
				context.startActivity(intent);
			}
		});
		/** 交易数据 */
		myDeal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutMyActivity.class);
				intent.putExtra("isFromWhere", "2");
				intent.putExtra("isMy", true);
				intent.putExtra("aboutMyType", 4);///aboutMyType：1表示全部，2报名，3接单，4交易，5评论，6完成；
				context.startActivity(intent);
			}
		});
		/** 评论 */
		myComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutMyActivity.class);
				intent.putExtra("isFromWhere", "2");
				intent.putExtra("isMy", true);
				intent.putExtra("aboutMyType", 5);///aboutMyType：1表示全部，2报名，3接单，4交易，5评论，6完成；
				context.startActivity(intent);
			}
		});
		/** 完成数据 */
		myfinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,AboutMyActivity.class);
				intent.putExtra("isFromWhere", "2");
				intent.putExtra("isMy", true);
				intent.putExtra("aboutMyType", 6);///aboutMyType：1表示全部，2报名，3接单，4交易，5评论，6完成；
				context.startActivity(intent);
			}
		});
		
		//二维码
		myErWeiMa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "我的二维码", Toast.LENGTH_SHORT).show();
			}
		});
		//谁看过我
		mySeefirend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,LastAskActivity.class);
				// Passes the user id held in FlyApplication, not one from the loaded response.
				intent.putExtra("userId", FlyApplication.USER_ID);
				context.startActivity(intent);
			}
		});
		
		//黑名单
		myBlackList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,BlackListActivity.class);
				context.startActivity(intent);
			}
		});
		
		//积分兑换
		myIntegral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,MyIntegralActivity.class);
				// Sends the score parsed by the last successful load, or 0 if none has set it.
				intent.putExtra("myCode", score);
				context.startActivity(intent);
			}
		});
		
		//Q店精选
		myShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses getActivity() rather than the static context.
				Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			}
		});
		//设置
		mySet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SettingActivity.class);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * Looks up every view, registers the broadcast receiver on the host activity and builds the
	 * image options. Everything loadDate and setClickListener touch must be assigned here.
	 */
	private void initView(View view) {
		
		myPhoto=(ImageView) view.findViewById(R.id.my_photo);
		myName=(TextView) view.findViewById(R.id.my_name);
		mySex=(RelativeLayout) view.findViewById(R.id.my_sex_age_ly);
		age=(TextView) view.findViewById(R.id.my_age);
		myInforView=(LinearLayout) view.findViewById(R.id.my_edit_infor);
		iconVip = (ImageView) view.findViewById(R.id.my_vip);
		//我的职位
		myPosition=(TextView) view.findViewById(R.id.my_position);
		
		//我的全部数据
		myAllDatas=(RelativeLayout) view.findViewById(R.id.my_all_datas);
		myApply=(TextView) view.findViewById(R.id.my_tv1);
		myTake=(TextView) view.findViewById(R.id.my_tv2);
		myDeal=(TextView) view.findViewById(R.id.my_tv3);
		myComment=(TextView) view.findViewById(R.id.my_tv4);
		myfinish=(TextView) view.findViewById(R.id.my_tv5);
		
		//我的二维码名片
		myErWeiMa=(RelativeLayout) view.findViewById(R.id.my_erweima);
		//我的钱包
		myWallet=(RelativeLayout) view.findViewById(R.id.my_wallet);
		
		//谁看过我
		mySeefirend=(RelativeLayout) view.findViewById(R.id.my_see_friend);
		//Q推荐
		lastFriendImg=(ImageView) view.findViewById(R.id.see_friend_img);
		seeFriendNum=(TextView) view.findViewById(R.id.my_isee_friend_num);
	
		
		//黑名单
		myBlackList=(RelativeLayout) view.findViewById(R.id.my_blacklist);
		//黑名单人数
		blackListNum=(TextView) view.findViewById(R.id.my_blacklist_num);
		//我的积分
		myIntegral=(RelativeLayout) view.findViewById(R.id.my_integral);
		//Q店精选
		myShop=(RelativeLayout) view.findViewById(R.id.my_shop);
		//设置
		mySet=(RelativeLayout) view.findViewById(R.id.my_set);
		
		//我的积分
		integralNum=(TextView) view.findViewById(R.id.my_integral_num);
		
		
		//监听编辑完成跳转过来的广播
		IntentFilter intent=new IntentFilter();
		intent.addAction("com.pridenix.lntv.finish");  
		intent.addAction("update my infor");
		intent.addAction("black change");
		// onCreateView can run again while the fragment is still alive, so a receiver left from an
		// earlier view is unregistered first. Otherwise two receivers would update the views.
		if (myBroadcastReciver != null) {
			getActivity().unregisterReceiver(myBroadcastReciver);
		}
		myBroadcastReciver = new Receiver();
	    // Registered on this fragment's hosting activity. onDestroy unregisters it on the same
	    // activity.
	    getActivity().registerReceiver(myBroadcastReciver,intent);
	    
	    
	    // Avatar options: the default head image is shown while loading, for an empty URI and on
	    // failure. Images are cached in memory and on disk and decoded as RGB_565, which uses half
	    // the memory of ARGB_8888 and has no alpha. They are drawn with corners rounded by a
	    // 20-pixel radius.
	    options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_defualt_s) // 设置图片在加载途中
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_head_defualt_s) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true) // 设置下载的图片是否缓存在本地中
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
	}
	
	/**
     * 接收关闭、资料修改和黑名单变化的广播
     */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Dispatches on the three actions added to the filter in initView. Any other action is
			// ignored.
			String action = intent.getAction();
			if(action.equals("com.pridenix.lntv.finish")){
				// Closes the whole host activity, not just this fragment.
				getActivity().finish();
			}else if(action.equals("update my infor")){
				// Updates only nickname, age, avatar and job, and only the non-empty ones. Sex,
				// VIP and the counts are not changed by this broadcast.
				changInforVo=(MyDetailInforVo)intent.getExtras().getSerializable("changInforVo");
				if (changInforVo!=null) {
					if (TextUtil.stringIsNotNull(changInforVo.getNickName())) {
						myName.setText(changInforVo.getNickName());
					}
					
					if (TextUtil.stringIsNotNull(changInforVo.getAge())) {
						age.setText(changInforVo.getAge());
					}
					if(TextUtil.stringIsNotNull(changInforVo.getImgUrl())) {
						imageLoader.displayImage(changInforVo.getImgUrl(), myPhoto,
								options);
					}
					if (TextUtil.stringIsNotNull(changInforVo.getJob())) {
						myPosition.setText(changInforVo.getJob());
					} 
				}
			}else if(action.equals("black change")){
				// The new blacklist count comes from the int extra "black change num" and is shown
				// the same way as at load, for example 5 becomes "(5)".
				blackChange=intent.getExtras().getInt("black change num");
				blackListNum.setText("("+blackChange+")");
			}
		}
		
	}
	private MyDetailInforVo changInforVo;
	private int blackChange;
}
