/*
 * Shows the user's shipping addresses and lets them add, delete or set a default. The list is
 * fetched again from RemoteImpl.getAddress on every onResume, so it refreshes after returning from
 * the add flow. A long press stores the chosen AddressVo and opens a ShopDialogStyle2. confirm()
 * deletes that address unless it is the one in use, and cancel() makes it the default. Both run
 * DeleteOrDefaultTask, which reloads the list on success. When launched with orderSubmit equal to
 * ORDER, tapping a row returns that address to the caller as the activity result.
 */
package com.pridenix.lntv.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.shop.dialog.ShopDialogStyle2;
import com.pridenix.lntv.adapter.AddressAdapter;
import com.pridenix.lntv.beans.AddressListVo;
import com.pridenix.lntv.beans.AddressVo;
import com.pridenix.lntv.beans.BaseVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import java.util.ArrayList;

/**
 * 收货地址
 * 
 */
public class AddressListActivity extends AbstractActivity implements
		AdapterView.OnItemLongClickListener, View.OnClickListener,
		ShopDialogStyle2.ShopDialogStyle1Listener,
		AdapterView.OnItemClickListener {

	private ImageView addAddress;
	private RelativeLayout noaddress;
	private AbPullListView listView;

	private AddressAdapter adapter;
	private LinearLayout advert;
	private ImageButton btnClosdAd;
	private DeleteOrDefaultTask task;
	private ShopDialogStyle2 dialogStyle2;
	private AddressVo addressVo;
    /**
     * Size of the last list that loaded successfully; it limits the title button to 10 addresses
     * and keeps its old value when a load fails.
     */
    private int addressCount = 0;
    
	/**
	 * Set from the "orderSubmit" extra; a value equal to ORDER turns on pick-and-return mode in
	 * onItemClick.
	 */
	public String orderSubmit = "";
	/**
	 * Id of the address the order is currently using; confirm() refuses to delete it.
	 */
	private String addressId;

	public static final String ORDER = "submitOrder";
	public static final String ADDRESS = "address";

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		templateTextView.setText("管理收货地址");
		// 隐藏右上角文字
		templateRightTextView.setVisibility(View.GONE);
		titleButRight.setVisibility(View.VISIBLE);
		titleButRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.list_title_btn));
		titleButRight.setOnClickListener(this);
		// The adapter is created empty before initView, so the list view gets it during setup.
		adapter = new AddressAdapter(this, new ArrayList<AddressVo>());
		initView();
		orderSubmit = getIntent().getStringExtra("orderSubmit");
		addressId = getIntent().getStringExtra("addressId");
	}

	private void initView() {
		noaddress = (RelativeLayout) findViewById(R.id.noaddress);
		addAddress = (ImageView) findViewById(R.id.img_add_btn);
		advert = (LinearLayout) findViewById(R.id.advertview);
		btnClosdAd = (ImageButton) findViewById(R.id.adrert_ibtn);

		listView = (AbPullListView) findViewById(R.id.listView1);
		listView.setDivider(null);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(this);
		addAddress.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		btnClosdAd.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void getData() {
		new MyAsyncTask<Void, Void, AddressListVo>(AddressListActivity.this,
				true) {

			@Override
			public AddressListVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getAddress();
			}

			@Override
			public void after(AddressListVo result) {
				// A null result leaves all views as they were.
				if (result != null) {
					if ("0".equals(result.getCode())) {
						// clearData followed by addList replaces the rows instead of appending to
						// them.
						adapter.clearData();
						addressCount = result.getList().size();
						if (addressCount > 0) {
							listView.setVisibility(View.VISIBLE);
							noaddress.setVisibility(View.GONE);
							templateButtonRight.setVisibility(View.VISIBLE);
							adapter.addList(result.getList());
						}else {
							templateButtonRight.setVisibility(View.INVISIBLE);
							noaddress.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}
					} else {
						// A non-"0" code shows the same empty state as an empty list.
						templateButtonRight.setVisibility(View.INVISIBLE);
						noaddress.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void exception() {
			}
		}.execute();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// The adapter index is the position minus one: tapping position 1 selects adapter item 0.
		addressVo = adapter.getItem(position - 1);
		dialogStyle2 = new ShopDialogStyle2(this, "", "", "删除地址", "设为默认");
		dialogStyle2.show();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:
			// At 10 or more addresses a toast blocks the add, using the count from the last load.
			if(addressCount >= 10){
				showShortToastMessage("收货地址已达上限~");
			}
			else {
				Intent intent = new Intent(this, SelAddressActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		case R.id.img_add_btn:
			Intent addIntent = new Intent(this, SelAddressActivity.class);
			startActivity(addIntent);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.adrert_ibtn:
			advert.setVisibility(View.GONE);
			break;

		}
	}

	@Override
	public void confirm() {
		// Deleting is refused only when a current addressId is set and matches the selected
		// address.
		if (addressId != null && addressId.equals(addressVo.getId())) {
			showShortToastMessage("当前使用地址不可删除");
		} else {
			task = new DeleteOrDefaultTask(this, true);
			// Action "1" asks RemoteImpl.setDefaultOrDelete to delete the selected address.
			task.setDeleteOrDefaultTask("1", addressVo.getId());
			task.execute();
		}
	}

	@Override
	public void cancel() {
		task = new DeleteOrDefaultTask(this, true);
		// Action "2" sets the selected address as the default; there is no in-use check on this
		// path.
		task.setDeleteOrDefaultTask("2", addressVo.getId());
		task.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the most recent delete or default task is closed.
		if (task != null) {
			closeAsynctask(task);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside pick mode a plain tap does nothing.
		if (ORDER.equals(orderSubmit)) {
			Intent data = new Intent();
			data.putExtra(ADDRESS, adapter.getItem(position - 1));
			// Returns the chosen AddressVo under ADDRESS with SubmitOrderFormActivity's ISAddRESS
			// result code.
			setResult(SubmitOrderFormActivity.ISAddRESS, data);
			finish();
		}
	}

	private class DeleteOrDefaultTask extends MyAsyncTask<Void, Void, BaseVo> {

		private String action;
		private String id;

		public DeleteOrDefaultTask(Context context, boolean isShowProgressDialog) {
			super(context, isShowProgressDialog);
		}

		/**
		 * Must be called before execute, because before() reads action and id in the background.
		 */
		public void setDeleteOrDefaultTask(String action, String id) {
			this.action = action;
			this.id = id;
		}

		@Override
		public BaseVo before(Void... params) throws Exception {
			return RemoteImpl.getInstance().setDefaultOrDelete(action, id);
		}

		@Override
		public void after(BaseVo result) {
			if (result != null && "0".equals(result.getCode())) {
				// After success the list is reloaded and the toast is chosen by action: "2"
				// reports a change, anything else a deletion. On failure nothing is shown.
				getData();
				if ("2".equals(action)) {
					showShortToastMessage("修改成功");
				} else {
					showShortToastMessage("删除成功");
				}
			}
		}

		@Override
		public void exception() {

		}
	}
}
