package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The owner edits the note of a date (opened from the date's detail with its id and text). */
@RunWith(RobolectricTestRunner.class)
public class EditMyDetailActivityTest {

	@Test
	public void editedNoteIsSaved() throws Exception {
		Jobs.loggedInUser("小兰", "女");
		String when = String.valueOf(System.currentTimeMillis() + 3 * 86400000L);
		String dateId = RemoteImpl.getInstance().sendDateVo("1", "1", "123.41", "41.79", "0", "看电影", when, "辽宁",
				"沈阳", "和平区", "中街", "不限", "2", "0", "来吧").getAppointId();
		EditMyDetailActivity edit = Robolectric.buildActivity(EditMyDetailActivity.class,
				new Intent().putExtra("appointId", dateId).putExtra("editdetail", "来吧")).setup().get();
		TextView left = (TextView) edit.findViewById(R.id.edit_my_content_size);
		assertEquals("还可以输入198字", left.getText().toString());
		((EditText) edit.findViewById(R.id.edit_my_info)).setText("晚上七点，中街见");
		assertEquals("还可以输入192字", left.getText().toString());

		edit.findViewById(R.id.base_right_btn).performClick();
		Jobs.await("saved", edit::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("晚上七点，中街见", RemoteImpl.getInstance().getDateDetailVo(dateId, "123.41", "41.79").getContent());
	}
}
