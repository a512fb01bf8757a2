package com.pridenix.lntv.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.newversion.VersionUitls;
import com.pridenix.lntv.activity.newversion.VersionUpgradeActivity;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.beans.VersionVo;
import com.pridenix.lntv.dialog.UpdateDialog;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.fragment.FriendsFragment;
import com.pridenix.lntv.fragment.MessageFragment;
import com.pridenix.lntv.fragment.MyFragment;
import com.pridenix.lntv.fragment.SquareFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.NetWorkUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.calendar.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pridenix.xmpp.api.BackPressHandler;
import com.pridenix.xmpp.api.IConnectionStatusCallback;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Msg;
import com.pridenix.xmpp.utils.Constants;

import java.util.ArrayList;

public class MainActivity extends AbstractActivity implements IConnectionStatusCallback {
	private FragmentTabHost mTabHost;
	private UpdateDialog updateDialog;
	private RedIconReceiver redIconReceiver;
	private TalkService mXxService;
	private BackPressHandler mBackPressHandler = null;
	public static Handler handler;
	private Handler ownHandler;
	private int notificationTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place while AbstractActivity's
		// onCreate runs.
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// initTabHost must run first: updateTab, the red-dot code and the handler all read
		// mTabHost, and it sets notificationTab checked below.
		initTabHost();
		updateTab(mTabHost);
		// 获取版本号
		if(notificationTab==0){
			getVersiont();
		}
		isReadMsg();
		redIconReceiver = new RedIconReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pridenix.lntv.redicon");
		registerReceiver(redIconReceiver, filter);
		if(SharedPreferenceUtil.getBoolean(MainActivity.this, "isShowRed")){
			// Child 3 is the square tab; its dot state is kept in the "isShowRed" preference.
			mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabhost_view_redicon).setVisibility(View.VISIBLE);
		}
		// Static so other classes can post to it: what 1 shows and what 2 hides the square tab's
		// red dot. Each onCreate replaces it, and its screen's onDestroy clears it.
		handler = ownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabhost_view_redicon)
					.setVisibility(View.VISIBLE);
					break;
				case 2:
					mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.tabhost_view_redicon).setVisibility(View.GONE);
					break;
				}
			}
		};
	}

	/**
	 * 获取最新版本号跟下载地址
	 */
	private void getVersiont() {
		MyAsyncTask<Void, Void, VersionVo> myAsyncTask = new MyAsyncTask<Void, Void, VersionVo>(MainActivity.this,
				"", true, false) {
			@Override
			public VersionVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getVersion(VersionUitls.getVersionName(MainActivity.this));
			}

			public void after(VersionVo result) {
				// Only rescode "0000" counts as success; a null result or any other code leaves
				// everything unchanged.
				if (result != null && "0000".equals(result.getRescode())) {
					// The server version string is compared with the local version code as text.
					// Server "12" against code 11 shows the dialog, and so does any other
					// mismatch, including an older server value.
					if (!StringUtil.isNullOrEmpty(result.getVersion())
							&& !StringUtil.equals(result.getVersion(), String.valueOf(VersionUitls.getVersionCode(MainActivity.this)))) {
						FlyApplication.VERSION_NAME = result.getVersion();
						// 版本不同就提示改变
						String appName = "微约新版本";
						updateDialog = new UpdateDialog(MainActivity.this, appName);
						updateDialog.showDialog(result);
					}
					// An empty URL keeps the previous SHAREPATH.
					if (!StringUtil.isNullOrEmpty(result.getUrl())) {
						FlyApplication.SHAREPATH = result.getUrl();
						LogUtil.i("-----------FlyApplication.SHAREPATH----------" + FlyApplication.SHAREPATH);
					}
				}
			}

			@Override
			public void exception() {
			}
		};
		myAsyncTask.execute();
	}

	private void showDialog(final VersionVo result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("升级到" + result.getVersion());
		builder.setMessage(result.getDesc());
		builder.setCancelable(false);
		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!result.getVersionUrl().contains(".apk")) {
					showShortToastMessage("下载地址错误");
				} else {

					Intent intent = new Intent(MainActivity.this, VersionUpgradeActivity.class);
					intent.putExtra("downloadUrl", result.getVersionUrl());
					FlyUtil.intentForward(MainActivity.this, intent);
				}
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 绑定xmpp服务
	 */
	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, TalkService.class);
		// These flags are separate bits, so adding them equals OR-ing them.
		bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}

	/**
	 * 解除服务
	 */
	private void unbindXMPPService() {
		// unbindService throws IllegalArgumentException when nothing is bound; it is swallowed so
		// onPause can unbind unconditionally.
		if (mXxService != null) {
			mXxService.unRegisterConnectionStatusCallback();
		}
		try {
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Bound in onResume and unbound in onPause, so the service connection only lives while this
	 * screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 启动服务
		bindXMPPService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Non-null only after a connection where the service turned out to be a BackPressHandler.
		if (mBackPressHandler != null) {
			mBackPressHandler.activityOnPause();
		}
		unbindXMPPService();

	}

	/**
	 * 服务连接类
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXxService = ((TalkService.XXBinder) service).getService();
			mXxService.registerConnectionStatusCallback(MainActivity.this);
			// Auto-login runs only when not yet authenticated and both the stored user id and
			// password are non-empty; the user id is prefixed with Constants.PROJECTNAME.
			if (!mXxService.isAuthenticated() &&!TextUtils.isEmpty(SharedPreferenceUtil.getString(MainActivity.this, Constants.XMPP_USER_ID)) && 
					!TextUtils.isEmpty(SharedPreferenceUtil.getString(MainActivity.this, Constants.XMPP_PASSWORD)) && mXxService!=null) {
				mXxService.login(Constants.PROJECTNAME+SharedPreferenceUtil.getString(MainActivity.this, Constants.XMPP_USER_ID),
						SharedPreferenceUtil.getString(MainActivity.this, Constants.XMPP_PASSWORD));
					}
			if (mXxService instanceof BackPressHandler) {
				mBackPressHandler = (BackPressHandler) mXxService;
				mBackPressHandler.activityOnResume();
			}
		}

		public void onServiceDisconnected(ComponentName name) {
			mXxService.unRegisterConnectionStatusCallback();
			mXxService = null;
		}
	};


	/**
	 * 初始化TabHost
	 */
	private void initTabHost() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		LogUtil.i("mTabHost======" + mTabHost);
		mTabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);
		// Tab tags "0" to "4" must equal their index: onTabChanged parses the tag as the index,
		// and updateRedIcon compares the current tag with String.valueOf(index).
		mTabHost.addTab(mTabHost.newTabSpec("0").setIndicator(creatTabView("约会", R.drawable.ico_h_selected)), DateFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("1").setIndicator(creatTabView("消息", R.drawable.ico_w_selected)), MessageFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("2").setIndicator(creatTabView("好友", R.drawable.ico_s_seleted)), FriendsFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("3").setIndicator(creatTabView("广场", R.drawable.ico_p_selected)), SquareFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("4").setIndicator(creatTabView("我的", R.drawable.ico_p_selected)), MyFragment.class, null);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				updateTab(mTabHost);
				try {
					// Clears the dot of the newly selected tab (except the square tab); parse or
					// index errors are only printed.
					updateRedIcon(mTabHost,Integer.parseInt(tabId),false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Start tab from the launching intent, 0 when absent; also read by onCreate for the
		// version check.
		notificationTab = getIntent().getIntExtra("notificationTab", 0);
		mTabHost.setCurrentTab(notificationTab);
	}

	/**
	 * 创建Tab视图
	 */
	@SuppressLint("InflateParams")
	private View creatTabView(String tabname, int tabimageid) {
		View tabview = this.getLayoutInflater().inflate(R.layout.tabhost_view, null);
		ImageView ivTabImage = (ImageView) tabview.findViewById(R.id.tabhost_view_tabimage);
		ivTabImage.setImageResource(tabimageid);
		TextView tvTabName = (TextView) tabview.findViewById(R.id.tabhost_view_tabname);
		tvTabName.setText(tabname);
		mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
		return tabview;
	}

	/**
	 * 更改Tab显示效果
	 */
	private void updateTab(final TabHost tabHost) {
		// Reapplies selected or normal text colour and icon to every tab; runs at creation and on
		// every tab change.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = (TextView) view.findViewById(R.id.tabhost_view_tabname);
			ImageView iv = (ImageView) view.findViewById(R.id.tabhost_view_tabimage);
			ImageView ivRedIcon = (ImageView) view.findViewById(R.id.tabhost_view_redicon);
			if (!NetWorkUtil.isNetworkConnected(MainActivity.this)){
				showShortToastMessage("T_T网络不给力吖，稍后再试~");
			}
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColorStateList(R.color.home_bottom));
				switch (i) {
				case 0:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_date_selected));
					break;
				case 1:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_message_selected));
					break;
				case 2:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_friend_selected));
					break;
				case 3:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_square_selected));
					// The square dot is restored from the preference only while that tab is
					// current.
					if(SharedPreferenceUtil.getBoolean(MainActivity.this, "isShowRed")){
						ivRedIcon.setVisibility(View.VISIBLE);
					}
					else{
						ivRedIcon.setVisibility(View.GONE);
					}
					break;
				case 4:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_me_selected));
					break;
				}

			} else {
				tv.setTextColor(this.getResources().getColorStateList(R.color.white));
				switch (i) {
				case 0:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_date_norma));
					break;
				case 1:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_message_norma));
					break;
				case 2:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_friend_normal));
					break;
				case 3:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_square_normal));
		
					break;
				case 4:
					iv.setImageDrawable(getResources().getDrawable(
							R.drawable.home_btn_me_normal));
					break;
				}
			}

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the fragment of the current tab, found by its tag.
		this.getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag()).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		new SweetAlertDialog(this, 3).setTitleText(getString(R.string.exit_app))
				.setCancelText(getString(R.string.btn_cancle)).setConfirmText(getString(R.string.btn_sure_text))
				.showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();

					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

					// Confirming exit clears USER_ID before exitApp and finish.
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						FlyApplication.USER_ID = "";
						FlyUtil.exitApp();
						sDialog.dismiss();
						finish();
					}
				}).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ownHandler.removeCallbacksAndMessages(null);
		if (handler == ownHandler) {
			handler = null;
		}
		if (redIconReceiver != null) {
			unregisterReceiver(redIconReceiver);
		}
		// The download receiver is unregistered only if an update dialog was created.
		if (updateDialog != null) {
			if (updateDialog.getDownloadReceiver() != null) {
				unregisterReceiver(updateDialog.getDownloadReceiver());
			}
		}
	}

	@Override
	public void connectionStatusChanged(int connectedState, int code) {

	}

	class RedIconReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.pridenix.lntv.redicon")) {
				// "send_type" is the tab index, defaulting to 0. For 3, it also persists
				// "isShowRed" so the square dot comes back after a restart.
				int index = intent.getIntExtra("send_type",0);
				if(3==index){
					SharedPreferenceUtil.saveBoolean(MainActivity.this, "isShowRed", true);
				}
				updateRedIcon(mTabHost,index,true);
			}
		}
	}
	/**
	 * 更新红点的icon
	 * @param mTabHost
	 * @param index 需要更改的item
	 * @param isShow  需不需要显示红点icon
	 */
	private void updateRedIcon(final TabHost mTabHost,int index,boolean isShow){
		// Showing only happens when that tab is not current, and hiding never touches index 3. For
		// example, broadcast index 1 while on tab 1 changes nothing, and selecting tab 3 keeps its
		// dot.
		if((isShow&&!mTabHost.getCurrentTabTag().equals(String.valueOf(index)))){
			mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.tabhost_view_redicon).setVisibility(View.VISIBLE);
		}else if(!isShow&&3!=index){
			mTabHost.getTabWidget().getChildAt(index).findViewById(R.id.tabhost_view_redicon).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判断是否有未读消息
	 */
	private void isReadMsg(){
		// Any message with isReaded other than 1 lights the message tab's (index 1) dot; a null or
		// empty list leaves it as is.
		ArrayList<Msg> messages = XXDB.getInstance().findAll(this, Msg.class);
		if(messages==null||messages.size()==0)
			return;
		for(int i=0;i<messages.size();i++){
			if(messages.get(i).getIsReaded()!=1){
				updateRedIcon(mTabHost,1,true);
				return ;
			}
		}
	}
}
