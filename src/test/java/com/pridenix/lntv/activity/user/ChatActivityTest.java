/*
 * Tests chat between the app user and a second XMPP account, Peer b, which sends and receives over
 * its own connection. Before each test the app user logs in, b is created and the home screen is
 * built, and setup waits until TalkService is authenticated, so chat() can open a conversation
 * with b straight away. Messages the app sends are read back through b.receive, and messages b
 * sends are checked as rows of the chat list, read behind its pull header. Media tests write their
 * files to the emulated SD card and hand picker and camera results back to the activity directly.
 */
package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.ImageZoom;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.activity.my.SettingActivity;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.activity.vip.LoginActivityTest;
import com.pridenix.lntv.adapter.Clickable;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The chat with another user over XMPP: text and emoji, image, voice, location, a date invitation, history pages, and a
 * text that waited while I was logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
	/**
	 * The app's XMPP service, which logIn waits on until it authenticates.
	 */
	private TalkService service;
	private Peer b;
	/**
	 * Built in logIn; its message tab shows the conversation list.
	 */
	private SecondMainActivity home;

	@After
	public void end() {
		Jobs.end();
	}

	@Before
	public void logIn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // pictures and clips are kept on the SD card
		service = Peer.appUser("甲", "男");
		b = Peer.create("乙", "女");
		home = Jobs.buildActivity(SecondMainActivity.class).setup().get();
		// Each test needs a live XMPP session before chatting, so setup blocks until the service
		// reports it is authenticated.
		Jobs.await("logged in to XMPP", service::isAuthenticated);
	}

	private ChatActivity chat() {
		// Opens a chat with b, passing its id and nickname as the friend.
		return Jobs.buildActivity(ChatActivity.class, new Intent().putExtra("friendId", b.id)
				.putExtra("friendName", b.nickName).putExtra("friendImg", "").putExtra("where", "0")).setup().get();
	}

	/** A message row of the chat list (behind its pull header). */
	private static View row(ChatActivity chat, int index) {
		// Index 0 is the first message row; the + 1 skips the pull header.
		return Peer.row((ListView) chat.findViewById(R.id.msg_listView), index + 1);
	}

	private static int rows(ChatActivity chat) {
		// The adapter counts two rows that are not messages, so they are taken off; an empty chat
		// gives 0.
		return ((ListView) chat.findViewById(R.id.msg_listView)).getAdapter().getCount() - 2;
	}

	@Test
	public void aTextShowsInTheOthersChatAndInMyConversationList() throws Exception {
		ChatActivity chat = chat();
		chat.findViewById(R.id.iv4).performClick(); // emoji panel
		((GridView) ((LinearLayout) chat.findViewById(R.id.ll_face)).getChildAt(0)).performItemClick(null, 0, 0);
		((EditText) chat.findViewById(R.id.edit)).append(" 你好");
		// With text in the box iv5 sends it, and b must receive the emoji's code followed by the
		// appended text.
		chat.findViewById(R.id.iv5).performClick();
		assertEquals("[微笑] 你好", b.receive(0).getContent());

		b.say(FlyApplication.USER_ID, "你好甲");
		// b's reply makes the second row: one sent, one received.
		Jobs.await("reply shown", () -> rows(chat) == 2);
		assertEquals("你好甲", ((TextView) row(chat, 1).findViewById(R.id.tv1)).getText().toString());
		// Finishing the chat goes back to the home screen, whose message tab then lists the
		// conversation.
		chat.finish();

		home.findViewById(R.id.layout_message).performClick();
		// The message list view exists only after its tab has loaded, hence the null check; its 4
		// adapter entries include the pull header and message_head.
		Jobs.await("conversation", () -> home.findViewById(R.id.msgListView) != null
				&& ((ListView) home.findViewById(R.id.msgListView)).getAdapter().getCount() == 4);
		View row = Peer.row((ListView) home.findViewById(R.id.msgListView), 2); // behind the pull header and message_head
		assertEquals("乙", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("你好甲", ((TextView) row.findViewById(R.id.tv_connect)).getText().toString());
		assertTrue(row.findViewById(R.id.img_sign).isShown());
	}

	/** 乙's text waits on the server while I am logged out, and lands in my chat when I log in again (a fresh login). */
	@Test
	public void aTextSentWhileIWasLoggedOutShowsAfterILogIn() throws Exception {
		// Copied before logging out so the same account can log back in and b can address it.
		String phone = FlyApplication.USER_PHONE;
		String me = FlyApplication.USER_ID;
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btn_exit).performClick();
		// Confirms the logout dialog, which starts the login screen built below.
		Peer.confirm();
		Peer.idle(500); // ejabberd ends my session
		// b sends while the app user has no session, so the server holds the text until the next
		// login.
		b.say(me, "在吗");
		LoginActivity login = Jobs.buildActivity(LoginActivity.class, shadowOf(setting).getNextStartedActivity())
				.setup().get();
		LoginActivityTest.logIn(login, phone, "secret1");
		LoginActivityTest.awaitHome(login);
		ChatActivity chat = chat();
		// After login the held text is the chat's only row.
		Jobs.await("text shown", () -> rows(chat) == 1);
		assertEquals("在吗", ((TextView) row(chat, 0).findViewById(R.id.tv1)).getText().toString());
	}

	@Test
	public void anImageArrivesAsAnImage() throws Exception {
		// A 40 × 30 PNG written to the SD card is the photo the picker returns.
		File png = new File(Environment.getExternalStorageDirectory(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ChatActivity chat = chat();
		chat.findViewById(R.id.iv5).performClick(); // the more panel
		chat.findViewById(R.id.iv_camera).performClick();
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker's result is delivered directly with the file's URI, as a gallery would return
		// it.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Body sent = b.receive(0);
		// Type 2 is an image, and its bytes travel Base64-encoded in the message body.
		assertEquals(2, sent.getType());
		assertTrue(Base64.decode(sent.getFile(), Base64.DEFAULT).length > 0);

		Body image = new Body();
		image.setType(2);
		image.setContent("[图片]");
		// b sends the same bytes back as an image message.
		image.setFile(Base64.encodeToString(Files.readAllBytes(png.toPath()), Base64.DEFAULT));
		b.send(FlyApplication.USER_ID, image);
		Jobs.await("image shown", () -> rows(chat) == 2);
		assertTrue(row(chat, 1).findViewById(R.id.pic1).isShown());
		// An image row shows the picture view and hides the text view.
		assertTrue(!row(chat, 1).findViewById(R.id.tv1).isShown());
		// The received image is stored in XXDB with source 1 and written to a file as long as the
		// PNG.
		Body stored = XXDB.getInstance().findAllByWhere(chat, Body.class, "type = 2 and source = 1").get(0);
		assertEquals(png.length(), new File(stored.getFilePath()).length());
		row(chat, 1).findViewById(R.id.pic1).performClick();
		Intent zoom = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageZoom.class.getName(), zoom.getComponent().getClassName());
		// Tapping the picture opens ImageZoom on the stored file's URI.
		assertEquals(Uri.fromFile(new File(stored.getFilePath())).toString(), zoom.getStringExtra("imgUrl"));
	}

	@Test
	public void aCancelledPhotoSendsNothing() throws Exception {
		ChatActivity chat = chat();
		chat.findViewById(R.id.iv5).performClick(); // the more panel
		chat.findViewById(R.id.iv_shoot).performClick();
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A cancelled capture comes back with no data intent.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// The half-second idle gives any send a chance to happen before checking that none did.
		Peer.idle(500);
		assertEquals(0, rows(chat));
		assertTrue(b.inbox.stream().noneMatch(m -> m.getPushType() == 0)); // no chat message, only the server's notices
	}

	/** The recorder records nothing here: the test puts a stand-in clip where it records (the device's part). */
	@Test
	public void voiceLocationAndADateInvitation() throws Exception {
		String theme = "看电影";
		// Creates a date three days ahead (3 × 86,400,000 ms) for the app user, so it appears in
		// the invitation sheet.
		String date = RemoteImpl.getInstance().sendDateVo("1", FlyApplication.USER_ID, "123.41", "41.79", "0", theme,
				String.valueOf(System.currentTimeMillis() + 3 * 86400000L), "辽宁", "沈阳", "和平区", "中街", "不限", "2", "0", "一起")
				.getAppointId();
		ChatActivity chat = chat();
		chat.findViewById(R.id.iv_voice).performClick();
		View record = chat.findViewById(R.id.record_button);
		long t = SystemClock.uptimeMillis();
		// The record button is held for over two seconds; the clip path is read from its mFileName
		// field so content can be written there before the button is released.
		record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		Thread.sleep(2100);
		try (FileOutputStream clip = new FileOutputStream((String) ReflectionHelpers.getField(record, "mFileName"))) {
			clip.write("#!AMR\n".getBytes());
		}
		record.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		Body voice = b.receive(0);
		assertEquals(3, voice.getType());
		// The 2.1-second hold is sent as a file size of "2".
		assertEquals("2", voice.getFileSize());
		// The clip's bytes arrive unchanged after Base64.
		assertEquals("#!AMR\n", new String(Base64.decode(voice.getFile(), Base64.DEFAULT)));

		chat.findViewById(R.id.iv5).performClick();
		chat.findViewById(R.id.iv_location).performClick();
		Body location = b.receive(0);
		assertEquals(4, location.getType());
		// Type 4 carries the location in its title as longitude,latitude.
		assertEquals(FlyApplication.LONGITUDE + "," + FlyApplication.LATITUDE, location.getTitle());

		chat.findViewById(R.id.iv5).performClick();
		chat.findViewById(R.id.iv_invite).performClick();
		// The sheet lists the user's dates after they load; Peer.find locates the one with this
		// theme.
		Jobs.await("my dates", () -> Peer.find(chat.getWindow().getDecorView(), theme) != null);
		Peer.tapSheet(chat, theme);
		// The invitation carries the date's appointId and a content naming its theme.
		Body invitation = b.receive(7);
		assertEquals(date, invitation.getAppointmentId());
		assertEquals("我邀请你参与约会“" + theme + "”", invitation.getContent());

		b.send(FlyApplication.USER_ID, invitation); // the same invitation back: its title opens the date
		// Four rows: the voice clip, location and invitation sent, plus the invitation received.
		Jobs.await("invitation shown", () -> rows(chat) == 4);
		TextView text = (TextView) row(chat, 3).findViewById(R.id.tv1);
		((Spanned) text.getText()).getSpans(0, text.length(), Clickable.class)[0].onClick(text);
		// The span starts DateDetailActivity for the date's appointId.
		Jobs.await("date opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(DateDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(date, open.getStringExtra("appointId"));
	}

	/** 12 stored messages: the chat opens on the newest 10, a pull shows the 2 older ones above them. */
	@Test
	public void historyIsPagedFromXxdb() throws Exception {
		for (int i = 0; i < 12; i++) {
			Body body = new Body();
			body.setType(1);
			body.setContent("第" + i + "条");
			body.setSource(1);
			body.setUid(b.id);
			// Times rise by 1 ms per message, so their order is fixed with message 0 the oldest.
			body.setTime(String.valueOf(System.currentTimeMillis() + i));
			// Saved with source 1 and b's uid, as messages received from b.
			XXDB.getInstance().saveChatMsg(FlyApplication.context, body);
		}
		ChatActivity chat = chat();
		// Only the newest 10 load when the chat opens.
		assertEquals(10, rows(chat));
		chat.onRefresh();
		// The pull loads after a half-second delay, so the main looper is advanced by that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the pull waits half a second
		assertEquals(12, rows(chat));
		// After the pull the oldest message, number 0, is the first row.
		assertEquals("第0条", ((TextView) row(chat, 0).findViewById(R.id.tv1)).getText().toString());
	}
}
