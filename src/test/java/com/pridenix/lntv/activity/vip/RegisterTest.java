/*
 * Drives registration from the launcher. Step one (RegisterInforActivity) takes an avatar, a
 * nickname, a birthday and a sex. Step two (RegisterPhoneActivity) takes a phone, an SMS code and
 * a password, then goes home. The long case then logs out from the settings and logs back in. Each
 * screen is built by Jobs.buildActivity from the intent the previous screen started, and results
 * from the gallery and the crop are fed back with receiveResult. The static helpers here are also
 * used by LoginActivityTest and ForgetPwdActivityTest.
 */
package com.pridenix.lntv.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.dumping.base.Dumpling_SinoConstans;
import com.pridenix.dumping.base.Dumpling_SinoValueManager;
import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.my.SettingActivity;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.GuideActivity;
import com.pridenix.lntv.widget.wheelview.WheelView;
import com.pridenix.xmpp.utils.Constants;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration in two steps from the launcher to home (then logout and login again, all in one run), and the rules of
 * both steps.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/** Clicks the ActionSheet entry with this text. */
	static void pick(Activity screen, String text) {
		// Idling first lets the sheet opened by the previous click be shown before it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		View entry = find(screen.findViewById(android.R.id.content), text);
		entry.performClick();
		// Idles again so the work posted by the entry's click has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A depth-first search for a TextView (buttons included, being subclasses) whose text equals
	 * the given text exactly. It returns null when nothing matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			// Children are tried from last to first, so among views with the same text the one
			// added later, which Android draws on top, is found first.
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Avatar: a picture from the gallery, then the crop's 250 x 250 result. */
	static void chooseAvatar(RegisterInforActivity info) {
		info.findViewById(R.id.register_photo).performClick();
		pick(info, "从相册选择");
		Intent gallery = shadowOf(info).getNextStartedActivity();
		// The gallery entry starts an ACTION_PICK intent.
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// Returning a picture URI makes the screen start the crop.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropped bitmap goes back in the "data" extra, which completes the avatar choice.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
	}

	/** Picks this day on the birthday wheels and confirms. */
	static void birthday(RegisterInforActivity info, Calendar day) {
		info.findViewById(R.id.birthday).performClick();
		// Wheel indexes work as follows: the year wheel starts at 1970, so 1990 is item 20; months
		// are zero-based as in Calendar; days start at 1, so the 15th is item 14.
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 1970);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		// Confirming applies the choice, which the screen then checks against the age rule.
		wheels.findViewById(R.id.update_dialog_yes).performClick();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The code the server sent for the screen's phone (the SMS the user reads), once it has arrived. */
	static String awaitCode(Activity screen) throws Exception {
		// getDeclaredField finds only fields declared by the screen's exact class, so each screen
		// passed in must declare its own "code" field.
		java.lang.reflect.Field code = screen.getClass().getDeclaredField("code");
		code.setAccessible(true);
		// Waits until the field is neither null nor empty, that is, until the server's answer has
		// filled it.
		Jobs.await("SMS code", () -> code.get(screen) != null && !"".equals(code.get(screen)));
		return (String) code.get(screen);
	}

	/** The code with its last digit changed. */
	static String wrongCode(String code) {
		// Assumes at least six characters: the first five are kept and the sixth becomes the next
		// digit, with 9 wrapping to 0. For example, 123454 becomes 123455 and 123459 becomes
		// 123450. Both branches are char, so a character, not a number, is appended.
		return code.substring(0, 5) + (code.charAt(5) == '9' ? '0' : (char) (code.charAt(5) + 1));
	}

	static void awaitToast(String text) {
		// Polls the latest toast instead of asserting it at once, because toasts that follow a
		// server reply come later.
		Jobs.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Step 2 opened as step 1 opens it. */
	static RegisterPhoneActivity stepTwo() {
		// Builds the extras as step one passes them; strImg holds the avatar as a Base64 string.
		Intent intent = new Intent().putExtra("nick", "小芳").putExtra("sex", "女").putExtra("birthday", "1990-1-1")
				.putExtra("strImg", "aGVhZA==");
		return Jobs.buildActivity(RegisterPhoneActivity.class, intent).setup().get();
	}

	@After
	public void end() {
		Jobs.end();
	}

	/** In one run: launcher → register (both steps) → home, logout from the settings, login → home and XMPP. */
	@Test
	public void newUserRegistersLogsOutAndLogsBackInConnectedToXmpp() throws Exception {
		// Kept so XMPP authentication can be checked after registering, after logging out and
		// after logging back in.
		TalkService service = Jobs.boundTalkService();
		FlyApplication.USER_ID = "";
		GuideActivity guide = Jobs.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.welcome_register).performClick();
		RegisterInforActivity info = Jobs.buildActivity(RegisterInforActivity.class,
				shadowOf(guide).getNextStartedActivity()).setup().get();

		// The agreement opens from step one, and its text must start with its title.
		info.findViewById(R.id.tv_agreement).performClick();
		RegisterXieActivity agreement = Jobs.buildActivity(RegisterXieActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) agreement.findViewById(R.id.textView1)).getText().toString().startsWith("用户注册协议"));

		chooseAvatar(info);
		type(info, R.id.register_nick, "小芳");
		info.findViewById(R.id.birthday).performClick();
		// Confirming the wheels without moving them gives the default 1990-1-1, with no zero
		// padding.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_yes).performClick();
		assertEquals("1990-1-1", ((TextView) info.findViewById(R.id.register_birthday)).getText().toString());
		info.findViewById(R.id.sex).performClick();
		pick(info, "女");
		// The next button starts step two with step one's choices as extras.
		info.findViewById(R.id.btn_register_next).performClick();

		RegisterPhoneActivity phoneStep = Jobs.buildActivity(RegisterPhoneActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		String phone = Jobs.newPhone();
		type(phoneStep, R.id.edittext_register_phone, phone);
		phoneStep.findViewById(R.id.register_code_time).performClick();
		type(phoneStep, R.id.register_code, awaitCode(phoneStep));
		type(phoneStep, R.id.edittext_register_pwd, "secret1");
		phoneStep.findViewById(R.id.btn_register).performClick();
		// Home is built from the intent that registration started, so its own views exist for the
		// logout below.
		SecondMainActivity home = Jobs.buildActivity(SecondMainActivity.class, LoginActivityTest.awaitHome(phoneStep))
				.setup().get();
		String userId = FlyApplication.USER_ID;
		// After registering, the stored XMPP id equals the user id, while user_pwd stays empty.
		assertEquals(userId, SharedPreferenceUtil.getString(phoneStep, Constants.XMPP_USER_ID));
		assertEquals("", SharedPreferenceUtil.getString(phoneStep, "user_pwd"));
		assertTrue(service.isAuthenticated());
		// The launcher and both steps finish once home is reached.
		assertTrue(guide.isFinishing() && info.isFinishing() && phoneStep.isFinishing());

		// log out: my page → settings → 退出登录
		home.findViewById(R.id.data_main_head).performClick();
		// The my page's settings button exists only after the page is shown, hence the wait.
		Jobs.await("my page", () -> home.findViewById(R.id.my_set) != null);
		home.findViewById(R.id.my_set).performClick();
		SettingActivity setting = Jobs.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		setting.findViewById(R.id.btn_exit).performClick();
		// Logging out asks for confirmation in a SweetAlert dialog.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// Runs queued work so the logout's start of the login screen has happened.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Logout finishes settings and home, clears the user id in memory and in storage along
		// with the stored password and XMPP id, disconnects XMPP and sets mark_login to 2.
		assertTrue(setting.isFinishing() && home.isFinishing());
		assertEquals("", FlyApplication.USER_ID);
		assertEquals("", SharedPreferenceUtil.getString(setting, "user_id"));
		assertEquals("", SharedPreferenceUtil.getString(setting, "user_pwd"));
		assertEquals("", SharedPreferenceUtil.getString(setting, Constants.XMPP_USER_ID));
		assertFalse(service.isAuthenticated());
		assertEquals(2, Dumpling_SinoValueManager.getValue(setting, "mark_login", 0));

		// log back in; the server's reply holds what was registered
		LoginActivity login = Jobs.buildActivity(LoginActivity.class, next).setup().get();
		LoginActivityTest.logIn(login, phone, "secret1");
		// The new login starts from the intent the logout started.
		Intent back = LoginActivityTest.awaitHome(login);
		// the day's first login recommends a date, for home to show (PushDateActivity)
		assertTrue(FlyApplication.IS_SHOW_PUSH_DATE);
		assertFalse(FlyApplication.PUSH_DATE_VO.getAppointId().isEmpty());
		// Home is set up again before the user fields are checked.
		Jobs.buildActivity(SecondMainActivity.class, back).setup();
		assertEquals(userId, FlyApplication.USER_ID);
		assertEquals("小芳", FlyApplication.USER_NAME);
		assertEquals("女", FlyApplication.USER_SEX);
		assertTrue(FlyApplication.USER_URL.startsWith("http"));
		assertEquals("", SharedPreferenceUtil.getString(login, "user_pwd")); // the password is not kept
		assertEquals(userId, SharedPreferenceUtil.getString(login, Constants.XMPP_USER_ID));
		assertTrue(service.isAuthenticated());
		// After login, USER_CODE and Dumpling_SinoConstans.USER_ID are equal, and mark_login is 1.
		assertEquals(FlyApplication.USER_CODE, Dumpling_SinoConstans.USER_ID);
		assertEquals(1, Dumpling_SinoValueManager.getValue(login, "mark_login", 0));
	}

	@Test
	public void stepOneWantsAvatarNicknameAnAdultBirthdayAndSex() {
		RegisterInforActivity info = Jobs.buildActivity(RegisterInforActivity.class).setup().get();
		View next = info.findViewById(R.id.btn_register_next);
		// Each click shows the message for the first rule not yet met, so the fields are filled
		// one at a time.
		next.performClick();
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
		chooseAvatar(info);
		// One character is under the two a nickname needs.
		type(info, R.id.register_nick, "a");
		next.performClick();
		assertEquals("昵称仅支持输入2~12位中、英文字符", ShadowToast.getTextOfLatestToast());
		type(info, R.id.register_nick, "小芳");
		next.performClick();
		assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());

		// A birthday eighteen years ago tomorrow is one day short of 18, so it is refused and the
		// field stays empty.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.YEAR, -18);
		day.add(Calendar.DAY_OF_MONTH, 1);
		birthday(info, day);
		assertEquals("请确保已满18周岁", ShadowToast.getTextOfLatestToast());
		TextView shown = (TextView) info.findViewById(R.id.register_birthday);
		assertEquals("", shown.getText().toString());
		// One day earlier makes the user exactly 18 today. That is accepted and shown as
		// year-month-day, with the month +1 from Calendar and no padding.
		day.add(Calendar.DAY_OF_MONTH, -1);
		birthday(info, day);
		assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH),
				shown.getText().toString());
		next.performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		// Step two does not start while sex is missing.
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	/** A gallery pick given up (no picture, so no crop) leaves no avatar: with all else filled in, next still asks for one. */
	@Test
	public void aCancelledAvatarPickIsNoAvatar() {
		RegisterInforActivity info = Jobs.buildActivity(RegisterInforActivity.class).setup().get();
		info.findViewById(R.id.register_photo).performClick();
		pick(info, "从相册选择");
		// A cancelled pick returns no data, so no crop is started and no avatar is set.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		type(info, R.id.register_nick, "小芳");
		info.findViewById(R.id.birthday).performClick();
		// Confirms the default birthday.
		ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_yes).performClick();
		info.findViewById(R.id.sex).performClick();
		pick(info, "女");
		info.findViewById(R.id.btn_register_next).performClick();
		assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void aPhoneAlreadyTakenGetsNoCodeOrGoesToLogin() throws Exception {
		Jobs.boundTalkService();
		String taken = Jobs.newPhone();
		RemoteImpl.getInstance().regist(taken, "secret1", "小华", "男", "1990-01-01");
		RegisterPhoneActivity screen = stepTwo();
		type(screen, R.id.edittext_register_phone, taken);
		screen.findViewById(R.id.register_code_time).performClick();
		awaitToast("亲，您的手机号已经注册过了！");
		// The button still reads 获取验证码, so no countdown started for the refused phone.
		assertEquals("获取验证码", ((TextView) screen.findViewById(R.id.register_code_time)).getText().toString());

		// taken between the code and the register button
		String phone = Jobs.newPhone();
		type(screen, R.id.edittext_register_phone, phone);
		screen.findViewById(R.id.register_code_time).performClick();
		type(screen, R.id.register_code, awaitCode(screen));
		// The phone is registered directly after the screen already holds its code, so the
		// register button meets a taken number.
		RemoteImpl.getInstance().regist(phone, "secret1", "小华", "男", "1990-01-01");
		type(screen, R.id.edittext_register_pwd, "secret1");
		screen.findViewById(R.id.btn_register).performClick();
		// A taken phone sends the screen to login with a toast and finishes the screen.
		Jobs.await("login", () -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("亲，您的手机号已经注册过了！", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void phoneCodeAndPasswordAreCheckedAsTheScreenChecksThem() throws Exception {
		Jobs.boundTalkService();
		RegisterPhoneActivity screen = stepTwo();
		View codeButton = screen.findViewById(R.id.register_code_time);
		codeButton.performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits are one short of a phone number.
		type(screen, R.id.edittext_register_phone, "1391234567");
		codeButton.performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

		// five codes a day
		String limited = Jobs.newPhone();
		for (int i = 0; i < 5; i++) {
			RemoteImpl.getInstance().getPhoneCode(limited);
		}
		type(screen, R.id.edittext_register_phone, limited);
		codeButton.performClick();
		awaitToast("短信次数已超！");

		String phone = Jobs.newPhone();
		type(screen, R.id.edittext_register_phone, phone);
		codeButton.performClick();
		String code = awaitCode(screen);
		// Each row is a code, a password and the expected toast. The rows cover a missing code,
		// the too-short password "abc", a code with its last digit changed, and a code missing its
		// first digit (five characters).
		String[][] cases = { { "", "secret1", "请输入验证码" }, { code, "abc", "密码仅支持6~18位字母或数字下划线" },
				{ wrongCode(code), "secret1", "验证码不正确" }, { code.substring(1), "secret1", "验证码不正确" } };
		for (String[] c : cases) {
			type(screen, R.id.register_code, c[0]);
			type(screen, R.id.edittext_register_pwd, c[1]);
			screen.findViewById(R.id.btn_register).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Runs queued work before checking that the screen is still open and that getIsRegisted
		// reports the phone as "0".
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(screen.isFinishing());
		assertEquals("0", RemoteImpl.getInstance().getIsRegisted(phone).getIsExist());
	}

	/** The clear button next to the code clears the code; the password stays. */
	@Test
	public void clearingTheCodeKeepsThePassword() {
		Jobs.boundTalkService();
		RegisterPhoneActivity screen = stepTwo();
		type(screen, R.id.register_code, "123456");
		type(screen, R.id.edittext_register_pwd, "secret1");
		// dele_code empties only the code field.
		screen.findViewById(R.id.dele_code).performClick();
		assertEquals("", ((EditText) screen.findViewById(R.id.register_code)).getText().toString());
		assertEquals("secret1", ((EditText) screen.findViewById(R.id.edittext_register_pwd)).getText().toString());
	}
}
