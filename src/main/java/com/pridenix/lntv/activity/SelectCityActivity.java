/*
 * City picker for dates. A background task first fills hotCities from the server, then fills
 * cities and rows from the local database. The "全国" button and list taps both call choose, which
 * stores the pick in FlyApplication and posts message 1 to the static handler. That message tells
 * DateFragment to refresh with message 8 and closes this screen. cities and rows are built in
 * step, so one index serves both, and onDestroy clears handler so no stale screen is reached.
 */
package com.pridenix.lntv.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.CityVo;
import com.pridenix.lntv.beans.HoCityAddressVo;
import com.pridenix.lntv.beans.HotCityAddressResultVo;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SQLiteManager;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.util.constants.Constants;
import com.pridenix.lntv.widget.citylist.City;
import com.pridenix.lntv.widget.citylist.MyAdapter;
import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择约会城市：全国、热门城市（服务器）和按省分组的城市（chinacity 数据库）。
 * 选好后结果放在 FlyApplication.mCurrent*，handler 收到消息 1 时通知约会列表（消息 8）刷新并关闭。
 */
public class SelectCityActivity extends AbstractActivity {

	/**
	 * Static so choose can post through it; it is set in onCreate and nulled in onDestroy.
	 */
	public static Handler handler;

	/**
	 * For these names the province itself is the selectable entry, and their cities are not
	 * listed.
	 */
	private static final List<String> MUNICIPALITIES = Arrays.asList("北京市", "天津市", "上海市", "重庆市");

	private PinnedSectionListView listView;
	private MyAdapter adapter;
	private List<City> cities = new ArrayList<City>();
	/** 和 cities 一一对应：{省, 市}，省的标题行为 null */
	private List<String[]> rows = new ArrayList<String[]>();
	private List<HotCityAddressResultVo> hotCities = new ArrayList<HotCityAddressResultVo>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citys);
		templateTextView.setText("选择城市");
		templateRightTextView.setVisibility(View.GONE);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The isFinishing check means a second message 1 is ignored, such as one from a
				// double tap. The date list is then not told to refresh twice.
				if (msg.what == 1 && !isFinishing()) {
					if (DateFragment.handler != null) {
						DateFragment.handler.sendEmptyMessage(8);
					}
					finish();
				}
			}
		};
		findViewById(R.id.quanguo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(Constants.NOLIMIT, "全国");
			}
		});
		listView = (PinnedSectionListView) findViewById(R.id.list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 前面可能有热门城市的两行
				int index = position - (adapter.getCount() - cities.size());
				// Province title rows are null in rows, so tapping a title does nothing.
				if (index >= 0 && rows.get(index) != null) {
					choose(rows.get(index)[0], rows.get(index)[1]);
				}
			}
		});
		loadCities();
	}

	/** 直辖市只有省，city 为 "" */
	private void choose(String province, String city) {
		// The area is reset to "", so an area from an earlier choice does not remain.
		SharedPreferenceUtil.saveString(this, "cityFrom", "0");
		FlyApplication.mCurrentProviceName = province;
		FlyApplication.mCurrentCityName = city;
		FlyApplication.mCurrentAreaName = "";
		handler.sendEmptyMessage(1);
	}

	private void loadCities() {
		// Both lists are filled on the background thread and only handed to the adapter in
		// onPostExecute. No adapter exists until then, so the list cannot be tapped.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					HoCityAddressVo vo = RemoteImpl.getInstance().getCityHotAddress();
					// Hot cities are kept only when rescode equals "0000" and the list is
					// non-null; a failed request just leaves hotCities empty.
					if (vo != null && "0000".equals(vo.getRescode()) && vo.getHotAddress() != null) {
						hotCities.addAll(vo.getHotAddress());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				SQLiteManager sqLiteManager = new SQLiteManager(SelectCityActivity.this);
				try {
					for (CityVo province : sqLiteManager.getProvince()) {
						String name = province.getCityName();
						// Each province first gets a title entry paired with a null in rows.
						cities.add(new City(province.getCityId(), name, "", name, name, 1));
						rows.add(null);
						if (MUNICIPALITIES.contains(name)) {
							// A municipality gets one selectable entry with the province name and
							// an empty city.
							cities.add(new City(province.getCityId(), name, "", name, name, 0));
							rows.add(new String[] { name, "" });
							continue;
						}
						for (CityVo city : sqLiteManager.getCity(province.getCityId())) {
							cities.add(new City(city.getCityId(), city.getCityName(), "", name, name, 0));
							rows.add(new String[] { name, city.getCityName() });
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				adapter = new MyAdapter(SelectCityActivity.this, hotCities, cities);
				listView.setAdapter(adapter);
			}
		}.execute();
	}

	@Override
	protected void onDestroy() {
		handler = null;
		super.onDestroy();
	}
}
