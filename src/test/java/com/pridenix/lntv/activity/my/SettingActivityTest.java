/*
 * Tests SettingActivity and the screens it opens. Cache clearing writes a 2048-byte file into the
 * external cache and checks the shown size and that no regular file is left. Feedback checks the
 * missing-text and bad-email toasts before a valid send finishes the screen, and About checks the
 * version text and the share intent. The update check expects a "latest" toast first, then an
 * UpdateDialog once the installed version name is lowered. The helpers find a TextView by its
 * exact text, tap it and run the main looper, and pick the showing UpdateDialog.
 */
package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.dialog.UpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Settings (cache, feedback, about) and "check for update", against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void clearCacheEmptiesTheCacheFolder() throws Exception {
		Jobs.loggedInUser("小兰", "女");
		// A first SettingActivity is built only to get the cache folder. The file is written
		// before a second one is built, so the second one's size display counts it.
		File cache = Jobs.buildActivity(SettingActivity.class).setup().get().getExternalCacheDir();
		new File(cache, "img").mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(cache, "img/a.jpg"))) {
			// 2048 zero bytes make 2048 / 1024 = 2 KB, which the screen shows with two decimals as
			// 2.00KB.
			out.write(new byte[2048]);
		}
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		TextView size = (TextView) setting.findViewById(R.id.cache_number);
		assertEquals("2.00KB", size.getText().toString());

		setting.findViewById(R.id.rl_clean_cache).performClick();
		// The confirm dialog's button is found by its label, and click idles the looper so the
		// clearing finishes before the size is read.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "清除");
		assertEquals("0KB", size.getText().toString());
		// the folder was moved aside and emptied
		try (Stream<Path> left = Files.walk(cache.getParentFile().toPath())) {
			assertEquals(0, left.filter(Files::isRegularFile).count());
		}
	}

	@Test
	public void feedbackNeedsATextAndIsSent() throws Exception {
		Jobs.loggedInUser("小兰", "女");
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_suggest).performClick();
		SetSuggestActivity suggest = Jobs.buildActivity(SetSuggestActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		View send = suggest.findViewById(R.id.is_balck);
		// With no text at all, the text check refuses first.
		send.performClick();
		assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
		((EditText) suggest.findViewById(R.id.suggest_et)).setText("希望多些约会类型");
		((EditText) suggest.findViewById(R.id.suggest_email)).setText("me@");
		// The text is present, but an address with nothing after "@" fails the email check, so the
		// screen stays open.
		send.performClick();
		assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
		assertFalse(suggest.isFinishing());

		((EditText) suggest.findViewById(R.id.suggest_email)).setText("me@example.com");
		// A full address passes; the screen finishes only after the server's answer, so finishing
		// is awaited.
		send.performClick();
		Jobs.await("sent", suggest::isFinishing);
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutSharesTheAppQr() throws Exception {
		Jobs.loggedInUser("小兰", "女");
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_about_us).performClick();
		SetAboutUsActivity about = Jobs.buildActivity(SetAboutUsActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		assertEquals("V 1.0", ((TextView) about.findViewById(R.id.appBB_textView2)).getText().toString());
		about.findViewById(R.id.share_button1).performClick();
		ShareQrActivity qr = Jobs.buildActivity(ShareQrActivity.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		qr.findViewById(R.id.share_title).performClick();
		Intent chooser = shadowOf(qr).getNextStartedActivity();
		// The share goes through a chooser, so the actual ACTION_SEND intent is read from its
		// EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("分享微约二维码", share.getStringExtra(Intent.EXTRA_TEXT));
		// String.valueOf turns a missing toast into "null" instead of throwing while the share
		// result is still pending.
		Jobs.await("share paid", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"));
	}

	@Test
	public void newerVersionOpensTheUpdateDialogAndEqualDoesNot() throws Exception {
		Jobs.loggedInUser("小兰", "女");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		View check = setting.findViewById(R.id.rl_check_updates);
		check.performClick();
		// The installed version equals the server's 1.0 here, so the answer is a toast and no
		// UpdateDialog shows.
		Jobs.await("answer", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(updateDialog() == null);

		// installed 0.9, the server offers 1.0
		PackageInfo installed = shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName());
		installed.versionName = "0.9";
		check.performClick();
		Jobs.await("update dialog", () -> updateDialog() != null);
		View dialog = updateDialog().getWindow().getDecorView();
		assertTrue(find(dialog, "发现新版本：1.0") != null);
	}

	/**
	 * Returns the first UpdateDialog still showing among the dialogs Robolectric recorded, or
	 * null; dismissed ones are skipped.
	 */
	private static Dialog updateDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof UpdateDialog && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Idling the main looper runs whatever the click posted; if no view has the text, find returns
	 * null and the click throws.
	 */
	private static void click(View root, String text) {
		View button = find(root, text);
		button.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Depth-first search in child order. Only a TextView whose whole text equals the string
	 * matches, so a partial match does not count; non-ViewGroup views end the descent.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
