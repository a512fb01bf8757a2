/*
 * Sets up a messages tab holding one chat message from 乙 and one pushed application, then checks
 * marking everything read and deleting. The application appears after 乙 joins an outing the app
 * user posted. The @Before builds the whole scene and leaves home on the messages tab. Both tests
 * read and change the same SecondMainActivity and its XXDB store, where the pushType 0 rows are
 * the chat and the pushType 3 rows are the notices.
 */
package com.pridenix.lntv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.element.Msg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages tab: a chat with 乙 and 乙's pushed application (a "报名" notice), their red dots, all read, deleting. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
	/**
	 * Built in the setup and used by both tests for every view lookup.
	 */
	private SecondMainActivity home;
	private Peer b;

	@After
	public void end() {
		Jobs.end();
	}

	@Before
	public void aChatAndAnApplication() throws Exception {
		// The returned TalkService is kept so its XMPP login can be waited on below.
		TalkService service = Peer.appUser("甲", "男");
		b = Peer.create("乙", "女");
		String me = FlyApplication.USER_ID;
		// The outing is dated three days ahead: 3 * 86400000 ms, which is 259,200,000 ms, is added
		// to the current time and sent as a string. Only the appointment id is kept, for 乙 to
		// join.
		String date = RemoteImpl.getInstance().sendDateVo("1", me, "123.41", "41.79", "0", "爬山",
				String.valueOf(System.currentTimeMillis() + 3 * 86400000L), "辽宁", "沈阳", "和平区", "北陵", "不限", "2", "0", "")
				.getAppointId();
		home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		Jobs.await("logged in to XMPP", service::isAuthenticated);
		// 乙 joins the outing as 乙, which gives the app user the pushed application.
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().insertParticipation("", date, "1", "")).getRescode());
		b.say(me, "在吗");
		// The condition holds only when there are exactly two rows across both push types: the
		// chat message and the application.
		Jobs.await("both stored", () -> XXDB.getInstance().findAllByWhere(home, Msg.class, "pushType = 0 or pushType = 3").size() == 2);
		// The home screen's red dot is checked before the tab is opened, so it comes from the
		// unread rows alone.
		assertTrue(home.findViewById(R.id.second_main_message_redicon).isShown());
		home.findViewById(R.id.layout_message).performClick();
		Jobs.await("messages tab", () -> home.findViewById(R.id.ly_sign) != null && home.findViewById(R.id.ly_sign).isShown());
	}

	private View conversation() {
		return Peer.row((ListView) home.findViewById(R.id.msgListView), 2); // behind the pull header and message_head
	}

	@Test
	public void markAllReadClearsTheUnreadDots() throws Exception {
		assertTrue(home.findViewById(R.id.list_sign).isShown());
		assertTrue(conversation().findViewById(R.id.img_sign).isShown());

		// On this tab, title_right_text is the mark-all-read action, and nothing changes until the
		// confirmation.
		home.findViewById(R.id.title_right_text).performClick();
		Peer.confirm();
		assertFalse(home.findViewById(R.id.list_sign).isShown());
		assertFalse(conversation().findViewById(R.id.img_sign).isShown());
		assertFalse(home.findViewById(R.id.second_main_message_redicon).isShown());
		// Every stored message and notice body must be flagged read with value 1, not only the
		// ones on screen.
		for (Msg m : XXDB.getInstance().findAll(home, Msg.class)) {
			assertEquals(1, m.getIsReaded());
		}
		for (Body m : XXDB.getInstance().findAll(home, Body.class)) {
			assertEquals(1, m.getIsReaded());
		}
	}

	@Test
	public void deleteAConversationAndANoticeCategory() throws Exception {
		// A long press on the conversation followed by the confirmation deletes it.
		conversation().performLongClick();
		Peer.confirm();
		// After the single conversation is removed, the adapter count is 3.
		assertEquals(3, ((ListView) home.findViewById(R.id.msgListView)).getAdapter().getCount());
		assertTrue(XXDB.getInstance().findAllByWhere(home, Msg.class, "pushType = 0").isEmpty());

		// The notice category is deleted the same way, with a long press and then the
		// confirmation; afterwards its row is hidden and its pushType 3 bodies are gone.
		home.findViewById(R.id.ly_sign).performLongClick();
		Peer.confirm();
		assertFalse(home.findViewById(R.id.ly_sign).isShown());
		assertTrue(XXDB.getInstance().findAllByWhere(home, Body.class, "pushType = 3").isEmpty());
	}
}
