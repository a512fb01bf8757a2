/*
 * Robolectric tests of the dumpling login and logout hooks and the recycle service. Login must
 * store the user id and name in the preference stores and static fields, set mark_login to 1 and
 * start Dumpling_DataRecycleServer, while logout sets mark_login to 2. The service keeps
 * dumpling_money while logged in and clears it once logged out. Its countdown thread must end when
 * the service is destroyed.
 */
package com.pridenix.dumping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pridenix.dumping.base.Dumpling_SinoConstans;
import com.pridenix.dumping.base.Dumpling_SinoValueManager;
import com.pridenix.dumpling.service.Dumpling_DataRecycleServer;
import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.wallet.app.SinoConstans;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

/** The dumpling hooks of login and logout, and the recycle service. */
@RunWith(RobolectricTestRunner.class)
public class DumplingInterfaceTest {
	/**
	 * The Robolectric application that every preference read and write in these tests goes
	 * through.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void loginBroadcastStoresTheUserAndLogoutMarksIt() {
		DumplingInterface.login(app, "13900000009", "U1009");
		// Drains the main looper so work that login posts there runs before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("U1009", SharedPreferenceUtil.getString(app, "dumpling_user_id"));
		assertEquals("13900000009", Dumpling_SinoConstans.USER_NAME);
		assertEquals("U1009", app.getSharedPreferences(SinoConstans.SHAREDPREFERENCE_CONFIG, 0)
				.getString(SinoConstans.KEY_USER_ID, null));
		// The asserts fix the mark_login codes: 1 after login, 2 after logout.
		assertEquals(1, Dumpling_SinoValueManager.getValue(app, "mark_login", 0));
		// getNextStartedService pops the earliest service start the shadow application recorded.
		assertEquals(Dumpling_DataRecycleServer.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		DumplingInterface.logout(app);
		assertEquals(2, Dumpling_SinoValueManager.getValue(app, "mark_login", 0));
	}

	@Test
	public void recycleServiceClearsUnfinishedDataOnlyWhenLoggedOut() {
		// Seeds a logged-in state holding 5 money, so the first service creation must leave it at
		// 5.
		Dumpling_SinoValueManager.putValue(app, "mark_login", 1, true);
		Dumpling_SinoValueManager.putValue(app, "dumpling_money", 5, true);
		// Built through Jobs so Jobs.end destroys the service after the test.
		Jobs.buildService(Dumpling_DataRecycleServer.class).create();
		assertEquals(5, Dumpling_SinoValueManager.getValue(app, "dumpling_money", 0));

		DumplingInterface.logout(app);
		// A second service instance after logout: money must now be reset to 0 while mark_login
		// stays 2.
		Jobs.buildService(Dumpling_DataRecycleServer.class).create();
		assertEquals(0, Dumpling_SinoValueManager.getValue(app, "dumpling_money", 0));
		assertEquals(2, Dumpling_SinoValueManager.getValue(app, "mark_login", 0));
	}

	@Test
	public void recycleServiceThreadEndsWhenTheServiceIsDestroyed() throws Exception {
		// Snapshot of recycle threads already alive, for example from earlier tests, so only the
		// one this creation starts gets counted.
		Set<Thread> before = recycleThreads();
		ServiceController<Dumpling_DataRecycleServer> service = Jobs.buildService(Dumpling_DataRecycleServer.class).create();
		Set<Thread> started = recycleThreads();
		started.removeAll(before);
		// Exactly one new thread means create starts a single countdown thread.
		assertEquals(1, started.size());

		// the service is stopped: its countdown thread stops with it
		service.destroy();
		Thread thread = started.iterator().next();
		// Waits up to 5 s for that thread to exit after destroy.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}

	private static Set<Thread> recycleThreads() {
		Set<Thread> found = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// A thread counts as the service's when its class is nested in
			// Dumpling_DataRecycleServer, as an inner or anonymous Thread subclass declared there
			// is.
			if (t.isAlive() && t.getClass().getEnclosingClass() == Dumpling_DataRecycleServer.class) {
				found.add(t);
			}
		}
		return found;
	}
}
