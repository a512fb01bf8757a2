/*
 * Collects date search filters and saves each choice to shared preferences, then tells the date
 * list to reload. On creation it builds the views, creates the handler, restores saved values into
 * the rows and the three grids, and then overwrites the address label from the location fields in
 * FlyApplication. The sex, age and time rows open an action sheet; typeName records which row
 * opened it, so onOtherButtonClick knows which keys to write. The address row opens a wheel dialog
 * that is given the static handler, and message 0 on that handler refreshes the address label.
 * Confirming saves the typed ID, sends message 3 to DateFragment.handler and closes the screen.
 */
package com.pridenix.lntv.activity.date;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.SelectDateTypeAdapter;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.ActionSheet;
import com.pridenix.lntv.widget.ActionSheet.ActionSheetListener;
import com.pridenix.lntv.widget.MyWheelDialog;

/**
 * 约会精确查找
 * 
 */
public class SelectActivity extends AbstractActivity implements ActionSheetListener,OnClickListener{

	// 跳转到选择性别或者地址
	private RelativeLayout selectSex,selectAge,selectTime,selectAddress;
	/**
	 * Option labels from resources, indexed directly by the action sheet button index in
	 * onOtherButtonClick.
	 */
	private String[] sex,time,age,address;
	private TextView selectSexText,selectAgeText,selectTimeText,selectAddressText,selectHighText;
	private EditText selectID;
	private LinearLayout selectHighSearchLL;
	private ImageView selectSure;
	
	/**
	 * Three grids of single-choice options; each selected position is saved under its own int key
	 * and restored when the screen opens.
	 */
	private GridView selectGridView,selectGridViewPerson,selectGridViewConsume;// 型,人物是谁，消费
	private SelectDateTypeAdapter selectDateTypeAdapter,selecDatePersonAdapter,selectDateConsumeAdaper;

	/**
	 * Static so that other code can post to the live screen; it is set in initData and cleared in
	 * onDestroy.
	 */
	public static Handler handler;	
	/**
	 * Set when a row opens the action sheet and read when a button is tapped; it stays at the last
	 * row opened.
	 */
	private String typeName = "";
	private Handler ownHandler;
	private MyWheelDialog myWheelDialog;
	// 高级搜索区域当前是否处于收起状态
	private boolean isShow = true;
	
	/**
	 * Address labels are set twice. setGridView fills the label from saved preferences, and the
	 * block below then replaces it, so the location fields in FlyApplication decide what is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_main);

		initView();
		initData();
		// Applied after setContentView, so it only affects views created later, such as the action
		// sheet.
		setTheme(R.style.ActionSheetStyleIOS7);
		setGridView();
		LogUtil.i("定位到的或者筛选到的省市=="+FlyApplication.mCurrentProviceName+"和"+FlyApplication.cityCity);
		// When cityFrom is "0", an empty cityProvince falls back to mCurrentProviceName. A city of
		// "市辖区" is left out, so only the province name is shown. Any other city is appended after
		// the province.
		if("0".equals(SharedPreferenceUtil.getString(this, "cityFrom"))){
			if("".equals(FlyApplication.cityProvince)){
				if("市辖区".equals(FlyApplication.cityCity)){
					selectAddressText.setText(FlyApplication.mCurrentProviceName);
				}else{
					selectAddressText.setText(FlyApplication.mCurrentProviceName+FlyApplication.cityCity);
				}
				
			}else{
				if("市辖区".equals(FlyApplication.cityCity)){
					selectAddressText.setText(FlyApplication.cityProvince);
				}else{
					selectAddressText.setText(FlyApplication.cityProvince+FlyApplication.cityCity);
				}
			}
		}else{
			// Any other cityFrom value shows province, city and area joined with no separator.
			selectAddressText.setText(FlyApplication.mCurrentProviceName+FlyApplication.mCurrentCityName+FlyApplication.mCurrentAreaName);
		}
		setTitleClick();
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages so that a late message 0 cannot update views after the screen is
		// gone.
		ownHandler.removeCallbacksAndMessages(null);
		// Clears the static field only if it still points at this instance's handler, so a newer
		// instance's handler is left alone.
		if (handler == ownHandler) {
			handler = null;
		}
		super.onDestroy();
	}

	private void initView(){
		selectHighSearchLL = (LinearLayout) findViewById(R.id.select_high_search_ll);
		selectHighText = (TextView) findViewById(R.id.select_high_text);
		selectSex = (RelativeLayout)findViewById(R.id.select_sex);
		selectAge =  (RelativeLayout)findViewById(R.id.select_age);
		selectTime =  (RelativeLayout)findViewById(R.id.select_time);
		selectAddress =  (RelativeLayout)findViewById(R.id.select_address);
		// On the nearby screen the address filter row is hidden and cannot be clicked.
		if (FlyApplication.IS_NEARBY) {
			selectAddress.setVisibility(View.GONE);
		} else {
			selectAddress.setVisibility(View.VISIBLE);
		}
		selectID = (EditText) findViewById(R.id.select_main_id_edit);
		selectGridView = (GridView) findViewById(R.id.select_gridview);
		selectGridViewPerson = (GridView) findViewById(R.id.select_gridview_person);
		selectGridViewConsume = (GridView) findViewById(R.id.select_gridview_consume);
		selectSexText = (TextView)findViewById(R.id.select_sex_text);
		selectAgeText = (TextView)findViewById(R.id.select_age_text);
		selectTimeText = (TextView)findViewById(R.id.select_time_text);
		selectAddressText = (TextView)findViewById(R.id.select_address_text);
		selectSure = (ImageView) findViewById(R.id.select_main_search_icon);
		sex = getResources().getStringArray(R.array.sex);
		time = getResources().getStringArray(R.array.time);
		age = getResources().getStringArray(R.array.age);
		address = getResources().getStringArray(R.array.adress); // 省序列
		selectSex.setOnClickListener(this);
		selectAge.setOnClickListener(this);
		selectTime.setOnClickListener(this);
		selectAddress.setOnClickListener(this);
		selectSure.setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	private void initData(){
		templateTextView.setText(getResources().getString(R.string.date_select));// 文字
		templateRightTextView.setText(getResources().getString(R.string.btn_sure_text));// 确定
		
		// Message 0 redraws the address label from the current province, city and area fields; any
		// other what value is ignored.
		handler = ownHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					selectAddressText.setText(FlyApplication.mCurrentProviceName+FlyApplication.mCurrentCityName+FlyApplication.mCurrentAreaName);
					break;
				}
			};
		};
	}
	
	private void setTitleClick(){
		selectHighText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isShow being true means the advanced area is collapsed. Each tap flips both the
				// visibility and the flag.
				if(isShow){
					selectHighSearchLL.setVisibility(View.VISIBLE);
					isShow = false;
				}else {
					selectHighSearchLL.setVisibility(View.GONE);
					isShow = true;
				}
			}
		});
		templateButtonLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		templateButtonRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The keyboard is hidden first, using the right button's window token.
				 InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
				 imm.hideSoftInputFromWindow(templateButtonRight.getWindowToken(), 0);
				// The typed ID is saved under selectseq in both branches, even when it is empty.
				// DateFragment is notified with message 3 only if its handler exists.
				String getSelectId = selectID.getText().toString();
				if("".equals(getSelectId)){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectseq",selectID.getText().toString());
					if (DateFragment.handler != null) {
						DateFragment.handler.sendEmptyMessage(3);
					}
					finish();
				}else{
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectseq",selectID.getText().toString());
					if (DateFragment.handler != null) {
						DateFragment.handler.sendEmptyMessage(3);
					}
					finish();
				}
			}
		});
	}
	
	/**
	 * Each of the three grids shares one adapter type and works the same way. The saved int
	 * position marks the selected cell, and a tap saves the position plus a label and a "Default"
	 * code string.
	 */
	private void setGridView(){
		final String[] dateType = getResources().getStringArray(R.array.select_date_type);
		final String[] datePerson = getResources().getStringArray(R.array.select_date_person);
		final String[] dateConsume = getResources().getStringArray(R.array.select_date_consume);
		selectDateTypeAdapter = new SelectDateTypeAdapter(dateType, this);
		selecDatePersonAdapter = new SelectDateTypeAdapter(datePerson, this);
		selectDateConsumeAdaper = new SelectDateTypeAdapter(dateConsume, this);
		
		// 显示已保存的筛选条件
		if("".equals(SharedPreferenceUtil.getString(SelectActivity.this, "selectsex"))){
			selectSexText.setText("不限");
		}else{
			selectSexText.setText(SharedPreferenceUtil.getString(SelectActivity.this, "selectsex"));
		}
		if("".equals(SharedPreferenceUtil.getString(SelectActivity.this, "mCurrentProviceName"))){
			selectAddressText.setText("不限");
		}else{
			// Province, city and area are joined with no separator to match the label format used
			// in onCreate.
			selectAddressText.setText(SharedPreferenceUtil.getString(SelectActivity.this, "mCurrentProviceName")+SharedPreferenceUtil.getString(SelectActivity.this, "mCurrentCityName")+SharedPreferenceUtil.getString(SelectActivity.this, "mCurrentAreaName"));
		}
		if("".equals(SharedPreferenceUtil.getString(SelectActivity.this, "selectage"))){
			selectAgeText.setText("不限");
		}else{
			selectAgeText.setText(SharedPreferenceUtil.getString(SelectActivity.this, "selectage"));
		}
		if("".equals(SharedPreferenceUtil.getString(SelectActivity.this, "selecttime"))){
			selectTimeText.setText("不限");
		}else{
			selectTimeText.setText(SharedPreferenceUtil.getString(SelectActivity.this, "selecttime"));
		}
		
		// getInt supplies the saved position for each grid.
		selectDateTypeAdapter.setSeclection(SharedPreferenceUtil.getInt(SelectActivity.this, "datetype"));
		selecDatePersonAdapter.setSeclection(SharedPreferenceUtil.getInt(SelectActivity.this, "person"));
		selectDateConsumeAdaper.setSeclection(SharedPreferenceUtil.getInt(SelectActivity.this, "consume"));
		selectGridView.setAdapter(selectDateTypeAdapter);
		selectGridViewPerson.setAdapter(selecDatePersonAdapter);
		selectGridViewConsume.setAdapter(selectDateConsumeAdaper);
		
		selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selectDateTypeAdapter.setSeclection(position);
				selectDateTypeAdapter.notifyDataSetChanged();
				
				SharedPreferenceUtil.saveInt(SelectActivity.this, "datetype", position);
				// Position 0 clears both strings. Any other position stores the label and the
				// position minus one, so tapping cell 3 saves "2".
				if(position == 0){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectdatetype", "");
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectdatetypeDefault", "");
				}else {
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectdatetype", dateType[position]);
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectdatetypeDefault", (position-1)+"");
				}
			}
		});
		selectGridViewPerson.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selecDatePersonAdapter.setSeclection(position);
				selecDatePersonAdapter.notifyDataSetChanged();
				
				SharedPreferenceUtil.saveInt(SelectActivity.this, "person", position);
				// Unlike the other two grids, the person code stores the position itself, so
				// tapping cell 3 saves "3".
				if(position == 0){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectperson", "");
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectpersonDefault", "");
				}else {
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectperson", datePerson[position]);
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectpersonDefault", position+"");
				}
			}
		});
		selectGridViewConsume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				selectDateConsumeAdaper.setSeclection(position);
				selectDateConsumeAdaper.notifyDataSetChanged();
				
				SharedPreferenceUtil.saveInt(SelectActivity.this, "consume", position);
				// Same scheme as the type grid: cell 2 saves its label and "1".
				if(position == 0){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectconsume", "");
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectconsumeDefault", "");
				}else {
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectconsume", dateConsume[position]);
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectconsumeDefault", (position-1)+"");
				}
			}
		});
	}
	
	/**
	 * Shows the given labels with a cancel button; taps come back to onOtherButtonClick and
	 * onDismiss on this activity.
	 */
	public void showActionSheet(String[] type) {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
		.setCancelButtonTitle("取消")
				.setOtherButtonTitles(type)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	/**
	 * Nothing is saved on dismiss or cancel.
	 */
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Index 0, the first entry of each array, is ignored, and no label changes.
		if(index == 0){
			return;
		}
		if("sex".equals(typeName)){
			// Index 1 clears both stored values but still shows sex[1] as the label.
			if(index == 1){
				LogUtil.i("sex==="+sex[1]);
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectsex", "");
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectsexDefault", "");
			}else {
				LogUtil.i("sex==="+sex[index]);
				// Indexes 2 to 5 each map to a fixed pair string, so index 3 stores "女,男". The
				// label itself is stored under selectsex for every index above 1.
				if(2 == index){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectsexDefault", "男,女");
				}else if(5 == index){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectsexDefault", "女,女");
				}else if(3 == index){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectsexDefault", "女,男");
				}else if (4 == index){
					SharedPreferenceUtil.saveString(SelectActivity.this, "selectsexDefault", "男,男");
				}
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectsex", sex[index]);
			}
			selectSexText.setText(sex[index]);
		}
		if("age".equals(typeName)){
			if(index == 1){
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectage", "");
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectageDefault", "");
			}else {
				// Age and time codes are the index minus one, so index 4 saves "3", while index 1
				// clears both keys.
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectage", age[index]);
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectageDefault", (index-1)+"");
			}
			selectAgeText.setText(age[index]);
			
		}
		if("time".equals(typeName)){
			if(index == 1){
				SharedPreferenceUtil.saveString(SelectActivity.this, "selecttime", "");
				SharedPreferenceUtil.saveString(SelectActivity.this, "selecttimeDefault", "");
			}else {
				SharedPreferenceUtil.saveString(SelectActivity.this, "selecttime", time[index]);
				SharedPreferenceUtil.saveString(SelectActivity.this, "selecttimeDefault", (index-1)+"");
			}
			selectTimeText.setText(time[index]);
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirms in the same way as the title bar's right button: hide the keyboard, save
		// selectseq, notify with message 3 and finish.
		case R.id.select_main_search_icon:// 精确查找
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
			imm.hideSoftInputFromWindow(templateButtonRight.getWindowToken(), 0);
			String getSelectId = selectID.getText().toString();
			if("".equals(getSelectId)){
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectseq",selectID.getText().toString());
				if (DateFragment.handler != null) {
					DateFragment.handler.sendEmptyMessage(3);
				}
				finish();
			}else{
				SharedPreferenceUtil.saveString(SelectActivity.this, "selectseq",selectID.getText().toString());
				if (DateFragment.handler != null) {
					DateFragment.handler.sendEmptyMessage(3);
				}
				finish();
			}
			break;
		case R.id.select_sex:// 性别
			// The sheet is shown before typeName is set. This works because the button callback
			// only arrives after this click returns.
			showActionSheet(sex);
			typeName = "sex";
			break;
		case R.id.select_age:// 年龄
			showActionSheet(age);
			typeName = "age";
			break;
		case R.id.select_time:// 时间
			showActionSheet(time);
			typeName  = "time";
			break;
		case R.id.select_address:// 区域
			// The dialog is created once with mode 0 and the static handler, and later taps reuse
			// it. Each tap toggles it between shown and dismissed.
			if(myWheelDialog==null){
				myWheelDialog = new MyWheelDialog(SelectActivity.this, 0, SelectActivity.handler);
			}
			if(!myWheelDialog.isShowing()){
				myWheelDialog.show();
			}else {
				myWheelDialog.dismiss();
			}
			break;
		}
	}
}
