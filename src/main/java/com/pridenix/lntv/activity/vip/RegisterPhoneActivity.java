/*
 * Runs phone-number sign-up from a form filled in on an earlier screen, whose nick, sex, birthday
 * and image arrive as intent extras. The get-code button checks the phone, asks the server whether
 * it is already registered, and only if not requests an SMS code, which is kept in `code` while a
 * 60-second countdown locks the button. The register button compares the typed code with `code`,
 * creates the account, saves the user to preferences and `FlyApplication`, and uploads the avatar.
 * A successful upload registers and then logs in to the chat service bound in `onResume`, and the
 * login callback opens the main screen.
 */
package com.pridenix.lntv.activity.vip;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.beans.GetCode;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.NetWorkUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.util.VerifyUtil;
import com.pridenix.lntv.widget.GuideActivity;
import com.pridenix.wallet.app.SinoValueManager;
import com.pridenix.xmpp.api.IConnectionStatusCallback;
import com.pridenix.xmpp.core.SmackImpl;
import com.pridenix.xmpp.service.XXService;
import com.pridenix.xmpp.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机注册
 */
public class RegisterPhoneActivity extends AbstractActivity implements View.OnClickListener,IConnectionStatusCallback {


	private TextView getCode;	//获取验证码
	private EditText edtPhone;	//手机号码
	private EditText edtcode;	//验证码
	private EditText edtPwd;	//密码
	private RelativeLayout delePhone;//删除手机
	private RelativeLayout deleCode;//删除验证码
	private Button register;
	private String phone;
	private String pwd;
	/**
	 * Both tasks are held in fields so `onDestroy` can close them if they are still running.
	 */
	private MyAsyncTask<Void, Void, LoginInforVo> myAsyncTask;
	private MyAsyncTask<Void, Void, ImageResultVo> myAsyncTask1;
	private String message;
	private String nick;
	private String sex;
	private String birthday;
	private String strImg;
	/**
	 * Stays empty until `getCode` gets a code back from the server; the register button accepts
	 * only a typed code equal to it.
	 */
	private String code="";//验证码
	private Timer timer;//读秒用
	/**
	 * Countdown value; the timer task lowers it once a second and puts it back to 60 when it goes
	 * below zero.
	 */
	private int time = 60;//读秒时间
	private VerifyUtil verifyUtil;
	/**
	 * Set after a successful registration and used as both the chat account suffix and its
	 * password.
	 */
	private  String userId;
	private TalkService mXxService;
	/**
	 * Bonus score from the registration reply; `connectionStatusChanged` shows it in the success
	 * toast.
	 */
	private String addScroce;
	private boolean isExist=true;
	
	
	/**
	 * The extras bundle must be present, since its four values are read without a null check.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.register));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_register_phone);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		nick = bundle.getString("nick");
		birthday = bundle.getString("birthday");
		sex = bundle.getString("sex");
		strImg = bundle.getString("strImg");
		initView();
	}
	

	
	/**
	 * 初始化布局
	 */
	private void initView() {
		// Only warns; the views and listeners are still set up, so the user can retry once back
		// online.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			showShortToastMessage("T_T网络不给力吖，稍后再试~");
		}
		edtPhone = (EditText) findViewById(R.id.edittext_register_phone);
		edtcode = (EditText) findViewById(R.id.register_code);
		getCode = (TextView) findViewById(R.id.register_code_time);
		edtPwd = (EditText) findViewById(R.id.edittext_register_pwd);
		register = (Button) findViewById(R.id.btn_register);
		delePhone = (RelativeLayout)findViewById(R.id.dele_phone);
		deleCode = (RelativeLayout)findViewById(R.id.dele_code);
		
		verifyUtil =new VerifyUtil(this, edtcode,"10655057750112653");
		getCode.setOnClickListener(this);
		delePhone.setOnClickListener(this);
		deleCode.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.dele_phone:
			edtPhone.setText("");
			break;
		case R.id.register_code_time:
			// `verify` also stores the phone in `phone`, which `getCode` later sends to the
			// server.
			if (verify()) {
				isRegisted();
				
			}
			break;
		case R.id.dele_code:
			edtcode.setText("");
			break;
				
		case R.id.btn_register:
			if (verify()) {
				pwd = edtPwd.getText().toString();
				String tvCode = edtcode.getText().toString();
					// Checks run in this order: empty password, empty code, bad password format,
					// then code match; only the first failure is shown.
					message = ValidUtil.validPassword(pwd);
				if (TextUtil.stringIsNull(pwd)) {
					showShortToastMessage("请输入密码！");
				}else if (TextUtil.stringIsNull(tvCode)) {
					showShortToastMessage("请输入验证码");
				} else if (!"".equals(message)) {
					showShortToastMessage("密码仅支持6~18位字母或数字下划线");
				}else if(TextUtil.stringIsNotNull(code) && code.equals(tvCode)){
					register();//注册
				}else{
					showShortToastMessage("验证码不正确");
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	private void getCode(){//获取验证码
		
		// `phone` must already hold a value checked by `verify`; `isRegisted` is the only caller
		// and runs after it.
		new ItktAsyncTaskWithDialog<Void,Void,GetCode>("", false, false){

			@Override
			public GetCode before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPhoneCode(phone);
			}

			@Override
			public void after(GetCode result) {
				if (null == result) {//获取验证码失败
					dismissWaitingDialog();
					showShortToastMessage("发送失败");
				}else{
					// "0603" means the SMS limit was hit and any other code but "0000" is a
					// failure; the waiting dialog is closed here or on a null result.
					if(result.getRescode() != null){
						dismissWaitingDialog();
						if(result.getRescode().equals("0603")){
							showShortToastMessage("短信次数已超！");
							return;
						}else if(!result.getRescode().equals("0000")){
							showShortToastMessage("发送失败");
							return;
						}
					}
					// Locks the button and shows "60S"; each tick then updates the label from the
					// UI thread.
					if(result.getCode() != null){
						code = result.getCode();
						getCode.setText(time+"S");
						getCode.setBackgroundResource(R.drawable.seconds);
						getCode.setClickable(false);
						timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Worked run: ticks show 59S down to 0S, and the 61st tick
										// makes `time` -1, so the button resets to "重新获取" about 61
										// seconds after the code arrives.
										time--;
										getCode.setText(time+"S");
										if(time < 0){
											timer.cancel();
											time = 60;
											getCode.setClickable(true);
											getCode.setBackgroundResource(R.drawable.btn_get_verification_code);
											getCode.setText("重新获取");
										}
									}
								});
							}
						};
						// First tick after one second, then one every second until cancelled here
						// or in `onDestroy`.
						timer.schedule(task, 1 * 1000, 1 * 1000);
					}
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
			}
		}.execute();
	}
	private boolean verify() {
		boolean flag = false;
		// Side effect: `phone` is refreshed on every call, so later network calls use the number
		// just checked.
		phone = edtPhone.getText().toString();
		if (TextUtil.stringIsNull(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else {
			String message = ValidUtil.validPhone(phone);
			if (!"".equals(message)) {
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}


	/**当所有判断都成功之后开始访问网络注册*/
	public void register() {
		// The dialog stays open after success, while the upload and chat login run, and is closed
		// in `connectionStatusChanged` or on a failure path.
		showWaitingDialog("", true);
		
		myAsyncTask = new MyAsyncTask<Void, Void, LoginInforVo>(this, "", false, false) {
			@Override
			public LoginInforVo before(Void... params) throws Exception {

				return RemoteImpl.getInstance().regist(phone, pwd,nick,sex,birthday);
			}

			@Override
			public void after(LoginInforVo result) {
	            if (result != null) {
	            	// On "0000" the reply is copied to preferences, the payment store and static
	            	// globals before the avatar upload starts.
	            	if(result.getRescode().equals("0000")){//注册成功 保存返回的数据
			            //保存数据到本地
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_id", result.getUserId());
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_phone", phone);
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_name", result.getNickName());
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_url", result.getImgurl());
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_code", result.getUserCode());
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_sex", result.getSex());
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_age", result.getAge());
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_seq_id", result.getSeq());
		        		// The password is not kept; an empty value clears one kept before.
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_pwd", "");
		        		//支付
						SinoValueManager.getInstance().putValue(RegisterPhoneActivity.this, "user_id", result.getUserCode(),true);
						// Product id is fixed; `user_id` in this store takes the user code, not
						// the user id.
						SinoValueManager.getInstance().putValue(RegisterPhoneActivity.this, "phone", phone,true);
						SinoValueManager.getInstance().putValue(RegisterPhoneActivity.this, "product_id", "XN01_SINOSNS_WY",true);
		        		//保存到全局变量
		        		FlyApplication.USER_PWD = "";
		        		FlyApplication.USER_ID = result.getUserId();
		        		FlyApplication.USER_PHONE = phone;
		        		FlyApplication.USER_NAME = result.getNickName();
		        		FlyApplication.USER_URL = result.getImgurl();
		        		FlyApplication.USER_CODE = result.getUserCode();
		        		FlyApplication.USER_SEX = result.getSex();
		        		FlyApplication.USER_AGE = result.getAge();
		        		FlyApplication.USER_SEQ_ID = result.getSeq();
		        		FlyApplication.SCORE = result.getScore();
		        		userId = result.getUserId(); 
		        		addScroce = result.getAddScore();
		        		// `uploadImg` reads `FlyApplication.USER_ID`, so the globals above must be
		        		// set first.
		        		uploadImg();
		        		// The handler is static and can be null when that screen is gone; message
		        		// 1 is only sent if it exists.
		        		if(GuideActivity.handler != null){
                        	GuideActivity.handler.sendEmptyMessage(1);
                        }
		        		
		        		
	            	}else if(result.getRescode().equals("101") || result.getRescode().equals("0001")){
	            		// "101" and "0001" both mean the number is taken: the user is sent to
	            		// login and this screen closes.
	            		dismissWaitingDialog();
	            		showShortToastMessage("亲，您的手机号已经注册过了！");
	            		Intent intent  = new Intent(RegisterPhoneActivity.this,LoginActivity.class);
	            		startActivity(intent);
	            		//发送注册完成广播
	            		Intent intent2 = new Intent();
	            		// The same action is broadcast after a successful chat login, so listeners
	            		// get it on both ways out.
	            		intent2.setAction("regist finish");
	            		sendBroadcast(intent2);
	            		finish();
	            	}else{
	            		dismissWaitingDialog();
	            		showShortToastMessage("注册失败");
	            	}	
	            }else{
					dismissWaitingDialog();
		        	showShortToastMessage("T_T网络不给力吖，稍后再试~");
	            }
			}
 
			@Override
			public void exception() {
				dismissWaitingDialog();
				showShortToastMessage("T_T网络不给力吖，稍后再试~");
			}
		};
		myAsyncTask.execute();
	}


	/**注册成功后上传图片*/
	private void uploadImg() {
		
		// Sends the base64-free `strImg` extra as is with a fixed JPEG type and sequence "1"; on
		// success the returned URL replaces the one saved at registration.
		myAsyncTask1 = new MyAsyncTask<Void, Void, ImageResultVo>(this, "", false, false) {
			@Override
			public ImageResultVo before(Void... params) throws Exception {
				Map<String,Object> picParams = new HashMap<String,Object>();
				picParams.put("userId", FlyApplication.USER_ID);  //用户信息
				picParams.put("img", strImg);  //图片
				picParams.put("imageFileType", ".JPEG");
				picParams.put("description", "");
				picParams.put("sequnce", "1");
				return RemoteImpl.getInstance().uploadUserImage(picParams);
				
			}	
			@Override
			public void after(ImageResultVo result) {
				if(result != null ){
					if(result.getRescode().equals("0000")){
						SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_url", result.getImage());
		        		FlyApplication.USER_URL = result.getImage();
		        		if(mXxService != null){
	                		// Starts chat registration with `userId` as name and password; the
	                		// reply comes back through `connectionStatusChanged`.
	                		mXxService.register(userId, userId);
		        		}
		        		 LogUtil.i("图片上传成功后返回的url====="+result.getImage());
					}else{
						// A non-"0000" reply rolls back the saved user prefs and globals so the
						// app is not left logged in with a half-made profile.
						dismissWaitingDialog();
		        		showShortToastMessage("图片上传失败，请稍后再试！");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_id", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_phone", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_name", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_url", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_code", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_sex", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_age", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_seq_id", "");
		        		SharedPreferenceUtil.saveString(RegisterPhoneActivity.this, "user_pwd", "");
		        		//清空全局变量
		        		FlyApplication.USER_PWD = "";
		        		FlyApplication.USER_ID = "";
		        		FlyApplication.USER_PHONE = "";
		        		FlyApplication.USER_NAME = "";
		        		FlyApplication.USER_URL = "";
		        		FlyApplication.USER_CODE = "";
		        		FlyApplication.USER_SEX = "";
		        		FlyApplication.USER_AGE = "";
		        		FlyApplication.USER_SEQ_ID = "";    							        	
					}
					
				}else{
					
					dismissWaitingDialog();
	        		showShortToastMessage("图片上传失败，请稍后再试！");
				}
			}
			
			@Override
			public void exception() {
				dismissWaitingDialog();
			}
		};
		
		myAsyncTask1.execute();
		
	}
	
	
	/**
	 * `mXxService` is null until this connects; `uploadImg` then skips chat registration.
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Registering this activity as callback routes the chat service's status changes to
			// `connectionStatusChanged`.
			mXxService = ((TalkService.XXBinder) service).getService();
			mXxService.registerConnectionStatusCallback(RegisterPhoneActivity.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXxService.unRegisterConnectionStatusCallback();
			mXxService = null;
		}
	};

	

	@Override
	public void connectionStatusChanged(int connectedState, int reason) {
		// Two steps: REGIST_SUCCEED triggers a login as `Constants.PROJECTNAME + userId`, and
		// LOGIN_SUCCEED finishes the sign-up.
		if (connectedState == XXService.CONNECTED) {
			if (reason == SmackImpl.LOGIN_SUCCEED) {
				savePreferences();
				
				// Example: "5" gives "注册成功!,获得5积分"; an empty value or "0" gives the plain message.
				if(TextUtil.stringIsNotNull(addScroce) && !addScroce.equals("0")){//注册成功并获得积分
					showShortToastMessage("注册成功!,获得"+addScroce+"积分");
				}else{
					showShortToastMessage("注册成功！");
				}
				dismissWaitingDialog();
				startActivity(new Intent(this, SecondMainActivity.class));
				mXxService.unRegisterConnectionStatusCallback();
				//发送注册完成广播
        		Intent intent = new Intent();
        		intent.setAction("regist finish");
        		sendBroadcast(intent);
				finish();
			} else if (reason == SmackImpl.REGIST_SUCCEED) {
				mXxService.login(Constants.PROJECTNAME + userId, userId);
			}
		}else if(connectedState == XXService.DISCONNECTED){
			dismissWaitingDialog();
			Toast.makeText(this, "注册失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The chat password saved is the user id, matching what `uploadImg` and the login call use.
	 */
	private void savePreferences() {
		SharedPreferenceUtil.saveString(this, Constants.XMPP_USER_ID, userId);
		SharedPreferenceUtil.saveString(this, Constants.XMPP_PASSWORD, userId);
	}
	
	private void bindXMPPService() {
		Intent mServiceIntent = new Intent(this, TalkService.class);
		// The two flags are separate bits, so adding them gives the same value as or-ing them.
		bindService(mServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE + Context.BIND_DEBUG_UNBIND);
	}
	
	private void unbindXMPPService() {
		if (mXxService != null) {
			mXxService.unRegisterConnectionStatusCallback();
		}
		try {
			// `unbindService` throws IllegalArgumentException when nothing is bound, which is
			// ignored here.
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
			// 服务未绑定时忽略
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Binding follows resume and pause, so status callbacks arrive only while this screen is
		// in front.
		bindXMPPService();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unbindXMPPService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the SMS helper, the countdown and any running tasks so none touch this activity
		// after it is gone.
		verifyUtil.unRegister();
		if (timer != null) {
			timer.cancel();
		}
		closeAsynctask(myAsyncTask);
		closeAsynctask(myAsyncTask1);
	}

	
	private void isRegisted() {
		showWaitingDialog("", true);
		new ItktAsyncTaskWithDialog<Void, Void, DetailCommentVo>("", false,
				false) {

			@Override
			public DetailCommentVo before(Void... params) throws Exception {

				// Reads the field directly; it matches `phone` because `verify` ran just before on
				// the same click.
				return RemoteImpl.getInstance().getIsRegisted(
						edtPhone.getText().toString());
			}

			@Override
			public void after(DetailCommentVo result) {
				if (null == result) {
					dismissWaitingDialog();
					return;
				}
				if (!"0000".equals(result.getRescode())) {
					dismissWaitingDialog();
					showShortToastMessage(result.getResdesc());
				} else {
					// "0" means not registered: the dialog stays open and `getCode` closes it when
					// its request ends.
					if ("0".equals(result.getIsExist())) {// 未注册
						getCode();
						isExist = false;
					} else {// 已经注册
						dismissWaitingDialog();
						showShortToastMessage("亲，您的手机号已经注册过了！");
						isExist = true;
					}
				}
			}

			@Override
			public void exception() {
				dismissWaitingDialog();
			}

		}.execute();
	}
}
