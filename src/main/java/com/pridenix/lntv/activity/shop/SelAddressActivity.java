/*
 * Walks the user through choosing a province, a city and a district for a delivery address by
 * swapping level fragments in one container. Each fragment reports its choice through setCity. The
 * activity shows the province and city names in two header TextViews, which also act as buttons to
 * return to that level, and keeps the province id in cityId to rebuild the city list. When a
 * fragment reports no next step, the names are joined with hyphens and sent to AddAddressActivity.
 * Starting with an address extra opens the district level directly.
 */
package com.pridenix.lntv.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.fragment.BaseFragment;
import com.pridenix.lntv.fragment.CityFragment;
import com.pridenix.lntv.fragment.ProvinceFragment;
import com.pridenix.lntv.fragment.ZoneFragment;
import com.pridenix.lntv.util.SQLiteManager;

public class SelAddressActivity extends AbstractActivity implements BaseFragment.AddressInterface, View.OnClickListener {
	private SQLiteManager sqLiteManager;
	private FragmentManager manager;
	private TextView tvProvince;
	private TextView tvCity;
	/**
	 * Passed to CityFragment by cityFragment(). When the screen starts from an address extra, this
	 * value comes from getLastCityId of the city looked up by name.
	 */
	private String cityId;// 当前所选省份的id

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		templateTextView.setText("添加收货地址");
		templateButtonRight.setVisibility(View.INVISIBLE);
		templateButtonLeft.setOnClickListener(this);
		setContentView(R.layout.city_layout);
		initView();
		sqLiteManager = new SQLiteManager(this);
		manager = getSupportFragmentManager();
		getData();

	}

	/**
	 * The address extra is split on hyphens, for example A-B-C into [A, B, C]. Only the first two
	 * parts are used: the province name and the city name, with the city looked up to seed
	 * ZoneFragment and cityId. The extra must have at least two parts and name a city the database
	 * finds.
	 */
	private void getData() {
		String str_address = getIntent().getStringExtra("address");
		if (str_address != null) {// 添加收货地址跳转过来
			String[] addresss = str_address.split("-");
			CityVo cityVo = sqLiteManager.getCityByName(addresss[1]);

			// 市级选择界面 显示 省级
			tvProvince.setVisibility(View.VISIBLE);
			tvProvince.setText(addresss[0]);
			// 区级选择界面 显示 市级
			tvCity.setText(addresss[1]);
			tvCity.setVisibility(View.VISIBLE);

			// 定位到 区级 fragment
			ZoneFragment fragment = new ZoneFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("city", cityVo);
			fragment.setArguments(bundle);
			jumpFragment(fragment);
			cityId = cityVo.getLastCityId();
		} else {
			ProvinceFragment fragment = new ProvinceFragment();
			jumpFragment(fragment);
		}

	}

	private void initView() {
		tvProvince = (TextView) findViewById(R.id.province);
		tvCity = (TextView) findViewById(R.id.city);
		tvProvince.setOnClickListener(this);
		tvCity.setOnClickListener(this);
	}

	@Override
	public void setCity(CityVo cityVo, Fragment fragment, Fragment nextFragment) {
		// Both fragments non-null means one level was chosen: that level's header is filled in,
		// the province id is saved, and nextFragment is shown. A null fragment or nextFragment
		// means the choice is complete; the result is province-city plus -district when cityVo is
		// given, for example A-B-C.
		if (fragment != null && nextFragment != null) {
			if (fragment instanceof ProvinceFragment) {
				tvProvince.setVisibility(View.VISIBLE);
				tvProvince.setText(cityVo.getCityName());
				cityId = cityVo.getCityId();
			}

			if (fragment instanceof CityFragment) {
				tvCity.setVisibility(View.VISIBLE);
				tvCity.setText(cityVo.getCityName());
			}

			jumpFragment(nextFragment);

		} else {// 选择完成
			String pro = tvProvince.getText().toString();
			String city = tvCity.getText().toString();
			StringBuffer sb = new StringBuffer(pro);
			sb.append("-").append(city);
			if (cityVo != null) {
				sb.append("-").append(cityVo.getCityName());
			}
			Intent intent = new Intent(this, AddAddressActivity.class);
			intent.putExtra("address", sb.toString());
			startActivity(intent);
			finish();
			// The slide animation is set after finish so that it applies to leaving this screen.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_but_left:
			back();
			break;
		case R.id.province:
			provinceFragment();
			break;
		case R.id.city:
			cityFragment();
			break;

		default:
			finish();
			break;
		}

	}

	/**
	 * Returning to provinces hides both headers, because both choices will be made again.
	 */
	private void provinceFragment() {
		tvCity.setVisibility(View.GONE);
		tvProvince.setVisibility(View.GONE);
		ProvinceFragment pFragment = new ProvinceFragment();
		jumpFragment(pFragment);
	}

	/**
	 * Rebuilds the city list for the saved province id. Only the city header is hidden because the
	 * province choice still holds.
	 */
	private void cityFragment() {
		tvCity.setVisibility(View.GONE);
		CityFragment cityFragment = new CityFragment();
		Bundle bundle = new Bundle();
		bundle.putString("province", cityId);
		cityFragment.setArguments(bundle);
		jumpFragment(cityFragment);
	}

	/**
	 * Every level uses the same tag, so back() can find whichever fragment is current. No
	 * back-stack entry is added, so moving back a level is done by hand through back().
	 */
	private void jumpFragment(Fragment fragment) {
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setCustomAnimations(R.anim.push_left_in, 0, 0, R.anim.push_left_out);
		transaction.replace(R.id.city_layout, fragment, FRAGMENTTAG);

		transaction.commit();

	}

	private final String FRAGMENTTAG = "FRAGMENTTAG";

	/**
	 * Steps up one level: district to city, city to province, and from provinces or anything else
	 * the screen closes.
	 */
	private void back() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENTTAG);

		if (fragment instanceof ZoneFragment) {
			cityFragment();
		} else if (fragment instanceof CityFragment) {
			provinceFragment();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs back(); other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
