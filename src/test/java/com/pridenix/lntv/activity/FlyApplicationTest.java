package com.pridenix.lntv.activity;

import static org.junit.Assert.assertEquals;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.util.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The process start locates the phone into the preferences, reads the stored user, and wipes all after an update. */
@RunWith(RobolectricTestRunner.class)
public class FlyApplicationTest {

	@Test
	public void startLocatesReadsTheUserAndWipesAfterAnUpdate() {
		FlyApplication app = (FlyApplication) RuntimeEnvironment.getApplication();
		Jobs.await("located", () -> "沈阳市".equals(SharedPreferenceUtil.getString(app, "citycity")));
		assertEquals("辽宁省", SharedPreferenceUtil.getString(app, "cityProvince"));
		assertEquals("和平区", SharedPreferenceUtil.getString(app, "cityArea"));
		assertEquals("0", SharedPreferenceUtil.getString(app, "cityFrom"));
		assertEquals(41.7960, FlyApplication.LATITUDE, 1e-9);

		SharedPreferenceUtil.saveString(app, "user_id", "u1");
		app.onCreate(); // the next start of the process
		assertEquals("u1", FlyApplication.USER_ID);
		SharedPreferenceUtil.saveString(app, "versionName", "0.9");
		app.onCreate(); // the first start after an update to 1.0
		assertEquals("", FlyApplication.USER_ID);
		assertEquals("1.0", SharedPreferenceUtil.getString(app, "versionName"));
	}
}
