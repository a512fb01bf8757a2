/*
 * Fills a verification code field from incoming SMS. The constructor registers a content observer
 * on the SMS provider, and each change runs fillCode. fillCode reads the newest inbox message from
 * the given sender and writes its first run of 4 to 6 digits into the EditText. The observer stays
 * registered until unRegister is called.
 */
package com.pridenix.lntv.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码自动填写：收件箱有新短信时，取该号码最新一条短信里的 4~6 位数字填入输入框。
 * 界面销毁时调用 unRegister。
 */
public class VerifyUtil {

	private static final Uri SMS = Uri.parse("content://sms/");
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private Context context;
	private EditText editText;
	private String address;
	private ContentObserver observer;

	public VerifyUtil(Context context, EditText editText, String address) {
		this.context = context;
		this.editText = editText;
		this.address = address;
		// The main-looper handler makes onChange, and so setText, run on the UI thread.
		observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				fillCode();
			}
		};
		// Passing true also reports changes under child Uris such as the inbox.
		context.getContentResolver().registerContentObserver(SMS, true, observer);
	}

	private void fillCode() {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(SMS_INBOX, new String[] { "body" },
					"address=?", new String[] { address }, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// find takes the first digit run; a longer run such as 12345678 yields its first
				// six digits, 123456.
				Matcher matcher = Pattern.compile("\\d{4,6}").matcher(cursor.getString(0));
				if (matcher.find()) {
					editText.setText(matcher.group());
				}
			}
		} catch (Exception e) {
			// 没有读短信权限时不填写
			e.printStackTrace();
		} finally {
			// Closed in finally so a failed read does not leave the cursor open.
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void unRegister() {
		context.getContentResolver().unregisterContentObserver(observer);
	}
}
