/*
 * Builds two friend requests to 甲, from 乙 and 丙, and handles them from the friends tab of
 * SecondMainActivity. Accepting 乙's request makes 乙 甲's only friend. Deleting 丙's request after a
 * long click and confirm leaves no requests and still one friend. The requests screen is built
 * from the intent that the home screen started.
 */
package com.pridenix.lntv.activity.date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friend requests (people who followed me), opened from the friends tab: accept one (I follow back), delete one. */
@RunWith(RobolectricTestRunner.class)
public class VerificationFriendActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void acceptOneRequestAndDeleteAnother() throws Exception {
		Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		Peer c = Peer.create("丙", "女");
		// Each peer calls insertParticipation as itself with 甲's id, an empty date id and type
		// "0", which is how a request is made here. Rescode "0000" is taken as success.
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().insertParticipation(me, "", "0", "")).getRescode());
		assertEquals("0000", c.as(() -> RemoteImpl.getInstance().insertParticipation(me, "", "0", "")).getRescode());

		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		home.findViewById(R.id.layout_friends).performClick();
		// The friends_status view must show before the requests row is opened.
		Jobs.await("request dot", () -> home.findViewById(R.id.friends_status).isShown());
		home.findViewById(R.id.receive_friends_ll).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		VerificationFriendActivity requests = Jobs.buildActivity(VerificationFriendActivity.class, open).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.friends_listview);
		// Four children are the two requests plus two extra rows.
		Jobs.await("requests", () -> list.isShown() && list.getChildCount() == 4);

		// newest first: 丙 then 乙
		View rowB = list.getChildAt(2);
		// Accepting swaps in the item_friend_done view, and 乙 becomes the first entry of 甲's
		// friend list.
		rowB.findViewById(R.id.item_friend_receive).performClick();
		Jobs.await("accepted", () -> rowB.findViewById(R.id.item_friend_done).isShown());
		assertEquals(b.id, RemoteImpl.getInstance().getFriends("1").getResult().get(0).getFriendId());

		// Child 1 is 丙's request, being newest; the long click is confirmed through Peer.confirm.
		list.getChildAt(1).performLongClick();
		Peer.confirm();
		Jobs.await("requests dealt with", () -> RemoteImpl.getInstance().getFriendsAsk("1").getResult().isEmpty());
		// Deleting 丙's request must not touch the friendship made by the accept.
		assertEquals(1, RemoteImpl.getInstance().getFriends("1").getResult().size());
	}
}
