/*
 * Starts the app the way the launcher does and checks the guide screen it opens. The launch intent
 * comes from the package manager, so the test also checks which activity the manifest names as the
 * launcher. The labels and targets of the two buttons are checked. Then message 1 is sent to
 * GuideActivity's static handler, and the main looper is drained so the message is handled before
 * the finishing check.
 */
package com.pridenix.lntv.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.activity.vip.RegisterInforActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher and leads to login and register; a login's message 1 closes it. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void launcherLeadsToLoginAndRegister() {
		// The Robolectric application must be the app's own FlyApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof FlyApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
		GuideActivity guide = Jobs.buildActivity(GuideActivity.class, launch).setup().get();

		Button login = (Button) guide.findViewById(R.id.welcome_login);
		Button register = (Button) guide.findViewById(R.id.welcome_register);
		assertEquals("登录", login.getText().toString());
		assertEquals("注册", register.getText().toString());

		login.performClick();
		// getNextStartedActivity removes each intent it returns, so the register click is checked
		// against its own start.
		assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		register.performClick();
		assertEquals(RegisterInforActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		GuideActivity.handler.sendEmptyMessage(1);
		// Running the main looper's pending work delivers the message; without this the handler
		// would not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(guide.isFinishing());
	}
}
