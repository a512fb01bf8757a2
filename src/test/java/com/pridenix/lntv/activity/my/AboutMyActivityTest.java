/*
 * Sets up three dates and checks AboutMyActivity's tabs, then the list of dates 乙 created. 乙
 * creates two dates and 甲 creates one. 甲 applies to both of 乙's, and 乙 accepts one of them. The
 * all, apply, join and handle tabs must then each show the matching dates. The evaluate tab shows
 * its hint view. JoinCreateApplyActivity, opened for 乙, shows only 乙's two dates.
 */
package com.pridenix.lntv.activity.my;

import static com.pridenix.lntv.activity.date.DateSupport.saveDate;
import static com.pridenix.lntv.activity.date.DateSupport.signIn;
import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** "My dates" and its tabs, and the dates another user created. */
@RunWith(RobolectricTestRunner.class)
public class AboutMyActivityTest {

	/**
	 * Collects the themes of the DateListDetailVo items in the list found under the given view,
	 * skipping the other rows.
	 */
	private static List<String> themes(View screen, int list) {
		ListView rows = (ListView) screen.findViewById(list);
		List<String> themes = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItemAtPosition(i) instanceof DateListDetailVo) {
				themes.add(((DateListDetailVo) rows.getItemAtPosition(i)).getTheme());
			}
		}
		return themes;
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void myDatesByTabAndAnotherUsersDates() throws Exception {
		LoginInforVo host = Jobs.loggedInUser("乙", "女");
		String waiting = saveDate("等回复", "0", "不限", "0", 29.55, 106.57);
		String accepted = saveDate("已通过", "1", "不限", "0", 29.55, 106.57);
		LoginInforVo me = Jobs.loggedInUser("甲", "男");
		saveDate("我发起", "2", "不限", "0", 29.55, 106.57);
		// Signed in as 甲, these apply to both of 乙's dates. 乙 then accepts only the application to
		// 已通过.
		RemoteImpl.getInstance().insertParticipation(host.getUserId(), waiting, "1", "");
		RemoteImpl.getInstance().insertParticipation(host.getUserId(), accepted, "1", "");
		signIn(host);
		String application = RemoteImpl.getInstance().getApplyManageVo(accepted, "1").getResult().get(0).getId();
		RemoteImpl.getInstance().addFriend(application, "1", "2", "", "");
		signIn(me);

		AboutMyActivity mine = Jobs.buildActivity(AboutMyActivity.class,
				new Intent().putExtra("aboutMyType", 1)).setup().get();
		View frame = mine.findViewById(R.id.about_my_frame_content);
		// All three dates show under the all tab: the two 甲 applied to and the one 甲 created.
		Jobs.await("all", () -> themes(frame, R.id.about_my_all_listview).size() == 3);
		ListView all = (ListView) frame.findViewById(R.id.about_my_all_listview);
		// The theme's index is shifted by one to an adapter position, to allow for the single
		// non-date row before the dates. Opening it starts the detail with its appointId and
		// myType "1".
		int row = themes(frame, R.id.about_my_all_listview).indexOf("等回复") + 1;
		all.performItemClick(null, row, row);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(waiting, detail.getStringExtra("appointId"));
		assertEquals("1", detail.getStringExtra("myType"));

		// The apply tab shows the unanswered application, join shows the accepted one, and handle
		// shows the date 甲 created.
		tab(mine, R.id.about_my_apply, "等回复");
		tab(mine, R.id.about_my_join, "已通过");
		tab(mine, R.id.about_my_handle, "我发起");
		mine.findViewById(R.id.about_my_evaluate).performClick(); // none of them is over yet
		// about_my_all_tishi may be absent at first, so null is checked before its visibility.
		Jobs.await("nothing to evaluate", () -> mine.findViewById(R.id.about_my_all_tishi) != null
				&& mine.findViewById(R.id.about_my_all_tishi).getVisibility() == View.VISIBLE);

		// the dates 乙 created, as her page opens them
		JoinCreateApplyActivity hers = Jobs.buildActivity(JoinCreateApplyActivity.class, new Intent()
				.putExtra("isMy", false).putExtra("isFromWhere", "0").putExtra("friendId", host.getUserId()))
				.setup().get();
		assertEquals("发起的约会", text(hers, R.id.title_text));
		// 乙 created exactly two dates, and 甲's own date must not appear among them.
		Jobs.await("hers", () -> themes(hers.getWindow().getDecorView(), R.id.date_listview).size() == 2);
		assertFalse(themes(hers.getWindow().getDecorView(), R.id.date_listview).contains("我发起"));
	}

	/**
	 * Clicks a tab and awaits a list holding exactly that one theme.
	 */
	private static void tab(AboutMyActivity mine, int tab, String theme) {
		mine.findViewById(tab).performClick();
		Jobs.await(theme, () -> {
			List<String> shown = themes(mine.findViewById(R.id.about_my_frame_content), R.id.about_my_all_listview);
			return shown.size() == 1 && shown.contains(theme);
		});
	}
}
