/*
 * Builds a screen for creating an invitation: it collects a type, theme, time, place, gender, head
 * count, payment choice, extra text and up to a fixed number of photos, then submits them to the
 * remote service. Grid and list selections update the sele* fields, and the picker screens report
 * back through onActivityResult. When a chosen place has no latitude, a geocode lookup fills it
 * in, and the volatile isGeocodeSearchedFinished flag makes the submit task wait for it. After the
 * server accepts the invitation, the photos upload one after another, each in its own AsyncTask
 * started by the previous one's onPostExecute. The screen then signals DateFragment.handler and
 * finishes.
 */
package com.pridenix.lntv.activity.date;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.SelectDateTypeAdapter;
import com.pridenix.lntv.beans.HotAddressVo;
import com.pridenix.lntv.beans.OrganizeImforVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.dialog.DateTimePickerDialog;
import com.pridenix.lntv.dialog.DateTimePickerDialog.OnDateTimeSetListener;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FileUtil;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.util.bitmapUtil.Bimp;
import com.pridenix.lntv.util.bitmapUtil.FileUtils;
import com.pridenix.lntv.util.calendar.StringUtil;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.ActionSheet;
import com.pridenix.lntv.widget.ActionSheet.ActionSheetListener;
import com.pridenix.lntv.widget.NewEditText;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 邀请约会
 */
public class OrganizeActivity extends AbstractActivity implements OnClickListener, ActionSheetListener {


	private RelativeLayout dateLy, dateSelect, addressSelect;
	private EditText dateTheme;
	private TextView dateType, dateTime, dateAddress;
	private GridView dateSex, dateNumber, dateConsume;
	private NewEditText dateAdd;
	private SelectDateTypeAdapter sexAdapter, numberAdapter, consumeAdapter;
	/**
	 * Values that send() passes to the server. For head count and consume, seleNum and seleCon
	 * hold the grid index as a string ("0", "1"). The exception is a custom head count, where
	 * seleNum holds the number itself.
	 */
	private String seleType, seleTheme, seleTime, seleSex, seleNum,
			seleCon, seleAdd, seleAddress;
	private String[] dateTypeAll;
	private String defultDateType, defultSeleType;
	/**
	 * Filled from the chosen HotAddressVo; appointArea is forced to "" when the place has no area,
	 * so handleCity can call contains on it.
	 */
	private String appointProvince = "", appointArea = "";
	/**
	 * Static so the static handleCity can rewrite it; its value therefore carries over to any
	 * later instance of this screen.
	 */
	private static String appointCity = "";
	private HotAddressVo hotAddressVo;
	/**
	 * Chosen start time in milliseconds. It is assigned together with seleTime, so once send()
	 * sees a non-empty seleTime, this is non-null too.
	 */
	private Long time;

	/**
	 * Values stored in seleTypeName so onOtherButtonClick can tell which action sheet produced the
	 * clicked index.
	 */
	private static final String SELEDATATYPE = "seleDateType";
	private static final String PHOTO_ADD = "photoAdd";
	private static final String PHOTO_EDIT = "photoEdit";
	/**
	 * Request codes for onActivityResult; PHOTOPIC (40) and the head-count picker (100) are
	 * declared or used as literals further down.
	 */
	private static final int TAKE_PICTURE = 0;
	
	private static final int REQ_SELECT_ADDRESS = 1;

	/**
	 * Set whenever an action sheet is shown; onOtherButtonClick reads it to route the chosen
	 * index.
	 */
	private String seleTypeName = "";

	/**
	 * 添加的照片
	 */
	private GridView noScrollgridview;
	private ProgressDialog pd ;
	/**
	 * 操作类型
	 */
	private String[] photo;
	private String[] photoEdit;
	private String imageName;
	/**
	 * Index of the photo currently being uploaded; the upload chain reads it in doInBackground and
	 * advances it in onPostExecute.
	 */
	protected int upIndex ;
	private GridAdapter adapter;
	

	/**
	 * Reads the default type label and its index from the "TYPE" and "TYPENUM" extras; "TYPENUM"
	 * must parse as an index into Constants.DATE_TYPE. init() must run before setDate() because
	 * setDate() attaches adapters to the views that init() looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organize);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		defultDateType = bundle.getString("TYPE");
		defultSeleType = bundle.getString("TYPENUM");
		templateTextView.setText(getResources().getString(R.string.type_title));
		templateRightTextView.setText(getResources().getString(R.string.type_sure_text));
		setTheme(R.style.ActionSheetStyleIOS7);
		init();
		setDate();

	}
  /**
   * Appends the "imgPaths" list delivered in a new intent to the photo grid; intents without that
   * extra are ignored.
   */
  @Override
protected void onNewIntent(Intent intent) {
	  ArrayList<String> arrayList=(ArrayList<String>) intent.getSerializableExtra("imgPaths");
   if (adapter!=null&&arrayList!=null) {
	adapter.addData(arrayList);
}
}
	/**
	 * Sets every selector to its first entry, so an untouched form sends gender DATE_SEX[0], head
	 * count "0" and consume "0". It also copies the default type into the FlyApplication globals.
	 */
	private void setDate() {
		sexAdapter = new SelectDateTypeAdapter(Constants.DATE_SEX, this);
		numberAdapter = new SelectDateTypeAdapter(Constants.DATE_NUMBER, this);
		consumeAdapter = new SelectDateTypeAdapter(Constants.DATE_CONSUME,
				this);
		dateSex.setAdapter(sexAdapter);
		dateNumber.setAdapter(numberAdapter);
		dateConsume.setAdapter(consumeAdapter);
		dateType.setText(defultDateType);
		seleType = defultSeleType;
		FlyApplication.dateTypeNum = defultSeleType;
		// Throws if TYPENUM is not a number or falls outside DATE_TYPE.
		FlyApplication.dateTypeString = Constants.DATE_TYPE[Integer
				.parseInt(defultSeleType)];
		sexAdapter.setSeclection(0);
		seleSex = Constants.DATE_SEX[0];
		numberAdapter.setSeclection(0);
		seleNum = String.valueOf(0);
		consumeAdapter.setSeclection(0);
		seleCon = String.valueOf(0);
		dateSex.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				sexAdapter.setSeclection(arg2);
				seleSex = Constants.DATE_SEX[arg2];
				sexAdapter.notifyDataSetChanged();
			}
		});

		// Index 2 is the custom-count entry: it opens SelectPersonNumActivity (request 100)
		// instead of storing an index, and the result is handled in onActivityResult.
		dateNumber.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				numberAdapter.setSeclection(arg2);
				if (arg2 == 2) {
					Intent intent = new Intent(OrganizeActivity.this,
							SelectPersonNumActivity.class);
					startActivityForResult(intent, 100);
				} else {
					numberAdapter.setSeclection(arg2);
					seleNum = String.valueOf(arg2);
				}
				numberAdapter.notifyDataSetChanged();
			}
		});

		dateConsume.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				consumeAdapter.setSeclection(arg2);
				seleCon = String.valueOf(arg2);
				consumeAdapter.notifyDataSetChanged();
			}
		});

		dateTypeAll = getResources().getStringArray(R.array.organ_date_type);
		photo = getResources().getStringArray(R.array.register_photo);
		photoEdit = getResources().getStringArray(R.array.register_photo_edit);
		
		// The progress dialog is built once here and reused by the upload chain, which sets its
		// max to the number of photos.
		adapter = new GridAdapter(this);
		 pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在上传图片...");
		pd.setCancelable(true);
		noScrollgridview.setAdapter(adapter);

	}
	/**
	 * Looks up the form views and registers this activity as the click handler for the type, time
	 * and address rows and both title-bar buttons; onClick dispatches on the view id.
	 */
	private void init() {
		dateType = (TextView) findViewById(R.id.type_content_tv);
		dateLy = (RelativeLayout) findViewById(R.id.type_content_lyyy);
		dateTheme = (EditText) findViewById(R.id.theme_content_et);
		dateTime = (TextView) findViewById(R.id.time_content_tv);
		dateAddress = (TextView) findViewById(R.id.address_content_tv);
		dateSex = (GridView) findViewById(R.id.sex_item);
		dateNumber = (GridView) findViewById(R.id.number_item);
		dateConsume = (GridView) findViewById(R.id.consume_item);
		dateAdd = (NewEditText) findViewById(R.id.add_content_et);
		
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		
		
		dateSelect = (RelativeLayout) findViewById(R.id.time_content_lyyy);
		addressSelect = (RelativeLayout) findViewById(R.id.address_content_ly);
		
		dateLy.setOnClickListener(this);
		dateSelect.setOnClickListener(this);
		addressSelect.setOnClickListener(this);
		templateButtonLeft.setOnClickListener(this);
		templateButtonRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_right_btn://发布
			send();
			break;
		case R.id.type_content_lyyy:// 选择约会类型
			showActionSheet(dateTypeAll);
			seleTypeName = SELEDATATYPE;

			break;

		case R.id.time_content_lyyy:// 选择约会时间
			showDialog();
			break;

		case R.id.address_content_ly:// 选择约会地址
			// The chosen place comes back under REQ_SELECT_ADDRESS as a HotAddressVo.
			Intent intent = new Intent(this, SearchAddressActivity.class);
			startActivityForResult(intent, REQ_SELECT_ADDRESS);

			break;

		case R.id.template_back:// 返回
			back();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 选择日期对话框
	 */
	public void showDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(this,
				System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new OnDateTimeSetListener() {
			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(date);
				int year = calendar.get(Calendar.YEAR);
				// HOUR is the 12-hour field, so the hour shown in the toast runs from 0 to 11.
				int hour = calendar.get(Calendar.HOUR);
				int min = calendar.get(Calendar.MINUTE);
				Calendar newCalendar = Calendar.getInstance();
				int newYear = newCalendar.get(Calendar.YEAR);
				int newmin = newCalendar.get(Calendar.MINUTE);
				if (date - System.currentTimeMillis() < 0) {
					showShortToastMessage("对不起，不能选择此刻之前的时间！");
				} else if (date - System.currentTimeMillis() < 30 * 60 * 1000) {
					// Within the 30-minute window, the remaining minutes are shown only when the
					// picked minute is larger than the current minute. A pick that crosses an hour
					// boundary, such as 10:05 picked at 09:50, gets the generic message instead.
					if (min - newmin > 0) {
						showShortToastMessage("离约会时间" + hour + ":" + min + "还有"
								+ (min - newmin) + "分钟！请调整在至少半小时之后");
					} else {
						showShortToastMessage("时间太紧张啦，推迟2小时吧~");
					}

				} else {
					if (year == newYear) {
						dateTime.setText(TimeUtil.getStringDate(date, false,
								OrganizeActivity.this));
						time = date;
						seleTime = TimeUtil.getDateToString(date);
					} else {
						dateTime.setText(TimeUtil.getStringDate(date, true,
								OrganizeActivity.this));
						seleTime = TimeUtil.getDateToString(date);
						time = date;
					}
				}

			}
		});
		dialog.show();
	}

	/**
	 * Shows an action sheet with the given titles and a cancel button; the chosen index comes back
	 * through onOtherButtonClick.
	 */
	public void showActionSheet(String[] type) {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(type).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	/**
	 * Handles every action sheet, routed by seleTypeName. In the add sheet, 0 takes a photo and 1
	 * picks images: from PicListActivity when appending, or from the gallery when replacing. In
	 * the edit sheet, 0 deletes and 1 reopens the add sheet in replace mode. In the type sheet,
	 * the index becomes the type.
	 */
	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {

		if (PHOTO_ADD.equals(seleTypeName)) {

			if (index == 0) {

				takePhoto();

			} else if (1 == index) {

				if(isAddPic){
					
					Intent intent = new Intent(this, PicListActivity.class);
					intent.putExtra("FormWhere", "1");
					// Limits the picker to the remaining free slots; for example, with a maximum
					// of 4 and 1 photo present it passes 3.
					intent.putExtra("maxNum", Constants.ORG_MAXPHOTO_NUM - adapter.imgPaths.size());
					
					startActivity(intent);
					
				}else {
					setFromPhotoes();
				}
			}

		} else if (PHOTO_EDIT.equals(seleTypeName)) {

			if (index == 0) {

				adapter.removeItem(currentPicPosition);

			} else if (1 == index) {

				// Reopening the add sheet with isAddPic false makes the next camera or gallery
				// result replace the photo at currentPicPosition instead of appending.
				showActionSheet(photo);
				seleTypeName = PHOTO_ADD;
				isAddPic = false;
			}

		} else if (SELEDATATYPE.equals(seleTypeName)) {

			// The index is used directly as the type code and as the DATE_TYPE index. The label is
			// then set by hand for indexes 0 to 5, and other indexes leave it unchanged.
			seleType = String.valueOf(index);
			FlyApplication.dateTypeNum = String.valueOf(index);
			FlyApplication.dateTypeString = Constants.DATE_TYPE[index];
			switch (index) {
			case 0:
				dateType.setText("吃喝");
				break;
			case 1:
				dateType.setText("唱歌");
				break;
			case 2:
				dateType.setText("看电影");
				break;
			case 3:
				dateType.setText("逛街");
				break;
			case 4:
				dateType.setText("运动");
				break;
			case 5:
				dateType.setText("休闲娱乐");
				break;
			default:
				break;
			}

		} 
	}

	// 打开相册照片获取
	final int PHOTOPIC = 40;

	/**
	 * Opens the system gallery picker for images; its result arrives as PHOTOPIC and replaces the
	 * photo at currentPicPosition.
	 */
	private void setFromPhotoes() {

		Intent tIntent = new Intent(Intent.ACTION_PICK, null);

		tIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");

		startActivityForResult(tIntent, PHOTOPIC);

	}
	final String IMAGE_UNSPECIFIED = "image/*";
	private Uri photoUri;
	/**
	 * Names the capture file after the current second, under the external storage root, and passes
	 * it to the camera as EXTRA_OUTPUT. onActivityResult rebuilds the same path from imageName, so
	 * imageName must not change until the result arrives.
	 */
	private void takePhoto() {

		
		imageName = "/" + getStringToday() + ".jpg";

		if (Environment.getExternalStorageState().equals(

		Environment.MEDIA_MOUNTED)) {

			Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");

			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), imageName)));

			startActivityForResult(mIntent, TAKE_PICTURE);

		} else {

			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();

		}

	}
	/**
	 * Returns the current local time as 14 digits, year through seconds, for example
	 * "20240131093005".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStringToday() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		return formatter.format(currentTime);
	}
	
	/**
	 * Returns the DATA path of the most recently modified image in external media, or "" when
	 * there are none.
	 */
	protected String getRealFilePath() {
		
		String filePath = "";
		
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,null,null,null,MediaStore.Images.Media.DATE_MODIFIED+" desc");
		
		if(cursor.moveToNext()){
			
			filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				
		}
		
		return filePath;
	}
	
	/**
	 * Shared state between the photo grid, the action sheets and the upload chain.
	 * currentPicPosition is the tile being edited, isAddPic chooses append or replace, and
	 * succeedIndex counts uploads that returned "0000".
	 */
	private String img;
	private int currentPicPosition;
	private int succeedIndex;
	private boolean isAddPic ;

	/**
	 * Routes results by request code. Camera and gallery results update the photo grid, the
	 * address result fills the place fields and may start a geocode lookup, and request 100
	 * rebuilds the head-count grid.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A camera result is ignored when the user cancels; otherwise it is appended or, in
			// replace mode, written over the tile being edited.
			if (adapter.imgPaths.size() <= Constants.ORG_MAXPHOTO_NUM && resultCode == RESULT_OK) {
				String picPath = Environment.getExternalStorageDirectory() + imageName;
				
				if(isAddPic){
					adapter.imgPaths.add(picPath);
					adapter.notifyDataSetChanged();
				}else {
					adapter.replaceItem(currentPicPosition, picPath);
				}

			}
			break;
			
		case REQ_SELECT_ADDRESS:
			
			if (data != null) {

				hotAddressVo = (HotAddressVo) data.getSerializableExtra(HotAddressVo.class.getCanonicalName());

				seleAddress = hotAddressVo.getHotName();
				appointProvince = hotAddressVo.getProvince();
				appointCity = hotAddressVo.getCity();
				appointArea = hotAddressVo.getArea();

				if (appointArea == null) {
					appointArea = "";
				}
				
				// For the four municipalities this rewrites appointCity to match what the server
				// expects; see handleCity.
				handleCity(appointProvince,appointCity,appointArea);

				LogUtil.i("用户选择的省市区======="+appointProvince+"和"+appointCity+"和"+appointArea );
				dateAddress.setText(hotAddressVo.getHotName());
				// The flag stays true when the place already carries a latitude. Otherwise it is
				// set false until the geocode callback runs, and send() waits on it.
				isGeocodeSearchedFinished = true ;
				if(TextUtil.stringIsNull(hotAddressVo.getLat())){
					isGeocodeSearchedFinished = false ;
					// Coordinates default to "0" so that a failed or empty geocode still leaves
					// values to send.
					hotAddressVo.setLat("0");
					hotAddressVo.setLon("0");
					GeocodeSearch geocoderSearch = new GeocodeSearch(this);
					geocoderSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {
						
						@Override
						public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
						}
						
						@Override
						public void onGeocodeSearched(GeocodeResult result, int rCode) {
							// Only a zero result code with at least one match updates the
							// coordinates. The first match is used.
							if (rCode == 0) {
								if (result != null&&result.getGeocodeAddressList()!=null && result.getGeocodeAddressList().size() > 0) {
									GeocodeAddress address = result.getGeocodeAddressList().get(0);
									LatLonPoint latLng = address.getLatLonPoint();
									hotAddressVo.setLat(String.valueOf(latLng.getLatitude()));
									hotAddressVo.setLon(String.valueOf(latLng.getLongitude()));
									
									
								} 
							}
							// Set in every case, success or not, so the waiting submit task is
							// always released once the callback runs.
							isGeocodeSearchedFinished = true ;
						}
					});
					// Looks up the place name within the place's adcode.
					GeocodeQuery query = new GeocodeQuery(hotAddressVo.getHotName(),hotAddressVo.getAdcode());
					geocoderSearch.getFromLocationNameAsyn(query);
				}
			}
			break;
			
		case PHOTOPIC:
			if(data!= null){
				// Resolves the picked content Uri to a file path and replaces the tile being
				// edited.
				String simplePath=FileUtil.getRealFilePath(this, data.getData());
				
				adapter.replaceItem(currentPicPosition, simplePath);
			}
			
			break;
		case 100:
			if (data != null) {
				seleNum = data.getStringExtra("number");
				// A non-empty custom count replaces the third label with the number and selects
				// it. An empty one restores the original labels and falls back to the first entry
				// with seleNum "0".
				if (TextUtil.stringIsNotNull(seleNum)) {
					String[] number = { "不限", "1", seleNum };
					numberAdapter = new SelectDateTypeAdapter(number, this);
					dateNumber.setAdapter(numberAdapter);
					numberAdapter.setSeclection(2);
				} else {
					String[] number = { "不限", "1", "自定义" };
					numberAdapter = new SelectDateTypeAdapter(number, this);
					dateNumber.setAdapter(numberAdapter);
					numberAdapter.setSeclection(0);
					seleNum = String.valueOf(0);
				}

			}

		default:
			break;
		}
	}

	/**
	 * Clears the Bimp cache before the temporary photo folder is deleted.
	 */
	@Override
	public void onDestroy() {
		Bimp.clearCahe();
		// activity销毁时，删除临时拍照文件夹
		FileUtils.deleteDir();
		super.onDestroy();
	}

	/**
	 * The back key opens the same leave-confirmation dialog as the title-bar back button and is
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks before leaving; only confirming clears the Bimp cache and finishes, while cancel just
	 * closes the dialog.
	 */
	public void back() {
		try {
			new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
					.setTitleText("亲,约会还未完成,确定离开吗?")
					.setCancelText("取消").setConfirmText("确定")
					.showCancelButton(true)
					.setCancelClickListener(new OnSweetClickListener() {
						public void onClick(SweetAlertDialog sDialog) {
							sDialog.dismiss();
						}
					}).setConfirmClickListener(new OnSweetClickListener() {
						public void onClick(SweetAlertDialog sDialog) {
							Bimp.clearCahe();
							OrganizeActivity.this.finish();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the text fields, then checks theme, time and place in that order and shows a toast for
	 * the first one missing. "约会地点" is treated as no place chosen. Only a complete form starts the
	 * submit task.
	 */
	public void send() {
		seleTheme = dateTheme.getText().toString();
		seleAdd = dateAdd.getText().toString();
		seleAddress = dateAddress.getText().toString();
		if (StringUtil.isNullOrEmpty(seleTheme)) {
			showShortToastMessage("请输入约会主题！");
		} else if (StringUtil.isNullOrEmpty(seleTime)) {
			showShortToastMessage("请选择约会时间！");
		} else if (StringUtil.isNullOrEmpty(seleAddress)
				|| seleAddress.equals("约会地点")) {
			showShortToastMessage("请选择约会地点！");
		} else {
			MyAsyncTask<Void, Void, OrganizeImforVo> myAsyncTask = new MyAsyncTask<Void, Void, OrganizeImforVo>(this,
					"loading...", true, true) {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					
				}

				// Blocks by polling every 500 ms until any geocode lookup started for the chosen
				// place has called back. The submit then includes whatever coordinates
				// hotAddressVo holds at that point.
				@Override
				public OrganizeImforVo before(Void... params) throws Exception {
					while (!isGeocodeSearchedFinished) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					return RemoteImpl.getInstance().sendDateVo("1", "1",hotAddressVo.getLon(),hotAddressVo.getLat(),
							seleType, seleTheme, String.valueOf(time),appointProvince,appointCity,appointArea,seleAddress, seleSex,
							seleNum, seleCon, seleAdd);
				}

				// Handles the submit result. A null result, a missing code or an unknown code
				// shows the failure text; "0610" shows the server's own message; "0200", "0100"
				// and "0605" show fixed messages. "0000" either uploads the photos or finishes at
				// once.
				@Override
				public void after(OrganizeImforVo result) {
					if (result == null) {
						showShortToastMessage(getResources().getString(R.string.org_send_fial));
					} else if (TextUtil.stringIsNull(result.getRescode())) {
						showShortToastMessage(getResources().getString(R.string.org_send_fial));
					}else if ("0610".equals(result.getRescode())){
						showShortToastMessage(result.getResdesc());
					}else if ("0200".equals(result.getRescode())){
						showShortToastMessage("时间太紧张啦，推迟2小时吧~");
					} else if ("0100".equals(result.getRescode())){
						showShortToastMessage("亲~您发起的约会数已达上限哦~");	
					}else if ("0605".equals(result.getRescode())) {
						showShortToastMessage(getResources().getString(R.string.org_send_fial_sock));
						// Besides the toast, this code opens a dialog with a single confirm button
						// that only dismisses it.
						new SweetAlertDialog(OrganizeActivity.this)
					    .setTitleText("亲，您的账号已被锁定，请联系管理员")
						.showCancelButton(false)
						.setCancelText(getString(R.string.btn_cancle))
						.setConfirmText(getString(R.string.btn_sure_text))
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						})
						.show();	
					} else {
						if ("0000".equals(result.getRescode())) {
							
							// With photos, the progress dialog is made non-cancelable and sized to
							// the photo count, and the upload chain starts at index 0.
							if(adapter.imgPaths.size()>0){
								upIndex = 0;
								succeedIndex = 0;
								pd.setMax(adapter.imgPaths.size());
								pd.setCancelable(false);
								pd.setProgress(0);
								pd.show();
								uploadImg(result.getAppointId(),result.getAddScore());
							}else{
								if (TextUtil.stringIsNotNull(result.getAddScore()) && !result.getAddScore().equals("0")) {
									showShortToastMessage(getResources().getString(R.string.org_send_success_score) + result.getAddScore() + "金币");
								} else {
									showShortToastMessage(getResources().getString(R.string.org_send_success));
								}
								// Resets the shared type selection to its first entry before
								// finishing.
								FlyApplication.dateTypeString = "吃喝";
								FlyApplication.dateTypeNum = "0";
								// Tells the DateFragment handler, if one exists, that a new
								// invitation was created.
								if(DateFragment.handler!=null){
									DateFragment.handler.sendEmptyMessage(0);
								}
								OrganizeActivity.this.finish();		
							}
						}else{
							showShortToastMessage(getResources().getString(R.string.org_send_fial));
						}
						
					}
				}

				// Uploads one photo per AsyncTask, in order, and the next task is started only
				// from the previous task's onPostExecute. For 3 photos, the progress goes 1, 2, 3,
				// and at 3 the dialog closes and the screen finishes. A failed upload still
				// advances the index, so the chain always reaches the end.
				private void uploadImg(final String appointId,final String addScore) {
					new AsyncTask<Void, Void, RootVo>(){
						
						
						@Override
						protected void onPostExecute(RootVo result) {
							if(result!=null&&"0000".equals(result.getRescode())){
								succeedIndex++;
							}
							
							// Pre-increment: the index advances first, and the dialog then shows
							// the count of photos finished so far.
							pd.setProgress(++upIndex);
							if(upIndex == pd.getMax()){
								pd.dismiss();
								if(TextUtil.stringIsNotNull(addScore) && !addScore.equals("0")){
									String s = getResources().getString(R.string.org_send_success_score)+addScore+"金币" ;
									showShortToastMessage(s);
								}else {
									String s = getResources().getString(R.string.org_send_success);
									showShortToastMessage(s);
								}
								
								if(DateFragment.handler!=null){
									DateFragment.handler.sendEmptyMessage(0);
								}
								OrganizeActivity.this.finish();	
							}else {
								// addScore is carried along the chain so the final toast can show it.
								uploadImg(appointId, addScore);
							}
							
							super.onPostExecute(result);
						}

						@Override
						protected void onPreExecute() {
							super.onPreExecute();
						}

						// Scales the photo at upIndex with Bimp, encodes it as Base64 JPEG, and
						// posts it with the invitation id and its sequence number. Any exception
						// returns null, which onPostExecute treats as not succeeded.
						@Override
						protected RootVo doInBackground(Void... params) {
							
							RootVo vo = null;
							 
							try {
								Bitmap bmBitmap = Bimp.revitionImageSize(adapter.imgPaths.get(upIndex));
								
								 LogUtil.i("++++约会上传照片的参数+++++上传的小标"+ upIndex);
								 img = uploadImgForBase64(bmBitmap);
								 
								 
								 Map<String, Object> picParams = new HashMap<String, Object>();
								 picParams.put("appointId", appointId);
								 picParams.put("image", img);
								 picParams.put("description", "约会图片");
								 picParams.put("sequence", upIndex);
								 picParams.put("imageFileType", ".JPEG");
							  	
							    	vo = RemoteImpl.getInstance().uploadOrganizImage(picParams);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							
							return vo;
						}
						
					}.execute();
				}

				// Closes the waiting dialog and shows the failure text when the submit task
				// reports an exception.
				@Override
				public void exception() {
					OrganizeActivity.this.dismissWaitingDialog();
					showShortToastMessage(getResources().getString(R.string.org_send_fial));
				}
			};
			myAsyncTask.execute();
			// Runs right after the task is started, not after it finishes.
			FileUtils.deleteDir();
		}
	}
	//判断高德返回都城市和后台都城市匹配（此处简单判断）
	private static void handleCity(String province, String city,
			String area) {
		
		if("北京市".equals(province)||"天津市".equals(province)||"重庆市".equals(province)||"上海市".equals(province)){
			
			if(area.contains("区")){
				
				appointCity = "市辖区";
				
			}else if(area.contains("县")){
				
				appointCity = "县";
			}
			
			if("".equals(area)){
				appointCity =  "市辖区";
			}
		}
		
	}
	/**
	 * Shows a success dialog with the given text; confirming finishes the screen.
	 */
	private void showSuccess(String toast) {
		try {
			new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("发起成功啦!").setContentText(toast)
					.setConfirmClickListener(new OnSweetClickListener() {
						public void onClick(SweetAlertDialog sDialog) {
							OrganizeActivity.this.finish();
						}
					}).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compresses the bitmap to JPEG at quality 90 and returns the bytes as Base64 with default
	 * flags, which include line breaks.
	 */
	protected String uploadImgForBase64(Bitmap bm) {
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		bm.compress(Bitmap.CompressFormat.JPEG, 90, bao);

		byte[] ba = bao.toByteArray();

		return Base64.encodeToString(ba, 0, ba.length, Base64.DEFAULT);
	}
	
	/**
	 * False only while a geocode lookup is pending; it is volatile because the submit task reads
	 * it from another thread while the callback writes it.
	 */
	volatile boolean isGeocodeSearchedFinished = true ;


	/**
	 * Photo grid backed by a list of file paths. It shows one tile per path plus a trailing add
	 * tile until the list is full. Tapping a tile records which sheet and position it belongs to
	 * in the enclosing activity's fields.
	 */
	public class GridAdapter extends BaseAdapter {
		private boolean shape;
		private int width;
		private int selectedPosition = -1;
		private LayoutInflater inflater;
		/**
		 * Owned by this adapter, though the activity also reads and appends to it directly.
		 */
		private ArrayList<String> imgPaths = new ArrayList<String>();
		private Context context;

		public GridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		public void addData(ArrayList<String> imgPaths){
			if(imgPaths!=null){
				this.imgPaths.addAll(imgPaths);
				notifyDataSetChanged();
			}
		}

		/**
		 * Index must be a current photo position; the trailing add tile never reaches here because
		 * it opens the add sheet instead.
		 */
		public void removeItem(int index) {
				imgPaths.remove(index);
				notifyDataSetChanged();
		}
		
		public void replaceItem(int index,String imgPath){
			imgPaths.set(index, imgPath);
			notifyDataSetChanged();
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		// 未满4张时多出一格用于添加图片
		public int getCount() {
			// For example, with 2 paths the count is 3 and position 2 is the add tile. At the
			// maximum no add tile is shown.
			return imgPaths.size() == Constants.ORG_MAXPHOTO_NUM ? imgPaths.size():imgPaths.size()+1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * Reuses the holder stored in the row's tag. Position equal to the path count draws the
		 * add icon, and lower positions decode a scaled bitmap of that path, which is skipped if
		 * decoding throws.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == imgPaths.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.two_organ_add_pic));
			} else if (position < imgPaths.size()) {
				 LogUtil.e("imgPaths=="+imgPaths.get(position));
				try {
					Bitmap bmBitmap = Bimp.revitionImageSize(imgPaths.get(position));
					holder.image.setImageBitmap(bmBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			// The listener is rebuilt on each bind so it captures the current position.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// 添加图片
					if (position == imgPaths.size()) {

						showActionSheet(photo);
						seleTypeName = PHOTO_ADD;
						isAddPic = true;

					}else{

						showActionSheet(photoEdit);
						
						seleTypeName = PHOTO_EDIT;
						
						currentPicPosition = position;
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * Shows a toast with the count taken from msg.what, then finishes the screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showShortToastMessage("成功上传"+msg.what+"张图!");
			OrganizeActivity.this.finish();
		}
	};

}
