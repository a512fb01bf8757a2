/*
 * Covers the 报名 notice that reaches a date's owner when someone applies. The @Before method signs
 * 甲 in, creates 乙, posts 甲's 爬山 date and builds the home screen. It then awaits the XMPP login
 * before any test acts. signs() opens the notice list from the messages tab. Accepting there
 * either records the acceptance and messages 乙, or, if 乙 has cancelled, marks the notice 不可选.
 */
package com.pridenix.lntv.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An application to my date reaches me as a pushed "报名" notice; its list accepts the applicant. */
@RunWith(RobolectricTestRunner.class)
public class NewSignActivityTest {
	private SecondMainActivity home;
	private Peer b;
	private String date;

	@After
	public void end() {
		Jobs.end();
	}

	@Before
	public void myDate() throws Exception {
		TalkService service = Peer.appUser("甲", "男");
		b = Peer.create("乙", "女");
		// The date time is now plus 3 × 86400000 ms, which is three days ahead. The call returns
		// the new date's id.
		date = RemoteImpl.getInstance().sendDateVo("1", FlyApplication.USER_ID, "123.41", "41.79", "0", "爬山",
				String.valueOf(System.currentTimeMillis() + 3 * 86400000L), "辽宁", "沈阳", "和平区", "北陵", "不限", "2", "0", "")
				.getAppointId();
		home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		Jobs.await("logged in to XMPP", service::isAuthenticated);
	}

	/** Opens the "报名" notices from the messages tab once 乙's application has been pushed to me. */
	private NewSignActivity signs() {
		home.findViewById(R.id.layout_message).performClick();
		// ly_sign can still be absent when this check first runs, so its presence is tested before
		// isShown.
		Jobs.await("报名 notice", () -> home.findViewById(R.id.ly_sign) != null && home.findViewById(R.id.ly_sign).isShown());
		home.findViewById(R.id.ly_sign).performClick();
		NewSignActivity signs = Jobs.buildActivity(NewSignActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("报名了“爬山”约会", text(signs, R.id.tv_connect));
		return signs;
	}

	/**
	 * Reads a text view from row 1 of the sign list, the first notice after the header.
	 */
	private static String text(NewSignActivity signs, int id) {
		return ((TextView) Peer.row((ListView) signs.findViewById(R.id.sign_list), 1).findViewById(id)).getText().toString();
	}

	@Test
	public void aPushedApplicationIsAccepted() throws Exception {
		// 乙 applies to 甲's date with type "1". Rescode "0000" is taken as success.
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().insertParticipation("", date, "1", "")).getRescode());
		NewSignActivity signs = signs();
		Peer.row((ListView) signs.findViewById(R.id.sign_list), 1).findViewById(R.id.im_agree).performClick();
		Jobs.await("accepted", () -> "已接受".equals(text(signs, R.id.im_agree)));
		// Accepting sends 乙 a message naming the date. The application record's type becomes "2".
		assertEquals("我接受了你在“爬山”中的报名，记得准时参加哦", b.receive(2).getContent());
		assertEquals("2", RemoteImpl.getInstance().getApplyManageVo(date, "1").getResult().get(0).getType());
	}

	/** 乙 applied and then cancelled: accepting the notice tells me so and marks it not selectable. */
	@Test
	public void aCancelledApplicationIsNotSelectable() throws Exception {
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().insertParticipation("", date, "1", "")).getRescode());
		// Type "3" with 乙's id and the date id cancels the application. The notice that was pushed
		// earlier stays in the list.
		assertEquals("0000", b.as(() -> RemoteImpl.getInstance().addFriend("", "1", "3", b.id, date)).getRescode());
		NewSignActivity signs = signs();
		Peer.row((ListView) signs.findViewById(R.id.sign_list), 1).findViewById(R.id.im_agree).performClick();
		Jobs.await("refused", () -> "不可选".equals(text(signs, R.id.im_agree)));
		assertEquals("对方已经取消报名", ShadowToast.getTextOfLatestToast());
	}
}
