/*
 * Checks the user search on SearchFriendsActivity. An empty field gives a toast asking for the ID,
 * and an unknown number shows the search_friends_tishi view. 乙's own number lists one row that
 * opens UsersHomeActivity for 乙. The number searched is the seq the server returns for 乙, not 乙's
 * user id.
 */
package com.pridenix.lntv.activity.date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search a user by number; the row opens their page. An empty search asks for the number, an unknown one finds nobody. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendsActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void searchByNumberOpensTheUsersPage() throws Exception {
		// 甲 is the signed-in user; 乙 is only created so there is someone to find.
		Peer.appUser("甲", "男");
		Peer b = Peer.create("乙", "女");
		String seq = RemoteImpl.getInstance().getFriendInfor(b.id).getSeq();
		SearchFriendsActivity search = Jobs.buildActivity(SearchFriendsActivity.class).setup().get();
		EditText number = (EditText) search.findViewById(R.id.friends_search_edittext);

		search.findViewById(R.id.friends_search_icon).performClick();
		assertEquals("请输入ID", ShadowToast.getTextOfLatestToast());

		number.setText("999999999");
		search.findViewById(R.id.friends_search_icon).performClick();
		// 999999999 is expected to match no user, which reveals the hint view instead of the list.
		Jobs.await("nobody", () -> search.findViewById(R.id.search_friends_tishi).isShown());

		number.setText(seq);
		search.findViewById(R.id.friends_search_icon).performClick();
		ListView list = (ListView) search.findViewById(R.id.friends_search_listview);
		// Three children mean one found user plus two extra rows, so the match is child 1.
		Jobs.await("found", () -> list.isShown() && list.getChildCount() == 3);
		assertEquals("ID: " + seq, ((TextView) list.getChildAt(1).findViewById(R.id.item_friends_search_id)).getText().toString());
		list.getChildAt(1).performClick();
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(UsersHomeActivity.class.getName(), page.getComponent().getClassName());
		// The page intent must carry 乙's user id, not the seq that was searched.
		assertEquals(b.id, page.getStringExtra("friendId"));
	}
}
