/*
 * Runs one end-to-end scenario with two users and the real screens. The owner registers and logs
 * in from the launcher, organizes a date with a place and a photo, and gets the publish reward. A
 * second user filters the nearby list by type, opens the date, applies and comments. The owner
 * then accepts the application and evaluates the date. Activities are built one at a time from the
 * intent the previous screen started, and each result is fed back to the open form by hand. The
 * fixed location is held in system properties that tearDown clears.
 */
package com.pridenix.lntv.activity.date;

import static com.pridenix.lntv.activity.date.DateSupport.clickText;
import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.my.ApplyManageActivity;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.ImageItem;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.dialog.DateTimePickerDialog;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.widget.GuideActivity;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * In one run: from the launcher a user organizes a date with a photo; a second user finds it in the nearby
 * list with the type filter, applies and comments; the first accepts the application and evaluates the date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DateFlowTest {

	/**
	 * Clears the location properties, so that later tests in the same JVM are not placed at this
	 * test's spot.
	 */
	@After
	public void tearDown() {
		Jobs.end();
		System.clearProperty("lntv.lat");
		System.clearProperty("lntv.lon");
	}

	@Test
	public void organizeFindApplyCommentAcceptEvaluate() throws Exception {
		// both users stand at 解放碑美食街, the place the date is organized at
		System.setProperty("lntv.lat", "29.5570");
		System.setProperty("lntv.lon", "106.5770");
		Jobs.boundTalkService();
		// The nanoTime suffix, for example "逛街12345", lets this run's date be told apart from
		// dates left by earlier runs at the same place.
		String theme = "逛街" + System.nanoTime() % 100000;
		String phone = Jobs.newPhone();
		// A new phone number is registered as 甲 with password "secret1", and the server must
		// answer "0000".
		assertEquals("0000", RemoteImpl.getInstance().regist(phone, "secret1", "甲", "男", "1990-01-01").getRescode());

		// launcher → login → home
		GuideActivity guide = Jobs.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.welcome_login).performClick();
		LoginActivity login = Jobs.buildActivity(LoginActivity.class, shadowOf(guide).getNextStartedActivity())
				.setup().get();
		((EditText) login.findViewById(R.id.edittext_login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.edittext_login_pwd)).setText("secret1");
		login.findViewById(R.id.btn_login_login).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below can
		// still take it to build the home screen.
		Jobs.await("home", () -> shadowOf(login).peekNextStartedActivity() != null);
		// Logs in again directly to get 甲's LoginInforVo, which signIn needs later to make 甲
		// current again.
		LoginInforVo owner = RemoteImpl.getInstance().login(phone, "secret1", "");
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		// "+" → type 逛街 → the form
		home.findViewById(R.id.second_send_btn).performClick();
		Activity first = Jobs.buildActivity(OrganizeFirstActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		// The fourth type button makes the form show "逛街"; the nearby filter later clicks grid
		// item 4 and expects rows of type code "3".
		first.findViewById(R.id.first_oran_type4).performClick();
		ActivityController<OrganizeActivity> form = Jobs.buildActivity(OrganizeActivity.class,
				shadowOf(first).getNextStartedActivity()).setup();
		OrganizeActivity organize = form.get();
		assertEquals("逛街", text(organize, R.id.type_content_tv));
		((EditText) organize.findViewById(R.id.theme_content_et)).setText(theme);
		organize.findViewById(R.id.time_content_lyyy).performClick();
		DateTimePickerDialog picker = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.np_date)).setValue(2);
		// The date column is set to value 2 before confirming, so the date is not the picker's
		// initial one.
		picker.getButton(DateTimePickerDialog.BUTTON_POSITIVE).performClick();

		// the place: a search tip
		organize.findViewById(R.id.address_content_ly).performClick();
		Intent toSearch = shadowOf(organize).getNextStartedActivity();
		SearchAddressActivity search = Jobs.buildActivity(SearchAddressActivity.class, toSearch).setup().get();
		AutoCompleteTextView seek = (AutoCompleteTextView) search.findViewById(R.id.et_seek);
		seek.setText("解放碑");
		// Waits for more than one suggestion, because the test takes item 1, "解放碑美食街".
		Jobs.await("tips", () -> seek.getAdapter() != null && seek.getAdapter().getCount() > 1);
		assertEquals("解放碑美食街", seek.getAdapter().getItem(1));
		// Calls the suggestion listener directly at position 1 instead of clicking a dropdown row.
		seek.getOnItemClickListener().onItemClick(null, null, 1, 1);
		Jobs.await("place chosen", search::isFinishing);
		// The search screen was built on its own, so its result intent is handed to the form by
		// receiveResult with the intent that started the search.
		shadowOf(organize).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		assertEquals("解放碑美食街", text(organize, R.id.address_content_tv));

		// a photo from the album grid (PicListActivity hands a bucket's images to ImageGridActivity)
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		album.add(new ImageItem());
		album.get(0).imagePath = photo("date.jpg");
		// Builds the grid with formWhere "1", maxNum 4 and one album image; tapping cell 0 selects
		// it.
		ImageGridActivity grid = Jobs.buildActivity(ImageGridActivity.class, new Intent()
				.putExtra("formWhere", "1").putExtra("maxNum", 4).putExtra(PicListActivity.EXTRA_IMAGE_LIST, album))
				.setup().get();
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		cells.getAdapter().getView(0, null, cells).performClick();
		grid.findViewById(R.id.bt).performClick();
		// The intent the grid starts on confirm is delivered to the form that is still open
		// through newIntent, instead of building a new form.
		form.newIntent(shadowOf(grid).getNextStartedActivity());

		organize.findViewById(R.id.base_right_btn).performClick();
		Jobs.await("saved", organize::isFinishing);
		// The owner is rewarded with 10 coins when the date is published.
		assertEquals("约会发布成功，获得10金币", ShadowToast.getTextOfLatestToast());

		// the second user: nearby list, filter 逛街, the date
		LoginInforVo guest = Jobs.loggedInUser("乙", "女");
		// The guest's home screen is built without an intent, after 乙 has been made the current
		// user.
		SecondMainActivity guestHome = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		guestHome.findViewById(R.id.title_right_rel).performClick();
		SelectActivity select = Jobs.buildActivity(SelectActivity.class,
				shadowOf(guestHome).getNextStartedActivity()).setup().get();
		GridView types = (GridView) select.findViewById(R.id.select_gridview);
		types.performItemClick(null, 4, 4);
		select.findViewById(R.id.base_right_btn).performClick();
		AbPullListView list = (AbPullListView) guestHome.findViewById(R.id.date_listview_near);
		Jobs.await("found", () -> { // earlier runs' dates at the same place come first: page on until it shows
			// The filter counts as applied only when there are more than 3 rows and every row that
			// onlyType checks has type "3". Until the theme appears, the footer is clicked to load
			// the next page.
			boolean filtered = list.getCount() > 3 && onlyType(list, "3");
			if (filtered && position(list, theme) < 0) {
				list.getFooterView().performClick();
			}
			// Requires a position above 0; position 0 is never a date row in this list.
			return filtered && position(list, theme) > 0;
		});
		list.performItemClick(null, position(list, theme), 0);
		Intent toDetail = shadowOf(guestHome).getNextStartedActivity();
		String appointId = toDetail.getStringExtra("appointId");
		DateDetailActivity detail = Jobs.buildActivity(DateDetailActivity.class, toDetail).setup().get();
		Jobs.await("detail", () -> theme.equals(text(detail, R.id.date_detail_include_date_title)));
		assertEquals("甲", text(detail, R.id.date_detail_include_name));

		detail.findViewById(R.id.detail_bottom_unapply).performClick();
		Jobs.await("applied", () -> "1人报名".equals(text(detail, R.id.date_detail_include_apply)));
		detail.findViewById(R.id.detail_bottom_comment).performClick();
		((EditText) detail.findViewById(R.id.msg_edit)).setText("我来了");
		detail.findViewById(R.id.send_btn).performClick();
		// The counter reads "1条评论", and the server holds exactly one comment on page "1".
		Jobs.await("commented", () -> "1条评论".equals(text(detail, R.id.date_detail_include_comment)));
		assertEquals(1, RemoteImpl.getInstance().getDateDetailComment(appointId, "", "1").getResult().size());

		// the owner accepts and evaluates
		DateSupport.signIn(owner);
		DateDetailActivity mine = Jobs.buildActivity(DateDetailActivity.class,
				DateSupport.detailIntent(appointId, true)).setup().get();
		Jobs.await("own detail", () -> theme.equals(text(mine, R.id.date_detail_include_date_title)));
		// The owner's detail shows the photo chosen in the album grid.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.date_photos_one).getVisibility());
		// For the owner, the same bottom button opens application management instead of applying.
		mine.findViewById(R.id.detail_bottom_unapply).performClick();
		ApplyManageActivity manage = Jobs.buildActivity(ApplyManageActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		ListView applicants = (ListView) manage.findViewById(R.id.apply_manage_listview);
		// The applicant's row is at position 1, so the adapter must hold more than two rows.
		Jobs.await("applicants", () -> applicants.getAdapter().getCount() > 2);
		applicants.getAdapter().getView(1, null, applicants).findViewById(R.id.item_apply_manage_receive).performClick();
		Jobs.await("accepted", () -> text(manage, R.id.apply_manage_advance).startsWith("已接受"));
		// After the accept, the first application on page "1" has type "2".
		assertEquals("2", RemoteImpl.getInstance().getApplyManageVo(appointId, "1").getResult().get(0).getType());

		mine.findViewById(R.id.show_evaluate_text).performClick();
		NewEvaluateActivity evaluate = Jobs.buildActivity(NewEvaluateActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		// All four rating bars get 4 stars before the evaluation is sent.
		for (int bar : new int[] { R.id.ratingbar, R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3 }) {
			((RatingBar) evaluate.findViewById(bar)).setRating(4);
		}
		((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("很开心");
		evaluate.findViewById(R.id.title_but_right).performClick();
		Jobs.await("evaluated", evaluate::isFinishing);
		assertEquals("很开心", RemoteImpl.getInstance().seeEvaluation(appointId, "1").getResult().get(0).getContent());
	}

	/**
	 * Checks positions from 2 up to count - 2 and skips the first two and the last one; with count
	 * 4, only position 2 is checked. With no position in that range it returns true, which is why
	 * the caller also requires more than 3 rows.
	 */
	private static boolean onlyType(ListView list, String type) {
		for (int i = 2; i < list.getCount() - 1; i++) {
			Object row = list.getItemAtPosition(i);
			if (!(row instanceof DateListDetailVo) || !type.equals(((DateListDetailVo) row).getType())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the first position whose date row has the theme, or -1 when none has it.
	 */
	private static int position(ListView list, String theme) {
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof DateListDetailVo && theme.equals(((DateListDetailVo) row).getTheme())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Writes a 40x30 solid-colour JPEG at quality 90 under the app's files directory and returns
	 * its path; a second call with the same name overwrites the file.
	 */
	static String photo(String name) throws Exception {
		File file = new File(FlyApplication.context.getFilesDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3A8EE6);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}
}
