/*
 * Drives the date-organizing form and the address search screen under Robolectric. The first test
 * clicks submit after each field so every refusal toast appears in turn, then checks that a valid
 * date is saved on the remote service. The other two tests open SearchAddressActivity after
 * setting FlyApplication's date type globals, and check the hot list, a returned choice and an
 * empty nearby list. The helpers send and time work the form only through its own views and
 * dialogs. Each test signs in through Jobs, and the @After method calls Jobs.end.
 */
package com.pridenix.lntv.activity.date;

import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.HotAddressVo;
import com.pridenix.lntv.dialog.DateTimePickerDialog;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The organize form's checks and the server's time code, and choosing a hot place. */
@RunWith(RobolectricTestRunner.class)
public class OrganizeActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	/**
	 * Clicks the submit button in the title bar and awaits a latest toast equal to the expected
	 * text. An earlier identical toast would also pass this check, so consecutive calls expect
	 * different messages.
	 */
	private static void send(OrganizeActivity form, String toast) {
		form.findViewById(R.id.base_right_btn).performClick();
		Jobs.await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Picks a time in the form's dialog, hours from now (negative: earlier today). */
	private static void time(OrganizeActivity form, int hours) {
		// The target moment is now plus the given hours, or now itself for a negative value. For
		// example, at 23:30 with hours 1 it falls at 00:30 the next day.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.HOUR_OF_DAY, Math.max(hours, 0));
		// The target day and today are both set to noon, and the difference is rounded, so an
		// hour's shift in day length still gives a whole day index. In the 23:30 example the date
		// picker gets 1.
		Calendar day = (Calendar) at.clone();
		day.set(Calendar.HOUR_OF_DAY, 12);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 12);
		form.findViewById(R.id.time_content_lyyy).performClick();
		// Clicking the time row is expected to open a DateTimePickerDialog; the cast fails on any
		// other dialog.
		DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.np_date)).setValue(
				Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000f));
		((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(hours < 0 ? 0 : at.get(Calendar.HOUR_OF_DAY));
		((NumberPicker) picker.findViewById(R.id.np_minute)).setValue(hours < 0 ? 0 : at.get(Calendar.MINUTE));
		picker.getButton(DateTimePickerDialog.BUTTON_POSITIVE).performClick();
		Jobs.await("picked", () -> true);
	}

	/** The names of the places the address list shows. */
	private static List<String> names(ListView places) {
		// Only HotAddressVo items are collected, so the list's header rows are skipped.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < places.getAdapter().getCount(); i++) {
			if (places.getItemAtPosition(i) instanceof HotAddressVo) {
				names.add(((HotAddressVo) places.getItemAtPosition(i)).getHotName());
			}
		}
		return names;
	}

	@Test
	public void formRefusesWhatTheCodeRefusesThenSaves() throws Exception {
		// The form is opened as a 吃喝 date with TYPENUM "0". Each submit below tests the next
		// missing field in order: theme, time, place, then the two-hour lead the server requires.
		Jobs.loggedInUser("甲", "男");
		ActivityController<OrganizeActivity> controller = Jobs.buildActivity(OrganizeActivity.class,
				new Intent().putExtra("TYPE", "吃喝").putExtra("TYPENUM", "0")).setup();
		OrganizeActivity form = controller.get();
		send(form, "请输入约会主题！");
		((EditText) form.findViewById(R.id.theme_content_et)).setText("吃火锅");
		send(form, "请选择约会时间！");
		// time(form, -1) picks midnight today. That is only certainly earlier than now once the
		// hour is past 0, so the check is skipped between 00:00 and 00:59.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) > 0) {
			time(form, -1);
			assertEquals("对不起，不能选择此刻之前的时间！", ShadowToast.getTextOfLatestToast());
		}
		time(form, 1); // the form takes half an hour ahead, the server wants two
		send(form, "请选择约会地点！");

		// The place is built by hand and handed back as the result of the activity that the
		// address row starts, under the key of HotAddressVo's canonical name.
		HotAddressVo place = new HotAddressVo();
		place.setHotName("老边饺子馆");
		place.setProvince("辽宁省");
		place.setCity("沈阳市");
		place.setArea("沈河区");
		place.setLat("41.7958");
		place.setLon("123.4620");
		form.findViewById(R.id.address_content_ly).performClick();
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(HotAddressVo.class.getCanonicalName(), place));
		GridView number = (GridView) form.findViewById(R.id.number_item);
		// The third cell of the people-count grid starts SelectPersonNumActivity. The list item at
		// position 3 there is the count 5.
		number.performItemClick(null, 2, 2);
		Intent ask = shadowOf(form).getNextStartedActivity();
		SelectPersonNumActivity people = Jobs.buildActivity(SelectPersonNumActivity.class, ask).setup().get();
		ListView counts = (ListView) people.findViewById(R.id.select_address_listview);
		counts.performItemClick(null, 3, 3); // 5
		// The picker's result intent is delivered back to the form with result code 100, and grid
		// cell 2 should then read 5.
		shadowOf(form).receiveResult(ask, 100, shadowOf(people).getResultIntent());
		assertEquals("5", number.getAdapter().getItem(2));
		send(form, "时间太紧张啦，推迟2小时吧~");

		// Three hours ahead clears the server's two-hour rule, so the form posts the date, shows
		// the reward toast and finishes.
		time(form, 3);
		send(form, "约会发布成功，获得10金币");
		assertTrue(form.isFinishing());
		// The saved date is read back from the user's created dates, and its first entry must
		// carry the theme, count and place that were entered.
		DateListDetailVo saved = RemoteImpl.getInstance().getCreateDate(FlyApplication.USER_ID, "1", "", "", "1")
				.getResult().get(0);
		assertEquals("吃火锅", saved.getTheme());
		assertEquals("5", saved.getNumber());
		assertEquals("老边饺子馆", saved.getAddress());
	}

	@Test
	public void searchAddressListsHotPlacesAndReturnsOne() throws Exception {
		Jobs.loggedInUser("甲", "男");
		// The city has to be located as 沈阳市 before the search screen is built. The date type
		// globals are also set first.
		Jobs.await("located", () -> "沈阳市".equals(FlyApplication.cityCity));
		FlyApplication.dateTypeNum = "0";
		FlyApplication.dateTypeString = "吃喝";
		SearchAddressActivity search = Jobs.buildActivity(SearchAddressActivity.class).setup().get();
		ListView places = (ListView) search.findViewById(R.id.search_address_listview);
		Jobs.await("hot places", () -> places.getAdapter().getCount() > 3);
		HotAddressVo first = (HotAddressVo) places.getItemAtPosition(2); // after the pull and search headers
		// The click goes to the row view the adapter builds, not to an item click on the list. The
		// returned place must match the item at position 2.
		places.getAdapter().getView(2, null, places).performClick();
		Jobs.await("chosen", search::isFinishing);
		HotAddressVo chosen = (HotAddressVo) shadowOf(search).getResultIntent()
				.getSerializableExtra(HotAddressVo.class.getCanonicalName());
		assertEquals(first.getHotName(), chosen.getHotName());
		assertEquals("辽宁省", chosen.getProvince());
	}

	@Test
	public void searchAddressNearbyWithNothingCloseClosesTheWaitDialog() throws Exception {
		// a sports date's 附近 list finds nothing in the user's district, and "加载中..." goes away
		Jobs.loggedInUser("甲", "男");
		Jobs.await("located", () -> "和平区".equals(FlyApplication.cityArea));
		FlyApplication.dateTypeNum = "4";
		FlyApplication.dateTypeString = "运动";
		SearchAddressActivity search = Jobs.buildActivity(SearchAddressActivity.class).setup().get();
		ListView places = (ListView) search.findViewById(R.id.search_address_listview);
		// This waits for the first list to hold 北陵公园 and for its dialog to be closed. Only then
		// can the dialog taken after the 附近 click be the new wait dialog.
		Jobs.await("hot places", () -> names(places).contains("北陵公园") && !ShadowDialog.getLatestDialog().isShowing());
		search.findViewById(R.id.rbNearBy).performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals("加载中...", ((TextView) wait.findViewById(R.id.tv_id)).getText().toString());
		Jobs.await("the wait dialog closes", () -> !wait.isShowing());
		// On failure the assertion message shows the names that remained.
		assertTrue(names(places).toString(), names(places).isEmpty());
	}
}
