package com.pridenix.lntv.activity.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.beans.OrganizeImforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;

import java.util.ArrayList;

/** Helpers of the date screens' tests: dates saved by other users, the intents the list builds, taps on texts. */
public final class DateSupport {

	private DateSupport() {
	}

	/** Saves a date as the user now signed in (as OrganizeActivity sends it), three days ahead; returns its id. */
	public static String saveDate(String theme, String type, String sex, String number, double lat, double lon)
			throws Exception {
		OrganizeImforVo vo = RemoteImpl.getInstance().sendDateVo("1", "1", String.valueOf(lon), String.valueOf(lat),
				type, theme, String.valueOf(System.currentTimeMillis() + 3 * 86400000L), "重庆市", "市辖区", "渝中区",
				"解放碑步行街", sex, number, "0", "早点到");
		assertEquals("0000", vo.getRescode());
		return vo.getAppointId();
	}

	/** The intent DateFragment builds for a tapped row (isFromWhere "0" for one's own date, else "2"). */
	public static Intent detailIntent(String appointId, boolean mine) {
		DateListDetailVo row = new DateListDetailVo();
		row.setAppointId(appointId);
		ArrayList<DateListDetailVo> rows = new ArrayList<DateListDetailVo>();
		rows.add(new DateListDetailVo());
		rows.add(row);
		return new Intent(FlyApplication.context, DateDetailActivity.class).putExtra("appointId", appointId)
				.putExtra("isAdvertise", "0").putExtra("position", 1).putExtra("isFromWhere", mine ? "0" : "2")
				.putExtra("isMy", mine).putExtra("myType", "0").putExtra("dateDetail", rows);
	}

	/** Signs an already registered user in again, as LoginActivity stores a login. */
	public static void signIn(LoginInforVo user) {
		FlyApplication.USER_ID = user.getUserId();
		FlyApplication.USER_NAME = user.getNickName();
		FlyApplication.USER_SEX = user.getSex();
		SharedPreferenceUtil.saveString(FlyApplication.context, "user_id", user.getUserId());
		SharedPreferenceUtil.saveString(FlyApplication.context, "user_sex", user.getSex());
	}

	/** Clicks the shown text (an action sheet's item, a dialog's button). */
	public static void clickText(Activity activity, String text) {
		clickText(activity.getWindow().getDecorView(), text);
	}

	public static void clickText(Dialog dialog, String text) {
		clickText(dialog.getWindow().getDecorView(), text);
	}

	private static void clickText(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("no text " + text);
		}
		view.performClick();
		Jobs.await(text, () -> true);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
