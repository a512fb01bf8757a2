package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** My profile (MySelfActivity) and its editor, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EditMyInforActivityTest {

	private MySelfActivity mySelf() throws Exception {
		Jobs.loggedInUser("小红", "女");
		MySelfActivity me = Jobs.buildActivity(MySelfActivity.class).setup().get();
		Jobs.await("profile", () -> ((TextView) me.findViewById(R.id.myself_name)).length() > 0);
		return me;
	}

	private static ActivityController<EditMyInforActivity> editor(MySelfActivity me) {
		me.findViewById(R.id.title_but_right).performClick();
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
		assertEquals("1995-05-05", stored.getBirthday());
	}

	@Test
	public void addedPhotoShowsOnMySelfAndDeletedIsGone() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySelfActivity me = mySelf();
		ActivityController<EditMyInforActivity> c = editor(me);
		GridView grid = (GridView) c.get().findViewById(R.id.gv_edit_photo);
		grid.performItemClick(null, 0, 0);
		takePhoto(c.get());
		Jobs.await("uploaded", () -> grid.getAdapter().getCount() == 2);
		c.get().findViewById(R.id.title_right_text).performClick();
		Jobs.await("saved", c.get()::isFinishing);
		c.destroy();
		ShadowLooper.idleMainLooper();

		GridView wall = (GridView) me.findViewById(R.id.gv_myself_photo);
		assertEquals(View.VISIBLE, wall.getVisibility());
		assertEquals(1, wall.getAdapter().getCount());
		wall.performItemClick(null, 0, 0);
		Intent pager = shadowOf(me).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		ImagePagerActivity ip = Jobs.buildActivity(ImagePagerActivity.class, pager).setup().get();
		assertEquals("1", ((TextView) ip.findViewById(R.id.tv_all_pic_num)).getText().toString());

		EditMyInforActivity ed = editor(me).get();
		GridView grid2 = (GridView) ed.findViewById(R.id.gv_edit_photo);
		grid2.performItemClick(null, 0, 0);
		clickText(ed, "删除");
		Jobs.await("deleted", () -> grid2.getAdapter().getCount() == 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, RemoteImpl.getInstance().myInfor().getResult().size());
		assertEquals(View.GONE, wall.getVisibility());
	}

	@Test
	public void photoWallHoldsAtMostEight() {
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
		String[][] cases = { { "", "", "", "请输入昵称" }, { "红", "", "", "昵称仅支持输入2~12位中、英文字符" },
				{ "红红", "", "教", "请输入2-20位职称" }, { "红红", "30", "", "请输入正确身高" } };
		for (String[] k : cases) {
			((EditText) ed.findViewById(R.id.edit_nickname)).setText(k[0]);
			((EditText) ed.findViewById(R.id.edit_heights)).setText(k[1]);
			((EditText) ed.findViewById(R.id.tv_edit_job)).setText(k[2]);
			ed.findViewById(R.id.title_right_text).performClick();
			assertEquals(k[3], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(ed.isFinishing());
		assertEquals("小红", RemoteImpl.getInstance().myInfor().getNickName());
	}

	/** Picks "拍照" on the open sheet and answers the camera with a picture at the place it asked for. */
	private static void takePhoto(EditMyInforActivity ed) throws Exception {
		clickText(ed, "拍照");
		Intent camera = shadowOf(ed).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file;
		try (Cursor cursor = ed.getContentResolver().query(target, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			cursor.moveToFirst();
			file = new File(cursor.getString(0));
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(ed).receiveResult(camera, Activity.RESULT_OK, null);
	}

	private static void clickText(Activity activity, String text) {
		ShadowLooper.idleMainLooper();
		View button = find(activity.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
		ShadowLooper.idleMainLooper();
	}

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
