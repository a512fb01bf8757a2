/*
 * Tests the visitors screen. Visits are recorded on the server by other users through addLooked,
 * then LastAskActivity is opened with the app user's id. A row click must start UsersHomeActivity
 * with the visitor's id as friendId. The second test adds paging through the list footer and
 * checks that a row loaded later still maps to the right visitor.
 */
package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Who viewed my page; a row opens that user's page. */
@RunWith(RobolectricTestRunner.class)
public class LastAskActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void aVisitorShowsAndOpensTheirPage() throws Exception {
		Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		// b.as makes the call as b, so the visit is stored from b to me; "1" is passed as it
		// stands.
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().addLooked(me, "1")).getRescode());
		// The screen lists the visitors of whichever user id arrives in the "userId" extra, here
		// the app user's own.
		LastAskActivity screen = Jobs.buildActivity(LastAskActivity.class, new Intent().putExtra("userId", me)).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.last_ask_listview);
		Jobs.await("visitors", () -> list.isShown());
		// Row 1 rather than 0 because the list starts with a header row, as the count of 13 in the
		// paging test shows.
		assertEquals("乙", ((TextView) Peer.row(list, 1).findViewById(R.id.item_lastask_name)).getText().toString());
		Peer.row(list, 1).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(UsersHomeActivity.class.getName(), page.getComponent().getClassName());
		// The visitor's id travels as friendId, which is how the home page knows whose page to
		// show.
		assertEquals(b.id, page.getStringExtra("friendId"));
	}

	/** 11 visitors, newest first: the one row of the second page (after a load-more) opens the oldest visitor. */
	@Test
	public void aVisitorOfTheSecondPageOpensTheirPage() throws Exception {
		Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		// Only the first visitor created is kept. With newest first, that visitor ends up eleventh
		// and so alone on the second page.
		Peer oldest = null;
		for (int i = 0; i < 11; i++) {
			Peer v = Peer.create("访客" + i, "女");
			assertEquals("0000", v.as(() -> RemoteImpl.getInstance().addLooked(me, "1")).getRescode());
			// The conditional keeps the first value assigned and ignores every later one.
			oldest = oldest == null ? v : oldest;
		}
		LastAskActivity screen = Jobs.buildActivity(LastAskActivity.class, new Intent().putExtra("userId", me)).setup().get();
		AbPullListView list = (AbPullListView) screen.findViewById(R.id.last_ask_listview);
		Jobs.await("page 1", () -> list.isShown());
		// A click on the footer asks for the next page; before this only the first 10 visitors are
		// loaded.
		list.getFooterView().performClick();
		Jobs.await("page 2", () -> list.getCount() == 13); // 11 rows between the header and the footer
		// Position 0 is the header and positions 1 to 10 are the first page, so 11 is the one row
		// loaded by the load-more. The row view is passed as null since only the position and id
		// are used.
		list.performItemClick(null, 11, 0);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(UsersHomeActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(oldest.id, page.getStringExtra("friendId"));
	}
}
