/*
 * Exercises the square tab, the program list, a program's details screen and the apply screen,
 * comparing what they show with what RemoteImpl gets from the server. weeklyProgram picks a server
 * program whose details carry weekdays, and details opens its screen and waits for it to load;
 * most tests build on both. Reminders are checked through Robolectric's alarm manager and the
 * FinalDb row the app keeps per program. One test puts a small local HTTP server in the way of a
 * single details request to get a program that airs once.
 */
package com.pridenix.lntv.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.adapter.ProgramListAdapter;
import com.pridenix.lntv.beans.ProgramNotiVo;
import com.pridenix.lntv.beans.ProgramVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** The square, the program list, a program's reminder, applying and the rules, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	/** The id of a server program whose reminder repeats weekly (its number of weekdays is set). */
	static String weeklyProgram() throws Exception {
		// Fetches details for each program on list page "1" in turn and returns the first whose
		// number field is non-empty; if none has one, the test fails at once.
		for (ProgramVo p : RemoteImpl.getInstance().getProgramList("1").getResult()) {
			if (!TextUtils.isEmpty(RemoteImpl.getInstance().getProgramDetails(p.getProgramId()).getNumber())) {
				return p.getProgramId();
			}
		}
		throw new AssertionError("no weekly program");
	}

	private static ProgramDetailsActivity details(String programId) {
		ProgramDetailsActivity a = Jobs.buildActivity(ProgramDetailsActivity.class,
				new Intent().putExtra("programId", programId)).setup().get();
		// The time field fills only once the details have loaded, so its text length is the ready
		// signal.
		Jobs.await("details", () -> ((android.widget.TextView) a.findViewById(R.id.program_detail_time)).length() > 0);
		return a;
	}

	@Test
	public void squareShowsBannersAndOpensPrograms() throws Exception {
		Jobs.loggedInUser("广场", "女");
		Jobs.boundTalkService();
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		home.findViewById(R.id.layout_square).performClick();
		// The square tab loads its banners asynchronously; the pager row is ready when it holds
		// one child.
		Jobs.await("banners", () -> ((LinearLayout) home.findViewById(R.id.viewpager_ll)).getChildCount() == 1);
		home.findViewById(R.id.square_program_rel).performClick();
		assertEquals(ProgramActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.square_game_rel).performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.square_shop_rel).performClick();
		// The shop tile here only toasts and starts nothing.
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listMarksProgramsNewUntilOpened() throws Exception {
		Jobs.loggedInUser("看节目", "男");
		List<ProgramVo> server = RemoteImpl.getInstance().getProgramList("1").getResult();
		ProgramActivity a = Jobs.buildActivity(ProgramActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list_program);
		// The header makes the ListView wrap the adapter in a HeaderViewListAdapter, so the real
		// adapter is unwrapped to read its programs.
		ProgramListAdapter adapter = (ProgramListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Jobs.await("programs", () -> adapter.getCount() == server.size());
		assertEquals(server.get(0).getName(), adapter.getProgramVos().get(0).getName());
		assertTrue(adapter.getProgramVos().get(0).isNew());
		// A new program also sets the isShowRed flag in shared preferences.
		assertTrue(SharedPreferenceUtil.getBoolean(a, "isShowRed"));

		// List position 1 is the first program, since position 0 is the header; it matches the
		// adapter's item 0.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProgramDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server.get(0).getProgramId(), next.getStringExtra("programId"));
		// Opening the program clears its new mark and stores a ProgramNotiVo row under its id.
		assertFalse(adapter.getProgramVos().get(0).isNew());
		assertNotNull(FinalDb.create(a).findById(server.get(0).getProgramId(), ProgramNotiVo.class));
	}

	@Test
	public void weeklyReminderSetsAndClearsItsAlarms() throws Exception {
		String id = weeklyProgram();
		ProgramDetailsActivity a = details(id);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		String number = RemoteImpl.getInstance().getProgramDetails(id).getNumber();

		a.findViewById(R.id.notice_me).performClick();
		// One alarm per weekday in the comma-separated number field; for example "1,3,5" splits
		// into three alarms.
		assertEquals(number.split(",").length, alarms.getScheduledAlarms().size());
		// Each alarm repeats weekly: 7 × 24 × 3600 × 1000 = 604,800,000 ms.
		assertEquals(7 * 24 * 3600 * 1000L, alarms.peekNextScheduledAlarm().getIntervalMs());
		ProgramNotiVo row = FinalDb.create(a).findById(id, ProgramNotiVo.class);
		// The row records the reminder as on (1), with the same weekday list the server gave.
		assertEquals(1, row.getNotiState());
		assertEquals(number, row.getWeekDay());

		// A second click turns the reminder off: all alarms are cancelled and the row's state goes
		// back to 0.
		a.findViewById(R.id.notice_me).performClick();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, FinalDb.create(a).findById(id, ProgramNotiVo.class).getNotiState());
	}

	/** A one-off program three hours ahead: a server of the test's own answers its details (the seed's special airs once). */
	@Test
	public void oneOffReminderFiresAnHourBeforeTheShow() throws Exception {
		// Three hours ahead, so a reminder one hour before the show is still two hours in the
		// future.
		long openDate = System.currentTimeMillis() + 3 * 3600 * 1000;
		byte[] reply = ("{\"rescode\":\"0000\",\"programId\":\"special\",\"name\":\"Special\",\"type\":\"0\","
				+ "\"number\":\"\",\"dateString\":\"tonight\",\"openDate\":\"" + openDate + "\"}").getBytes("UTF-8");
		// Port 0 lets the system pick a free port, and the handler answers every path with the
		// same details reply.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		String port = System.getProperty("http.proxyPort");
		// Pointing http.proxyPort at the local server routes the app's details request to it;
		// finally restores the old port and stops the server whether or not the screen loaded.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		ProgramDetailsActivity a;
		try {
			a = details("special");
		} finally {
			System.setProperty("http.proxyPort", port);
			server.stop(0);
		}
		a.findViewById(R.id.notice_me).performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		// The one-off alarm triggers at openDate minus 3,600,000 ms, one hour before the show, and
		// its interval of 0 means it does not repeat.
		assertEquals(openDate - 3600 * 1000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		assertEquals(0, alarms.peekNextScheduledAlarm().getIntervalMs());
		// Setting the reminder switches its icon to the red_smile drawable.
		assertEquals(R.drawable.red_smile,
				shadowOf(((ImageView) a.findViewById(R.id.ivNotiState)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void applyNeedsAValidNameAndIsKeptByTheServer() throws Exception {
		Jobs.loggedInUser("报名者", "男");
		String id = weeklyProgram();
		ProgramDetailsActivity d = details(id);
		d.findViewById(R.id.detail_apply_tv).performClick();
		ApplyProgramActivity a = Jobs.buildActivity(ApplyProgramActivity.class,
				shadowOf(d).getNextStartedActivity()).setup().get();
		// Validation runs before any request: an empty name gets the first toast, then a
		// one-letter name fails the 2 to 12 length rule.
		a.findViewById(R.id.user_submit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.name_value)).setText("A");
		a.findViewById(R.id.user_submit).performClick();
		assertEquals("姓名仅支持输入2~12位中、英文字符", ShadowToast.getTextOfLatestToast());

		// is_user_infor copies the profile into the form, the phone coming from
		// FlyApplication.USER_PHONE.
		a.findViewById(R.id.is_user_infor).performClick();
		assertEquals(FlyApplication.USER_PHONE, ((EditText) a.findViewById(R.id.phone_value)).getText().toString());
		((EditText) a.findViewById(R.id.address_value)).setText("沈阳市沈河区");
		a.findViewById(R.id.user_submit).performClick();
		Jobs.await("applied", a::isFinishing);
		assertTrue(ShadowToast.showedToast("报名成功"));
		// Sending the same application straight to the server again returns rescode "0610", which
		// shows the first one was kept.
		assertEquals("0610", RemoteImpl.getInstance().sendApplyInfor(id, "报名者", "30", "男", FlyApplication.USER_PHONE, "")
				.getRescode());
	}

	/** Seven Chinese characters weigh 14 of the name's 12: the profile fills in the first six. */
	@Test
	public void profileNameIsCutToTheNameLimit() throws Exception {
		Jobs.loggedInUser("一二三四五六七", "男");
		ApplyProgramActivity a = Jobs.buildActivity(ApplyProgramActivity.class,
				new Intent().putExtra("programId", weeklyProgram())).setup().get();
		a.findViewById(R.id.is_user_infor).performClick();
		assertEquals("一二三四五六", ((EditText) a.findViewById(R.id.name_value)).getText().toString());
	}

	@Test
	public void rulesPageComesFromTheServer() throws Exception {
		String id = weeklyProgram();
		ApplyProgramActivity a = Jobs.buildActivity(ApplyProgramActivity.class,
				new Intent().putExtra("programId", id)).setup().get();
		a.findViewById(R.id.event_detail_ll).performClick();
		ProgramRuleActivity rule = Jobs.buildActivity(ProgramRuleActivity.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		WebView web = (WebView) rule.findViewById(R.id.program_rule);
		// The rules URL is set only after the activity fetches it; the test then downloads that
		// page and expects HTML body markup.
		Jobs.await("rules", () -> shadowOf(web).getLastLoadedUrl() != null);
		try (Scanner page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains("<body><"));
		}
	}
}
