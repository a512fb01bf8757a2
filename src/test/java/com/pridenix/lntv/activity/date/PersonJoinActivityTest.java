/*
 * Checks that PersonJoinActivity, opened with 甲's id as friendId, lists a date 甲 joined. 乙 creates
 * the date, 甲 applies, and 乙 accepts the application before the screen is built.
 */
package com.pridenix.lntv.activity.date;

import static com.pridenix.lntv.activity.date.DateSupport.saveDate;
import static com.pridenix.lntv.activity.date.DateSupport.signIn;
import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PersonJoinActivity (which nothing starts) lists the dates a user joined. */
@RunWith(RobolectricTestRunner.class)
public class PersonJoinActivityTest {

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void joinedDatesList() throws Exception {
		LoginInforVo host = Jobs.loggedInUser("乙", "女");
		String id = saveDate("老地方", "0", "不限", "0", 29.55, 106.57);
		LoginInforVo me = Jobs.loggedInUser("甲", "男");
		// This runs as 甲, the user signed in last, applying with type "1" to 乙's date.
		RemoteImpl.getInstance().insertParticipation(host.getUserId(), id, "1", "");
		signIn(host);
		// Signed in as 乙, the first application to the date is marked "2", which other tests read
		// back as accepted.
		RemoteImpl.getInstance().addFriend(
				RemoteImpl.getInstance().getApplyManageVo(id, "1").getResult().get(0).getId(), "1", "2", "", "");
		signIn(me);
		PersonJoinActivity joined = Jobs.buildActivity(PersonJoinActivity.class,
				new Intent().putExtra("friendId", me.getUserId())).setup().get();
		ListView list = (ListView) joined.findViewById(R.id.person_join_listview);
		// A count of 3 is the single joined date plus two extra rows. The date sits at position 1,
		// with its text formatted as host nickname, (发起人), then theme.
		Jobs.await("joined", () -> list.getAdapter().getCount() == 3);
		assertEquals("乙(发起人): 老地方", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.item_personself_comment)).getText().toString());
		assertEquals("参加过的约会", text(joined, R.id.title_text));
	}
}
