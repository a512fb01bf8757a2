package com.pridenix.lntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.DateSupport;
import com.pridenix.lntv.activity.date.OrganizeFirstActivity;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.fragment.FriendsFragment;
import com.pridenix.lntv.fragment.MessageFragment;
import com.pridenix.lntv.fragment.MyFragment;
import com.pridenix.lntv.fragment.SquareFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J02 home: tabs, My page, "+", version check, exit; J47 the red dots. */
@RunWith(RobolectricTestRunner.class)
public class SecondMainActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	private static Fragment shown(SecondMainActivity home) {
		Jobs.await("tab", () -> true);
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_content);
	}

	@Test
	public void tabsMyPagePlusVersionAndExit() throws Exception {
		Jobs.boundTalkService();
		Jobs.loggedInUser("甲", "男");
		FlyApplication.SHAREPATH = "";
		Jobs.await("located", () -> FlyApplication.IS_GPS && "沈阳市".equals(FlyApplication.cityCity));
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		// with a position the list is the nearby one, labelled with the located city
		assertEquals("沈阳市", DateSupport.text(home, R.id.title_left_rel));
		// the version check keeps the server's share link (0301: this version is the newest, no update dialog)
		Jobs.await("version", () -> FlyApplication.SHAREPATH.endsWith("/download/lntv.apk"));
		assertTrue(shown(home) instanceof DateFragment);
		home.findViewById(R.id.layout_message).performClick();
		assertTrue(shown(home) instanceof MessageFragment);
		home.findViewById(R.id.layout_square).performClick();
		assertTrue(shown(home) instanceof SquareFragment);
		home.findViewById(R.id.layout_date).performClick();
		assertTrue(shown(home) instanceof DateFragment);
		home.findViewById(R.id.data_main_head).performClick();
		assertTrue(shown(home) instanceof MyFragment);
		// last: FriendsFragment's reply toasts with getActivity(), null once the tab is left (requests.md)
		home.findViewById(R.id.layout_friends).performClick();
		assertTrue(shown(home) instanceof FriendsFragment);
		home.findViewById(R.id.second_send_btn).performClick();
		assertEquals(OrganizeFirstActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.onBackPressed();
		DateSupport.clickText(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("", FlyApplication.USER_ID);
		assertTrue(home.isFinishing());
	}

	@Test
	public void redDotsFollowTheBus() throws Exception {
		Jobs.boundTalkService();
		LoginInforVo fan = Jobs.loggedInUser("粉丝", "女");
		LoginInforVo me = Jobs.loggedInUser("甲", "男");
		DateSupport.signIn(fan);
		RemoteImpl.getInstance().insertParticipation(me.getUserId(), "", "0", "");
		DateSupport.signIn(me);
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		View friendsDot = home.findViewById(R.id.second_main_friends_redicon);
		// the date list reports a pending friend request (isApply "1")
		Jobs.await("friends dot", () -> friendsDot.getVisibility() == View.VISIBLE);
		home.findViewById(R.id.layout_friends).performClick();
		assertEquals(View.GONE, friendsDot.getVisibility());

		View messageDot = home.findViewById(R.id.second_main_message_redicon);
		home.sendBroadcast(new Intent("com.pridenix.lntv.redicon").putExtra("send_type", 1));
		Jobs.await("message dot", () -> messageDot.getVisibility() == View.VISIBLE);
		SecondMainActivity.handler.sendEmptyMessage(4);
		Jobs.await("message dot off", () -> messageDot.getVisibility() == View.GONE);

		home.sendBroadcast(new Intent("com.pridenix.lntv.redicon").putExtra("send_type", 3));
		Jobs.await("square saved", () -> SharedPreferenceUtil.getBoolean(home, "isShowRed"));
		View squareDot = home.findViewById(R.id.second_main_square_redicon);
		SecondMainActivity.handler.sendEmptyMessage(1);
		Jobs.await("square dot", () -> squareDot.getVisibility() == View.VISIBLE);
		SecondMainActivity.handler.sendEmptyMessage(2);
		Jobs.await("square dot off", () -> squareDot.getVisibility() == View.GONE);
	}
}
