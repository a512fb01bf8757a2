/*
 * Drives the home screen's friends tab under Robolectric with two users made through Peer. One
 * test follows a user from their profile page, then checks the friend row, the chat it opens and
 * the unfollow. The other has the friend blacklist the app user first, then checks that a tap
 * opens no chat. Both tests open the tab by clicking layout_friends on a freshly built
 * SecondMainActivity.
 */
package com.pridenix.lntv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The friends tab of the home screen, its rows (chat, unfollow) and the blacklist check before a chat. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {

	/**
	 * JUnit calls Jobs.end after every test, whether or not its assertions passed.
	 */
	@After
	public void end() {
		Jobs.end();
	}

	/**
	 * Builds a fresh home screen and switches it to the friends tab. It returns only once the
	 * friend list view exists and is shown. The null check comes first because findViewById
	 * returns null until the tab's layout is in place.
	 */
	private SecondMainActivity friendsTab() throws Exception {
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		home.findViewById(R.id.layout_friends).performClick();
		Jobs.await("friend list", () -> home.findViewById(R.id.friends_listview) != null
				&& home.findViewById(R.id.friends_listview).isShown());
		return home;
	}

	/** I follow a user on their page; they show in my open friend list, a tap opens the chat, a long press unfollows. */
	@Test
	public void followedUserShowsInTheFriendList() throws Exception {
		// The app user is 甲 and 乙 is a second account; b.id is what both the profile page and the
		// chat intent carry as friendId.
		Peer.appUser("甲", "男");
		Peer b = Peer.create("乙", "女");
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		home.findViewById(R.id.layout_friends).performClick();
		// Before anyone is followed, the tab shows the friends_tishi view instead of the list,
		// which pins down the empty case.
		Jobs.await("no friends yet", () -> home.findViewById(R.id.friends_tishi) != null
				&& home.findViewById(R.id.friends_tishi).isShown());
		UsersHomeActivity page = Jobs.buildActivity(UsersHomeActivity.class,
				new Intent().putExtra("friendId", b.id).putExtra("where", "")).setup().get();
		Jobs.await("profile", () -> "乙".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
		page.findViewById(R.id.img_add_rll).performClick();
		// The button label turning to 已关注 marks the follow as done; the home screen built earlier
		// stays open, and its list is read next without reopening the tab.
		Jobs.await("followed", () -> "已关注".equals(((TextView) page.findViewById(R.id.img_add)).getText().toString()));

		ListView list = (ListView) home.findViewById(R.id.friends_listview);
		// The friend is read at child 1, not child 0, so the list must hold more than two children
		// before the row is read.
		Jobs.await("friend listed", () -> list.isShown() && list.getChildCount() > 2);
		assertEquals("乙", ((TextView) list.getChildAt(1).findViewById(R.id.item_friends_list_name)).getText().toString());
		// The click passes position 1 and id 1, matching the child it clicks.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Jobs.await("chat", () -> shadowOf(home).peekNextStartedActivity() != null);
		Intent chat = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(b.id, chat.getStringExtra("friendId"));

		// A long press followed by the confirmation removes the follow; the check asks the
		// server's friend list for "1", and that list must come back empty.
		list.getChildAt(1).performLongClick();
		Peer.confirm();
		Jobs.await("unfollowed", () -> RemoteImpl.getInstance().getFriends("1").getResult().isEmpty());
	}

	/** A friend who blacklisted me: the tap shows the notice and opens no chat. */
	@Test
	public void chatIsRefusedWhenTheFriendBlacklistedMe() throws Exception {
		Peer.appUser("甲", "男");
		Peer b = Peer.create("乙", "女");
		String me = FlyApplication.USER_ID;
		// Both setup calls must answer "0000", or the test stops before the screen is opened.
		assertEquals("0000", RemoteImpl.getInstance().insertParticipation(b.id, "", "0", "").getRescode());
		// b.as runs the call as 乙, so the blacklist entry belongs to 乙 and names the app user.
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().isBackList("", me, "1")).getRescode());

		SecondMainActivity home = friendsTab();
		ListView list = (ListView) home.findViewById(R.id.friends_listview);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Jobs.await("notice", () -> Peer.dialogShows("您已被对方加入黑名单╮(╯﹏╰）╭"));
		// getNextStartedActivity returns null when nothing was started, so null shows the chat was
		// refused.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
