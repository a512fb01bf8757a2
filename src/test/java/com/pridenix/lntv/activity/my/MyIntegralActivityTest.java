/*
 * Tests the points screen. A logged-in user's score is passed in as myCode, and the screen fills
 * its task lists from the server. The test checks the header total, the first new-user and daily
 * items with their "+" values, and that the date and game task headings stay hidden while they
 * have no points.
 */
package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.LoginInforVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My points list the server's items by task, earned points with a "+". */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void pointsListTheServersItems() throws Exception {
		LoginInforVo user = Jobs.loggedInUser("小兰", "女");
		// The score reaches the screen only through this extra, and the header text is compared
		// with that same value.
		MyIntegralActivity points = Jobs.buildActivity(MyIntegralActivity.class,
				new Intent().putExtra("myCode", user.getScore())).setup().get();
		ListView fresh = (ListView) points.findViewById(R.id.list_code);
		ListView daily = (ListView) points.findViewById(R.id.everyday_list);
		// Only the first list is awaited; the daily list is asserted straight after, so it is
		// taken to be filled by the same load.
		Jobs.await("points", () -> fresh.getAdapter().getCount() > 0);

		assertEquals(String.valueOf(user.getScore()), ((TextView) points.findViewById(R.id.my_code_num_tv)).getText().toString());
		// getView with a null convertView builds a fresh row, so the text comes straight from the
		// adapter's data rather than from rows the ListView laid out.
		assertEquals("+20", ((TextView) fresh.getAdapter().getView(0, null, fresh).findViewById(R.id.code_value)).getText().toString());
		// Exactly one daily item is expected from the server.
		assertEquals(1, daily.getAdapter().getCount());
		assertEquals("+5", ((TextView) daily.getAdapter().getView(0, null, daily).findViewById(R.id.code_value)).getText().toString());
		// no date or game points yet: those task headings are hidden
		assertEquals(View.GONE, points.findViewById(R.id.date_task).getVisibility());
		assertEquals(View.GONE, points.findViewById(R.id.game_task).getVisibility());
	}
}
