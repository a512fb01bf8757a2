/*
 * Edits the user's profile: it receives a MyDetailInforVo through the intent, copies its fields
 * and photo list into the form, and on save validates the input and sends it with
 * RemoteImpl.upDateMyInfor. On success it writes the edits back into the same object and
 * broadcasts it under the action "update my infor". List choices go through one ActionSheet whose
 * clicks are routed by the typeName field. Grid taps record currentPosition and
 * currentImageResultVo so the later delete or upload knows which image it acts on. Image changes
 * are camera or gallery round trips through onActivityResult: avatar pictures are cropped to
 * 250x250, and every upload is JPEG encoded to Base64 and sent by uploadImg, which either shows
 * the new avatar or updates the GridAdapter list. init must run before setDate, since setDate
 * writes into the views and uses the display options init builds.
 */
package com.pridenix.lntv.activity.user;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.PicListActivity;
import com.pridenix.lntv.beans.EditMyInformVo;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.MyDetailInforVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.dialog.UpdateAgeDialog;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FileUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.PxAndDip;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.lntv.util.bitmapUtil.FileUtils;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.ActionSheet;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as click listener for its own views and as listener for every ActionSheet it shows, so all
 * sheet buttons arrive in onOtherButtonClick and are told apart only by typeName.
 */
public class EditMyInforActivity extends AbstractActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

	// 图片拍照的类型变量
	public static final int NONE = 0;
	/**
	 * Request code for the avatar camera capture; its result is sent on to the crop screen.
	 */
	public static final int PHOTOHRAPH = 10;// 拍照
	/**
	 * Request code for picking an avatar from the gallery; the picked image is then cropped.
	 */
	public static final int PHOTOZOOM = 20; // 缩放
	/**
	 * Request code for the crop screen; its result bitmap is uploaded as the avatar with sequence
	 * "1".
	 */
	public static final int PHOTORESOULT = 30;// 结果
	/**
	 * Request code for a single gallery pick that replaces the grid image held in
	 * currentImageResultVo.
	 */
	public static final int PHOTOPIC = 40; // 选取图片
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int SET_FROM_IMG_GRID=50;
	/**
	 * Request code for camera captures meant for the photo grid, written to the MediaStore row in
	 * photoUri.
	 */
	private static final int TAKE_PICTURE = 0;

	public static boolean isReplacePic = false;

	/**
	 * Birthday converted to a timestamp string by upData; sent as the age argument of
	 * upDateMyInfor.
	 */
	private String newAge;
	/*
	 * 页面上的控件
	 */

	private LinearLayout emotionLy, birthdayLy, smokeLy;
	private EditText nick, height, position;
	private EditText sign;// 签名

	private ImageView headPhoto;// 头像

	private TextView mybirthday, myEmotion,mySmoke;

	/**
	 * Pixel height of the grid, one row of cells: (screen width − 6dp) / 4, e.g. (1080 − 18) / 4 =
	 * 265 on a 1080 px screen at density 3.
	 */
	private int heightly;

	/**
	 * Button titles for the action sheets; a clicked button's index is the index into the array
	 * that was shown.
	 */
	private String[] photoAdd,photoEdit, emotionEdit, smokeEdit;

	/**
	 * Profile being edited; upData and the image callbacks write into this same object and
	 * broadcast it.
	 */
	private MyDetailInforVo detailInforVo;

	/**
	 * Content Uri of the empty MediaStore row that takePhoto hands to the camera; read back for
	 * TAKE_PICTURE.
	 */
	private Uri photoUri;

	private DisplayImageOptions options;
	private ImageLoader imageLoader= ImageLoader.getInstance();
	

	/**
	 * Names which action sheet is open so onOtherButtonClick knows what a button index means; it
	 * is set just after the sheet is shown, which works because clicks arrive later.
	 */
	private String typeName = "";
	/**
	 * Server codes: selEmotion is the index of the shown label in emotionEdit, selSmoke is "1",
	 * "0" or empty.
	 */
	private String selEmotion,selSmoke;
	/**
	 * Year, month and day preselected in UpdateAgeDialog; filled only from birthdayStr, which only
	 * the dialog's callback sets, so the first opening passes null.
	 */
	private int[] birthdays;

	private GridView noScrollgridview;
	/**
	 * strHeadImg holds the Base64 avatar; birthdayStr holds the dialog's last choice as "y-m-d"
	 * without zero padding.
	 */
	private String strHeadImg, birthdayStr;
	/**
	 * File name, "/" plus a second-resolution timestamp and ".jpg", under external storage;
	 * takePhotoes gives it to the camera and the PHOTOHRAPH result reads it back.
	 */
	private String imageName;
	/**
	 * True when the add tile was tapped: a gallery choice then opens PicListActivity for several
	 * images; false means a single pick replaces the tapped image.
	 */
	private boolean isAddPic = true;

	private Bitmap photo;
	private int bigUpNum;
	/**
	 * Images returned through onNewIntent under "ImageResultVos", appended to the grid.
	 */
	private ArrayList<ImageResultVo> arrayList;
	private GridAdapter adapter;

	/**
	 * temp, selectionStart and selectionEnd carry the nickname watcher's state from onTextChanged
	 * into afterTextChanged.
	 */
	private CharSequence temp; // 监听前的文本
	private int selectionStart;
	private int selectionEnd;
	/**
	 * Image the next upload or delete targets, chosen by the last grid tap: the tapped entry, or
	 * for the add tile a new entry with only a sequence set.
	 */
	ImageResultVo currentImageResultVo;
	/**
	 * Grid index of the last tap; deletePhoto removes this index once the server confirms.
	 */
	int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText(getResources().getString(R.string.myself_title));
		templateRightTextView.setText(getResources().getString(R.string.edit_save));
		Intent intent = getIntent();
		// The profile arrives as a Serializable extra under "detailInforVo"; when it holds null,
		// setDate is skipped, so the form stays empty and no grid adapter exists.
		detailInforVo = (MyDetailInforVo) intent.getExtras().getSerializable(
				"detailInforVo");
		LogUtil.i("-------detailInforVo---------" + detailInforVo);
		setContentView(R.layout.activity_edit_my_infor);
		setTheme(R.style.ActionSheetStyleIOS7);
		// init must come first: setDate fills the views it looks up and displays the avatar with
		// the options it builds.
		init();
		if (detailInforVo != null) {
			setDate();
		}
		LogUtil.e("EditMyInforActivity.onCreate ");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtil.e("EditMyInforActivity.onNewIntent ");
		// A new intent for the running activity may carry a refreshed profile, which refills the
		// form before any returned images are added.
		detailInforVo = (MyDetailInforVo) intent.getExtras().getSerializable(
				"detailInforVo");
		if (detailInforVo != null) {
			setDate();
		}
		if (null != adapter) {
			// Only with an existing adapter; setDate above may just have replaced its list with
			// the new profile's list, which these images then extend.
			arrayList=(ArrayList<ImageResultVo>) intent.getSerializableExtra("ImageResultVos");
			if(arrayList!=null)
				adapter.addData(arrayList);
		}
	}

	/**
	 * Copies each non-empty profile field into the form and binds the grid; each text field moves
	 * its cursor to the end of the loaded text.
	 */
	private void setDate() {
		if (TextUtil.stringIsNotNull(detailInforVo.getImgUrl())) {
			imageLoader.displayImage(detailInforVo.getImgUrl(),
					headPhoto, options);
		}
		if (TextUtil.stringIsNotNull(detailInforVo.getNickName())) {
			nick.setText(detailInforVo.getNickName());
			Editable b = nick.getText();
			nick.setSelection(b.length());
		}
		if (TextUtil.stringIsNotNull(detailInforVo.getBirthday())) {
			LogUtil.i("----------birthdayStr---------" + birthdayStr);
			mybirthday.setText(detailInforVo.getBirthday());
		}
		// Created once and reused when onNewIntent calls this again.
		if (adapter == null)
			adapter = new GridAdapter(this);
		if ((detailInforVo.getResult() != null)
				&& (detailInforVo.getResult().size() != 0)) {
			// setImageUrls keeps the profile's own list object, so adapter adds and removes change
			// detailInforVo's result list too; an empty result leaves the adapter's previous list
			// in place.
			adapter.setImageUrls(detailInforVo.getResult());
			adapter.notifyDataSetChanged();
			bigUpNum = 8 - detailInforVo.getResult().size();
		}
		bigUpNum = 8;

		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						currentPosition = position;
						// Positions past the list can only be the trailing add tile, which
						// getCount shows while the grid is not full.
						if (position >= adapter.imageUrls.size()) {// 添加图片
							isAddPic = true;
							isReplacePic = false;
							showActionSheet(photoAdd, String.valueOf(position));
							typeName = "photoAdd";
							
							currentImageResultVo = new ImageResultVo();
							int sequence;
							// Next sequence is the previous entry's sequence plus one. The
							// fallback covers an empty list, where position − 1 is −1 and get
							// throws, and non-numeric values: position 0 gives 1, then 2. With a
							// previous sequence of "4" the result is 5. Grid sequences from here
							// thus start at 2, apart from the "1" that uploadImg treats as the
							// avatar.
							try {
								sequence = Integer.valueOf(adapter.imageUrls.get(position - 1).getSequence());
							} catch (Exception e) {
								sequence = position + 1;
								e.printStackTrace();
							}
							sequence = sequence + 1;
							LogUtil.e("sequence=="+sequence);
							
							currentImageResultVo.setSequence(String.valueOf(sequence));
							LogUtil.e("点击时的 currentImageResultVo=="+currentImageResultVo);
						} else {// 编辑状态
							isAddPic = false;
							showActionSheet(photoEdit, String.valueOf(position));
							typeName = "photoEdit";
							
							// The adapter's own element, so its imgId tells the later upload or
							// delete which server image to act on.
							currentImageResultVo = adapter.imageUrls.get(position);
						}
					}
				});

		if (TextUtil.stringIsNotNull(detailInforVo.getJob())) {
			position.setText(detailInforVo.getJob());
			Editable b = position.getText();
			position.setSelection(b.length());
		}
		if (TextUtil.stringIsNotNull(detailInforVo.getHeight())) {
			height.setText(detailInforVo.getHeight());
			Editable b = height.getText();
			height.setSelection(b.length());
		}
		if (TextUtil.stringIsNotNull(detailInforVo.getFeeling())) {
			// Codes 0 to 3 map to fixed labels; other numbers leave the label unchanged. upData
			// turns the label back into its index in emotionEdit.
			switch (Integer.parseInt(detailInforVo.getFeeling())) {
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
		}
		if (TextUtil.stringIsNotNull(detailInforVo.getSmoking())) {
			// Only "0" and "1" are shown; upData maps the labels back to these codes.
			if (detailInforVo.getSmoking().equals("0")){
				mySmoke.setText("否");
			}
			else if(detailInforVo.getSmoking().equals("1")){
				mySmoke.setText("是");
			}
		}
		if (TextUtil.stringIsNotNull(detailInforVo.getSignature())) {
			sign.setText(detailInforVo.getSignature());
			Editable b = sign.getText();
			sign.setSelection(b.length());
		}
	}

	/**
	 * Looks up views, loads the sheet titles, sizes the grid, wires click listeners and builds the
	 * avatar display options; it does not read detailInforVo.
	 */
	public void init() {
		/*
		 * 找到对应的控件
		 */
		headPhoto = (ImageView) findViewById(R.id.edit_photo);

		noScrollgridview = (GridView) findViewById(R.id.gv_edit_photo);

		birthdayLy = (LinearLayout) findViewById(R.id.ly_edit_birthday);
		emotionLy = (LinearLayout) findViewById(R.id.lv_edit_emotion);
		smokeLy = (LinearLayout) findViewById(R.id.ly_edit_smoke);

		nick = (EditText) findViewById(R.id.edit_nickname);
		height = (EditText) findViewById(R.id.edit_heights);
		position = (EditText) findViewById(R.id.tv_edit_job);
		sign = (EditText) findViewById(R.id.tv_edit_sign);

		mybirthday = (TextView) findViewById(R.id.tv_edit_birthday);
		myEmotion = (TextView) findViewById(R.id.tv_edit_emotion);
		mySmoke = (TextView) findViewById(R.id.tv_edit_smoke);

		photoAdd = getResources().getStringArray(R.array.add_photo);
		photoEdit = getResources().getStringArray(R.array.edit_photo);
		emotionEdit = getResources().getStringArray(R.array.edit_emotion);
		smokeEdit = getResources().getStringArray(R.array.edit_smoke);

		heightly = (FlyApplication.WIDTHPIXELS - PxAndDip.dip2px(this, 6)) / 4;

		noScrollgridview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, heightly));

		nick.setOnClickListener(this);
		birthdayLy.setOnClickListener(this);
		headPhoto.setOnClickListener(this);
		emotionLy.setOnClickListener(this);
		smokeLy.setOnClickListener(this);
		templateRightTextView.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);

		// Avatar display options: default head icon while loading, for an empty Uri and on
		// failure, memory and disk cache, rounded corners of 20 px.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_defualt_s) // 设置图片在加载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_head_defualt_s) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型//
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.build(); // 构建完成

		// 昵称监听
		nick.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = nick.getSelectionStart();
				selectionEnd = nick.getSelectionEnd();
				int count = 0;
				// Chinese characters in the basic CJK range are counted so they can be discounted
				// from the byte length.
				String regHz = "[\u4e00-\u9fa5]+";
				Pattern pattern = Pattern.compile(regHz);
				for (int i = 0; i < temp.length(); i++) {
					String value = temp.toString().substring(i, i + 1);
					Matcher matcher = pattern.matcher(value);
					if (matcher.matches()) {
						count++;// 中文字符个数
					}
				}
				// Length rule: UTF-8 bytes (Android's default charset) minus the Chinese count
				// must not exceed 12, so a Chinese character weighs 2 and an ASCII one 1. Six
				// Chinese characters give 18 − 6 = 12 and pass; a seventh gives 21 − 7 = 14 and is
				// cut. Over the limit, the character before the cursor is deleted and the text is
				// set again.
				if ((temp.toString().getBytes().length - count) > 12) {
					s.delete((selectionStart - 1), selectionEnd);
					nick.setText(s);
				}
				// The cursor is put back at the end after every change, including after setText.
				Editable b = nick.getText();
				nick.setSelection(b.length());
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_photo:// 点击
			// The avatar uses the photoAdd titles too; typeName "photoEditType" sends the choice
			// into the crop flow.
			showActionSheet(photoAdd, "0");
			typeName = "photoEditType";
			break;
		case R.id.tv_edit_job:
			// The watcher shows the cursor while text changes and hides it once a change is done.
			position.setCursorVisible(true);
			// 监听输入框
			position.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					position.setCursorVisible(true);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					position.setCursorVisible(true);
				}

				@Override
				public void afterTextChanged(Editable s) {
					position.setCursorVisible(false);
				}
			});
			break;
		case R.id.ly_edit_birthday:
			// birthdayStr is set only by the dialog below, as "y-m-d" such as "1990-5-3", which
			// splits into {1990, 5, 3} to preselect the dialog. A profile birthday loaded by
			// setDate is not parsed here.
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
				public void getAge(int[] birthday) {
					// Built without zero padding, e.g. "1990-5-3"; upData parses it with
					// "yyyy-MM-dd" and the save callback reads its first four characters as the
					// year.
					mybirthday.setText(birthday[0] + "-" + birthday[1] + "-"
							+ birthday[2]);
					birthdayStr = mybirthday.getText().toString();
				}
			});
            uad.setOnDismissListener(new DialogInterface.OnDismissListener(){

                @Override
                public void onDismiss(DialogInterface dialog) {

                }

            });
			uad.show();
			break;
		case R.id.edit_heights:
			height.setCursorVisible(true);
			// 监听输入框
			height.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					height.setCursorVisible(true);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					height.setCursorVisible(true);
				}

				@Override
				public void afterTextChanged(Editable s) {
					height.setCursorVisible(false);
				}
			});
			break;
		case R.id.lv_edit_emotion:
			// The chosen label is written to myEmotion; codes are derived only at save time.
			showActionSheet(emotionEdit, "0");
			typeName = "emotionEdit";
			break;
		case R.id.ly_edit_smoke:
			showActionSheet(smokeEdit, "0");
			typeName = "smokeEdit";
			break;
		case R.id.tv_edit_sign:
			sign.setCursorVisible(true);
			// 监听输入框
			sign.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					sign.setCursorVisible(true);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					sign.setCursorVisible(true);
				}

				@Override
				public void afterTextChanged(Editable s) {
					sign.setCursorVisible(false);
				}
			});
			break;
		// 返回键
		case R.id.template_back:
			// Leaving goes through a confirm dialog and never saves.
			back();
			break;
		// 保存
		case R.id.title_right_text:
			upData();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */
	@SuppressLint("SimpleDateFormat")
	private void upData() {
		// Checks run in order and stop at the first failure: empty nickname,
		// ValidUtil.validUsername, ValidUtil.validNick on the job text, then the height range. The
		// validators signal success with an empty string; their message is not shown, a fixed
		// toast is.
		String newNick = nick.getText().toString();
		String nyHeight = height.getText().toString();
		String newPosition = position.getText().toString();
		LogUtil.i("--------修改后的昵称------------" + newNick);
		if ("".equals(newNick)) {
			showShortToastMessage("请输入昵称");
		} else if (!"".equals(ValidUtil.validUsername(newNick))) {
			Toast.makeText(this, "昵称仅支持输入2~12位中、英文字符", Toast.LENGTH_SHORT).show();
		} else if (!"".equals(ValidUtil.validNick(newPosition))) {
			Toast.makeText(this, "请输入2-20位职称", Toast.LENGTH_SHORT).show();
		} else {
			// Height is optional; a given value must lie in 50 to 300 inclusive.
			if (TextUtil.stringIsNotNull(nyHeight)) {
				Double j = Double.valueOf(nyHeight);
				if (j > 300 || j < 50) {
					Toast.makeText(this, "请输入正确身高", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 情感状态对应的序号
			String newEmotion = myEmotion.getText().toString();
			// No break, so the last matching label wins; with no match selEmotion keeps its
			// earlier value, null on a first save.
			for (int i = 0; i < emotionEdit.length; i++) {
				if (emotionEdit[i].equals(newEmotion)) {
					selEmotion = String.valueOf(i);
				}
			}
			String newSmoke=mySmoke.getText().toString();
			if (newSmoke.equals("是")){
				selSmoke="1";
			}
			else if(newSmoke.equals("否")){
				selSmoke="0";
			}else{
				selSmoke="";
			}
			// 生日转为时间戳
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Birthday text parsed with "yyyy-MM-dd" into a timestamp; the server receives this as
			// the age.
			newAge = String.valueOf(TimeUtil.parseStringToLong(sdf,
					mybirthday.getText().toString()));
			@SuppressWarnings("unchecked")
			MyAsyncTask<Void, Void, EditMyInformVo> myAsyncTask = new MyAsyncTask<Void, Void, EditMyInformVo>(
					this, "loading...", true, true) {
				@Override
				public EditMyInformVo before(Void... params) throws Exception {
					// The request reads the height, job and signature fields again rather than the
					// locals taken above.
					return RemoteImpl.getInstance().upDateMyInfor(newNick,
							height.getText().toString(), newAge, selEmotion,
							position.getText().toString(),selSmoke, sign.getText().toString());
				}

				@Override
				public void after(EditMyInformVo result) {
					if (result != null) {
						// Only rescode "0000" counts as success; the toast mentions points only
						// when addScore is non-empty and not "0".
						if ("0000".equals(result.getRescode())) {
							if (TextUtil
									.stringIsNotNull(result.getAddScore())
									&& !result.getAddScore().equals("0")) {
								showShortToastMessage("资料修改成功!,获得"
										+ result.getAddScore() + "积分");
							} else {
								showShortToastMessage("资料修改成功！");
							}
							// The nickname is also stored globally and in shared preferences under
							// "user_name".
							FlyApplication.USER_NAME = newNick;
							SharedPreferenceUtil.saveString(
									EditMyInforActivity.this, "user_name",
									newNick);
							// Age is the difference of calendar years only: the first four
							// characters of the birthday against the current year. Month and day
							// are ignored. With no birthday the age stays as it was.
							String old = detailInforVo.getAge();
							if (mybirthday.length() >= 4) {
								int year = Integer.parseInt(mybirthday.getText().toString().substring(0, 4));
								old = String.valueOf(TimeUtil.getYear() - year);
							}
							// Smoking is re-derived from the label, as in the checks before the
							// request.
							if (mySmoke.getText().toString().equals("是")){
								selSmoke="1";						
								detailInforVo.setSmoking(selSmoke);
							}
							else if(mySmoke.getText().toString().equals("否")){
								selSmoke="0";							
								detailInforVo.setSmoking(selSmoke);
							}else{
								selSmoke="";
								detailInforVo.setSmoking(selSmoke);
							}
							// Overwritten by the setBirthday call that follows, so the profile
							// keeps the displayed birthday text, not the timestamp.
							detailInforVo.setBirthday(newAge);
							detailInforVo.setFeeling(selEmotion);
							detailInforVo.setBirthday(mybirthday.getText().toString());
							detailInforVo.setAge(old);
							detailInforVo.setHeight(height.getText().toString());
							detailInforVo.setNickName(newNick);
							detailInforVo.setJob(position.getText().toString());
							detailInforVo.setSignature(sign.getText().toString());
							// Listeners of "update my infor" receive the edited profile;
							// MySelfActivity's handler, when present, gets message 1.
							Intent intent = new Intent();
							intent.setAction("update my infor");
							intent.putExtra("changInforVo", detailInforVo);
							sendBroadcast(intent);
							 if (MySelfActivity.handler != null) {
							 MySelfActivity.handler.sendEmptyMessage(1);
							 }
							finish();
						} else {
							// Only a non-null result with another code shows this; a null result
							// shows nothing here.
							showShortToastMessage("修改失败！");
						}
					}
				}

				@Override
				public void exception() {
				}
			};
			myAsyncTask.execute();
		}
	}

	/**
	 * 显示ActionSheet
	 * 
	 * @param type
	 */
	public void showActionSheet(String[] type, String photoIndex) {
		// Cancel sits apart from the titles, so onOtherButtonClick receives 0 for the first title.
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消").setOtherButtonTitles(type)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * Interprets index against the titles of the sheet named by typeName: avatar, grid add or
	 * replace, grid edit, emotion or smoke.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {

		// 修改头像状态
		if ("photoEditType".equals(typeName)) {
			// Avatar: camera to a file then crop (takePhotoes(1) leads to PHOTOHRAPH), or gallery
			// then crop (PHOTOZOOM).
			if (index == Integer.parseInt("0")) {// 拍照
				takePhotoes(1);
			} else if (index == Integer.parseInt("1")) {// 从图库中选择
				setFromPhotoes(true);
			}
		} else if ("photoAdd".equals(typeName)) {
			
			if (index == Integer.parseInt("0")) {// 拍照
				// Grid camera capture; the result is uploaded with currentImageResultVo's sequence
				// and imgId, so it adds or replaces depending on which tile was tapped.
				takePhoto();
			} else if (index == Integer.parseInt("1")) {// 图库中选择
				if (isAddPic){
					int size = adapter.getImageUrls().size();
					Intent intent = new Intent(this, PicListActivity.class);
					intent.putExtra("FormWhere", "2");
					intent.putExtra("detailInforVo", detailInforVo);
					// The picker may add only the free slots: EDIT_MAXPHOTO_NUM minus the current
					// count. The starting sequence is the last entry's plus one, or size + 2 when
					// that fails; an empty list makes get(-1) throw and keeps 2, matching the grid
					// click's first sequence.
					intent.putExtra("maxNum", Constants.EDIT_MAXPHOTO_NUM - size);
					int sequence = size + 2 ;
					try {
						sequence = Integer.valueOf(adapter.getImageUrls().get(size - 1).getSequence()) + 1;
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("sequence", sequence );
					startActivity(intent );
				}
				else{
					// Reached after edit then replace, where isAddPic is false: one picked image
					// replaces the tapped one.
					setFromPhotoes(false);
				}
			}
		} else if ("photoEdit".equals(typeName)) {
			if (index == Integer.parseInt("0")) {// 删除当前图片
				deletePhoto();
			} else if (index == Integer.parseInt("1")) {// 修改图片

				// Replace reopens the add sheet; isAddPic stays false, so both camera and gallery
				// update the tapped image.
				showActionSheet(photoAdd, String.valueOf(position));
				typeName = "photoAdd";

			}
		} else if ("emotionEdit".equals(typeName)) {
			myEmotion.setText(emotionEdit[index]);
		} else if ("smokeEdit".equals(typeName)) {
			mySmoke.setText(smokeEdit[index]);
		}
	}

	/** 删除当前图片 */
	private void deletePhoto() {
		// Asks the server to delete the tapped image by imgId, then drops currentPosition from the
		// grid on rescode "0000".
		new MyAsyncTask<Void, Void, RootVo>(this, "loading...", true, true) {

			@Override
			public RootVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().deletePic(
						currentImageResultVo.getImgId());
			}

			@Override
			public void after(RootVo result) {
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// The broadcast profile's list reflects this removal only when it is the
						// adapter's own list, as setDate arranges for a profile that had images.
						adapter.removeItem(currentPosition);
						showShortToastMessage("删除成功！");
						Intent intent = new Intent();
						intent.setAction("update my infor");
						intent.putExtra("changInforVo", detailInforVo);
						sendBroadcast(intent);
					}
				} else {
					// Shown only for a null result; another rescode shows nothing.
					showShortToastMessage("删除失败！");
				}
			}

			@Override
			public void exception() {

			}
		}.execute();
	}

	/**
	 * 获取当前系统时间
	 */
	public static String getStringToday() {
		// Local time as yyyyMMddHHmmss, second resolution; used to name avatar capture files.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}

	/**
	 * Requires mounted external storage; an empty MediaStore image row gives the camera a content
	 * Uri to write to, kept in photoUri for the TAKE_PICTURE result.
	 */
	private void takePhoto() {

		// 判断是否挂载了SD卡
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {

			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);

		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Writes the capture to imageName in the external storage root; type 1 leads to cropping
	 * (PHOTOHRAPH), type 2 to the grid upload (TAKE_PICTURE); other values start nothing.
	 */
	private void takePhotoes(int type) {
		imageName = "/" + getStringToday() + ".jpg";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
			Intent mIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			mIntent.putExtra(
					MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), imageName)));
			// 调用系统相机
			if (type == 1) {
				startActivityForResult(mIntent, PHOTOHRAPH);
			} else if (type == 2) {
				startActivityForResult(mIntent, TAKE_PICTURE);
			}
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	// 请求Gallery程序
	private void setFromPhotoes(boolean isCrop) {
		// Gallery pick of any image type; isCrop chooses the avatar crop path (PHOTOZOOM) or grid
		// replacement (PHOTOPIC).
		Intent tIntent = new Intent(Intent.ACTION_PICK, null);

		// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
		tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		if (isCrop) {
			startActivityForResult(tIntent, PHOTOZOOM);
		} else {
			startActivityForResult(tIntent, PHOTOPIC);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only TAKE_PICTURE and PHOTOHRAPH check resultCode; the other cases act whenever data is
		// non-null.
		switch (requestCode) {
		case TAKE_PICTURE:// 拍照

			// The gate uses <=, so a grid at its maximum still accepts a capture aimed at an
			// existing image.
			if (adapter.getImageUrls().size() <= Constants.EDIT_MAXPHOTO_NUM) {

				if (resultCode == RESULT_OK) {
					if (photoUri != null) {
						LogUtil.e("photoUri=="+photoUri.toString());
						Bitmap bmp = null;
						try {
							// The file path is looked up from the content Uri and
							// Bimp.revitionImageSize decodes it; an IOException leaves bmp null
							// and skips the upload.
							bmp = Bimp.revitionImageSize(FileUtil.getRealFilePath(this, photoUri));
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (bmp != null) {
							String img = uploadImgForBase64(bmp);
							uploadImg(img, currentImageResultVo.getSequence(),
									currentImageResultVo.getImgId());
						}
					} else {
						// Without photoUri the newest gallery file is looked up but only logged.
						String picPath = getRealFilePath();
						LogUtil.e("picPath=="+picPath);
					}
				}
			}
			break;
		case PHOTORESOULT:// 设置头像
			Bundle extras = null;
			if (data != null) {
				extras = data.getExtras();
				if (extras != null) {
					// With return-data set by startPhotoZoom, the crop screen returns the bitmap
					// itself under "data"; sequence "1" and an empty id make uploadImg treat it as
					// the avatar.
					photo = (Bitmap) extras.getParcelable("data");
					strHeadImg = uploadImgForBase64(photo);
					uploadImg(strHeadImg, "1", "");
				}
			}
			break;
		case PHOTOZOOM:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case PHOTOPIC:// 选取图片
			Bitmap bmp = null;
			if (data != null) {
				// Loaded synchronously through ImageLoader from the picked Uri, then uploaded
				// against the tapped image's sequence and imgId.
				bmp = imageLoader.loadImageSync(data.getData().toString());
				if (bmp != null) {
					String img = uploadImgForBase64(bmp);
					uploadImg(img, currentImageResultVo.getSequence(),
							currentImageResultVo.getImgId());
				}
			}
			break;
		case PHOTOHRAPH:
			// imageName still holds the name takePhotoes chose for this capture.
			File picture = new File(Environment.getExternalStorageDirectory()
					+ imageName);
			if (resultCode == RESULT_OK)
				startPhotoZoom(Uri.fromFile(picture));
			break;
		}

	}

	/**
	 * Newest image in the external MediaStore by date modified; returns its DATA column, or ""
	 * when the query has no rows.
	 */
	protected String getRealFilePath() {
		String filePath = "";
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor.moveToNext()) {
			filePath = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA));
		}
		return filePath;
	}

	public void startPhotoZoom(Uri uri) {
		// Square crop of 250x250 px; the result comes back to onActivityResult as PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	protected String uploadImgForBase64(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 JPEG; Base64.DEFAULT wraps lines, so the string contains newlines.
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);// bm为Bitmap图片对象
		byte[] ba = baos.toByteArray(); // 得到字节实例
		return Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
	}

	/**
	 * An empty id means a new image, sent with its sequence under the key "sequnce"; a non-empty
	 * id is sent as attaId and the sequence is left out. The reply is routed by sequence: "1" is
	 * the avatar, anything else goes to the grid.
	 */
	private void uploadImg(final String img, final String sequence,
			final String id) {
		ItktAsyncTaskWithDialog<Void, Void, ImageResultVo> itktAsyncTaskWithDialog = new ItktAsyncTaskWithDialog<Void, Void, ImageResultVo>() {

			@Override
			public ImageResultVo before(Void... params) throws Exception {
				Map<String, Object> picParams = new HashMap<String, Object>();
				picParams.put("userId", FlyApplication.USER_ID);
				picParams.put("img", img);
				picParams.put("imageFileType", ".JPEG");
				picParams.put("description", "");
				if (!TextUtil.stringIsNotNull(id))
					picParams.put("sequnce", sequence);
				picParams.put("attaId", id);
				return RemoteImpl.getInstance().uploadUserImage(picParams);
			}

			@Override
			public void after(ImageResultVo result) {
				if (result != null) {
					if (result.getRescode().equals("0000")) {

						// Avatar: shown, stored in FlyApplication.USER_URL and in the profile, and
						// broadcast with the current grid list attached.
						if ("1".equals(sequence)) {
							imageLoader.displayImage(result.getImage(),
									headPhoto, options);
							FlyApplication.USER_URL = result.getImage();
							LogUtil.i("---------FlyApplication.USER_URL----------------"+ FlyApplication.USER_URL);
							detailInforVo.setImgUrl(result.getImage());
							Intent intent = new Intent();
							intent.setAction("update my infor");
							detailInforVo.setResult(adapter.getImageUrls());
							intent.putExtra("changInforVo", detailInforVo);
							sendBroadcast(intent);
						} else {
							// Grid: replaces the entry with the reply's imgId or appends it.
							adapter.updateItem(result);
						}
					}
				} else {
					// Only a null reply shows a failure; another rescode is ignored.
					showShortToastMessage("修改失败！");
				}
			}

			@Override
			public void exception() {
			}
		};
		itktAsyncTaskWithDialog.execute();
	}

	/**
	 * Confirming clears the Bimp cache and finishes without sending anything to the server;
	 * cancelling only closes the dialog.
	 */
	public void back() {
		new SweetAlertDialog(this).setTitleText(getString(R.string.exit_organize))
		        .showCancelButton(true)
		        .setCancelText(getString(R.string.btn_cancle_organize))
		        .setConfirmText(getString(R.string.btn_sure_organize))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Bimp.clearCahe();
						finish();
					}
				}).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.show();
	}

	@Override
	public void onDestroy() {
		// Clears Bimp's cache, the memory cache of the shared ImageLoader singleton and whatever
		// FileUtils.deleteDir removes. After a successful save, the broadcast below follows the
		// one upData already sent.
		Bimp.clearCahe();
		imageLoader.clearMemoryCache();
		FileUtils.deleteDir();
		Intent intent = new Intent();
		intent.setAction("update my infor");
		// The latest grid list is attached so listeners see the current images, including when the
		// user leaves without saving. A screen opened without a profile has nothing to send.
		if (detailInforVo != null) {
			detailInforVo.setResult(adapter.getImageUrls());
			intent.putExtra("changInforVo", detailInforVo);
			sendBroadcast(intent);
		}
		super.onDestroy();
	}

	/**
	 * Shows the profile's images followed by one add tile until the list reaches
	 * Constants.EDIT_MAXPHOTO_NUM; the activity reads imageUrls directly when handling taps.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		/**
		 * Cell side in px: screen width / 4 − 6dp, e.g. 1080 / 4 − 18 = 252 at density 3.
		 */
		private int width11;
		/**
		 * Replaced by setImageUrls with the caller's list, which is then shared, not copied.
		 */
		private ArrayList<ImageResultVo> imageUrls = new ArrayList<ImageResultVo>();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.content_img_default) // 设置图片在加载期间显示的图片
				.showImageForEmptyUri(R.drawable.content_img_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.content_img_default) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片的解码类型//
				.imageScaleType(ImageScaleType.EXACTLY) // 设置图片以如何的编码方式显示
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(20)) // 设置成圆角图片
				.build(); // 构建完成

		protected ImageLoader imageLoader = ImageLoader.getInstance();

		public GridAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			width11 = (FlyApplication.WIDTHPIXELS) / 4
					- PxAndDip.dip2px(context, 6);

		}

		public ArrayList<ImageResultVo> getImageUrls() {
			return imageUrls;
		}

		public void setImageUrls(ArrayList<ImageResultVo> imageUrls) {
			this.imageUrls = imageUrls;
		}
		
		/**
		 * index must be a current position; the grid redraws after removal.
		 */
		public void removeItem(int index){
			imageUrls.remove(index);
			notifyDataSetChanged();
		}

		

		/**
		 * Appends in the given order and redraws.
		 */
		public void addData(ArrayList<ImageResultVo> imageUrls) {
			
			this.imageUrls.addAll(imageUrls);
			notifyDataSetChanged();
		}
		/**
		 * 修改|添加 item
		 * @param imageResultVo
		 */
		public void updateItem(ImageResultVo imageResultVo){
			// Searches by imgId: ids [a, b] with a reply for b set index 1; a reply for c ends the
			// loop at i = 2 and is appended. The profile is then broadcast.
			int i=0;
			for(; i < imageUrls.size(); i++){
				if(imageUrls.get(i).getImgId().equals(imageResultVo.getImgId())){
					imageUrls.set(i, imageResultVo);
					break;
				}
			}
			if(i == imageUrls.size()){
				imageUrls.add(i,imageResultVo);
			}
			notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setAction("update my infor");
			intent.putExtra("changInforVo", detailInforVo);
			sendBroadcast(intent);
		}

		@Override
		public int getCount() {
			// With 3 images and room left, 4 cells are shown, the last being the add tile; a full
			// list shows no add tile.
			if (imageUrls.size() == Constants.EDIT_MAXPHOTO_NUM) {
				return imageUrls.size();
			} else {
				return (imageUrls.size() + 1);
			}
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Size is set only when a cell is inflated; recycled cells keep their layout params.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_grid_image, parent,
						false);
				holder = new ViewHolder();
				holder.linearLayout11 = (LinearLayout) convertView
						.findViewById(R.id.linearLayout1);
				holder.linearLayout11.setLayoutParams(new LinearLayout.LayoutParams(width11,width11));

				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every cell gets its content, recycled ones included. A position past the list gets the
			// add-button drawable.
			if (position >= imageUrls.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.content_btn));
			} else {
				
				imageLoader.displayImage(imageUrls.get(position).getImage(),
						holder.image, options);
			}
			return convertView;
		}

		/**
		 * Caches the cell's views in the tag so recycled cells skip findViewById.
		 */
		public class ViewHolder {
			private ImageView image;
			private LinearLayout linearLayout11;
		}

	}

}
