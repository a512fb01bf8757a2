/*
 * Collects the registration profile (avatar, nickname, birthday and sex) on one screen and hands
 * it to RegisterPhoneActivity once every field passes its checks. Clicking a row opens an
 * ActionSheet or a date dialog, and seleTypeName records which sheet is open, so
 * onOtherButtonClick knows whether the chosen index is a sex or an avatar source. An avatar goes
 * from the camera or gallery through a crop request; the crop result is compressed to PNG,
 * Base64-encoded into strImg and shown rounded. A broadcast receiver registered in onCreate and
 * removed in onDestroy closes the screen when the "regist finish" action arrives.
 */
package com.pridenix.lntv.activity.vip;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.dialog.UpdateAgeDialog;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.NetWorkUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.lntv.widget.ActionSheet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填写注册信息页面
 * @extends   AbstractActivity 
 *
 */
public class RegisterInforActivity extends AbstractActivity implements
		View.OnClickListener, ActionSheet.ActionSheetListener {
	
	/**
	 * Reloaded from the register_sex array on each click of the sex row; onOtherButtonClick
	 * indexes into it, so the sheet buttons and this array share one order.
	 */
	private String[] sexs; // 性别
	/**
	 * Loaded from register_photo; only position matters, since index 0 starts the camera and index
	 * 1 the gallery.
	 */
	private String[] headPhoto;		// 头像
	
	private ImageView imgPhoto;			// 头像
	private EditText nickEt;			// 昵称
	private TextView birthdayTv;		// 生日
	private TextView sexTv;				// 性别
	private TextView agreement;			// 用户协议
	private RelativeLayout birthdayRl;  // 生日选择layout
	private RelativeLayout sexRl;  	 	// 性别选择layout
	private Button registerNext;		// 下一步

	/**
	 * Full nickname text saved by onTextChanged and measured in afterTextChanged.
	 */
	private CharSequence temp;// 监听前的文本
	/**
	 * Cursor bounds read in afterTextChanged to delete the character just typed when the nickname
	 * goes over the limit.
	 */
	private int selectionStart;// 光标开始位置
	private int selectionEnd;// 光标结束位置
	
	private String nick;			// 昵称
	private String birthdayText;	// 生日
	private String sex;				// 性别
	/**
	 * Base64 of the cropped avatar as PNG; it stays null until a crop result with extras arrives,
	 * and it is sent on as the "strImg" extra.
	 */
	private String strImg;           //图片Base64
	
	/**
	 * Start date for the birthday dialog, parsed as year-month-day; it is updated after each pick,
	 * so reopening the dialog starts from the last choice.
	 */
	private String birthdayStr = "1990-1-1";
	private int[] birthdays;

	private Receiver myBroadcastReciver;
	
	/**
	 * Set when the camera or gallery is launched; the next-step check requires both this flag and
	 * strImg.
	 */
	private boolean isImage = false;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that onActivityResult switches on, for camera capture, gallery pick and crop
	 * result.
	 */
	public static final int PHOTOHRAPH = 10;// 照相
	public static final int PHOTOZOOM = 20;// 缩放
	public static final int PHOTORESOULT = 30;// 结果
	
	/**
	 * Leading-slash file name such as "/yyyyMMddHHmmss.jpg", set by takePhotoes; onActivityResult
	 * finds the camera's file again only through this field.
	 */
	private String imageName;
	
	/**
	 * Either "sexs" or "headPhoto"; while it is still empty, a sheet button click changes nothing.
	 */
	private String seleTypeName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		                                                                                                                                                                                                         
		setContentView(R.layout.register_inform);

		templateTextView.setText(getResources().getString(R.string.register));
		templateIsBalckTextView.setVisibility(View.GONE);
		templateRightTextView.setVisibility(View.GONE);
		templateButtonRight.setVisibility(View.VISIBLE);
		templateRightTextView.setClickable(false);
		templateButtonRight.setClickable(false);
		
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction("regist finish");
		myBroadcastReciver = new Receiver();
        this.registerReceiver(myBroadcastReciver, intentFilter);
		
        setTheme(R.style.ActionSheetStyleIOS7);
        
		initView();
		
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// Only warns; the screen still loads, and the next-step button checks connectivity again.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			showShortToastMessage("T_T网络不给力吖，稍后再试~");
		}
		
		imgPhoto = (ImageView) findViewById(R.id.register_photo);
		nickEt = (EditText) findViewById(R.id.register_nick);
		birthdayTv = (TextView) findViewById(R.id.register_birthday);
		sexTv = (TextView) findViewById(R.id.register_sex);
		agreement = (TextView) findViewById(R.id.tv_agreement);
		birthdayRl = (RelativeLayout) findViewById(R.id.birthday);
		sexRl = (RelativeLayout) findViewById(R.id.sex);
		registerNext = (Button) findViewById(R.id.btn_register_next);
		
		birthdayRl.setOnClickListener(this);
		sexRl.setOnClickListener(this);
		templateIsBalckTextView.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
		imgPhoto.setOnClickListener(this);
		agreement.setOnClickListener(this);
		nickEt.setOnClickListener(this);
		registerNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sex:	//性别选择
			sexs = getResources().getStringArray(R.array.register_sex);
			showActionSheet(sexs);
			// Set after show(), but the selection callback only comes later from user input, so it
			// sees the new value.
			seleTypeName = "sexs";
			break;
		case R.id.register_photo:	//照片选择
			headPhoto = getResources().getStringArray(R.array.register_photo);
			showActionSheet(headPhoto);
			seleTypeName = "headPhoto";
			break;
		case R.id.register_nick: // 限制昵称长度
			nickEt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// i counts characters in the CJK range U+4E00 to U+9FA5, and the limit is byte
					// length minus that count. With Android's UTF-8 default, each such character
					// costs 3 bytes and so counts 2. For example "ab中" gives 5 - 1 = 4, which is
					// allowed, while 13 ASCII letters give 13, which is over 12.
					int i = 0;
					selectionStart = nickEt.getSelectionStart();
					selectionEnd = nickEt.getSelectionEnd();
					String regEx = "[\\u4e00-\\u9fa5]+";	//汉字
		            Pattern p = Pattern.compile(regEx);		//编译正则表达式
					for (int j = 0; j < temp.length(); j++) {
						String ss = temp.toString().substring(j,j + 1);
						Matcher m = p.matcher(ss);
						if (m.matches())	//true:中文字符
							i++;
					}
					if (temp.toString().getBytes().length - i > 12) {
						// Removes the character before the cursor, which is the one just typed,
						// then writes the text back and moves the cursor to the end.
						s.delete(selectionStart - 1, selectionEnd);
						nickEt.setText(s);
						Editable b = nickEt.getText();
						// 新字符串的长度
						nickEt.setSelection(b.length());
					}
				}
			});
			break;
		case R.id.birthday: // 生日
			// Splits the stored date into birthdays for the dialog's start values; "1990-1-1"
			// gives {1990, 1, 1}.
			if (TextUtil.stringIsNotNull(birthdayStr)) {
				String[] split = birthdayStr.split("-");
				birthdays = new int[3];
				birthdays[0] = Integer.parseInt(split[0]);
				birthdays[1] = Integer.parseInt(split[1]);
				birthdays[2] = Integer.parseInt(split[2]);
			}
			UpdateAgeDialog uad = new UpdateAgeDialog(this, birthdays);
			uad.setiOnAge(new UpdateAgeDialog.IOnAge() {
				
				@Override
				public void getAge(int[] androidAge) {
					// Writes the pick back as year-month-day without zero padding, and also into
					// birthdayStr for the next opening.
					birthdayTv.setText(androidAge[0] + "-" + androidAge[1]
							+ "-" + androidAge[2]);
					birthdayText=birthdayTv.getText().toString();
					birthdayStr=birthdayText;
				}
			});
			uad.setOnDismissListener(new DialogInterface.OnDismissListener() { 
				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
				
			});
			uad.show();
			break;
		case R.id.tv_agreement: // 用户协议
			Intent intent1 = new Intent(this, RegisterXieActivity.class);
			startActivity(intent1);
			break;
		case R.id.btn_register_next:// 下一步
            if(NetWorkUtil.isNetworkConnected(this)){
				// Values are read from the views rather than from callback fields, so the text
				// shown on screen is what is checked and sent.
				nick = nickEt.getText().toString();
				birthdayText = birthdayTv.getText().toString();
				sex = sexTv.getText().toString();
				
				// isImage becomes true when the camera or gallery is launched, not when a cropped
				// image comes back, so strImg, set only by the crop, is checked too.
				if (!isImage || strImg == null) {
					showShortToastMessage("请选择头像");
					return;
				}
				if (TextUtil.stringIsNull(nick)) {
					showShortToastMessage("请输入昵称");
					return;
				}
				// An empty string from validUsername means the nickname passes; any other text
				// rejects it, and a fixed message is shown instead of the returned one.
				String message = ValidUtil.validUsername(nick);
				if (!"".equals(message)) {
					Toast.makeText(this, "昵称仅支持输入2~12位中、英文字符", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtil.stringIsNull(birthdayText)) {
					showShortToastMessage("请选择生日");
					return;
				}
				if (TextUtil.stringIsNull(sex)) {
					showShortToastMessage("请选择性别");
					return;
				}
				
				// This screen stays open after starting the next one; it finishes only when the
				// "regist finish" broadcast arrives.
				Intent intent = new Intent(this, RegisterPhoneActivity.class);
				intent.putExtra("nick",nickEt.getText().toString());
				intent.putExtra("birthday",birthdayTv.getText().toString());
				intent.putExtra("sex", sexTv.getText().toString());
				intent.putExtra("strImg", strImg);
				startActivity(intent);
			}else {
				showShortToastMessage("T_T网络不给力吖，稍后再试~");
			}
			break;
		default:
			break;
		}
	}
	/**
	 *  创建ActionSheet
	 * @param type
	 */
	public void showActionSheet(String[] type) {
		// Adds a cancel button plus one button per entry, with this activity as listener; the
		// index passed to onOtherButtonClick is the entry's position in type.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(type)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Each branch runs only when seleTypeName matches it, so one click applies to the sheet
		// most recently opened.
		if ("headPhoto".equals(seleTypeName)) {
			if (index == 0) {
				takePhotoes();
			} else if (index == 1) {
				setFromPhotoes();
			}
		}
		
		if ("sexs".equals(seleTypeName)) {
			// Stores the displayed label itself, which the next step reads back from sexTv.
			sex = sexs[index];
			sexTv.setText(sex);
		}
	}
	
	// 调用相册
	private void setFromPhotoes() {
		// Picks from external images; the data URI returned under PHOTOZOOM is passed to the crop
		// step.
		Intent tIntent = new Intent(Intent.ACTION_PICK, null);
		tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		isImage = true;
		startActivityForResult(tIntent, PHOTOZOOM);
	}
	
	// 调用相机
	private void takePhotoes() {
		// 以当前时间命名照片文件
		imageName = "/" + getStringToday() + ".jpg";
		// With EXTRA_OUTPUT set, the camera writes to imageName under the external storage root,
		// and onActivityResult rebuilds that same path. If storage is not mounted, nothing is
		// launched and isImage is left unchanged.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent mIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), imageName)));
			startActivityForResult(mIntent, PHOTOHRAPH);
			isImage = true;
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String getStringToday() {
		Date currentTime = new Date();
		// Resolution is one second, so two photos taken in the same second get the same name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}
	
	// 照片的选取、拍摄后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTOHRAPH:// 拍照
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ imageName);
			// The saved file, not the returned intent, is passed to cropping, and only on
			// RESULT_OK.
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(picture));
			break;
		case PHOTOZOOM:// 相册
			// When data is null, as after a cancelled pick, nothing is cropped and strImg keeps
			// its earlier value.
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case PHOTORESOULT:// 结果
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// With "return-data" true, the cropper puts the bitmap in the "data" extra.
					// The PNG is written before rounding, so strImg holds the square crop while
					// the view shows the round one.
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
					photo = Bimp.toRoundBitmap(photo);// 这个时候的图片已经被处理成圆形的了
					imgPhoto.setImageBitmap(photo);
					byte[] ba = stream.toByteArray();// 转换成字节
					strImg = Base64.encodeToString(ba, 0, ba.length, 0);// 转换Base64格式
				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 *  图片截取
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {

		// Asks a crop activity for a 1:1 box with 250x250 output returned inline; the result comes
		// back under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1); // 这两项为X，Y的缩放比例，如果去掉截取框就不能拖动并且是根据这个比例
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 250); // 输出结果的X,Y轴像素点
		intent.putExtra("outputY", 250);

		intent.putExtra("return-data", true);// 是否保存输出，如果true则返回Data，不会保存文件，文件比较耗内存

		startActivityForResult(intent, PHOTORESOULT);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate, so the receiver is removed along with the
		// activity.
		if (null != myBroadcastReciver) {
			unregisterReceiver(myBroadcastReciver);
		}
	}
	/**
	 * 接受广播
	 *
	 */
	public class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must equal the string registered in onCreate exactly; a match closes this
			// screen.
			if (intent.getAction().equals("regist finish")) {
				LogUtil.i("接收到了回传的广播");
				finish();
			}

		}
	}
}
