/*
 * Drives a password-reset screen: the phone number is validated locally, then a remote
 * registration check runs, and only a registered number leads to an SMS code request. A successful
 * code request stores the returned code and starts a per-second countdown that keeps the code
 * button unclickable until the count drops below zero. Submitting validates the phone again,
 * checks the isExist flag set by the registration check, validates the password and compares the
 * typed code with the stored one before calling the remote reset. The fields phone, pwd and codetv
 * are filled by onClick and verify before the async tasks read them.
 */
package com.pridenix.lntv.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.beans.GetCode;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.util.VerifyUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetPwdActivity extends AbstractActivity implements
		View.OnClickListener {

	private EditText edtPhone;
	private EditText edtcode;
	private TextView getCode;
	private EditText edtPwd;
	private Button register;
	private String phone;
	private String pwd;
	private String codetv;
	private String message;
	private RelativeLayout delePhone;
	private RelativeLayout delePwd;
	/**
	 * Countdown seconds shown on the code button; decremented on the UI thread each tick and
	 * restored to 60 once it drops below zero.
	 */
	private int time = 60;
	private Timer timer;
	/**
	 * Code returned by the code request; the submit branch checks it with TextUtil.stringIsNotNull
	 * before equals, so an unset code never reaches code.equals.
	 */
	private String code;
	private VerifyUtil verifyUtil;
	/**
	 * Starts true, so submitting before any registration check skips the not-registered message;
	 * isRegisted updates it.
	 */
	private boolean isExist = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(
				R.string.login_forget_pwd));
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_forget_pwd);
		initView();
	}

	private void initView() {
		edtPhone = (EditText) findViewById(R.id.edittext_forget_phone);
		edtcode = (EditText) findViewById(R.id.forget_code);
		getCode = (TextView) findViewById(R.id.forget_code_time);
		edtPwd = (EditText) findViewById(R.id.edittext_forget_pwd);
		register = (Button) findViewById(R.id.btn_forget);
		delePhone = (RelativeLayout) findViewById(R.id.forget_dele_phone);
		delePwd = (RelativeLayout) findViewById(R.id.dele_pwd1);
		// The helper receives the code field and is unregistered in onDestroy.
		verifyUtil = new VerifyUtil(this, edtcode, "10655057750112653");
		getCode.setOnClickListener(this);
		delePhone.setOnClickListener(this);
		delePwd.setOnClickListener(this);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_dele_phone:
			edtPhone.setText("");
			break;
		case R.id.forget_code_time:
			// The code request is reached only through the registration check, which calls getCode
			// when the number exists.
			if (verify()) {
				isRegisted();
			}
			break;
		case R.id.dele_pwd1:
			edtPwd.setText("");
			break;
		case R.id.btn_forget:
			if (verify()) {
				if(isExist){
					pwd = edtPwd.getText().toString();
					message = ValidUtil.validPassword(pwd);
					codetv = edtcode.getText().toString();
					// An empty message from validPassword means the password passed.
					if ("".equals(message)) {
						if (TextUtil.stringIsNull(codetv)) {
							showShortToastMessage( "请输入验证码");
						} else if (TextUtil.stringIsNotNull(code) && code.equals(codetv) ){
							resetPwd();
						} else {
							showShortToastMessage( "验证码不正确");
						}
					} else {
						showShortToastMessage( "密码仅支持6~18位字母或数字下划线");
					}
				}else{
					showShortToastMessage("该手机号尚未注册");
				}
				
			}
			break;
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPwd() {
		new ItktAsyncTaskWithDialog<Void, Void, RootVo>() {

			@Override
			public RootVo before(Void... params) throws Exception {
				// Reads phone, pwd and codetv, which verify and the submit branch set just before
				// this task starts.
				return RemoteImpl.getInstance().resetPwd(phone, pwd, codetv);
			}

			@Override
			public void after(RootVo result) {
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						showShortToastMessage("重置成功！");
						Intent intent = new Intent(ForgetPwdActivity.this,
								LoginActivity.class);
						startActivity(intent);
						// Result 2 is returned to the caller after the login screen is launched.
						setResult(2);
						finish();
					} else {
						showShortToastMessage("修改失败");
					}
				}
			}

			@Override
			public void exception() {
			}
		}.execute();

	}

	/***
	 * 校验手机号
	 */
	private boolean verify() {
		boolean isVerify = false;
		// Stores the typed number in the phone field, which getCode and resetPwd later send.
		phone = edtPhone.getText().toString();
		if (TextUtil.stringIsNull(phone)) {
			Toast.makeText(ForgetPwdActivity.this, "请输入手机号", Toast.LENGTH_SHORT)
					.show();
		} else {
			String message = ValidUtil.validPhone(phone);
			if (!"".equals(message)) {
				Toast.makeText(ForgetPwdActivity.this, message,
						Toast.LENGTH_SHORT).show();

			} else {
				isVerify = true;
			}
		}
		return isVerify;
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {

		new ItktAsyncTaskWithDialog<Void, Void, GetCode>() {

			@Override
			public GetCode before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getPhoneCode(phone);
			}

			@Override
			public void after(GetCode result) {
				if (result == null) {
					showShortToastMessage( "发送失败");
				} else {
					if("0".equals(result.getIsExist())){
						showShortToastMessage( "该手机号尚未注册");
					}
					// The not-registered toast above does not stop this check; rescode alone
					// decides whether a code is stored and the countdown starts.
					if(result.getRescode().equals("0603")){
						showShortToastMessage("短信次数已超!");
					}else if (result.getRescode().equals("0000")) {
						code = result.getCode();
						getCode.setText(time + "S");
						getCode.setBackgroundResource(R.drawable.seconds);
						getCode.setClickable(false);
						timer = new Timer();
						TimerTask task = new TimerTask() {

							@Override
							public void run() {
								// TimerTask runs on a background thread, so counter and label
								// changes are posted to the UI thread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										time--;
										getCode.setText(time + "S");
										// From 60 the label goes 59S after one second down to 0S;
										// the 61st tick sets time to -1, enters this branch and
										// replaces the label, so the button unlocks about 61
										// seconds after the request.
										if (time < 0) {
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

						// First tick after one second, then every second.
						timer.schedule(task, 1000, 1000);

					} else {
						showShortToastMessage( "发送失败");
					}
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// timer exists only after a successful code request, hence the null check.
		if (timer != null) {
			timer.cancel();
		}
		verifyUtil.unRegister();
	};
	
	/**
	 * 判断是否存在
	 */
	private void isRegisted(){
		new ItktAsyncTaskWithDialog<Void, Void, DetailCommentVo>("", true,
				false) {
			@Override
			public DetailCommentVo before(Void... params) throws Exception {
				// Reads the field directly rather than the phone value stored by verify.
				return RemoteImpl.getInstance().getIsRegisted(edtPhone.getText().toString());
			}

			@Override
			public void after(DetailCommentVo result) {
				if (result != null){
					// A non-success rescode shows the server's description and leaves isExist
					// unchanged.
					if(!"0000".equals(result.getRescode())){
						showShortToastMessage(result.getResdesc());
					}else if ("0".equals(result.getIsExist())){
						isExist = false;
						showShortToastMessage("该手机号码还未注册！");
					}else {
						getCode();
						isExist = true;
					}
						
				}
			}

			@Override
			public void exception() {
			}

		}.execute();
	}
}
