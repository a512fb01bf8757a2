/*
 * Tests of another user's page against the live servers: the app user from Peer.appUser opens the
 * page of a Peer, clicks its buttons and sheet rows, then checks the labels, toasts and what
 * RemoteImpl answers from either side through Peer.as. The blacklist tests also send chat through
 * Peer and look for the messages in XXDB to see whether they were dropped.
 */
package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.my.JoinCreateApplyActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Another user's page: the visit, follow and unfollow, their dates, blacklist on and off (with the XMPP privacy list) and a report. */
@RunWith(RobolectricTestRunner.class)
public class UsersHomeActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	private UsersHomeActivity page(Peer who) {
		UsersHomeActivity page = Jobs.buildActivity(UsersHomeActivity.class,
				new Intent().putExtra("friendId", who.id).putExtra("where", "")).setup().get();
		// The page is ready once it shows the visited user's nickname.
		Jobs.await("profile", () -> who.nickName.equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
		return page;
	}

	private static String label(UsersHomeActivity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void visitFollowUnfollowAndTheirDates() throws Exception {
		Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		UsersHomeActivity page = page(b);
		// The visit is checked from the other side: the first entry of that user's visitor list
		// must be me.
		Jobs.await("visit recorded", () -> me.equals(
				b.as(() -> RemoteImpl.getInstance().getSeeList("", "1", "1", b.id)).getResult().get(0).getFriendId()));

		page.findViewById(R.id.img_add_rll).performClick();
		Jobs.await("followed", () -> "已关注".equals(label(page, R.id.img_add)));
		// The follow reaches the server as a friend request seen by the followed user.
		assertEquals(me, b.as(() -> RemoteImpl.getInstance().getFriendsAsk("1")).getResult().get(0).getFriendId());
		page.findViewById(R.id.img_add_rll).performClick();
		Jobs.await("unfollowed", () -> "关注".equals(label(page, R.id.img_add)));
		// Once unfollowed, my own friends query answers with rescode "0301".
		assertEquals("0301", RemoteImpl.getInstance().getFriends("1").getRescode());

		page.findViewById(R.id.ly_send).performClick();
		Intent dates = shadowOf(page).getNextStartedActivity();
		assertEquals(JoinCreateApplyActivity.class.getName(), dates.getComponent().getClassName());
		assertEquals(b.id, dates.getStringExtra("friendId"));
		// The dates button opens JoinCreateApplyActivity for this user with isFromWhere "0".
		assertEquals("0", dates.getStringExtra("isFromWhere"));
	}

	/** While I blacklist 乙, the server refuses 乙 my chat and ejabberd drops 乙's messages to me; 丙's still come. */
	@Test
	public void blacklistSetsThePrivacyListAndAReportBlacklists() throws Exception {
		TalkService service = Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		Peer c = Peer.create("丙", "女");
		// The main screen binds the TalkService, which logs in to XMPP; blacklisting needs that
		// connection.
		Jobs.buildActivity(SecondMainActivity.class).setup();
		Jobs.await("logged in to XMPP", service::isAuthenticated);
		UsersHomeActivity page = page(b);

		page.findViewById(R.id.img_black_rl).performClick();
		Peer.tapSheet(page, "拉黑");
		Jobs.await("blacklisted", () -> "已拉黑".equals(label(page, R.id.img_black11)));
		assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
		assertEquals("1", b.as(() -> RemoteImpl.getInstance().searchBlack(me)).getIsBlack());
		// the label and the XMPP privacy list change in one callback, which waits for the server's answer
		b.say(me, "拉黑时");
		c.say(me, "丙来了");
		Jobs.await("丙's message", () -> stored("丙来了"));

		page.findViewById(R.id.img_black_rl).performClick();
		Jobs.await("blacklist off", () -> "拉黑".equals(label(page, R.id.img_black11)));
		// Lifting the blacklist needs no sheet: the same button turns it off and the server
		// answers "0".
		assertEquals("0", b.as(() -> RemoteImpl.getInstance().searchBlack(me)).getIsBlack());
		b.say(me, "解除后");
		Jobs.await("乙's message again", () -> stored("解除后"));
		assertEquals(false, stored("拉黑时")); // 乙's messages arrive in order: the earlier one was dropped

		page.findViewById(R.id.img_black_rl).performClick();
		Peer.tapSheet(page, "举报");
		Peer.tapSheet(page, "广告骚扰");
		Jobs.await("reported", () -> "举报已提交".equals(ShadowToast.getTextOfLatestToast()));
		// The report keeps the user blacklisted, both on the label and on the server.
		assertEquals("已拉黑", label(page, R.id.img_black11));
		assertEquals("1", b.as(() -> RemoteImpl.getInstance().searchBlack(me)).getIsBlack());
	}

	/** Blacklisting 丙 after 乙 keeps 乙 on the XMPP privacy list: 乙's messages stay dropped while 丁's come. */
	@Test
	public void aSecondBlacklistKeepsTheFirst() throws Exception {
		TalkService service = Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		Peer c = Peer.create("丙", "女");
		Peer d = Peer.create("丁", "女");
		Jobs.buildActivity(SecondMainActivity.class).setup();
		Jobs.await("logged in to XMPP", service::isAuthenticated);
		// Both users are blacklisted in turn from their own pages.
		for (Peer who : new Peer[] {b, c}) {
			UsersHomeActivity page = page(who);
			page.findViewById(R.id.img_black_rl).performClick();
			Peer.tapSheet(page, "拉黑");
			Jobs.await("blacklisted", () -> "已拉黑".equals(label(page, R.id.img_black11)));
		}
		b.say(me, "还在黑名单");
		d.say(me, "丁来了");
		Jobs.await("丁's message", () -> stored("丁来了"));
		assertEquals(false, stored("还在黑名单")); // sent before 丁's: dropped, not late
	}

	private static boolean stored(String content) {
		// Any stored message with that text counts, whatever its sender or direction.
		for (Body body : XXDB.getInstance().findAll(FlyApplication.context, Body.class)) {
			if (content.equals(body.getContent())) {
				return true;
			}
		}
		return false;
	}
}
