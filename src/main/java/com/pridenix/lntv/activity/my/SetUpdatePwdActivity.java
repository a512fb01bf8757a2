/*
 * Lets a signed-in user change the password. onCreate inflates the layout, then init looks up the
 * three password fields and their clear buttons, and setListener wires them; this order matters
 * because the listeners use the views that init stores. Tapping the title-bar finish text
 * validates the input and sends the old and new passwords to the server. On success it wipes the
 * saved user profile, broadcasts a logout, opens the login screen and closes with result code 2.
 */
package com.pridenix.lntv.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.beans.forgetPwdVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.xmpp.utils.Constants;

public class SetUpdatePwdActivity extends AbstractActivity {

	private EditText oldPwdEt;
	private EditText newPwdEt;
	private EditText reNewPwdEt;

	private RelativeLayout deleOld;
	private RelativeLayout deleNew;
	private RelativeLayout deleReNew;

	private String oldPwd;
	private String newPwd;
	private String reNewPwd;
	
	private String oldMessage;
	private String newMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(
				R.string.setting_reset_pwd));
		templateRightTextView.setVisibility(View.GONE);

		templateIsBalckTextView.setVisibility(View.VISIBLE);
		templateIsBalckTextView.setText(getResources().getString(
				R.string.setting_reset_pwd_finish));

		setContentView(R.layout.activity_set_update_pwd);

		// init must run after setContentView, because findViewById finds nothing before the layout
		// exists. It must also run before setListener, whose calls would otherwise hit null
		// fields.
		init();
		setListener();

	}

	private void setListener() {
		// 新旧重复输入改变时
		oldPwdEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit, even one that empties the field, shows the clear button; only tapping
				// that button hides it again.
				deleOld.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		newPwdEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				deleNew.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		reNewPwdEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				deleReNew.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		deleOld.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting the text to "" fires the watcher above, which shows the button again, so
				// hiding it must come after the clear.
				oldPwdEt.setText("");
				deleOld.setVisibility(View.INVISIBLE);
			}
		});
		deleNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				newPwdEt.setText("");
				deleNew.setVisibility(View.INVISIBLE);
			}
		});
		deleReNew.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reNewPwdEt.setText("");
				deleReNew.setVisibility(View.INVISIBLE);
			}
		});
		// 完成按钮
		templateIsBalckTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				oldPwd = oldPwdEt.getText().toString();
				newPwd = newPwdEt.getText().toString();
				reNewPwd = reNewPwdEt.getText().toString();
				
				
				// validPassword returns an empty string when the password is acceptable. Both the
				// old and new checks show the same fixed rule text rather than the returned
				// message.
				oldMessage = ValidUtil.validPassword(oldPwd);
				if (!"".equals(oldMessage)) {
					showShortToastMessage("密码仅支持6~18位字母或数字下划线");
					return;
				}
				
				newMessage = ValidUtil.validPassword(newPwd);
				if (!"".equals(newMessage)) {
					showShortToastMessage("密码仅支持6~18位字母或数字下划线");
					return;
				}
				
				// The checks run in a fixed order: old format, new format, new differs from old,
				// then the confirmation matches. The first failure shows its toast and returns, so
				// no request is sent.
				if(oldPwd.equals(newPwd)){
					showShortToastMessage("新旧密码一致，请重新输入！");
					return;
				}
				
				if (!reNewPwd.equals(newPwd)) {
					showShortToastMessage("重置两次密码不一致，请重新输入！");
					return;
				}

				new ItktAsyncTaskWithDialog<Void, Void, forgetPwdVo>() {

					@Override
					public forgetPwdVo before(Void... params) throws Exception {
						// The old and new passwords are sent as typed, and the server decides
						// whether the old one is correct.
						return RemoteImpl.getInstance().forgetPwd(oldPwd,
								newPwd);
					}

					@Override
					public void after(forgetPwdVo result) {
						if (result != null) {
							// Rescode "0000" is success, "0601" means the old password was wrong,
							// and any other code shows a generic failure. A null result shows
							// nothing.
							if (result.getRescode().equals("0000")) {
								showShortToastMessage("重置成功！");
								// 清空缓存
								Bimp.clearCahe();

								// Each saved user field is overwritten with an empty string, and
								// the matching FlyApplication field is blanked below. This clears
								// both the stored and the in-memory session, so the user must log
								// in again.
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_id",
										"");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this,
										"user_phone", "");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_name",
										"");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_url",
										"");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_code",
										"");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_sex",
										"");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_age",
										"");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this,
										"user_seq_id", "");
								SharedPreferenceUtil.saveString(
										SetUpdatePwdActivity.this, "user_pwd",
										"");

								FlyApplication.USER_PWD = "";
								FlyApplication.USER_ID = "";
								FlyApplication.USER_PHONE = "";
								FlyApplication.USER_NAME = "";
								FlyApplication.USER_URL = "";
								FlyApplication.USER_CODE = "";
								FlyApplication.USER_SEX = "";
								FlyApplication.USER_AGE = "";
								FlyApplication.USER_SEQ_ID = "";

								// The logout broadcast goes out before the
								// "com.pridenix.lntv.finish" broadcast. Then login opens, and
								// result code 2 is set before finish().
								Intent intent = new Intent();
								intent.setAction(Constants.LOGOUT_ACTION);
								sendBroadcast(intent);

								Intent intent2 = new Intent();
								intent2.setAction("com.pridenix.lntv.finish");
								sendBroadcast(intent2);

								Intent i = new Intent(SetUpdatePwdActivity.this, LoginActivity.class);
								startActivity(i);
								// Result code 2 is returned to a caller that started this screen
								// for a result. It is set before finish so that it is delivered.
								SetUpdatePwdActivity.this.setResult(2);
								finish();
							} else if (result.getRescode().equals("0601")) {
								showShortToastMessage("旧密码错误！");
							} else {
								showShortToastMessage("设置失败！");
							}
						}

					}

					@Override
					public void exception() {
					}
				}.execute();

			}
		});

	}

	public void init() {
		oldPwdEt = (EditText) findViewById(R.id.old_pwd);
		newPwdEt = (EditText) findViewById(R.id.new_pwd);
		reNewPwdEt = (EditText) findViewById(R.id.reset_new_pwd);
		deleOld = (RelativeLayout) findViewById(R.id.reset_dele_old);
		deleNew = (RelativeLayout) findViewById(R.id.reset_dele_new);
		deleReNew = (RelativeLayout) findViewById(R.id.reset_dele_renew);
	}

}
