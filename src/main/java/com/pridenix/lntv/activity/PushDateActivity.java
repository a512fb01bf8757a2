package com.pridenix.lntv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.beans.DateListDetailVo;

import java.util.ArrayList;

/**
 * Popup for a pushed date, read from FlyApplication.PUSH_DATE_VO; Yes opens the date detail and
 * Cancel just closes.
 */
public class PushDateActivity extends Activity{
	
	private TextView pushDateLoginScore;
	private TextView pushDateName;
	private TextView pushDateTheme;
	private TextView pushDateTime;
	private TextView pushDateAddress;
	private TextView pushDateAge;
	private ImageView pushDateHead;
	private ImageView pushDateCancel;
	private ImageView pushDateYes;
	private DateListDetailVo pushDateVo;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ArrayList<DateListDetailVo> dateListDetailVos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushdateactivity);
		initview();
	}

	private void initview() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_defualt_s) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_head_defualt_s) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
				.build();// 构建完成
		pushDateLoginScore = (TextView) findViewById(R.id.push_date_login_score);
		pushDateName = (TextView) findViewById(R.id.push_date_name);
		pushDateTheme = (TextView) findViewById(R.id.push_date_theme);
		pushDateTime = (TextView) findViewById(R.id.push_date_time);
		pushDateAddress = (TextView) findViewById(R.id.push_date_address);
		pushDateAge = (TextView) findViewById(R.id.push_date_age);
		pushDateHead = (ImageView) findViewById(R.id.push_date_head);
		pushDateCancel = (ImageView) findViewById(R.id.push_date_cancel);
		pushDateYes = (ImageView) findViewById(R.id.push_date_yes);
		
		// Reads the static pushed date, which must be set before this activity starts; every field
		// below comes from it.
		pushDateVo = FlyApplication.PUSH_DATE_VO;
		imageLoader.displayImage(pushDateVo.getImgUrl(), pushDateHead, options);
		pushDateLoginScore.setText("获得"+FlyApplication.ADDSCORE+"金币");
		pushDateName.setText(pushDateVo.getNickName());
		pushDateTheme.setText(pushDateVo.getTheme());
		pushDateTime.setText(pushDateVo.getDate());
		pushDateAddress.setText(pushDateVo.getAddress());
		pushDateAge.setText(pushDateVo.getAge());
		// Any sex value other than "男", including null, gets the female badge and background.
		if("男".equals(pushDateVo.getSex())){
			pushDateAge.setBackgroundResource(R.drawable.bg_male);
			pushDateAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man, 0, 0, 0);
		}else{
			pushDateAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman, 0, 0, 0);
			pushDateAge.setBackgroundResource(R.drawable.bg_female);
		}
		
		pushDateCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pushDateYes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Official dates send isAdvertise "1" and isFromWhere "2"; the user's own date
				// sends isMy true and isFromWhere "0"; all others send "0" and "2".
				if("54ab87862df9701d0c9808bd".equals(pushDateVo.getFriendId())){ //官方约会
					toDateDetailActivity(pushDateVo.getAppointId(),"1",0,"2",false);
                }else if(FlyApplication.USER_ID.equals(pushDateVo.getFriendId())){  //我的约会
                	toDateDetailActivity(pushDateVo.getAppointId(),"0",0,"0",true);
                }else{
                	toDateDetailActivity(pushDateVo.getAppointId(),"0",0,"2",false);
                }
			}
		});
	}
	
	/**
	 * The pushed date goes over as a one-item list under "dateDetail", with position always 0. The
	 * popup finishes so Back does not return to it.
	 */
	private void toDateDetailActivity(String appointId,String isAdvertise,int position,String isFromWhere,boolean isMy){
		dateListDetailVos = new ArrayList<DateListDetailVo>();
		dateListDetailVos.add(pushDateVo);
		Intent intent = new Intent(PushDateActivity.this,DateDetailActivity.class);
		intent.putExtra("appointId", appointId);
		intent.putExtra("isAdvertise",isAdvertise);
		intent.putExtra("position",0);
		intent.putExtra("isFromWhere",isFromWhere);			
		intent.putExtra("isMy", isMy);
		intent.putExtra("dateDetail", dateListDetailVos);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Reset here so the flag is false however the popup closes: cancel, yes or back.
		FlyApplication.IS_SHOW_PUSH_DATE = false;
	}
	
}
