/*
 * Robolectric tests of the home screen, each starting with a bound TalkService and a freshly
 * registered user. The first walks the bottom tabs, the My page, the + button, the version check
 * and the exit dialog. The second switches the red dots through the redicon broadcast and the
 * static handler. The third uses a DownloadManager shadow that reports local file names. It
 * follows the update dialog through download, completion broadcast and install intent, then checks
 * that a second dialog installs the existing file without a new download.
 */
package com.pridenix.lntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.DateSupport;
import com.pridenix.lntv.activity.date.OrganizeFirstActivity;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.dialog.UpdateDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Home: tabs, My page, "+", version check and update, exit; and the red dots. */
@RunWith(RobolectricTestRunner.class)
public class SecondMainActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	private static Fragment shown(SecondMainActivity home) {
		// An always-true condition makes await only drain the main looper once, so the fragment
		// transaction from the last click is committed before looking.
		Jobs.await("tab", () -> true);
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_content);
	}

	@Test
	public void tabsMyPagePlusVersionAndExit() throws Exception {
		Jobs.boundTalkService();
		Jobs.loggedInUser("甲", "男");
		// Cleared so the wait below sees the version check's write, not an older value.
		FlyApplication.SHAREPATH = "";
		// Waits for the application's location fix first, since the title assertion below needs
		// IS_GPS true and the located city.
		Jobs.await("located", () -> FlyApplication.IS_GPS && "沈阳市".equals(FlyApplication.cityCity));
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		// with a position the list is the nearby one, labelled with the located city
		assertEquals("沈阳市", DateSupport.text(home, R.id.title_left_rel));
		// the version check keeps the server's share link (0301: this version is the newest, no update dialog)
		Jobs.await("version", () -> FlyApplication.SHAREPATH.endsWith("/download/lntv.apk"));
		// The date tab is the one shown at start.
		assertTrue(shown(home) instanceof DateFragment);
		home.findViewById(R.id.layout_message).performClick();
		assertTrue(shown(home) instanceof MessageFragment);
		home.findViewById(R.id.layout_square).performClick();
		assertTrue(shown(home) instanceof SquareFragment);
		home.findViewById(R.id.layout_date).performClick();
		assertTrue(shown(home) instanceof DateFragment);
		// The head icon, not a tab, opens MyFragment.
		home.findViewById(R.id.data_main_head).performClick();
		assertTrue(shown(home) instanceof MyFragment);
		// last: FriendsFragment's reply toasts with getActivity(), null once the tab is left (requests.md)
		home.findViewById(R.id.layout_friends).performClick();
		assertTrue(shown(home) instanceof FriendsFragment);
		// second_send_btn is the + button and must start OrganizeFirstActivity.
		home.findViewById(R.id.second_send_btn).performClick();
		assertEquals(OrganizeFirstActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Back opens a confirm dialog; confirming must clear USER_ID and finish the screen.
		home.onBackPressed();
		DateSupport.clickText(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("", FlyApplication.USER_ID);
		assertTrue(home.isFinishing());
	}

	@Test
	public void redDotsFollowTheBus() throws Exception {
		Jobs.boundTalkService();
		// The fan signs in and calls insertParticipation with the other user's id, then that user
		// signs in, so the home screen belongs to the one receiving the request.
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
		// Opening the friends tab must hide its dot at once.
		assertEquals(View.GONE, friendsDot.getVisibility());

		View messageDot = home.findViewById(R.id.second_main_message_redicon);
		// send_type 1 raises the message dot, and handler message 4 clears it.
		home.sendBroadcast(new Intent("com.pridenix.lntv.redicon").putExtra("send_type", 1));
		Jobs.await("message dot", () -> messageDot.getVisibility() == View.VISIBLE);
		SecondMainActivity.handler.sendEmptyMessage(4);
		Jobs.await("message dot off", () -> messageDot.getVisibility() == View.GONE);

		// send_type 3 is checked only through the saved isShowRed flag; the square dot itself is
		// then switched on by handler message 1 and off by 2.
		home.sendBroadcast(new Intent("com.pridenix.lntv.redicon").putExtra("send_type", 3));
		Jobs.await("square saved", () -> SharedPreferenceUtil.getBoolean(home, "isShowRed"));
		View squareDot = home.findViewById(R.id.second_main_square_redicon);
		SecondMainActivity.handler.sendEmptyMessage(1);
		Jobs.await("square dot", () -> squareDot.getVisibility() == View.VISIBLE);
		SecondMainActivity.handler.sendEmptyMessage(2);
		Jobs.await("square dot off", () -> squareDot.getVisibility() == View.GONE);
	}

	/** The update dialog the home screen shows (the located-city notice may come after it). */
	private static Dialog updateDialog() {
		// A one-element array lets the lambda store its result; the loop keeps the last showing
		// UpdateDialog and passes over other dialogs such as the city notice.
		Dialog[] shown = { null };
		Jobs.await("update dialog", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				shown[0] = d instanceof UpdateDialog && d.isShowing() ? d : shown[0];
			}
			return shown[0] != null;
		});
		return shown[0];
	}

	/** The device's download service, which gives a finished download's local file name (Robolectric's does not). */
	@Implements(DownloadManager.class)
	public static class DeviceDownloads extends ShadowDownloadManager {
		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			Cursor c = super.query(query);
			MatrixCursor rows = new MatrixCursor(new String[] { DownloadManager.COLUMN_STATUS,
					DownloadManager.COLUMN_LOCAL_FILENAME });
			while (c.moveToNext()) {
				rows.addRow(new Object[] { c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)),
						Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath() });
			}
			return rows;
		}
	}

	/** Installed 0.9, the server offers 1.0: 立即更新 downloads it and installs it, and once it is there installs it at once. */
	@Test
	@Config(shadows = DeviceDownloads.class)
	public void updateDialogDownloadsTheNewVersionAndInstallsIt() throws Exception {
		Jobs.boundTalkService();
		Jobs.loggedInUser("甲", "男");
		// Marks external storage as mounted before the home screen starts the update.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = FlyApplication.context;
		// Lowers the installed versionName to 0.9 so the server's version check offers 1.0 and the
		// update dialog appears.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		DateSupport.clickText(updateDialog(), "立即更新");
		// The toast confirms the download was enqueued.
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());

		// the device's part: the download service fetches versionUrl into the request's file and reports it done
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		// The enqueued download id, read from the default preferences where the app saved it.
		long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("downloadIdsdfs", -1);
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
		// The request must fetch the versionUrl that the server reports for 0.9.
		assertEquals(RemoteImpl.getInstance().getVersion("0.9").getVersionUrl(), request.getUri().toString());
		File apk = new File(request.getDestination().getPath());
		// Does the device's download by copying the URL's bytes into the request's destination
		// file.
		try (InputStream in = new URL(request.getUri().toString()).openStream()) {
			Files.copy(in, apk.toPath());
		}
		// Marked successful before the completion broadcast, so the app's query of this id sees a
		// finished download with its file name.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Jobs.await("installed", () -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(home).getNextStartedActivity();
		// Install is an ACTION_VIEW intent on the downloaded file with the package-archive MIME
		// type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());

		// A second home screen finds the file already present: clicking update installs it
		// straight away, and a request count of 1 shows no second download was enqueued.
		SecondMainActivity again = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		DateSupport.clickText(updateDialog(), "立即更新");
		assertEquals(apk.getAbsolutePath(), shadowOf(again).getNextStartedActivity().getData().getPath());
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
