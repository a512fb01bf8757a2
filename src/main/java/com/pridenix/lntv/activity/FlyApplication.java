/*
 * Sets up process-wide state at app start. It keeps itself in a static, reads the saved user
 * fields and first-use flags from shared preferences into public statics, and wipes those
 * preferences when the stored version name differs from the running one. It then asks for a
 * location and reverse-geocodes it into the static city fields, installs a crash handler if
 * IS_CRASH is on, and configures the image loader. Other classes read and write the statics
 * directly. Static helpers build a device identifier and a static-map URL, and an instance method
 * cancels all stored program reminders.
 */
package com.pridenix.lntv.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pridenix.lntv.activity.newversion.VersionUitls;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.ProgramNotiVo;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.SkyUtils;
import com.pridenix.lntv.util.TextUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class FlyApplication extends Application implements Serializable {
	public static final long serialVersionUID = 4656071326644680147L;
	/**
	 * Null until onCreate runs. showTextToast and the location and geocode callbacks all use it as
	 * their Context.
	 */
	public static FlyApplication context;
	public static String USER_ID = ""; // 用户ID,唯一
	public static String USER_URL; // 用户头像
	public static String USER_CODE = ""; // 用户积分详情
	public static String USER_NAME = "";// 用户名字
	public static String USER_PHONE = "";// 用户电话
	public static String USER_PWD = "";// 用户密码
	public static String USER_SEX = "";// 用户性别
	public static String USER_AGE = "";// 用户年龄
	public static String USER_SEQ_ID = "";// 用户序列号
	public static int SCORE = 0;// 用户积分
	public static String ADDSCORE="";//用户徽章获取部分
	public static int LOADING_PROCESS = 0;
	public static  String IMEI = "1";
	public static  boolean IS_UMENG = true;
	public static String IS_FROM_WHERE ="1";//第一次注册那里跳转过来的

	public static String dateTypeNum = "0";//默认数字
	public static String dateTypeString = "吃喝";//默认文字
	/**
	 * Stays 0 until the first location fix arrives in getGeoLocation's listener, and LONGITUDE
	 * works the same way.
	 */
	public static double LATITUDE=0;//纬度
	public static double LONGITUDE=0;//经度
	
	/**
	 * On a successful reverse geocode this is replaced with the full formatted address, not just
	 * the city name.
	 */
	public static String cityName = "辽宁";//普通版GPS定位过来的城市名称
	public static String cityProvince="";//省
	public static String cityCity="";//市
	public static String cityArea="";//区县
	public static String AD_CODE="";//城市代码
	public static String MSG_EDIT_HINT ="";//评论框里面的提示内容
	public static String REPLY_OBJECT ="";//回复哪个人的名字是这个String类型值得
	public static String COMMENTID ="";//评论的id是那个
	public static String UUID ="";//查询分享链接里面的UUID
	public static  int ECCEPTNUM= 0;//用于系统消息“回复”“点赞”“差评”0:全部消息  1:其余所有消息   2:回复  3:赞
	public static  String VERSION_NAME = "";//保存版本名称，用于控制软件启动
	
	public static boolean IS_CHART=false;//是否第一次使用APP
	public static boolean IS_OC=false;//推送消息是否打开
	public static boolean IS_APPLY=false;//申请弹窗是否第一次
	public static boolean IS_PASS_APPLY=false;//申请通过弹窗是否第一次
	public static boolean IS_COMMENT=false;//评论是否第一次
	public static boolean IS_EVALUATE=false;//点评是否第一次
	
	public static Bitmap PhotoBitmap = null;
	
	public static String mCurrentProviceName="";//高级版的当前省
	public static String mCurrentCityName="";//高级版的当前市
	public static String mCurrentAreaName="";//高级版的当前区
	
	
	public static  boolean IS_SHOW_REDICON=false;//是否显示十万火急的红点
	
	public static String CURRENT_APPLYNUM="0";//我要管理饭店总申请数
	public static String CURRENT_REVIEWNUM="0";//我要管理饭店总未查看点评
	
	public static String  SHAREPATH="";//分享链接
	
	/**判断是否有SD卡*/
	public static boolean IS_EXIST_SDCARD=false; 
	public static String DOWNLOAD_CLIENT_PATH;
	public static String  LOG;//保存日志路径
	public static String  AllLOG;//保存日志路径
	public static String CACHE_DIR_SD;
	public static String CACHE_DIR_SYSTEM;

	public static String TERMINAL_ID; 
	/*手机分辨率的宽和高*/
	public static int WIDTHPIXELS;
	public static int HEIGHTPIXELS;
	//是否需要崩溃日志
	public static boolean IS_CRASH = false;
	
	public static  DateListDetailVo PUSH_DATE_VO;
	public static Toast toast;
	@Override
	public void onCreate() {
		// Must be set before initParameter, because that method reads display metrics through
		// context and getGeoLocation builds its geocoder and location manager from it.
		context = this;
		initParameter();
		super.onCreate();
		// IS_CRASH starts false, so the crash handler is installed only if the flag is true at
		// this point.
		if(IS_CRASH){
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}
		// The image loader singleton has to be initialised before any displayImage call, such as
		// the one in ImageZoom.
		initImageLoader(getApplicationContext());
	}

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	/**
	 * Reuses one Toast, so a new message replaces the text on screen instead of queueing another
	 * toast. The first call creates it from the static context, so onCreate must have run.
	 */
	public static void showTextToast(String msg) {
		if(toast == null){
			toast = Toast.makeText(context, msg,Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
		}
		toast.show();
	}
	/**
	 * The order matters. Terminal id and screen size come first, then the version check, which may
	 * clear preferences, then the reads of saved values, and finally the asynchronous location
	 * request.
	 */
	private void initParameter() {		
		// 获取最大内存(KB)
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		LogUtil.i("Max memory is " + maxMemory + "KB");
		SkyUtils.getInstance(getApplicationContext()).getTerminalPID();
		WIDTHPIXELS = context.getResources().getDisplayMetrics().widthPixels;
		HEIGHTPIXELS = context.getResources().getDisplayMetrics().heightPixels;
		// Runs before the reads below, so after a version change those reads see the emptied store
		// and the saved login is gone.
		updateExit();
		/*初始化保存私有sp中的值*/
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_id") != null)
			USER_ID = SharedPreferenceUtil.getString(getApplicationContext(), "user_id");
		// Each key is read twice, and a static is overwritten only when the stored value is
		// non-null. A missing key therefore leaves the "" default, or null for USER_URL.
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_phone") != null)
			USER_PHONE = SharedPreferenceUtil.getString(getApplicationContext(), "user_phone");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_name") != null)
			USER_NAME =SharedPreferenceUtil.getString(getApplicationContext(), "user_name");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_url") != null)
			USER_URL =SharedPreferenceUtil.getString(getApplicationContext(), "user_url");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_code") != null)
			USER_CODE =SharedPreferenceUtil.getString(getApplicationContext(), "user_code");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_sex") != null)
			USER_SEX =SharedPreferenceUtil.getString(getApplicationContext(), "user_sex");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_age") != null)
			USER_AGE =SharedPreferenceUtil.getString(getApplicationContext(), "user_age");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_seq_id") != null)
			USER_SEQ_ID =SharedPreferenceUtil.getString(getApplicationContext(), "user_seq_id");
		if(SharedPreferenceUtil.getString(getApplicationContext(), "user_pwd") != null)
			USER_PWD =SharedPreferenceUtil.getString(getApplicationContext(), "user_pwd");
		// These flags use the SAVE_* key constants declared further down.
		IS_CHART = SharedPreferenceUtil.getBoolean(this, SAVE_IS_CHART);
		IS_APPLY = SharedPreferenceUtil.getBoolean(this, SAVE_IS_APPLY);
		IS_PASS_APPLY = SharedPreferenceUtil.getBoolean(this, SAVE_IS_PASS_APPLY);
		IS_COMMENT = SharedPreferenceUtil.getBoolean(this, SAVE_IS_COMMENT);
		IS_EVALUATE = SharedPreferenceUtil.getBoolean(this, SAVE_IS_EVALUATE);
		IS_OC = SharedPreferenceUtil.getBoolean(this, SAVE_IS_OC);
		// Returns at once, so latitude, longitude and the city fields keep their defaults until
		// the callbacks fire.
		getGeoLocation();
	}


	public static boolean IS_SHOW_PUSH_DATE=false;//判断详情当前页是否有约
	public static boolean IS_NEARBY=false;//判断详情当前是否是附近
	public static boolean IS_GPS=false;//判断是不是有GPS定位

	public static int CURRENT_POSITION=0;//类似美食之家的当前点击的那个条目
	public static boolean IS_SHOW_COMMENT=true;//判断是不是显示对应评论
	
	/**保存过年界面第一次 */
	public static final String SAVE_IS_CHART = "save_chart";
	/**
	 * Preference keys for the first-use flags that initParameter loads into the IS_* booleans.
	 */
	public static final String SAVE_IS_APPLY = "save_apply";
	public static final String SAVE_IS_PASS_APPLY = "save_pass";
	public static final String SAVE_IS_COMMENT = "save_comment";
	public static final String SAVE_IS_EVALUATE = "save_evaluate";
	public static final String SAVE_IS_OC = "save_oc";
	
	/**
	 * Set false only after a non-GPS fix has shown the network-location toast, so that toast
	 * appears at most once per process. A GPS fix leaves it true.
	 */
	private static boolean isFirst = true;
	/**
	 * Requests fixes from the "lbs" provider every 5000 ms or 15 m. On the first fix it stores the
	 * coordinates, starts an asynchronous reverse geocode and destroys the location manager. The
	 * geocode listener then fills and saves the province, city, district and city code.
	 */
	public static void getGeoLocation() {
		final GeocodeSearch geocoderSearch = new GeocodeSearch(context);
		GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Only code 0 counts as success. Every other code, including the 27 and 32
				// branches, clears IS_GPS and shows the same toast.
				if(rCode==0){
					IS_GPS=true;
					// If the result has no formatted address, IS_GPS is still true but none of the
					// city fields change.
					if(result != null && result.getRegeocodeAddress() != null&& result.getRegeocodeAddress().getFormatAddress() != null){
						cityName=result.getRegeocodeAddress().getFormatAddress();
						if(result.getRegeocodeAddress().getProvince()!=null){
							cityProvince=result.getRegeocodeAddress().getProvince();
						}
						if(result.getRegeocodeAddress().getCity()!=null){
							cityCity=result.getRegeocodeAddress().getCity();
						}
						if(result.getRegeocodeAddress().getDistrict()!=null){
							cityArea=result.getRegeocodeAddress().getDistrict();
						}
						if(result.getRegeocodeAddress().getCityCode()!=null){
							AD_CODE=result.getRegeocodeAddress().getCityCode();
						}
						LogUtil.i("初始化获得的省市区的名称===="+cityName+"和省="+cityProvince+"和市="+cityCity+"和区="+cityArea);
						// Saved before handleCity runs, so the stored "citycity" holds the raw
						// city while the static cityCity may be rewritten for municipalities.
						// "cityFrom" set to "0" marks the data as GPS-sourced.
						SharedPreferenceUtil.saveString(context, "cityProvince", cityProvince);
						SharedPreferenceUtil.saveString(context, "citycity", cityCity);
						SharedPreferenceUtil.saveString(context, "cityArea", cityArea);
						SharedPreferenceUtil.saveString(context, "cityFrom", "0");//数据是从本地GPS获取过来的
						handleCity(cityProvince, cityCity, cityArea);
					}
				}else if (rCode == 27) {
					IS_GPS=false;
					Toast.makeText(context, "无法定位当前城市，请开启位置服务", Toast.LENGTH_SHORT).show();
				} else if (rCode == 32) {
					IS_GPS=false;
					Toast.makeText(context, "无法定位当前城市，请开启位置服务", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "无法定位当前城市，请开启位置服务", Toast.LENGTH_SHORT).show();
					IS_GPS=false;
				}
			}
			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
			}
		};
		geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
		final LocationManagerProxy mAMapLocationManager = LocationManagerProxy.getInstance(context);
		mAMapLocationManager.requestLocationData("lbs", 5000, 15,
				new AMapLocationListener() {
					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {
					}

					@Override
					public void onProviderEnabled(String provider) {

					}
					@Override
					public void onProviderDisabled(String provider) {

					}
					@Override
					public void onLocationChanged(Location location) {
					}

					@Override
					public void onLocationChanged(AMapLocation location) {
						// 定位成功回调信息，设置相关消息
						if(isFirst){
							// Any provider other than "gps" counts as network positioning.
							if(!"gps".equals(location.getProvider())){
								Toast.makeText(context, "当前为网络定位", Toast.LENGTH_SHORT).show();
								isFirst = false;
							}
						}
						LATITUDE = location.getLatitude();
						LONGITUDE = location.getLongitude();
						LogUtil.i("返回的经纬度是===="+LATITUDE+"和"+LONGITUDE);
						// Searches within 10000 m of the fix, using AMap coordinates. The result
						// arrives in onRegeocodeSearched above.
						RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
								LATITUDE, LONGITUDE), 10000, GeocodeSearch.AMAP);
						geocoderSearch.getFromLocationAsyn(query);
						// Destroying the manager stops the periodic request, so only this fix gets
						// processed. The geocode result still comes back through geocoderSearch.
						mAMapLocationManager.destroy();
					}
				});
	}
	
	public static String sUniquelyCode;
	/**
	 * Tries the telephony device id, then the Wi-Fi MAC, then a MAC parsed from ifconfig output
	 * with the colons stripped. The result is cached in sUniquelyCode, and lookups repeat only
	 * while the cache is empty.
	 */
	public static final String getUniquely(Context context) {
		if(TextUtils.isEmpty(sUniquelyCode)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			sUniquelyCode = tm.getDeviceId();
			if(TextUtils.isEmpty(sUniquelyCode)) {
				WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				sUniquelyCode = wm.getConnectionInfo().getMacAddress();
			}
			if(TextUtils.isEmpty(sUniquelyCode)) {
				sUniquelyCode = getUniquelyCodeFromMacAddress(getLocalMacAddress());
			}
		}
		return sUniquelyCode;
	}

	/**
	 * For example, "00:11:22:33:44:55" becomes "001122334455".
	 */
	private static String getUniquelyCodeFromMacAddress(String macAddress) {
		return macAddress.replaceAll(":", "");
	}
	//获取Mac地址
	private static String getLocalMacAddress(){

		// Returned unchanged whenever exec, read or substring throws, and that happens with no
		// log.
		String macAddr = "Read Exception";
		char[] buf = new char[1024];
		Process pp = null;
		try{

			pp = Runtime.getRuntime().exec(
					"busybox ifconfig eth0");

			InputStreamReader isr = new InputStreamReader(pp.getInputStream());
			// A single read of at most 1024 chars, so only the start of the command output is
			// parsed.
			isr.read(buf);
			String str = new String(buf);
			// Skips "HWaddr" and the space after it (7 chars) so that index points at the address,
			// then takes 18 chars from there.
			int index = str.indexOf("HWaddr") + 7;
			int index2 = index + 18;
			macAddr = str.substring(index, index2);

		}

		catch(Exception e)  {

		}
		finally {
			// Runs on both success and failure, closing the output stream and ending the child
			// process.
			if (pp != null) {
				try {
					pp.getInputStream().close();
				} catch (IOException ignored) {
				}
				pp.destroy();
			}
		}
		return macAddr;

	}

	
	/**
	 * Sets up 3 loader threads, LIFO ordering so the newest requested images load first, and
	 * MD5-named disk files in a 50 MB disk cache. Downloads time out after 5 s to connect and 30 s
	 * to read.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.memoryCacheExtraOptions(480, 800) // default = device screen dimensions
			.threadPoolSize(3) // default
			.threadPriority(Thread.NORM_PRIORITY - 2) // default
			.denyCacheImageMultipleSizesInMemory().memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
			.memoryCacheSizePercentage(13) // default
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())//md5加密解决唯一地址来缓存内容的命名
			.diskCacheSize(50 * 1024 * 1024) // 50MB
			.tasksProcessingOrder(QueueProcessingType.LIFO) /*先进后出*/
			.imageDownloader(new BaseImageDownloader(context, 5*1000, 30*1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
			.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * The same location string sets both the map centre and marker A. For example, location
	 * "123.4,41.8" with zoom "15" gives
	 * "...location=123.4,41.8&zoom=15&size=<distinguish>&markers=mid,,A:123.4,41.8&key=...".
	 */
	public static String getLocation(String location, String zoom , String distinguish) {
		String result = "http://restapi.amap.com/v3/staticmap?location=" + location + "&zoom="
				+ zoom + "&size=" + distinguish + "&markers=mid,,A:" + location + "&key=YOUR_AMAP_KEY";
		return result;
	}
	
	/**
	 * To cancel, each PendingIntent must match the one that was scheduled, in both action and
	 * request code; extras do not count for matching. A reminder with no weekdays uses
	 * programId.hashCode(). A weekday reminder uses one code per day, so "P1" with "1,3" cancels
	 * hash("P11") and hash("P13"). The rows are deleted only after every alarm has been cancelled.
	 */
	public void removeAllReminder() {
		List<ProgramNotiVo> list = FinalDb.create(this).findAll(ProgramNotiVo.class);
		// If nothing is stored there is nothing to cancel or delete.
		if(list == null || list.isEmpty()){
			return;
		}
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		for (ProgramNotiVo programNotiVo : list) {
			String weekDay = programNotiVo.getWeekDay();
			String programeId = programNotiVo.getProgrameId();//频道节目编码
			if(TextUtil.stringIsNull(weekDay)){/**没有选择星期*/
				int requestCode = programeId.hashCode();
				Intent intent = new Intent();
				intent.setAction("com.pridenix.lntv.receiver.AlarmReceiver");
				intent.putExtra("programId", programeId);
				PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, 0);
				am.cancel(pi);
			}else{/**多星期预约*/
				String[] weekDays = weekDay.split(",");
				for (int i = 0; i <weekDays.length; i++) {
					Intent intent = new Intent();
					intent.setAction("com.pridenix.lntv.receiver.AlarmReceiver");
					intent.putExtra("programId", programeId);
					int requestCode = (programeId + weekDays[i]).hashCode();
					PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, 0);
					am.cancel(pi);
				}
			}
		}
		FinalDb.create(this).deleteAll(ProgramNotiVo.class);
	}
	/*处理直辖市的地址，跟其他常规地址为不同的概念*/
    private static void handleCity(String province, String city, String area) {
    	// Only the static cityCity changes, not the saved preference. "区" is tested first, so an
    	// area name containing both characters maps to "市辖区".
    	if("北京市".equals(province)||"天津市".equals(province)||"重庆市".equals(province)||"上海市".equals(province)){
    		if(area.contains("区")){  //北京市海淀区->服务器令其请求北京市市辖区;北京市密云县->服务器令其请求北京市县
    			cityCity="市辖区";
    		}else if(area.contains("县")){
    			cityCity="县";
    		}
    	}
    }
    
    /**
     * A fresh install has no stored version, so the comparison fails and preferences are cleared.
     * After an upgrade the same wipe happens, which also drops the saved user data, and "cityFrom"
     * is reset to "0". The current version is then always saved, so later launches of the same
     * version keep their preferences.
     */
    private void updateExit() {
    	String myVersionName = SharedPreferenceUtil.getString(getApplicationContext(), "versionName");
		if (!VersionUitls.getVersionName(getApplicationContext()).equals(myVersionName)) {
			SharedPreferenceUtil.clean(getApplicationContext());
			SharedPreferenceUtil.saveString(getApplicationContext(), "cityFrom", "0");
		}
		SharedPreferenceUtil.saveString(getApplicationContext(), "versionName", VersionUitls.getVersionName(getApplicationContext()));
	}

    
    
}
