package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pridenix.dumping.base.Dumpling_SinoValueManager;
import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.activity.vip.LoginActivityTest;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J10: logout from the settings clears the user and the XMPP login and leads to login, where the user logs back in. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

	@Test
	public void logoutClearsUserAndXmppThenTheUserLogsBackIn() throws Exception {
		TalkService service = Peer.appUser("小兰", "女");
		String id = FlyApplication.USER_ID;
		String phone = FlyApplication.USER_PHONE;
		service.login(Constants.PROJECTNAME + id, id);
		Jobs.await("xmpp", service::isAuthenticated);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

		setting.findViewById(R.id.btn_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(setting.isFinishing());
		assertEquals("", FlyApplication.USER_ID);
		assertEquals("", SharedPreferenceUtil.getString(setting, "user_id"));
		assertEquals("", SharedPreferenceUtil.getString(setting, "user_pwd"));
		assertFalse(service.isAuthenticated());
		assertEquals("", SharedPreferenceUtil.getString(setting, Constants.XMPP_USER_ID));
		assertEquals(2, Dumpling_SinoValueManager.getValue(setting, "mark_login", 0));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		LoginActivityTest.logIn(login, phone, "secret1");
		LoginActivityTest.awaitHome(login);
		assertEquals(id, FlyApplication.USER_ID);
		assertTrue(service.isAuthenticated());
	}
}
