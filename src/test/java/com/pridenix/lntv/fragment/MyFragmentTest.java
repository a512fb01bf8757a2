/*
 * Checks the My page of the home screen for a user logged in through Jobs. The name, the score and
 * a blacklist count of (0) must show, and each of six entries must start its own screen. The entry
 * ids and the screen classes sit in two parallel arrays walked by one index, so entry i must lead
 * to screen i. Two of these screens also carry an extra that is checked.
 */
package com.pridenix.lntv.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.my.AboutMyActivity;
import com.pridenix.lntv.activity.my.BlackListActivity;
import com.pridenix.lntv.activity.my.LastAskActivity;
import com.pridenix.lntv.activity.my.MyIntegralActivity;
import com.pridenix.lntv.activity.my.SettingActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.beans.LoginInforVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "My" tab, opened from the home's head icon, shows the server's header and leads to each screen. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void headerFromServerAndEntries() throws Exception {
		Jobs.boundTalkService();
		LoginInforVo user = Jobs.loggedInUser("小明", "男");
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		home.findViewById(R.id.data_main_head).performClick();
		// The page counts as loaded once the score text has any length, because the header is
		// filled from the server's answer.
		Jobs.await("my page", () -> home.findViewById(R.id.my_integral_num) != null
				&& ((TextView) home.findViewById(R.id.my_integral_num)).length() > 0);
		assertEquals("小明", ((TextView) home.findViewById(R.id.my_name)).getText().toString());
		// The score shows as its decimal string, so a score of 120 must read "120".
		assertEquals(String.valueOf(user.getScore()), ((TextView) home.findViewById(R.id.my_integral_num)).getText().toString());
		assertEquals("(0)", ((TextView) home.findViewById(R.id.my_blacklist_num)).getText().toString());

		int[] entries = { R.id.my_edit_infor, R.id.my_tv4, R.id.my_see_friend, R.id.my_blacklist, R.id.my_integral, R.id.my_set };
		Class<?>[] screens = { MySelfActivity.class, AboutMyActivity.class, LastAskActivity.class, BlackListActivity.class,
				MyIntegralActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			// getNextStartedActivity also removes the intent it returns, so each pass of the loop
			// sees only the screen its own click started.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == AboutMyActivity.class) {
				// The default of 0 makes a missing aboutMyType fail, since the expected value is
				// 5.
				assertEquals(5, next.getIntExtra("aboutMyType", 0));
			} else if (screens[i] == MyIntegralActivity.class) {
				// The default of -1 makes a missing myCode fail, even for a score of 0.
				assertEquals(user.getScore(), next.getIntExtra("myCode", -1));
			}
		}
	}
}
