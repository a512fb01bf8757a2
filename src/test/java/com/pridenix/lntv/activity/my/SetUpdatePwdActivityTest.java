/*
 * Tests the change-password screen. The change helper fills the old, new and repeated password
 * fields and presses submit. The first test reaches the screen from SettingActivity and changes
 * the password. It then checks that both screens finish, that the user id, stored credentials and
 * XMPP session are cleared, that LoginActivity starts and that the server accepts the new
 * password. The second test checks the local validation toasts and that a wrong old password is
 * refused by the server without logging out.
 */
package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Change the password from the settings, which logs the user out; the screen's password checks. */
@RunWith(RobolectricTestRunner.class)
public class SetUpdatePwdActivityTest {

	/**
	 * All three fields are set on every call, so each call fully replaces what an earlier call
	 * typed before pressing the submit button.
	 */
	static void change(SetUpdatePwdActivity screen, String old, String neu, String again) {
		((EditText) screen.findViewById(R.id.old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.new_pwd)).setText(neu);
		((EditText) screen.findViewById(R.id.reset_new_pwd)).setText(again);
		screen.findViewById(R.id.is_balck).performClick();
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void changedPasswordLogsOutToLoginAndHoldsOnTheServer() throws Exception {
		TalkService service = Peer.appUser("小军", "男");
		String id = FlyApplication.USER_ID;
		String phone = FlyApplication.USER_PHONE;
		// Logs in to XMPP with these arguments so that the test can later see the password change
		// end that session.
		service.login(Constants.PROJECTNAME + id, id);
		Jobs.await("xmpp", service::isAuthenticated);
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_reset_pwd).performClick();
		// The intent SettingActivity started is kept, both to build the next screen and to hand
		// the result back to SettingActivity later.
		Intent toChange = shadowOf(setting).getNextStartedActivity();
		SetUpdatePwdActivity screen = Jobs.buildActivity(SetUpdatePwdActivity.class, toChange).setup().get();

		change(screen, "secret1", "secret2", "secret2");
		// LoginActivity starts only after the server answers, so the wait uses peek, which leaves
		// the intent for the next line to take.
		Jobs.await("login", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, shadowOf(screen).getResultCode());
		// Robolectric does not pass a result between activities built apart, so result code 2 is
		// delivered by hand; SettingActivity must then finish as well.
		shadowOf(setting).receiveResult(toChange, 2, null);
		assertTrue(screen.isFinishing() && setting.isFinishing());
		assertEquals("", FlyApplication.USER_ID);
		assertEquals("", SharedPreferenceUtil.getString(screen, "user_id"));
		assertEquals("", SharedPreferenceUtil.getString(screen, "user_pwd"));
		assertFalse(service.isAuthenticated());
		assertEquals("", SharedPreferenceUtil.getString(screen, Constants.XMPP_USER_ID));
		// The starting password is secret1, as the second test shows, so a successful login with
		// secret2 proves the change reached the server.
		assertEquals("0000", RemoteImpl.getInstance().login(phone, "secret2", "").getRescode());
	}

	@Test
	public void passwordsAreCheckedAndAWrongOldOneIsRefused() throws Exception {
		String id = Jobs.loggedInUser("小军", "男").getUserId();
		SetUpdatePwdActivity screen = Jobs.buildActivity(SetUpdatePwdActivity.class).setup().get();
		// Each case holds old, new, repeat and the expected toast. The cases are: an old password
		// of 3 characters, below the 6 minimum; a new one with "!" outside letters, digits and
		// underscore; a new one equal to the old; and a repeat that does not match.
		String[][] cases = { { "123", "secret2", "secret2", "密码仅支持6~18位字母或数字下划线" },
				{ "secret1", "secret2!", "secret2!", "密码仅支持6~18位字母或数字下划线" },
				{ "secret1", "secret1", "secret1", "新旧密码一致，请重新输入！" },
				{ "secret1", "secret2", "secret3", "重置两次密码不一致，请重新输入！" } };
		for (String[] c : cases) {
			change(screen, c[0], c[1], c[2]);
			// No wait is needed here, because these checks show their toast at once, before any
			// server call.
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// secret9 passes every local check, so it is refused only by the server's answer, hence
		// the wait.
		change(screen, "secret9", "secret2", "secret2");
		Jobs.await("refused", () -> "旧密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals(id, FlyApplication.USER_ID);
		// secret1 still logs in, so the refused attempt changed nothing on the server.
		assertEquals("0000", RemoteImpl.getInstance().login(FlyApplication.USER_PHONE, "secret1", "").getRescode());
	}
}
