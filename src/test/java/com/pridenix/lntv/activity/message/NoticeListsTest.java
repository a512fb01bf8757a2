/*
 * Fills every notice category for 甲 and reads each category's list screen, then checks that
 * deleting one notice keeps another from the same sender. Notices arrive over XMPP after the home
 * screen's login. They are checked in the local XXDB store by pushType before any list screen is
 * built. firstRow builds a given screen and reads one text view from its first data row.
 */
package com.pridenix.lntv.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each notice category lists the notices pushed to me: evaluation (1), accepted (2), comment and reply (4, 9), official (6). */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {
	@After
	public void end() {
		Jobs.end();
	}

	/**
	 * Posts a 中街 date for the current user three days ahead and returns its appointId. Called
	 * through b.as, it posts for 乙 instead.
	 */
	private static String date(String theme) throws Exception {
		return RemoteImpl.getInstance().sendDateVo("1", FlyApplication.USER_ID, "123.41", "41.79", "0", theme,
				String.valueOf(System.currentTimeMillis() + 3 * 86400000L), "辽宁", "沈阳", "和平区", "中街", "不限", "2", "0", "")
				.getAppointId();
	}

	private static String firstRow(Class<? extends Activity> screen, int list, int id) {
		Activity a = Jobs.buildActivity(screen).setup().get();
		// Row 1 is the first data row, after the list's header.
		return ((TextView) Peer.row((ListView) a.findViewById(list), 1).findViewById(id)).getText().toString();
	}

	@Test
	public void eachCategoryListsItsNotices() throws Exception {
		TalkService service = Peer.appUser("甲", "男");
		String me = FlyApplication.USER_ID;
		Peer b = Peer.create("乙", "女");
		String mine = date("爬山");
		String hers = b.as(() -> date("看电影"));
		Jobs.buildActivity(SecondMainActivity.class).setup();
		Jobs.await("logged in to XMPP", service::isAuthenticated);

		// Each call here leads to one notice for 甲: 乙's comment on 甲's date (4), 乙's reply to 甲's
		// comment on hers (9), 乙 accepting 甲's application (2), and the feedback's official reply.
		b.as(() -> RemoteImpl.getInstance().addComment(mine, "", "几点出发？", ""));
		RemoteImpl.getInstance().addComment(hers, "", "我也想去", "");
		// 甲's comment is the only one on 乙's date, so its id is the first result. The reply is
		// addressed to 甲.
		String myComment = RemoteImpl.getInstance().getDateDetailComment(hers, "", "1").getResult().get(0).getId();
		b.as(() -> RemoteImpl.getInstance().addComment(hers, myComment, "欢迎", me));
		RemoteImpl.getInstance().insertParticipation("", hers, "1", "");
		b.as(() -> RemoteImpl.getInstance().addFriend("", "1", "2", me, hers));
		RemoteImpl.getInstance().feekback("1.0", "很好", "");
		Body evaluate = new Body(); // what the server pushes when a date is over
		evaluate.setType(1);
		evaluate.setPushType(1);
		evaluate.setContent("约会结束了，快去评价吧");
		evaluate.setAppointmentId(hers);
		evaluate.setCreateDate(String.valueOf(System.currentTimeMillis()));
		b.send(me, evaluate);
		// Five rows are expected: pushTypes 1, 2, 4 and 9 give four, and the feedback reply,
		// matched by its text, gives the fifth.
		Jobs.await("notices stored", () -> XXDB.getInstance().findAllByWhere(FlyApplication.context, Body.class,
				"pushType in (1, 2, 4, 9) or content = '感谢您的反馈，我们会尽快处理~'").size() == 5);

		assertEquals("约会结束了，快去评价吧", firstRow(EvaluateListActivity.class, R.id.evaluate_list, R.id.tv_connect));
		assertEquals("我接受了你在“看电影”中的报名，记得准时参加哦", firstRow(NewDateListActivity.class, R.id.new_data_list, R.id.tv_connect));
		assertEquals("感谢您的反馈，我们会尽快处理~", firstRow(OcListActivity.class, R.id.oc_list, R.id.text));
		CommentListActivity comments = Jobs.buildActivity(CommentListActivity.class).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.comment_list);
		assertEquals(4, list.getAdapter().getCount()); // the reply and the comment, newest first, between header and footer
		assertEquals("欢迎", ((TextView) Peer.row(list, 1).findViewById(R.id.tv_connect)).getText().toString());
		assertEquals("几点出发？", ((TextView) Peer.row(list, 2).findViewById(R.id.tv_connect)).getText().toString());
		// The older comment is 乙's on 甲's own date. Opening it starts DateDetailActivity with 甲's
		// appointId.
		Peer.row(list, 2).performClick();
		Intent open = shadowOf(comments).getNextStartedActivity();
		assertEquals(DateDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(mine, open.getStringExtra("appointId"));
	}

	@Test
	public void deletingOneNoticeKeepsTheOtherOfTheSameSender() throws Exception {
		TalkService service = Peer.appUser("甲", "男");
		Peer b = Peer.create("乙", "女");
		String mine = date("爬山");
		Jobs.buildActivity(SecondMainActivity.class).setup();
		Jobs.await("logged in to XMPP", service::isAuthenticated);
		for (String text : new String[] { "约会地点有变", "约会时间有变" }) { // two notices about the same date
			Body notice = new Body();
			notice.setType(1);
			notice.setPushType(6);
			notice.setContent(text);
			notice.setAppointmentId(mine);
			b.send(FlyApplication.USER_ID, notice);
		}
		// The filter is built by string concatenation with 乙's id. It matches only pushType 6
		// notices from 乙.
		String hers = "pushType = 6 and fromUserId = '" + b.id + "'";
		Jobs.await("notices stored", () -> XXDB.getInstance().findAllByWhere(FlyApplication.context, Body.class, hers).size() == 2);

		// I delete one of the two notices; the other stays stored and listed when I open the list again
		ListView list = (ListView) Jobs.buildActivity(OcListActivity.class).setup().get().findViewById(R.id.oc_list);
		// The search starts at row 1, after the header, and stops at the notice to delete. Its
		// position depends on the list order.
		int row = 1;
		while (!"约会时间有变".equals(((Body) list.getAdapter().getItem(row)).getContent())) row++;
		Peer.row(list, row).performLongClick();
		Peer.confirm();
		// The store must hold exactly one of the two right after the confirm. The list rebuilt
		// next must still show the other notice.
		assertEquals(1, XXDB.getInstance().findAllByWhere(FlyApplication.context, Body.class, hers).size());
		ListView again = (ListView) Jobs.buildActivity(OcListActivity.class).setup().get().findViewById(R.id.oc_list);
		assertNotNull(Peer.find(again, "约会地点有变"));
	}
}
