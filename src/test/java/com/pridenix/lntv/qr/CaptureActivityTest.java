/*
 * Feeds QR pictures to the scanner screen through its image-picking path and follows where each
 * decoded content leads. scan encodes a string with ZXing and writes it as a PNG. It then opens
 * the scanner from the settings screen, answers its chooser with that file, and builds whatever
 * screen the scanner starts next. The main test scans a URL and then a text, checks the actions on
 * each result screen, and then reads and clears the history that both scans filled. The other test
 * hands a blank picture straight to the scanner by path. GraphicsMode NATIVE lets Bitmap pixels
 * and PNG compression really render.
 */
package com.pridenix.lntv.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.my.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The settings' scan entry decodes a QR picture; a URL and a text open their result screens and land in the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	/** Scans a QR picture of the text from the settings screen and returns the result screen it opens. */
	private static Activity scan(String text) throws Exception {
		// UTF-8 is set as the character set so the Chinese text survives encoding; the 300 by 300
		// matrix matches the bitmap below pixel for pixel.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
				Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 300; y++) {
				// Set modules become opaque black and all others opaque white, which gives the
				// decoder full contrast.
				bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		File png = File.createTempFile("qrcode", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless and ignores the quality argument, so the file holds exactly these
			// pixels.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.rl_richscan).performClick();
		// The scanner is built from the intent that the settings click started, so it gets
		// whatever extras settings sent.
		CaptureActivity capture = Jobs.buildActivity(CaptureActivity.class,
				shadowOf(setting).getNextStartedActivity()).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
		// The scanner asks for a picture through a chooser; the test answers that request itself
		// with the PNG's file Uri.
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
		shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// A successful decode finishes the scanner and starts a result screen; that screen's class
		// is read from the intent's component and built with the same intent.
		assertTrue(capture.isFinishing());
		Intent next = shadowOf(capture).getNextStartedActivity();
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		return Jobs.buildActivity(screen, next).setup().get();
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void urlAndTextOpenTheirScreensAndTheHistory() throws Exception {
		Activity url = scan("http://api.demo.example/seed/program1.png");
		assertTrue(url instanceof QrUrlResultActivity);
		WebView web = (WebView) url.findViewById(R.id.qr_result_web);
		// The web view must load the scanned URL unchanged.
		assertEquals("http://api.demo.example/seed/program1.png", shadowOf(web).getLastLoadedUrl());
		// A tel: link inside the result page must go to the dialler instead of loading in the web
		// view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
		assertEquals(Intent.ACTION_DIAL, shadowOf(url).getNextStartedActivity().getAction());

		Activity text = scan("周六晚八点 中街见");
		assertTrue(text instanceof QrStrResultActivity);
		assertEquals("周六晚八点 中街见", ((TextView) text.findViewById(R.id.result_content)).getText().toString());
		// Copy puts the text on the system clipboard as the first item of its primary clip.
		text.findViewById(R.id.copy_text_btn).performClick();
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("周六晚八点 中街见", cm.getPrimaryClip().getItemAt(0).getText().toString());
		text.findViewById(R.id.share_btn).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(text).getNextStartedActivity().getAction());
		// String.valueOf turns a missing toast text into "null", so the check stays false instead
		// of throwing while no toast has shown yet.
		Jobs.await("share paid", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("分享成功"));

		// Both scans are in the history, newest first: the text at row 0 and the URL at row 1,
		// both dated today.
		HistoryCodeActivity history = Jobs.buildActivity(HistoryCodeActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.history_list);
		// populateItems lays out the rows so that getChildAt can reach them.
		shadowOf(list).populateItems();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("文本信息", ((TextView) list.getChildAt(0).findViewById(R.id.history_type)).getText().toString());
		assertEquals("网址", ((TextView) list.getChildAt(1).findViewById(R.id.history_type)).getText().toString());
		assertEquals("今天", ((TextView) list.getChildAt(1).findViewById(R.id.history_time)).getText().toString());

		// Clearing asks for confirmation in a SweetAlertDialog; its confirm button empties the
		// list and shows the no_data view.
		history.findViewById(R.id.title_right_text).performClick();
		((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.confirm_button).performClick();
		assertEquals(View.VISIBLE, history.findViewById(R.id.no_data).getVisibility());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void aPictureWithoutACodeStaysOnTheScanner() throws Exception {
		// A plain white bitmap holds no code at all.
		Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xFFFFFFFF);
		File png = File.createTempFile("blank", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			blank.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// This path skips the chooser: the picture's path goes in as EXTRA_IMAGE_PATH on the
		// scanner's own intent.
		CaptureActivity capture = Jobs.buildActivity(CaptureActivity.class,
				new Intent().putExtra(CaptureActivity.EXTRA_IMAGE_PATH, png.getPath())).setup().get();
		assertTrue(ShadowToast.showedToast("没有识别到二维码"));
		// Unlike a successful decode, a failed one leaves the scanner open.
		assertTrue(!capture.isFinishing());
	}
}
