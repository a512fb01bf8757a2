/*
 * Tests the login screen in three ways. A user stored by Peer.appUser logs in by itself when the
 * screen is opened from the launcher. A wrong password and a server answering rescode 0100 each
 * leave the screen showing a prompt. Phone and password checks are run locally and compared with
 * the registration screen's checks. Started intents are read through Robolectric shadows:
 * getNextStartedActivity removes the intent it returns, while peekNextStartedActivity leaves it in
 * place.
 */
package com.pridenix.lntv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.GuideActivity;
import com.pridenix.xmpp.utils.Constants;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The stored user's own login from the launcher, and the checks and codes of the login screen (login after registering:
 * RegisterTest).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** Types phone and password on the login screen and presses 登录. */
	public static void logIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.edittext_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edittext_login_pwd)).setText(password);
		// Whatever the screen does next, whether a prompt, a request or going home, follows from
		// this click.
		login.findViewById(R.id.btn_login_login).performClick();
	}

	/** Waits for the screen to start home. */
	public static Intent awaitHome(android.app.Activity screen) {
		// The peek leaves the intent in place, so the get just after it returns that same intent.
		Jobs.await("home", () -> shadowOf(screen).peekNextStartedActivity() != null);
		Intent home = shadowOf(screen).getNextStartedActivity();
		// Fails unless the first activity started is home.
		assertEquals(SecondMainActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void storedUserLogsInAgainByItself() throws Exception {
		TalkService service = Peer.appUser("小红", "女");
		// Read right after Peer.appUser so it can be compared with the stored XMPP id below.
		String userId = FlyApplication.USER_ID;
		GuideActivity guide = Jobs.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.welcome_login).performClick();
		// The login screen gets the intent the launcher's login button started.
		LoginActivity login = Jobs.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity())
				.setup().get();
		// Nothing is typed: the stored user goes home by itself.
		awaitHome(login);
		assertTrue(service.isAuthenticated());
		// the stored XMPP login stays for the next start
		assertEquals(userId, SharedPreferenceUtil.getString(login, Constants.XMPP_USER_ID));

		// already connected: straight home
		LoginActivity again = Jobs.buildActivity(LoginActivity.class).setup().get();
		// Runs the main looper's queued work so the straight-home start has happened before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SecondMainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordAndBusyServerShowTheirMessagesAndStay() throws Exception {
		Jobs.boundTalkService();
		String phone = Jobs.newPhone();
		RemoteImpl.getInstance().regist(phone, "secret1", "小刚", "男", "1995-05-05");
		FlyApplication.USER_ID = "";
		LoginActivity login = Jobs.buildActivity(LoginActivity.class).setup().get();
		TextView prompt = (TextView) login.findViewById(R.id.tv_prompt);

		logIn(login, phone, "secret2");
		// The prompt appears after the server's reply, so the test waits for it to become visible.
		Jobs.await("prompt", () -> prompt.getVisibility() == View.VISIBLE);
		assertEquals("账号或密码错误", prompt.getText().toString());

		// a server that answers 0100
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same 200 reply, whose body carries rescode 0100.
		busy.createContext("/", exchange -> {
			byte[] reply = "{\"rescode\":\"0100\",\"resdesc\":\"busy\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		busy.start();
		String port = System.getProperty("http.proxyPort");
		// Points http.proxyPort at the local server for the next login; the old value is kept so
		// it can be put back.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		try {
			logIn(login, phone, "secret1");
			Jobs.await("prompt", () -> prompt.getVisibility() == View.VISIBLE);
		} finally {
			// The finally block restores the port and stops the server even when the wait fails.
			System.setProperty("http.proxyPort", port);
			busy.stop(0);
		}
		assertEquals("亲，服务器繁忙，请稍后再试！", prompt.getText().toString());
		// A busy server starts nothing and leaves the user id empty.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("", FlyApplication.USER_ID);
	}

	@Test
	public void phoneAndPasswordAreCheckedBeforeAnyRequest() {
		Jobs.boundTalkService();
		LoginActivity login = Jobs.buildActivity(LoginActivity.class).setup().get();
		TextView prompt = (TextView) login.findViewById(R.id.tv_prompt);
		// Each row holds a phone, a password and the expected prompt, which is asserted right
		// after the click with no wait. In these rows, 12345678901 is refused as a phone and 12345
		// is one character short of six.
		String[][] cases = { { "", "secret1", "手机号不能为空哦！" }, { "12345678901", "secret1", "请输入正确手机号码" },
				{ "13912345678", "", "密码不能为空哦！" }, { "13912345678", "12345", "密码应为6-18位数字或英文字母" } };
		for (String[] c : cases) {
			logIn(login, c[0], c[1]);
			assertEquals(c[2], prompt.getText().toString());
			assertEquals(View.VISIBLE, prompt.getVisibility());
		}

		// registration takes the numbers that login takes: 13x, 15x but 154, 18x
		RegisterPhoneActivity register = RegisterTest.stepTwo();
		// Each expectation is the login prompt and the registration toast joined by "|". A phone
		// both screens accept reaches the empty-password messages, and a refused phone gets the
		// phone messages on both screens.
		String ok = "密码不能为空哦！|请输入密码！";
		String refused = "请输入正确手机号码|请输入正确的手机号";
		String[][] phones = { { "13012345678", ok }, { "15912345678", ok }, { "18012345678", ok },
				{ "17705265727", refused }, { "15412345678", refused } };
		for (String[] p : phones) {
			// The password is left empty on both screens, so an accepted phone stops at the
			// password check.
			logIn(login, p[0], "");
			RegisterTest.type(register, R.id.edittext_register_phone, p[0]);
			register.findViewById(R.id.btn_register).performClick();
			// The phone itself is the assertion message, naming the number that failed.
			assertEquals(p[0], p[1], prompt.getText() + "|" + ShadowToast.getTextOfLatestToast());
		}
	}
}
