/*
 * Shares text through the system chooser, then calls shareScore() right after the chooser is
 * launched.
 */
package com.pridenix.lntv.activity;

import android.content.Intent;
import android.text.TextUtils;

/**
 * 带分享功能的界面基类
 * 没有第三方分享SDK：用系统的 ACTION_SEND 选择器分享文字，然后调用 shareScore() 领取分享金币。
 */
public abstract class ShareAbstractActivity extends AbstractActivity {

	/**
	 * 分享
	 * 
	 * @param content
	 *            分享的文字，为空时用标题
	 * @param imageUrl
	 *            图片地址（""或"null"表示没有图片），有则附在文字后面
	 * @param title
	 *            标题
	 */
	protected void setShare(String content, String imageUrl, String title) {
		// Example: content "" with title "T" and imageUrl "a.jpg" gives the text "T a.jpg". The
		// literal string "null" counts as no image.
		String text = TextUtils.isEmpty(content) ? title : content;
		if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
			text = text + " " + imageUrl;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// startActivity does not wait for the user to pick a target, so shareScore() runs as soon
		// as the chooser opens.
		startActivity(Intent.createChooser(intent, "分享到"));
		shareScore();
	}
}
