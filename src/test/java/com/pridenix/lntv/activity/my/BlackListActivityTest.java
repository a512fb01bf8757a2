/*
 * Robolectric test of the blacklist screen. The app user blacklists a second user through the
 * remote service. The screen's list then loads that user, and the avatar starts the user's home
 * page marked as coming from the blacklist. The remove button takes the user off the list, and the
 * server's answer to the second user confirms it.
 */
package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My blacklist; the avatar opens the page without its buttons, "remove" takes the user off the list. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void removeFromTheBlacklist() throws Exception {
		Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		// The empty first argument and "1" are passed as they stand; "0000" is the success rescode
		// that these tests expect from remote calls.
		assertEquals("0000", RemoteImpl.getInstance().isBackList("", b.id, "1").getRescode());
		BlackListActivity screen = Jobs.buildActivity(BlackListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The adapter count of 3 covers more than the one blacklisted user, which is why row 1,
		// not row 0, is read as 乙's row.
		Jobs.await("blacklist", () -> list.getAdapter().getCount() == 3);
		View row = Peer.row(list, 1);
		assertEquals("乙", ((TextView) row.findViewById(R.id.black_img_name)).getText().toString());

		row.findViewById(R.id.black_img_user).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(UsersHomeActivity.class.getName(), page.getComponent().getClassName());
		// The "where" extra lets the home page know it was opened from the blacklist.
		assertEquals("blackList", page.getStringExtra("where"));

		row.findViewById(R.id.black_img_remove).performClick();
		// The row is looked up again after the click because the list may have redrawn it; the
		// button's text changing to 已移除 marks the removal as done.
		Jobs.await("removed", () -> "已移除".equals(((TextView) Peer.row(list, 1).findViewById(R.id.black_img_remove)).getText().toString()));
		// b.as runs the query as b, asking about me, so "0" here is the server's own view that the
		// block is gone, not just what the screen shows.
		assertEquals("0", b.as(() -> RemoteImpl.getInstance().searchBlack(me)).getIsBlack());
	}
}
