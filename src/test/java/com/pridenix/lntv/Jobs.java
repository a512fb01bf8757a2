package com.pridenix.lntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared test helpers: waiting for the app's background work, and a fresh user of the replacement server (stubs/server,
 * started before the tests) whose login the app's own code stores, as LoginActivity does.
 */
public final class Jobs {
	private static final AtomicLong PHONE = new AtomicLong(System.currentTimeMillis() % 100000000L);
	/** The screens and services this test built; end() ends them. */
	private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();
	private static final List<ServiceController<?>> SERVICES = new ArrayList<ServiceController<?>>();

	private Jobs() {
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it), at most 20 s. */
	public static void await(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for: " + what);
	}

	/** A phone number no other test has used in this run (the server keeps its users in memory). */
	public static String newPhone() {
		return "139" + String.format("%08d", PHONE.incrementAndGet() % 100000000L);
	}

	/** Registers a new user on the server and stores its login in preferences and FlyApplication, as LoginActivity does. */
	public static LoginInforVo loggedInUser(String nickName, String sex) throws Exception {
		String phone = newPhone();
		LoginInforVo reg = RemoteImpl.getInstance().regist(phone, "secret1", nickName, sex, "1995-05-05");
		assertEquals("0000", reg.getRescode());
		LoginInforVo user = RemoteImpl.getInstance().login(phone, "secret1", "");
		assertEquals("0000", user.getRescode());
		FlyApplication app = FlyApplication.context;
		SharedPreferenceUtil.saveString(app, "user_id", user.getUserId());
		SharedPreferenceUtil.saveString(app, "user_phone", phone);
		SharedPreferenceUtil.saveString(app, "user_name", user.getNickName());
		SharedPreferenceUtil.saveString(app, "user_code", user.getUserCode());
		SharedPreferenceUtil.saveString(app, "user_sex", user.getSex());
		SharedPreferenceUtil.saveString(app, "user_pwd", "secret1");
		FlyApplication.USER_ID = user.getUserId();
		FlyApplication.USER_PHONE = phone;
		FlyApplication.USER_NAME = user.getNickName();
		FlyApplication.USER_CODE = user.getUserCode();
		FlyApplication.USER_SEX = user.getSex();
		FlyApplication.USER_AGE = user.getAge();
		FlyApplication.USER_SEQ_ID = user.getSeq();
		FlyApplication.USER_PWD = "secret1";
		FlyApplication.SCORE = user.getScore();
		return user;
	}

	/** A created TalkService that the screens' bindService reaches (Robolectric binds no service by itself). */
	public static TalkService boundTalkService() {
		TalkService service = buildService(TalkService.class).create().get();
		shadowOf(FlyApplication.context).setComponentNameAndServiceForBindService(
				new ComponentName(FlyApplication.context, TalkService.class), service.onBind(null));
		return service;
	}

	/** Robolectric.buildActivity, kept for end(). */
	public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(type, intent);
		SCREENS.add(screen);
		return screen;
	}

	public static <T extends Activity> ActivityController<T> buildActivity(Class<T> type) {
		return buildActivity(type, null);
	}

	/** Robolectric.buildService, kept for end(). */
	public static <T extends Service> ServiceController<T> buildService(Class<T> type, Intent intent) {
		ServiceController<T> service = Robolectric.buildService(type, intent);
		SERVICES.add(service);
		return service;
	}

	public static <T extends Service> ServiceController<T> buildService(Class<T> type) {
		return buildService(type, null);
	}

	/**
	 * The @After of every test that builds screens or services: once their work has settled, destroys every screen and
	 * closes its windows (so a late image of the image loader's threads lays out nothing) and every service (TalkService
	 * logs out), then waits for what that started, so that no work of this test runs in the next.
	 */
	public static void end() {
		try {
			settle();
		} finally {
			for (int i = SCREENS.size() - 1; i >= 0; i--) {
				SCREENS.get(i).close();
			}
			SCREENS.clear();
			WindowManagerGlobal.getInstance().closeAll(null, null, null); // dialogs left open, as the device closes them
			for (ServiceController<?> service : SERVICES) {
				service.destroy();
			}
			SERVICES.clear();
		}
		settle();
	}

	/**
	 * Waits until no AsyncTask runs and the main looper has nothing due, twice in a row: a test that ends with a screen
	 * still loading calls this last (@After), so no result, toast or handler message of it lands in the next test.
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = { 0 };
		await("background work done", () -> {
			quiet[0] = pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0;
			return quiet[0] > 1;
		});
	}
}
