/*
 * Settings screen where every row and the logout button route through one click handler that
 * either opens a sub-screen or runs an action here. The cache size label is computed once at
 * creation, and the cache directory found then is the one the clear-cache action later renames and
 * empties. Logout asks for confirmation, then wipes stored and static user data, sends logout and
 * finish broadcasts, and restarts at the login screen. Update checks fetch the server version in
 * an async task and may open an update dialog whose download receiver is unregistered in
 * onDestroy.
 */
package com.pridenix.lntv.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.dumping.DumplingInterface;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.newversion.VersionUitls;
import com.pridenix.lntv.activity.newversion.VersionUpgradeActivity;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.beans.VersionVo;
import com.pridenix.lntv.dialog.UpdateDialog;
import com.pridenix.lntv.qr.CaptureActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.ChangeUtil;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.lntv.util.calendar.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pridenix.wallet.app.SinoValueManager;
import com.pridenix.xmpp.utils.Constants;

import java.io.File;

/**
 * 设置
 * 
 */
public class SettingActivity extends AbstractActivity implements View.OnClickListener {

	/**  设置观看提醒 **/
	private RelativeLayout setPush;
	/**  重置密码 **/
	private RelativeLayout resetPwd;
	/**  清除缓存 **/
	private RelativeLayout cleanCache;
	/**  关于我们 **/
	private RelativeLayout aboutUs;
	/**  扫一扫 **/
	private RelativeLayout richScan;
	/**  检测更新 **/
	private RelativeLayout checkUpdates;
	/**  意见建议 **/
	private RelativeLayout suggest;
	/**  退出登录 **/
	private Button exit;
	/**  缓存大小 **/
	private TextView cacheNumber;

	/**
	 * Reused by every navigation case in onClick and by logout; only the latest target is kept.
	 */
	private Intent intent;

	/** 缓存文件夹 */
	private File cacheDir;
	/** 要清除缓存的大小 **/
	private String size;

	/**
	 * Kept so onDestroy can unregister the download receiver of the last dialog shown; stays null
	 * if no update was offered.
	 */
	private  UpdateDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title view belongs to the parent class's template rather than to activity_setting,
		// so it can be set before this layout is inflated.
		templateTextView.setText(getResources().getString(R.string.setting_title));
		templateRightTextView.setVisibility(View.GONE);

		setContentView(R.layout.activity_setting);
		// initView must run before setCache, which writes the size into the cacheNumber view
		// looked up there.
		initView();
		setCache();

	}

	private void initView() {
		setPush = (RelativeLayout) findViewById(R.id.rl_set_push);
		resetPwd = (RelativeLayout) findViewById(R.id.rl_reset_pwd);
		cleanCache = (RelativeLayout) findViewById(R.id.rl_clean_cache);
		aboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
		richScan = (RelativeLayout) findViewById(R.id.rl_richscan);
		checkUpdates = (RelativeLayout) findViewById(R.id.rl_check_updates);
		suggest = (RelativeLayout) findViewById(R.id.rl_suggest);

		exit = (Button) findViewById(R.id.btn_exit);
		cacheNumber = (TextView) findViewById(R.id.cache_number);
		
		
		// All eight controls share this activity as listener, so onClick tells them apart by view
		// id.
		setPush.setOnClickListener(this);
		resetPwd.setOnClickListener(this);
		cleanCache.setOnClickListener(this);
		aboutUs.setOnClickListener(this);
		richScan.setOnClickListener(this);
		checkUpdates.setOnClickListener(this);
		suggest.setOnClickListener(this);
		exit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_set_push:// 设置观看提醒
					intent = new Intent(this, SetPushActivity.class);
					startActivity(intent);
					break;
				case R.id.rl_reset_pwd:// 重置密码
					intent = new Intent(this, SetUpdatePwdActivity.class);
					// Request code 2; onActivityResult closes this screen when a child returns
					// result code 2.
					startActivityForResult(intent, 2);
					break;
				case R.id.rl_clean_cache:// 清除缓存
					showClearFileDialog();
					break;
				case R.id.rl_about_us:// 关于平台
					 intent = new Intent(this, SetAboutUsActivity.class);
					 startActivity(intent);
					break;
				case R.id.rl_richscan:// 扫描二维码
					 intent = new Intent(this, CaptureActivity.class);
					 startActivity(intent);
	
					break;
				case R.id.rl_check_updates:// 检测更新
					getVersionsInfo();	
					break;
				case R.id.rl_suggest:// 意见建议
					 intent = new Intent(this, SetSuggestActivity.class);
					 startActivity(intent);
					break;
				case R.id.btn_exit:// 退出登录
					back();
					break;
	
				default:
					break;
			}

	}
	/**
	 * 退出逻辑
	 */
	private void back() {
		
		final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this,
				3);
		sweetAlertDialog
				.setTitleText("确定退出登录？")
				.setCancelText("取消")
				.setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sDialog) {
								// These resets and the logout calls run only once the user
								// confirms.
								FlyApplication.cityProvince = "";
								FlyApplication.cityCity = "";
								FlyApplication.mCurrentProviceName = "";
								FlyApplication.mCurrentCityName = "";
								FlyApplication.IS_NEARBY=false;
								// With the stored and static city fields emptied, getGeoLocation
								// is then called to query the location again.
								SharedPreferenceUtil.saveString(SettingActivity.this, "cityFrom", "0");
								FlyApplication.getGeoLocation();
								DumplingInterface.logout(SettingActivity.this);
								SinoValueManager.getInstance().clearIdProductPhone(SettingActivity.this);
								// A failure while clearing the Bimp cache is only printed, so the
								// rest of logout still runs.
								try {
									Bimp.clearCahe();
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Every stored profile field, the saved password included, is
								// overwritten with an empty string rather than removed.
								SharedPreferenceUtil
										.saveString(
												SettingActivity.this,
												"user_id", "");
								SharedPreferenceUtil
										.saveString(
												SettingActivity.this,
												"user_phone", "");
								SharedPreferenceUtil
										.saveString(
												SettingActivity.this,
												"user_name", "");
								SharedPreferenceUtil
										.saveString(
												SettingActivity.this,
												"user_url", "");
								SharedPreferenceUtil
										.saveString(
												SettingActivity.this,
												"user_code", "");

								SharedPreferenceUtil
										.saveString(
												SettingActivity.this,
												"user_sex", "");
							
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"user_pwd", "");
								
								// The select keys and their Default counterparts hold filter
								// choices; they are emptied along with the profile.
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectseq", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectdatetype", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectperson", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectconsume", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectsex", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectage", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selecttime", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectaddress", "");
								
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectdatetypeDefault", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectpersonDefault", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectconsumeDefault", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectsexDefault", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectageDefault", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selecttimeDefault", "");
								SharedPreferenceUtil.saveString(SettingActivity.this,
										"selectaddressDefault", "");
								
								
								// The integer filter indexes go back to 0.
								SharedPreferenceUtil.saveInt(SettingActivity.this,
										"datetype", 0);
								SharedPreferenceUtil.saveInt(SettingActivity.this,
										"person", 0);
								SharedPreferenceUtil.saveInt(SettingActivity.this,
										"consume", 0);
								
								DumplingInterface
										.logout(SettingActivity.this);

								// The static copies in FlyApplication are cleared too, so the log
								// lines below print empty values.
								FlyApplication.USER_PWD = "";
								FlyApplication.USER_ID = "";
								FlyApplication.USER_PHONE = "";
								FlyApplication.USER_NAME = "";
								FlyApplication.USER_URL = "";
								FlyApplication.USER_CODE = "";
							
								LogUtil.i("---------------FlyApplication.USER_ID-----------------"
										+ FlyApplication.USER_ID);
								LogUtil.i("---------------FlyApplication.USER_PHONE-----------------"
										+ FlyApplication.USER_PHONE);
								LogUtil.i("---------------FlyApplication.USER_NAME-----------------"
										+ FlyApplication.USER_NAME);
								LogUtil.i("---------------FlyApplication.USER_URL-----------------"
										+ FlyApplication.USER_URL);
								// LOGOUT_ACTION goes out first, then reminders are removed, then
								// the finish broadcast is sent before the login screen starts.
								Intent intent = new Intent();
								intent.setAction(Constants.LOGOUT_ACTION);
								SettingActivity.this.sendBroadcast(intent);
								
								FlyApplication.context.removeAllReminder();
						         
								intent = new Intent();
								intent.setAction("com.pridenix.lntv.finish");
								SettingActivity.this.sendBroadcast(intent);
								
								// The field, not the local intent, carries the login screen; this
								// activity finishes right after starting it.
								SettingActivity.this.intent = new Intent(
										SettingActivity.this,
										LoginActivity.class);
								startActivity(SettingActivity.this.intent);
								finish();
							}
						}).show();
	}

	/**
	 * 从服务器端获取版本
	 */
	private void getVersionsInfo() {

		// MyAsyncTask passes what before returns into after; the exception override has an empty
		// body.
		MyAsyncTask<Void, Void, VersionVo> myAsyncTask = new MyAsyncTask<Void, Void, VersionVo>(SettingActivity.this, "", true, false){

			@Override
			public VersionVo before(Void... arg) throws Exception {
				// The server is given the installed version name to compare against.
				return RemoteImpl.getInstance().getVersion(VersionUitls.getVersionName(SettingActivity.this));
			}

			@Override
			public void after(VersionVo versionVo) {
				// A null result shows no message at all.
				if (versionVo != null) {
					// Rescode "0301" is treated as up to date, "0000" leads to a version
					// comparison, and any other code shows the failure string.
					if ("0301".equals(versionVo.getRescode())) {
						showShortToastMessage(getResources().getString(R.string.app_is_new));
					}else if ("0000".equals(versionVo.getRescode())) {
						// An empty server version or one equal to the installed version name
						// counts as current; for example server "2.1" against installed "2.1"
						// shows app_is_new.
						if (StringUtil.isNullOrEmpty(versionVo.getVersion()) || StringUtil.equals(versionVo.getVersion(), VersionUitls.getVersionName(SettingActivity.this))) {
							showShortToastMessage(getResources().getString(R.string.app_is_new));
						}else if(!(StringUtil.isNullOrEmpty(versionVo.getVersion()) || StringUtil.equals(versionVo.getVersion(), VersionUitls.getVersionCode(SettingActivity.this)+""))){
							// version
							FlyApplication.VERSION_NAME = versionVo.getVersion();
							//appName
							String appName = "微约新版本";
							// The server version is stored in FlyApplication.VERSION_NAME before
							// the dialog receives the whole VersionVo.
							updateDialog = new UpdateDialog(SettingActivity.this,appName);
							updateDialog.showDialog(versionVo);
						}
					}else{
						showShortToastMessage(getResources().getString(R.string.failure));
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
	 * 显示更新提示框
	 */
	private void showDialog(VersionVo result) {
		// Builds a non-cancellable upgrade prompt titled with the server version and showing its
		// description.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("升级到" + result.getVersion());
		builder.setMessage(result.getDesc());
		/** 设置此dialog点击返回键时不会消失 */
		builder.setCancelable(false);

		builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						/** 下载apk再安装 */
						if (result.getVersionUrl().contains(".apk")) {
							// Only URLs containing ".apk" are passed as downloadUrl to
							// VersionUpgradeActivity; any other URL gets an error toast.
							Intent intent = new Intent(SettingActivity.this,VersionUpgradeActivity.class);
							intent.putExtra("downloadUrl", result.getVersionUrl());
							FlyUtil.intentForward(SettingActivity.this, intent);
						} else {
							showShortToastMessage("下载地址错误");
						}
					}
				});
		// A null listener lets the negative button just close the dialog.
		builder.setNegativeButton("取消", null);
		builder.show();
	}

	/**
	 * 清理缓存
	 */
	private void showClearFileDialog() {
		new SweetAlertDialog(this)
				.setTitleText(getString(R.string.setting_clean_cache_sure))
				.showCancelButton(true)
				.setCancelText(getString(R.string.btn_cancle_organize))
				.setConfirmText(getString(R.string.btn_sure_showclear))
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								// The cache folder is first renamed to its own path plus the
								// current millis, so ".../cache" becomes ".../cacheN", and that
								// renamed folder is what gets cleared.
								long fileSize = 0;
								if (cacheDir != null) {
								File stockFile = new File(
										cacheDir.getAbsolutePath()
												+ System.currentTimeMillis());
								cacheDir.renameTo(stockFile);
								ChangeUtil.clearCacheFolder(stockFile,
										System.currentTimeMillis());
								}
								// The label is recomputed from the original cacheDir path, with
								// the same ".00B" to "0KB" rule as setCache.
								fileSize += ChangeUtil.getDirSize(cacheDir);
								String size = ChangeUtil.formatFileSize(fileSize);
								if (size.equals(".00B")) {
									cacheNumber.setText("0KB");
								} else {
									cacheNumber.setText(size);
								}
								sweetAlertDialog.dismiss();
							}
						})

				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						}
				).show();

	}
	/**
	 * 显示本地缓存的文件大小
	 */
	private void setCache() {

		// The external cache directory is stored in cacheDir so showClearFileDialog can rename it
		// later.
		long fileSize = 0;
		String cacheSize = "0KB";
		cacheDir = this.getExternalCacheDir();
		fileSize += ChangeUtil.getDirSize(cacheDir);
		size = ChangeUtil.formatFileSize(fileSize);
		// A formatted size of ".00B" is shown as "0KB".
		if (size.equals(".00B")) {
			cacheNumber.setText(cacheSize);
		} else {
			cacheNumber.setText(size);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any started screen returning 2 closes settings.
        if(resultCode==2){
        	finish();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when an update dialog was shown and it created a download receiver.
		if(updateDialog!=null && updateDialog.getDownloadReceiver()!=null){
		unregisterReceiver(updateDialog.getDownloadReceiver());
		}
	}

}
