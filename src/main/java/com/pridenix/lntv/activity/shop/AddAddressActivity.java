/*
 * Form screen for adding a shipping address. The region text arrives as the ADDRESS intent extra.
 * Tapping the region row opens SelAddressActivity with that text and closes this screen. Saving
 * checks the detail, name and phone fields in order and stops at the first failure with a toast.
 * If all pass, MyAysnc sends the four values to RemoteImpl.saveAddress. Code "0" closes the
 * screen, and "11" reports that the address limit has been reached.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加收货地址
 */
public class AddAddressActivity extends AbstractActivity implements
		View.OnClickListener {

	private RelativeLayout rlAddress;
	private EditText specificAddress;
	private EditText customerName;
	private EditText phoneNum;
	private TextView address;
	private Button btnSave;
	private MyAysnc myAysnc;

	/**
	 * Region text taken from the launching intent; it is null when the extra is absent, and it is
	 * handed back to the region picker.
	 */
	String strAddress = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("添加收货地址");
		templateButtonRight.setVisibility(View.INVISIBLE);
		setContentView(R.layout.activity_addaddress_layout);
		initView();
		// initView must run first, because getData writes into the address view that initView
		// looks up.
		getData();
	}

	private void getData() {
		strAddress = getIntent().getStringExtra(AddressListActivity.ADDRESS);
		if (strAddress != null) {
			address.setText(strAddress);
		}
	}

	private void initView() {
		rlAddress = (RelativeLayout) findViewById(R.id.rl_id3);
		address = (TextView) findViewById(R.id.address);
		specificAddress = (EditText) findViewById(R.id.specificAddress);
		customerName = (EditText) findViewById(R.id.customerName);
		phoneNum = (EditText) findViewById(R.id.phoneNum);
		btnSave = (Button) findViewById(R.id.btn_1);
		rlAddress.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选择所在区域
		case R.id.rl_id3:
			Intent intent2 = new Intent(this, SelAddressActivity.class);
			intent2.putExtra(AddressListActivity.ADDRESS, strAddress);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			// This screen finishes after opening the picker, so anything typed into the other
			// fields is dropped.
			finish();
			break;
		// 保存
		case R.id.btn_1:
			saveAddress();
			break;
		default:
			break;
		}
	}

	private void saveAddress() {
		// This local shadows the field, so the region that gets sent is the text currently shown,
		// not the raw intent extra.
		String strAddress = address.getText().toString().trim();
		String strSpecifiAddress = specificAddress.getText().toString().trim();
		String strCustomerName = customerName.getText().toString().trim();
		String strPhoneNum = phoneNum.getText().toString().trim();

		String strAddressMsg = null;
		// Each validator returns a message on failure. The first non-empty message is shown and
		// nothing is sent; a 3-character detail that passes validAddress still fails the length
		// check below.
		if (TextUtil.stringIsNotNull(strAddressMsg = ValidUtil
				.validAddress(strSpecifiAddress))) {
			showShortToastMessage(strAddressMsg);
		} else if (strSpecifiAddress.length() < 5
				|| strSpecifiAddress.length() > 60) {
			showShortToastMessage("详细地址仅支持5~60个字符");
		} else if (TextUtil.stringIsNotNull(strAddressMsg = ValidUtil
				.validPostName(strCustomerName))) {
			showShortToastMessage(strAddressMsg);
		} else if (TextUtil.stringIsNotNull(strAddressMsg = ValidUtil
				.validPhone(strPhoneNum))) {
			showShortToastMessage(strAddressMsg);
		} else {
			// The constructor always passes true to its superclass, so the boolean argument has no
			// effect here.
			myAysnc = new MyAysnc(this, true);
			Map<String, Object> param = new HashMap<String, Object>();
			// These map keys are the parameter names handed to RemoteImpl.saveAddress.
			param.put("area", strAddress);
			param.put("address", strSpecifiAddress);
			param.put("connect_name", strCustomerName);
			param.put("connect_tel", strPhoneNum);
			myAysnc.execute(param);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myAysnc != null) {
			// Only the most recent save task is closed, through AbstractActivity's closeAsynctask.
			closeAsynctask(myAysnc);
		}
	}

	private class MyAysnc extends MyAsyncTask<Map<String, Object>, Void, BaseVo> {

		public MyAysnc(Context context, boolean isShowProgressDialog) {
			super(context, true);
		}

		@Override
		public BaseVo before(Map<String, Object>... params) throws Exception {
			// params[0] is the map that saveAddress built; it runs in the background half of
			// MyAsyncTask.
			return RemoteImpl.getInstance().saveAddress(params[0]);
		}

		@Override
		public void after(BaseVo result) {
			// "0" means saved and closes the form; "11" is the server's limit code; any other code
			// shows a generic failure toast.
			if ("0".equals(result.getCode())) {
				showShortToastMessage("添加成功");
				AddAddressActivity.this.finish();
			} else if ("11".equals(result.getCode())) {
				showShortToastMessage("收货地址已达上限");
			} else {
				showShortToastMessage("添加失败");
			}
		}

		@Override
		public void exception() {

		}

	}

}
