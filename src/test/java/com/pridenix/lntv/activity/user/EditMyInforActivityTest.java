/*
 * Robolectric tests of the profile screen and its editor: each test logs a user in (or hands the
 * editor a built MyDetailInforVo), drives the views by clicks, text and touch events, then checks
 * both screens and the stored profile from RemoteImpl. The helpers at the end find views by their
 * shown text, answer the camera intent with a written JPEG and scroll a grid by a slow drag. Every
 * test releases what it started through Jobs.end after it runs.
 */
package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageResultVo;
import com.pridenix.lntv.beans.MyDetailInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** My profile (MySelfActivity) and its editor, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EditMyInforActivityTest {

	private MySelfActivity mySelf() throws Exception {
		Jobs.loggedInUser("小红", "女");
		MySelfActivity me = Jobs.buildActivity(MySelfActivity.class).setup().get();
		// The editor is opened from this screen, so the name must be filled first, which the test
		// reads as the profile having loaded.
		Jobs.await("profile", () -> ((TextView) me.findViewById(R.id.myself_name)).length() > 0);
		return me;
	}

	private static ActivityController<EditMyInforActivity> editor(MySelfActivity me) {
		me.findViewById(R.id.title_but_right).performClick();
		// The editor is built from the intent the right title button started, so it receives
		// whatever MySelf put in it.
		return Jobs.buildActivity(EditMyInforActivity.class, shadowOf(me).getNextStartedActivity()).setup();
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void editedNicknameShowsOnMySelf() throws Exception {
		MySelfActivity me = mySelf();
		EditMyInforActivity ed = editor(me).get();
		((EditText) ed.findViewById(R.id.edit_nickname)).setText("红红");
		((EditText) ed.findViewById(R.id.edit_heights)).setText("165");
		((EditText) ed.findViewById(R.id.tv_edit_job)).setText("教师");
		ed.findViewById(R.id.title_right_text).performClick();
		Jobs.await("saved", ed::isFinishing);

		assertEquals("红红", ((TextView) me.findViewById(R.id.myself_name)).getText().toString());
		assertEquals("165cm", ((TextView) me.findViewById(R.id.myself_height)).getText().toString());
		MyDetailInforVo stored = RemoteImpl.getInstance().myInfor();
		assertEquals("红红", stored.getNickName());
		assertEquals("教师", stored.getJob());
		// The birthday is never typed here; the assertion expects the stored profile to carry this
		// date after the save.
		assertEquals("1995-05-05", stored.getBirthday());
	}

	@Test
	public void addedPhotoShowsOnMySelfAndDeletedIsGone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySelfActivity me = mySelf();
		ActivityController<EditMyInforActivity> c = editor(me);
		GridView grid = (GridView) c.get().findViewById(R.id.gv_edit_photo);
		// On an empty wall position 0 is the add cell, so the click opens the sheet that takePhoto
		// picks "拍照" from.
		grid.performItemClick(null, 0, 0);
		takePhoto(c.get());
		// Two cells mean the uploaded photo plus the add cell that follows it while there are
		// fewer than eight photos.
		Jobs.await("uploaded", () -> grid.getAdapter().getCount() == 2);
		c.get().findViewById(R.id.title_right_text).performClick();
		Jobs.await("saved", c.get()::isFinishing);
		// Destroying the editor and idling the main looper lets its posted work run before MySelf
		// is inspected.
		c.destroy();
		ShadowLooper.idleMainLooper();

		GridView wall = (GridView) me.findViewById(R.id.gv_myself_photo);
		assertEquals(View.VISIBLE, wall.getVisibility());
		// The profile wall shows the one photo without an add cell.
		assertEquals(1, wall.getAdapter().getCount());
		wall.performItemClick(null, 0, 0);
		Intent pager = shadowOf(me).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		ImagePagerActivity ip = Jobs.buildActivity(ImagePagerActivity.class, pager).setup().get();
		assertEquals("1", ((TextView) ip.findViewById(R.id.tv_all_pic_num)).getText().toString());

		EditMyInforActivity ed = editor(me).get();
		GridView grid2 = (GridView) ed.findViewById(R.id.gv_edit_photo);
		// Position 0 is now the photo, so the sheet offers "删除" instead of "拍照".
		grid2.performItemClick(null, 0, 0);
		clickText(ed, "删除");
		// One cell left means only the add cell; the deletion reaches the server and MySelf
		// without a second save.
		Jobs.await("deleted", () -> grid2.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, RemoteImpl.getInstance().myInfor().getResult().size());
		assertEquals(View.GONE, wall.getVisibility());
	}

	@Test
	public void photoWallHoldsAtMostEight() {
		// Seven photos fill cells 0 to 6 and put the add cell at 7; eight photos fill all eight
		// cells, so cell 7 is a photo.
		for (int n : new int[] { 7, 8 }) {
			MyDetailInforVo vo = new MyDetailInforVo();
			vo.setNickName("小红");
			ArrayList<ImageResultVo> images = new ArrayList<ImageResultVo>();
			for (int i = 0; i < n; i++) {
				ImageResultVo image = new ImageResultVo();
				image.setImgId("img" + i);
				image.setSequence(String.valueOf(i + 2));
				images.add(image);
			}
			vo.setResult(images);
			EditMyInforActivity ed = Jobs.buildActivity(EditMyInforActivity.class,
					new Intent().putExtra("detailInforVo", vo)).setup().get();
			GridView grid = (GridView) ed.findViewById(R.id.gv_edit_photo);
			assertEquals(8, grid.getAdapter().getCount());
			grid.performItemClick(null, 7, 0);
			ShadowLooper.idleMainLooper();
			// below 8 the last cell adds a photo, at 8 it is a photo to delete or replace
			assertEquals(n == 7, find(ed.getWindow().getDecorView(), "拍照") != null);
			assertEquals(n == 8, find(ed.getWindow().getDecorView(), "删除") != null);
		}
	}

	@Test
	public void invalidFieldsAreRefused() throws Exception {
		MySelfActivity me = mySelf();
		EditMyInforActivity ed = editor(me).get();
		// Each row is nickname, height, job and the toast expected on save; for example "红" is one
		// character, under the two the nickname rule asks for.
		String[][] cases = { { "", "", "", "请输入昵称" }, { "红", "", "", "昵称仅支持输入2~12位中、英文字符" },
				{ "红红", "", "教", "请输入2-20位职称" }, { "红红", "30", "", "请输入正确身高" } };
		for (String[] k : cases) {
			((EditText) ed.findViewById(R.id.edit_nickname)).setText(k[0]);
			((EditText) ed.findViewById(R.id.edit_heights)).setText(k[1]);
			((EditText) ed.findViewById(R.id.tv_edit_job)).setText(k[2]);
			ed.findViewById(R.id.title_right_text).performClick();
			assertEquals(k[3], ShadowToast.getTextOfLatestToast());
		}
		// No case is accepted, so the editor stays open and the server keeps the logged-in
		// nickname.
		assertFalse(ed.isFinishing());
		assertEquals("小红", RemoteImpl.getInstance().myInfor().getNickName());
	}

	@Test
	public void screenOpenedWithoutProfileCloses() {
		// opened from MySelf before its profile has arrived, the editor closes again without a crash
		ActivityController<EditMyInforActivity> c = Jobs.buildActivity(EditMyInforActivity.class,
				new Intent().putExtra("detailInforVo", (MyDetailInforVo) null)).setup();
		EditMyInforActivity ed = c.get();
		ed.findViewById(R.id.template_back).performClick();
		ShadowLooper.idleMainLooper();
		// Leaving asks for confirmation in a dialog; its sure button is found by the resource text
		// the editor itself uses.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ed.getString(R.string.btn_sure_organize)).performClick();
		assertTrue(ed.isFinishing());
		// Driving the rest of the lifecycle checks that destroy also copes with the missing
		// profile.
		c.pause().stop().destroy();
		assertTrue(ed.isDestroyed());
	}

	@Test
	public void profileWithoutBirthdaySavesAndKeepsItsAge() throws Exception {
		Jobs.loggedInUser("小红", "女");
		MyDetailInforVo vo = new MyDetailInforVo();
		vo.setNickName("小红");
		vo.setAge("30");
		EditMyInforActivity ed = Jobs.buildActivity(EditMyInforActivity.class,
				new Intent().putExtra("detailInforVo", vo)).setup().get();
		((EditText) ed.findViewById(R.id.edit_heights)).setText("165");
		ed.findViewById(R.id.title_right_text).performClick();
		// the save is accepted: the screen closes and reports the profile with its age unchanged
		Jobs.await("saved", ed::isFinishing);
		List<Intent> sent = shadowOf(ed).getBroadcastIntents();
		// The last broadcast the editor sent carries the changed profile under "changInforVo".
		MyDetailInforVo changed = (MyDetailInforVo) sent.get(sent.size() - 1).getSerializableExtra("changInforVo");
		assertEquals("165", changed.getHeight());
		assertEquals("30", changed.getAge());
		assertEquals("165", RemoteImpl.getInstance().myInfor().getHeight());
	}

	@Test
	@Config(qualifiers = "h900dp")
	public void photoDeletedOnSecondRowLeavesTheAddCell() throws Exception {
		Jobs.loggedInUser("小红", "女");
		MyDetailInforVo vo = new MyDetailInforVo();
		vo.setNickName("小红");
		ArrayList<ImageResultVo> images = new ArrayList<ImageResultVo>();
		// Five photos plus the add cell make six cells.
		for (int i = 0; i < 5; i++) {
			ImageResultVo image = new ImageResultVo();
			image.setImgId("img" + i);
			image.setSequence(String.valueOf(i + 2));
			images.add(image);
		}
		vo.setResult(images);
		EditMyInforActivity ed = Jobs.buildActivity(EditMyInforActivity.class,
				new Intent().putExtra("detailInforVo", vo)).setup().get();
		GridView grid = (GridView) ed.findViewById(R.id.gv_edit_photo);
		swipeUp(ed, grid, 70);
		// The drag has scrolled so the cell of the fifth photo, position 4, is the first one
		// shown.
		assertEquals(4, grid.getFirstVisiblePosition());
		grid.performItemClick(null, 4, 0);
		clickText(ed, "删除");
		// Five cells remain: four photos and the add cell, which moves into position 4.
		Jobs.await("deleted", () -> grid.getAdapter().getCount() == 5);
		ShadowLooper.idleMainLooper();
		// the fifth photo is gone from the second row: its cell now shows the add button
		ImageView cell = (ImageView) grid.getChildAt(0).findViewById(R.id.image);
		// Child 0 is the view shown at position 4, so its image must now be the add button's
		// drawable.
		assertEquals(R.drawable.content_btn, shadowOf(((BitmapDrawable) cell.getDrawable()).getBitmap()).getCreatedFromResId());
	}

	/** Drags a finger up over the bottom of the view by dy pixels, slowly enough not to fling. */
	private static void swipeUp(Activity activity, View view, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The touch starts 10 px in from the left and 5 px above the bottom edge, so it lands
		// inside the view.
		float x = at[0] + 10, y = at[1] + view.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of dy/10 each, 10 ms apart; with dy 70 the finger goes up 7 px per step to
			// 70 px.
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 10f, 0));
		}
		// The up event comes 2 s after the down, so the speed at release is too low to fling.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - dy, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Picks "拍照" on the open sheet and answers the camera with a picture at the place it asked for. */
	private static void takePhoto(EditMyInforActivity ed) throws Exception {
		clickText(ed, "拍照");
		Intent camera = shadowOf(ed).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file;
		// The camera intent gives a content Uri; its DATA column holds the file path the app will
		// read the picture from.
		try (Cursor cursor = ed.getContentResolver().query(target, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			cursor.moveToFirst();
			file = new File(cursor.getString(0));
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A small 40 x 30 bitmap written as JPEG is enough for the app to upload.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result carries no data intent because the picture is already at the requested output
		// place.
		shadowOf(ed).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static void clickText(Activity activity, String text) {
		// Idling first lets the sheet or dialog be added to the window before its text is
		// searched.
		ShadowLooper.idleMainLooper();
		View button = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
		// Idling after the click runs the work the click posted.
		ShadowLooper.idleMainLooper();
	}

	private static View find(View view, String text) {
		// contentEquals compares the shown CharSequence without converting it; the search is depth
		// first and returns the first match in child order.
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
