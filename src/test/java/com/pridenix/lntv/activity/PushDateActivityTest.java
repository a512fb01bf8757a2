/*
 * One user posts a date two days ahead in 杭州, then a second user logs in and is given the login's
 * recommended date and bonus score. Opening SecondMainActivity with the popup flag set must start
 * PushDateActivity. That screen shows the score and theme, and its yes button opens
 * DateDetailActivity with the date's appointId and finishes the popup. Jobs.end closes every
 * screen afterwards.
 */
package com.pridenix.lntv.activity;

import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date recommended at the day's first login pops up over the first hot list and opens. */
@RunWith(RobolectricTestRunner.class)
public class PushDateActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void recommendedDatePopsUpAndOpens() throws Exception {
		// Bound first so the home screen's bindService finds a service.
		Jobs.boundTalkService();
		// This first user only posts the date, so the hot list the home screen loads is not empty;
		// 86400000L * 2 puts it 48 hours ahead.
		Jobs.loggedInUser("乙", "女");
		// without a position fix the list is the hot one of 杭州
		RemoteImpl.getInstance().sendDateVo("1", "1", "120.15", "30.27", "3", "西湖边", String.valueOf(
				System.currentTimeMillis() + 86400000L * 2), "", "杭州", "", "断桥", "不限", "0", "0", "");
		// Logged in last, so the stored login, and thus the home screen's user, is this one.
		LoginInforVo me = Jobs.loggedInUser("甲", "男");
		// as LoginActivity keeps the login's recommendation
		FlyApplication.PUSH_DATE_VO = me.getAppointListDTO();
		// The popup's score line is built from this value; the assertion below expects 5.
		FlyApplication.ADDSCORE = me.getAddScore();
		// IS_SHOW_PUSH_DATE lets the popup appear, and IS_GPS false selects the hot list over the
		// nearby one.
		FlyApplication.IS_SHOW_PUSH_DATE = true;
		FlyApplication.IS_GPS = false;
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		// Waits for the popup to start, which happens only after the first hot list has loaded.
		Jobs.await("popup", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent popup = shadowOf(home).getNextStartedActivity();
		assertEquals(PushDateActivity.class.getName(), popup.getComponent().getClassName());

		PushDateActivity push = Jobs.buildActivity(PushDateActivity.class, popup).setup().get();
		DateListDetailVo date = me.getAppointListDTO();
		assertEquals("获得5金币", text(push, R.id.push_date_login_score));
		assertEquals(date.getTheme(), text(push, R.id.push_date_theme));
		push.findViewById(R.id.push_date_yes).performClick();
		Intent detail = shadowOf(push).getNextStartedActivity();
		assertEquals(DateDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(date.getAppointId(), detail.getStringExtra("appointId"));
		// The detail screen is also built so its startup runs and Jobs.end closes it; the popup
		// has already finished itself on the click.
		Jobs.buildActivity(DateDetailActivity.class, detail).setup();
		assertTrue(push.isFinishing());
	}
}
