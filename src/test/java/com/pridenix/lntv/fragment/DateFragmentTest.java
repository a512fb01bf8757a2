/*
 * Tests home's date lists: the nearby list's paging and banner pager, the filter screen whose
 * choices change what the server returns, and the city picker that switches the region. Before
 * each test, a random point in 重庆 is set as the lntv.lat and lntv.lon system properties, and the
 * test waits until the app reports GPS and that province. Dates are saved at that point by one
 * user, then another logged-in user opens SecondMainActivity. The lists load asynchronously, so
 * rows are scanned by theme with lists and polled with Jobs.await.
 */
package com.pridenix.lntv.fragment;

import static com.pridenix.lntv.activity.date.DateSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.SelectCityActivity;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.activity.date.DateSupport;
import com.pridenix.lntv.activity.date.SelectActivity;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.HotCityAddressResultVo;
import com.pridenix.lntv.qr.QrUrlResultActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import com.pridenix.lntv.widget.citylist.MyAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Random;

/** List paging, banners, filters reaching the server, and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class DateFragmentTest {
	/**
	 * The test's own point, set in placeUs and used when saving dates.
	 */
	private double lat, lon;

	@Before
	public void placeUs() {
		// a spot of our own in 重庆, so the nearby list starts with this test's dates
		Random random = new Random();
		// nextInt(5000) gives 0 to 4999, and dividing by 100000.0 gives an offset of 0 to 0.04999
		// degrees. The latitude is therefore between 29.50 and 29.55, and the longitude between
		// 106.50 and 106.55.
		lat = 29.50 + random.nextInt(5000) / 100000.0;
		lon = 106.50 + random.nextInt(5000) / 100000.0;
		System.setProperty("lntv.lat", String.valueOf(lat));
		System.setProperty("lntv.lon", String.valueOf(lon));
		// The service is bound only after the properties are set, then the test waits for the
		// location.
		Jobs.boundTalkService();
		Jobs.await("located", () -> FlyApplication.IS_GPS && "重庆市".equals(FlyApplication.cityProvince));
	}

	@After
	public void tearDown() {
		Jobs.end();
		// Clearing the properties keeps this point out of later tests.
		System.clearProperty("lntv.lat");
		System.clearProperty("lntv.lon");
	}

	static ListView nearby(SecondMainActivity home) {
		return (ListView) home.findViewById(R.id.date_listview_near);
	}

	static boolean lists(ListView list, String theme) {
		// Covers every adapter row, including headers and footers, so only DateListDetailVo rows
		// are compared by theme.
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof DateListDetailVo && theme.equals(((DateListDetailVo) row).getTheme())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void nearbyListPagesAndItsBannersOpenDateOrPage() throws Exception {
		// Saves eleven dates, 第0 to 第10. A new host logs in at 0, 5 and 10, so the three hosts
		// hold 5, 5 and 1 dates.
		for (int i = 0; i < 11; i++) {
			if (i % 5 == 0) {
				Jobs.loggedInUser("发起" + i, "女");
			}
			DateSupport.saveDate("第" + i, "0", "不限", "0", lat, lon);
		}
		// A different user views the list, so none of the dates are his own.
		Jobs.loggedInUser("甲", "男");
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		AbPullListView list = (AbPullListView) nearby(home);
		// Page 1 reaches 第9 but not 第10; clicking the footer loads the next page.
		Jobs.await("page 1", () -> lists(list, "第9"));
		assertFalse(lists(list, "第10"));
		list.getFooterView().performClick();
		Jobs.await("page 2", () -> lists(list, "第10"));

		// row 2 of page 1 is the banner row (no filter): a date id opens the date, a link the page
		View banners = list.getAdapter().getView(3, null, list);
		ViewPager pager = (ViewPager) banners.findViewById(R.id.viewpager);
		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		Intent date = shadowOf(home).getNextStartedActivity();
		assertEquals(DateDetailActivity.class.getName(), date.getComponent().getClassName());
		assertEquals("1", date.getStringExtra("isAdvertise"));
		DateDetailActivity official = Jobs.buildActivity(DateDetailActivity.class, date).setup().get();
		// Waits for the date title to load from the server.
		Jobs.await("official date", () -> DateSupport.text(official, R.id.date_detail_include_date_title).length() > 0);
		official.findViewById(R.id.date_detail_include_head).performClick(); // its host is the official account
		Intent host = shadowOf(official).getNextStartedActivity();
		assertEquals(AdministratorActivity.class.getName(), host.getComponent().getClassName());
		Jobs.buildActivity(AdministratorActivity.class, host).setup();
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(QrUrlResultActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("captureResult").startsWith("http"));
	}

	@Test
	public void filtersReachTheServer() throws Exception {
		// 乙 (a woman of 33) asks men to sing, 3 people, she pays, in three days
		Jobs.loggedInUser("乙", "女");
		Calendar born = Calendar.getInstance();
		born.add(Calendar.YEAR, -33);
		// The birth date is given in milliseconds, 33 years back, so her age falls within 31-35岁.
		RemoteImpl.getInstance().upDateMyInfor("乙", "165", String.valueOf(born.getTimeInMillis()), "", "", "", "");
		DateSupport.saveDate("唱歌吧", "1", "男", "3", lat, lon);
		Jobs.loggedInUser("甲", "男");
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		Jobs.await("list", () -> lists(nearby(home), "唱歌吧"));

		SelectActivity select = open(home);
		((GridView) select.findViewById(R.id.select_gridview)).performItemClick(null, 2, 2); // 唱歌
		// Opens the further options, which hold the sex, age and time rows.
		select.findViewById(R.id.select_high_text).performClick();
		sheet(select, R.id.select_sex, "女约男");
		sheet(select, R.id.select_age, "31-35岁");
		sheet(select, R.id.select_time, "本周内");
		((GridView) select.findViewById(R.id.select_gridview_person)).performItemClick(null, 3, 3); // 3人
		((GridView) select.findViewById(R.id.select_gridview_consume)).performItemClick(null, 2, 2); // 我请客
		select.findViewById(R.id.base_right_btn).performClick();
		// The age choice is stored as selectageDefault "4".
		assertEquals("4", SharedPreferenceUtil.getString(home, "selectageDefault"));
		// Every chosen filter matches 乙's date, so it stays after the list reloads.
		Jobs.await("filtered", () -> lists(nearby(home), "唱歌吧"));

		select = open(home);
		// Switching the sex filter to 男约女 removes the woman's date.
		sheet(select, R.id.select_sex, "男约女");
		select.findViewById(R.id.base_right_btn).performClick();
		Jobs.await("filtered out", () -> !lists(nearby(home), "唱歌吧"));
	}

	private static SelectActivity open(SecondMainActivity home) {
		home.findViewById(R.id.title_right_rel).performClick();
		return Jobs.buildActivity(SelectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static void sheet(SelectActivity select, int row, String choice) {
		// Clicking the row opens a sheet, and clickText taps the entry with this text.
		select.findViewById(row).performClick();
		Jobs.await("sheet", () -> true);
		clickText(select, choice);
	}

	@Test
	public void cityPickerSetsTheRegion() throws Exception {
		Jobs.loggedInUser("乙", "女");
		DateSupport.saveDate("重庆的约会", "0", "不限", "0", lat, lon);
		Jobs.loggedInUser("甲", "男");
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		TextView city = (TextView) home.findViewById(R.id.title_left_rel);
		// Located in 重庆, the title shows 重庆市.
		assertEquals("重庆市", city.getText().toString());

		SelectCityActivity picker = pick(home);
		// The city list arrives later, so the test waits for the adapter.
		Jobs.await("cities", () -> ((ListView) picker.findViewById(R.id.list)).getAdapter() != null);
		ListView rows = (ListView) picker.findViewById(R.id.list);
		MyAdapter cities = (MyAdapter) rows.getAdapter();
		boolean chongqing = false;
		// The hot cities from getReMen must include 重庆市, where a date was just saved.
		for (HotCityAddressResultVo c : cities.getReMen()) {
			chongqing |= "重庆市".equals(c.getHotName());
		}
		assertTrue(chongqing); // a city of open dates
		int dalian = -1;
		// Finds the index of 大连市 in the full list for use as the click position; if there are
		// several matches, the last one wins.
		for (int i = 0; i < cities.getCount(); i++) {
			if ("大连市".equals(cities.getLists().get(i).getName())) {
				dalian = i;
			}
		}
		rows.performItemClick(null, dalian, dalian);
		// Picking a city finishes the picker and puts its name in the title.
		Jobs.await("reloaded", () -> picker.isFinishing() && "大连市".equals(city.getText().toString()));
		assertEquals("辽宁省", FlyApplication.mCurrentProviceName);
		// After the region change, home shows date_listview; the test waits until that list no
		// longer shows the 重庆 date.
		Jobs.await("hot list", () -> home.findViewById(R.id.date_listview).getVisibility() == View.VISIBLE);
		ListView hot = (ListView) home.findViewById(R.id.date_listview);
		Jobs.await("dalian", () -> !lists(hot, "重庆的约会"));

		SelectCityActivity again = pick(home);
		// The quanguo entry sets the region to 全国.
		again.findViewById(R.id.quanguo).performClick();
		Jobs.await("country", () -> "全国".equals(city.getText().toString()));
	}

	private static SelectCityActivity pick(SecondMainActivity home) {
		home.findViewById(R.id.title_left_rel).performClick();
		return Jobs.buildActivity(SelectCityActivity.class, shadowOf(home).getNextStartedActivity()).setup()
				.get();
	}
}
