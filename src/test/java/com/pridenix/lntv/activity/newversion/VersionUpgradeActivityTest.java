/*
 * Tests the older update path. The server's version answer for 0.9 gives a download URL, and
 * VersionUpgradeActivity starts VersionService with it. The test creates that service itself,
 * then, once the activity finishes, checks the downloaded file and the install intent.
 */
package com.pridenix.lntv.activity.newversion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;

/** The legacy update path: VersionUpgradeActivity has VersionService download the server's package to a file, then install it. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpgradeActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void downloadsTheNewVersionAndInstallsIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Jobs.loggedInUser("小兰", "女");
		String url = RemoteImpl.getInstance().getVersion("0.9").getVersionUrl();
		VersionUpgradeActivity upgrade = Jobs.buildActivity(VersionUpgradeActivity.class,
				new Intent().putExtra("downloadUrl", url)).setup().get();
		// Robolectric records started services without running them, so the service is built and
		// created from the recorded intent.
		Intent service = shadowOf(upgrade).getNextStartedService();
		assertEquals(VersionService.class.getName(), service.getComponent().getClassName());
		Jobs.buildService(VersionService.class, service).create();
		// The activity finishing is the sign that the download is done.
		Jobs.await("download", upgrade::isFinishing);

		// The package is written under a fixed name, versionupgrade.apk, at the root of external
		// storage, which needs the mounted state set above.
		File apk = new File(Environment.getExternalStorageDirectory(), "versionupgrade.apk");
		try (FileInputStream in = new FileInputStream(apk)) {
			assertEquals('P', in.read()); // the server's package is a zip
		}
		// The install intent is started from the application context, not from the activity, so it
		// is read from the application's shadow.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}
}
