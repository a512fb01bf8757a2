/*
 * Robolectric tests that drive the date detail screen against RemoteImpl, one scenario per test.
 * Each test first saves a date through saveDate as the owner, who is whoever Jobs.loggedInUser or
 * signIn made current at that moment. It then switches to another user and opens the detail
 * through open() with mine false (a visitor's view) or true (the owner's view). The test clicks
 * views, then checks texts, the latest toast, the intents the screen starts and what the server
 * stores. Because every saveDate and RemoteImpl call acts as the current user, the order of the
 * sign-in calls in each test decides who does what.
 */
package com.pridenix.lntv.activity.date;

import static com.pridenix.lntv.activity.date.DateSupport.clickText;
import static com.pridenix.lntv.activity.date.DateSupport.detailIntent;
import static com.pridenix.lntv.activity.date.DateSupport.saveDate;
import static com.pridenix.lntv.activity.date.DateSupport.signIn;
import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.my.EditMyDetailActivity;
import com.pridenix.lntv.activity.user.ImagePagerActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.DateDetailCommentVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.beans.SeeListResultVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The detail and its screens, viewers, apply/cancel codes, comments, owner actions (edit, close) and another user's
 * report and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DateDetailActivityTest {
	/**
	 * Runs Jobs.end after every test, including a failed one.
	 */
	@After
	public void end() {
		Jobs.end();
	}

	/**
	 * Builds the detail from the intent DateSupport.detailIntent gives for a list row and returns
	 * only once the title shows the theme, so callers can click views that depend on the loaded
	 * date. With mine true the intent has isFromWhere "0" and isMy true; with false it has
	 * isFromWhere "2".
	 */
	private static DateDetailActivity open(String appointId, boolean mine, String theme) {
		DateDetailActivity detail = Jobs.buildActivity(DateDetailActivity.class, detailIntent(appointId, mine))
				.setup().get();
		Jobs.await("detail", () -> theme.equals(text(detail, R.id.date_detail_include_date_title)));
		return detail;
	}

	/**
	 * Looks only at the latest toast, so a toast shown later in the same step replaces the one
	 * being waited for.
	 */
	private static void toast(String text) {
		Jobs.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void viewersPhotoMapAndOwnerPage() throws Exception {
		LoginInforVo owner = Jobs.loggedInUser("乙", "女");
		// The date is saved as 乙, just signed in: type "5", sex "不限", number "0", at the given
		// latitude and longitude.
		String id = saveDate("看展", "5", "不限", "0", 29.55, 106.57);
		Map<String, Object> image = new HashMap<String, Object>();
		image.put("appointId", id);
		// The picture is the JPEG written by DateFlowTest.photo, sent Base64-encoded as image
		// sequence 0 of this date, so the detail has exactly one photo.
		image.put("image", Base64.encodeToString(Files.readAllBytes(new File(DateFlowTest.photo("p.jpg")).toPath()),
				Base64.DEFAULT));
		image.put("sequence", 0);
		image.put("imageFileType", ".JPEG");
		RemoteImpl.getInstance().uploadOrganizImage(image);
		// Signing in as 甲 before opening makes this visit come from a user other than the owner.
		Jobs.loggedInUser("甲", "男");
		DateDetailActivity detail = open(id, false, "看展");
		detail.findViewById(R.id.date_photos_one).performClick();
		ImagePagerActivity pager = Jobs.buildActivity(ImagePagerActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		// The pager counts "1" because exactly one image was uploaded above.
		assertEquals("1", text(pager, R.id.tv_all_pic_num));
		detail.findViewById(R.id.date_detail_include_date_address_rel).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyLocationActivity.class.getName(), map.getComponent().getClassName());
		// The map intent carries the street address that saveDate stored with the date.
		assertEquals("解放碑步行街", map.getStringExtra("mapaddress"));
		Jobs.buildActivity(MyLocationActivity.class, map).setup();
		detail.findViewById(R.id.date_detail_include_head).performClick();
		Intent home = shadowOf(detail).getNextStartedActivity();
		assertEquals(UsersHomeActivity.class.getName(), home.getComponent().getClassName());
		// Tapping the owner's head opens the owner's home page, keyed by the owner's user id in
		// friendId.
		assertEquals(owner.getUserId(), home.getStringExtra("friendId"));

		// the visit was recorded (type 0): the owner sees the viewer, and the viewer list names him
		signIn(owner);
		DateDetailActivity mine = open(id, true, "看展");
		Jobs.await("viewed", () -> "查看过".equals(text(mine, R.id.date_detail_include_look)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.date_detail_include_img_one).getVisibility());
		SeeListActivity viewers = Jobs.buildActivity(SeeListActivity.class,
				new Intent().putExtra("appointId", id)).setup().get();
		ListView rows = (ListView) viewers.findViewById(R.id.seeListView);
		// The adapter holds three rows for this single visit; the visitor 甲 is read from position
		// 1.
		Jobs.await("viewers", () -> rows.getAdapter().getCount() == 3);
		assertEquals("甲", ((SeeListResultVo) rows.getItemAtPosition(1)).getNickName());
	}

	@Test
	public void applyAndCancelAnswerEachCode() throws Exception {
		LoginInforVo owner = Jobs.loggedInUser("乙", "女");
		String ladies = saveDate("姐妹局", "0", "女", "0", 29.55, 106.57);
		String open = saveDate("桌游", "5", "不限", "0", 29.55, 106.57);
		LoginInforVo guest = Jobs.loggedInUser("甲", "男");
		// 甲 is male and the 姐妹局 date was saved with sex "女", so applying is refused with the
		// women-only toast.
		open(ladies, false, "姐妹局").findViewById(R.id.detail_bottom_unapply).performClick();
		toast("啊哦~只限女生哦~");

		DateDetailActivity first = open(open, false, "桌游");
		first.findViewById(R.id.detail_bottom_unapply).performClick();
		Jobs.await("applied", () -> "1人报名".equals(text(first, R.id.date_detail_include_apply)));
		// This second screen is opened while 甲 is still applied, so it still offers cancel after
		// the first screen cancels, and the server answers with the already-cancelled toast.
		DateDetailActivity stale = open(open, false, "桌游");
		cancel(first);
		Jobs.await("cancelled", () -> "0人报名".equals(text(first, R.id.date_detail_include_apply)));
		cancel(stale);
		toast("您已经取消过了!");

		first.findViewById(R.id.detail_bottom_unapply).performClick();
		Jobs.await("applied again", () -> "1人报名".equals(text(first, R.id.date_detail_include_apply)));
		// This screen is opened while the application is pending, so its later cancel reaches the
		// server after the owner's accept.
		DateDetailActivity before = open(open, false, "桌游");
		signIn(owner);
		// Only the owner can list the applications and answer one, so the test signs the owner in
		// first. It answers with "2", the type DateFlowTest reads back after an accept. It then
		// signs the guest in again so that the cancel is the guest's.
		String application = RemoteImpl.getInstance().getApplyManageVo(open, "1").getResult().get(0).getId();
		assertEquals("0000", RemoteImpl.getInstance().addFriend(application, "1", "2", "", "").getRescode());
		signIn(guest);
		cancel(before);
		toast("您报名的约会已经通过啦！准时赴约哦！");
	}

	/**
	 * For an applied date the unapply button asks for confirmation; the dialog's "确定" button is
	 * found by its text.
	 */
	private static void cancel(DateDetailActivity detail) {
		detail.findViewById(R.id.detail_bottom_unapply).performClick();
		clickText(ShadowDialog.getLatestDialog(), "确定");
	}

	@Test
	public void commentWithEmojiThenOwnerReplies() throws Exception {
		LoginInforVo owner = Jobs.loggedInUser("乙", "女");
		String id = saveDate("喝茶", "5", "不限", "0", 29.55, 106.57);
		LoginInforVo guest = Jobs.loggedInUser("甲", "男");
		DateDetailActivity detail = open(id, false, "喝茶");
		detail.findViewById(R.id.detail_bottom_comment).performClick();
		detail.findViewById(R.id.face_btn).performClick();
		ViewGroup pages = (ViewGroup) detail.findViewById(R.id.businessView);
		// The face pages appear only after the face button is tapped, so the test waits for the
		// first page before clicking its items.
		Jobs.await("emoji", () -> pages.getChildCount() > 0);
		GridView emoji = (GridView) pages.getChildAt(0);
		EditText edit = (EditText) detail.findViewById(R.id.msg_edit);
		edit.setText("你好");
		emoji.performItemClick(null, 0, 0);
		emoji.performItemClick(null, 1, 1);
		edit.setSelection(edit.length());
		emoji.performItemClick(null, 30, 30); // the delete key takes the character before the cursor
		// Faces 0 and 1 make the text "你好[微笑][撇嘴]"; with the cursor at the end, item 30 removes
		// the closing "]".
		assertEquals("你好[微笑][撇嘴", edit.getText().toString());
		assertEquals(guest.getUserId(), FlyApplication.USER_ID);
		// The text is set to a single complete face code, so the sent comment should render
		// exactly one ImageSpan.
		edit.setText("你好[微笑]");
		detail.findViewById(R.id.send_btn).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.date_detail_comment_listview);
		// One comment gives four adapter rows, and the comment itself is at position 2.
		Jobs.await("comment", () -> comments.getAdapter().getCount() == 4);
		View row = comments.getAdapter().getView(2, null, comments);
		Spanned shown = (Spanned) ((android.widget.TextView) row.findViewById(R.id.comment_message)).getText();
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);

		signIn(owner);
		DateDetailActivity mine = open(id, true, "喝茶");
		ListView theirs = (ListView) mine.findViewById(R.id.date_detail_comment_listview);
		Jobs.await("comments", () -> theirs.getAdapter().getCount() == 4);
		// When the owner taps a guest's comment, the input switches to reply mode, which is shown
		// by the hint "回复甲".
		theirs.getAdapter().getView(2, null, theirs).performClick();
		Jobs.await("reply mode", () -> "回复甲".equals(((EditText) mine.findViewById(R.id.msg_edit)).getHint()));
		((EditText) mine.findViewById(R.id.msg_edit)).setText("欢迎");
		mine.findViewById(R.id.send_btn).performClick();
		Jobs.await("reply", () -> theirs.getAdapter().getCount() == 5);
		// The reply is stored with the "回复甲：" prefix and is expected first on page "1".
		DateDetailCommentVo reply = RemoteImpl.getInstance().getDateDetailComment(id, "", "1").getResult().get(0);
		assertEquals("回复甲：欢迎", reply.getContent());
	}

	@Test
	public void ownerEditsClosesOnlyWithoutApplicantsAndOthersReportAndShare() throws Exception {
		LoginInforVo owner = Jobs.loggedInUser("乙", "女");
		String id = saveDate("爬山", "4", "不限", "0", 29.55, 106.57);
		LoginInforVo guest = Jobs.loggedInUser("甲", "男");
		DateDetailActivity theirs = open(id, false, "爬山");
		theirs.findViewById(R.id.base_right_btn).performClick();
		// The condition is true at once; the sheet's items are searched for only after this await
		// has run.
		Jobs.await("sheet", () -> true);
		clickText(theirs, "广告骚扰");
		toast("举报已提交");
		theirs.findViewById(R.id.detail_bottom_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(theirs).getNextStartedActivity().getAction());
		toast("分享成功啦,加5金币");
		theirs.findViewById(R.id.detail_bottom_unapply).performClick();
		Jobs.await("applied", () -> "1人报名".equals(text(theirs, R.id.date_detail_include_apply)));

		signIn(owner);
		DateDetailActivity mine = open(id, true, "爬山");
		menu(mine, "编辑约会");
		EditMyDetailActivity edit = Jobs.buildActivity(EditMyDetailActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		// The edit screen is filled with "早点到", the explanation that saveDate sent.
		assertEquals("早点到", ((EditText) edit.findViewById(R.id.edit_my_info)).getText().toString());
		((EditText) edit.findViewById(R.id.edit_my_info)).setText("七点山脚见");
		// "七点山脚见" has 5 characters, and 200 - 5 leaves the 195 shown.
		assertEquals("还可以输入195字", text(edit, R.id.edit_my_content_size));
		edit.findViewById(R.id.base_right_btn).performClick();
		Jobs.await("saved", edit::isFinishing);
		// Saving the edit reloads the detail, which shows the new text after the "补充：" prefix.
		Jobs.await("reloaded", () -> "补充：七点山脚见".equals(text(mine, R.id.date_detail_include_date_explain)));
		menu(mine, "关闭约会");
		toast("已经有人报名啦~");

		signIn(guest);
		// Runs as the guest, with type "3", the guest's id and this date's id; after it, the
		// owner's second close succeeds.
		RemoteImpl.getInstance().addFriend("", "1", "3", guest.getUserId(), id);
		signIn(owner);
		menu(mine, "关闭约会");
		toast("关闭约会成功");
		Jobs.await("closed", () -> "已关闭".equals(text(mine, R.id.show_evaluate_see_text)));
	}

	/** A joined date opened from 我的约会's 全部 list (isFromWhere "0", no isMy): its sheet's items report it. */
	@Test
	public void joinedDateFromMyDatesIsReported() throws Exception {
		Jobs.loggedInUser("乙", "女");
		String id = saveDate("骑行", "4", "不限", "0", 29.55, 106.57);
		Jobs.loggedInUser("甲", "男");
		// Removing isMy and setting isFromWhere "0" with myType "1" gives the intent for a date
		// the user joined, not the owner's.
		Intent fromMyDates = detailIntent(id, false).putExtra("isFromWhere", "0").putExtra("myType", "1");
		fromMyDates.removeExtra("isMy");
		DateDetailActivity joined = Jobs.buildActivity(DateDetailActivity.class, fromMyDates).setup().get();
		Jobs.await("detail", () -> "骑行".equals(text(joined, R.id.date_detail_include_date_title)));
		joined.findViewById(R.id.detail_bottom_unapply).performClick();
		Jobs.await("applied", () -> "1人报名".equals(text(joined, R.id.date_detail_include_apply)));
		menu(joined, "色情低俗");
		toast("举报已提交");
		// A report only shows a toast; no activity is started.
		assertNull(shadowOf(joined).getNextStartedActivity());
	}

	/**
	 * Opens the title bar's action sheet and taps the item with the given text.
	 */
	private static void menu(DateDetailActivity detail, String item) {
		detail.findViewById(R.id.base_right_btn).performClick();
		Jobs.await("sheet", () -> true);
		clickText(detail, item);
	}
}
