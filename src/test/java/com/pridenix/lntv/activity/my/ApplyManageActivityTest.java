/*
 * Has 乙 manage applicants on a date that one acceptance fills, then covers a cancelled applicant.
 * Two users apply, and the owner signs in again before ApplyManageActivity is built for the date.
 * The first acceptance succeeds and the second hits the full limit. The late applicant is then
 * deleted and the first is opened in chat. The second test cancels one application after the list
 * loads, and checks that accepting it marks only that row. Rows are found by nickname through
 * row(), since positions shift after a deletion.
 */
package com.pridenix.lntv.activity.my;

import static com.pridenix.lntv.activity.date.DateSupport.clickText;
import static com.pridenix.lntv.activity.date.DateSupport.saveDate;
import static com.pridenix.lntv.activity.date.DateSupport.signIn;
import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.beans.ApplyManageResultVo;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The owner's applicants: accept up to the date's size, delete one, chat with one. */
@RunWith(RobolectricTestRunner.class)
public class ApplyManageActivityTest {

	/**
	 * Returns the adapter position of the applicant with the given nickname, or -1 if no applicant
	 * has it. Position 0 is not an applicant row, so callers test for > 0.
	 */
	private static int row(ListView list, String nickName) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof ApplyManageResultVo && nickName.equals(((ApplyManageResultVo) item).getNickName())) {
				return i;
			}
		}
		return -1;
	}

	private static void toast(String text) {
		Jobs.await(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void acceptUntilFullDeleteAndChat() throws Exception {
		LoginInforVo owner = Jobs.loggedInUser("乙", "女");
		// With this date one acceptance fills it, as the 已接受 (1/1) text below shows.
		String id = saveDate("二人晚餐", "0", "不限", "1", 29.55, 106.57);
		// Each applicant applies while signed in as themselves, so the owner must sign in again
		// before managing.
		LoginInforVo first = Jobs.loggedInUser("先来", "男");
		RemoteImpl.getInstance().insertParticipation(owner.getUserId(), id, "1", "");
		Jobs.loggedInUser("后到", "男");
		RemoteImpl.getInstance().insertParticipation(owner.getUserId(), id, "1", "");
		signIn(owner);
		ApplyManageActivity manage = Jobs.buildActivity(ApplyManageActivity.class,
				new Intent().putExtra("appointId", id)).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.apply_manage_listview);
		Jobs.await("applicants", () -> row(list, "先来") > 0 && row(list, "后到") > 0);
		assertEquals("还没有接受任何人", text(manage, R.id.apply_manage_advance));

		// The row view is built from the adapter for the applicant's position, and its accept
		// button is clicked.
		list.getAdapter().getView(row(list, "先来"), null, list).findViewById(R.id.item_apply_manage_receive)
				.performClick();
		toast("接受成功啦，加2金币");
		assertEquals("已接受 (1/1)", text(manage, R.id.apply_manage_advance));
		list.getAdapter().getView(row(list, "后到"), null, list).findViewById(R.id.item_apply_manage_receive)
				.performClick();
		toast("亲，已经满员啦~");

		int late = row(list, "后到");
		// The long-click listener is called directly with a null view. The 确定 choice in its dialog
		// deletes the application.
		list.getOnItemLongClickListener().onItemLongClick(list, null, late, late);
		clickText(ShadowDialog.getLatestDialog(), "确定");
		toast("该报名已被删除");
		assertEquals(-1, row(list, "后到"));
		// Both the list and the server keep only the accepted applicant.
		assertEquals(1, RemoteImpl.getInstance().getApplyManageVo(id, "1").getResult().size());

		list.performItemClick(null, row(list, "先来"), 0);
		// The chat screen may start after the click returns, so the intent is awaited before it is
		// taken.
		Jobs.await("chat", () -> shadowOf(manage).peekNextStartedActivity() != null);
		Intent chat = shadowOf(manage).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(first.getUserId(), chat.getStringExtra("friendId"));
	}

	@Test
	public void acceptOfACancelledApplicantMarksThatRow() throws Exception {
		// The applicant cancelled meanwhile: the tapped row shows 不可选, the row below keeps its accept button
		LoginInforVo owner = Jobs.loggedInUser("丙", "女");
		// This date allows two, so neither acceptance is refused for being full.
		String id = saveDate("周末爬山", "0", "不限", "2", 29.55, 106.57);
		LoginInforVo gone = Jobs.loggedInUser("走了", "男");
		RemoteImpl.getInstance().insertParticipation(owner.getUserId(), id, "1", "");
		Jobs.loggedInUser("还在", "男");
		RemoteImpl.getInstance().insertParticipation(owner.getUserId(), id, "1", "");
		signIn(owner);
		ApplyManageActivity manage = Jobs.buildActivity(ApplyManageActivity.class,
				new Intent().putExtra("appointId", id)).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.apply_manage_listview);
		Jobs.await("applicants", () -> row(list, "走了") > 0 && row(list, "还在") > 0);
		// The applicant cancels with type "3", their own id and the date id, after the owner's
		// list has loaded.
		assertEquals("0000", RemoteImpl.getInstance().addFriend("", "1", "3", gone.getUserId(), id).getRescode());

		// Both row views are built before the click, so the assertions read the same views the
		// click changed.
		View tapped = list.getAdapter().getView(row(list, "走了"), null, list);
		View other = list.getAdapter().getView(row(list, "还在"), null, list);
		tapped.findViewById(R.id.item_apply_manage_receive).performClick();
		toast("对方已经取消报名");
		assertEquals("不可选", ((TextView) tapped.findViewById(R.id.item_apply_manage_cancel)).getText().toString());
		assertEquals(View.VISIBLE, tapped.findViewById(R.id.item_apply_manage_cancel).getVisibility());
		// The other row keeps its accept button visible and its cancel view gone.
		assertEquals(View.VISIBLE, other.findViewById(R.id.item_apply_manage_receive).getVisibility());
		assertEquals(View.GONE, other.findViewById(R.id.item_apply_manage_cancel).getVisibility());
	}
}
