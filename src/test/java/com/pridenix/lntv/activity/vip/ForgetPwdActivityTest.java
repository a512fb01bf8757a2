/*
 * Drives the forgotten-password screen against the server that RemoteImpl reaches. The first case
 * reaches the screen from the login screen's link, gets the SMS code, sets a new password, goes
 * back to login and logs in with it. The second case tries an unregistered phone and then a wrong
 * code. Helpers for typing, reading the code and waiting for toasts come from RegisterTest, and
 * the login steps come from LoginActivityTest.
 */
package com.pridenix.lntv.activity.vip;

import static com.pridenix.lntv.activity.vip.RegisterTest.awaitCode;
import static com.pridenix.lntv.activity.vip.RegisterTest.awaitToast;
import static com.pridenix.lntv.activity.vip.RegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A new password through the SMS code, then login with it; an unknown phone and a wrong code are refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

	@After
	public void end() {
		// Runs after each test, pass or fail, to end what Jobs started for it.
		Jobs.end();
	}

	@Test
	public void newPasswordThroughTheCodeThenLoginWithIt() throws Exception {
		Jobs.boundTalkService();
		String phone = Jobs.newPhone();
		// Registers the phone directly on the server, so only the reset flow goes through the
		// screens.
		RemoteImpl.getInstance().regist(phone, "secret1", "小丽", "女", "1992-02-02");
		FlyApplication.USER_ID = "";
		LoginActivity login = Jobs.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textview_login_missPwd).performClick();
		// This intent is kept because the login screen's result is later fed back through the same
		// intent.
		Intent toForget = shadowOf(login).getNextStartedActivity();
		ForgetPwdActivity forget = Jobs.buildActivity(ForgetPwdActivity.class, toForget).setup().get();

		type(forget, R.id.edittext_forget_phone, phone);
		forget.findViewById(R.id.forget_code_time).performClick();
		type(forget, R.id.forget_code, awaitCode(forget));
		type(forget, R.id.edittext_forget_pwd, "secret2");
		forget.findViewById(R.id.btn_forget).performClick();
		// The reset completes after the server answers, so the test waits until the screen has
		// started another activity.
		Jobs.await("login", () -> shadowOf(forget).peekNextStartedActivity() != null);
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Once the login screen receives result code 2, both screens finish.
		assertEquals(2, shadowOf(forget).getResultCode());
		shadowOf(login).receiveResult(toForget, 2, null);
		assertTrue(forget.isFinishing() && login.isFinishing());

		// The next login screen is built from the intent the reset screen started.
		LoginActivity again = Jobs.buildActivity(LoginActivity.class, next).setup().get();
		LoginActivityTest.logIn(again, phone, "secret2");
		LoginActivityTest.awaitHome(again);
		// The old password no longer logs in: the server answers with rescode 0602.
		assertEquals("0602", RemoteImpl.getInstance().login(phone, "secret1", "").getRescode());
	}

	@Test
	public void unknownPhoneAndWrongCodeAreRefused() throws Exception {
		// Built with no intent, so it opens directly rather than through the login screen.
		ForgetPwdActivity forget = Jobs.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.edittext_forget_phone, Jobs.newPhone());
		forget.findViewById(R.id.forget_code_time).performClick();
		// The refusal comes after the server's reply, so the toast is awaited.
		awaitToast("该手机号码还未注册！");
		type(forget, R.id.forget_code, "123456");
		type(forget, R.id.edittext_forget_pwd, "secret2");
		forget.findViewById(R.id.btn_forget).performClick();
		// Submitting anyway is refused with a different message, which is shown right after the
		// click with no wait.
		assertEquals("该手机号尚未注册", ShadowToast.getTextOfLatestToast());

		String phone = Jobs.newPhone();
		RemoteImpl.getInstance().regist(phone, "secret1", "小丽", "女", "1992-02-02");
		type(forget, R.id.edittext_forget_phone, phone);
		forget.findViewById(R.id.forget_code_time).performClick();
		type(forget, R.id.forget_code, RegisterTest.wrongCode(awaitCode(forget)));
		forget.findViewById(R.id.btn_forget).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// After the refused reset, the original password still gets rescode 0000 at login.
		assertEquals("0000", RemoteImpl.getInstance().login(phone, "secret1", "").getRescode());
	}
}
