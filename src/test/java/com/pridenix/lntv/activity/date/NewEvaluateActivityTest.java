/*
 * Tests the evaluation form and the list of a date's evaluations. The owner 乙 saves a date; 甲 sees
 * no evaluations, is refused twice until the overall and credit stars are set, adds two album
 * photos and submits. 甲 then finds the evaluation listed with its text, stars and photos, and a
 * second evaluation of the same date is refused. send() clicks submit and waits for the expected
 * toast, and evaluate() opens the form and waits until the server's header has loaded.
 */
package com.pridenix.lntv.activity.date;

import static com.pridenix.lntv.activity.date.DateSupport.saveDate;
import static com.pridenix.lntv.activity.date.DateSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** An evaluation with photos (its stars are required, once only), and the date's evaluations. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewEvaluateActivityTest {

	/**
	 * Clicks submit and waits until the latest toast equals the expected text, whether the form
	 * accepts the evaluation or refuses it.
	 */
	private static void send(NewEvaluateActivity evaluate, String toast) {
		evaluate.findViewById(R.id.title_but_right).performClick();
		Jobs.await(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** As the "evaluate" notice opens it (CommentAdapter): the date's header comes from the server. */
	private static ActivityController<NewEvaluateActivity> evaluate(String appointId) {
		// With isFromDate "1" and only the appointId, the form loads the date's header from the
		// server; the owner's nickname "乙" shows that it has arrived.
		ActivityController<NewEvaluateActivity> controller = Jobs.buildActivity(NewEvaluateActivity.class,
				new Intent().putExtra("appointId", appointId).putExtra("isFromDate", "1")).setup();
		Jobs.await("header", () -> "乙".equals(text(controller.get(), R.id.eval_data_nick)));
		return controller;
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void evaluationWithPhotosShowsInTheList() throws Exception {
		Jobs.loggedInUser("乙", "女");
		String id = saveDate("湖边散步", "5", "不限", "0", 29.55, 106.57);
		Jobs.loggedInUser("甲", "男");
		NewSeeEvaluationActivity none = Jobs.buildActivity(NewSeeEvaluationActivity.class,
				new Intent().putExtra("appointId", id)).setup().get();
		// Before any evaluation, the list screen shows its no-data view.
		Jobs.await("no evaluations", () -> none.findViewById(R.id.see_evaluation_no_data).getVisibility() == View.VISIBLE);

		ActivityController<NewEvaluateActivity> controller = evaluate(id);
		NewEvaluateActivity evaluate = controller.get();
		assertEquals("湖边散步", text(evaluate, R.id.eval_data_theme));
		// With no stars the overall rating is asked for; once the overall stars are set, the
		// credit rating is asked for next.
		send(evaluate, "亲，您还没有总体评分！");
		((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(5);
		send(evaluate, "亲，顺便给信誉打个分吧~");
		for (int bar : new int[] { R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3 }) {
			((RatingBar) evaluate.findViewById(bar)).setRating(4);
		}
		((EditText) evaluate.findViewById(R.id.evaluate_content)).setText("风景很好");

		// two photos from the album grid, handed back to the open form
		ArrayList<ImageItem> album = new ArrayList<ImageItem>();
		for (int i = 0; i < 2; i++) {
			album.add(new ImageItem());
			album.get(i).imagePath = DateFlowTest.photo("e" + i + ".jpg");
		}
		// The grid is opened with formWhere "3" and maxNum 5, and both album images are selected.
		ImageGridActivity grid = Jobs.buildActivity(ImageGridActivity.class, new Intent()
				.putExtra("formWhere", "3").putExtra("maxNum", 5).putExtra(PicListActivity.EXTRA_IMAGE_LIST, album))
				.setup().get();
		GridView cells = (GridView) grid.findViewById(R.id.gridview);
		cells.getAdapter().getView(0, null, cells).performClick();
		cells.getAdapter().getView(1, null, cells).performClick();
		grid.findViewById(R.id.bt).performClick();
		controller.newIntent(shadowOf(grid).getNextStartedActivity());
		// The two chosen photos give three cells in the form's photo grid.
		assertEquals(3, ((GridView) evaluate.findViewById(R.id.evaluate_img)).getAdapter().getCount());
		send(evaluate, "评价成功,加5积分");

		NewSeeEvaluationActivity see = Jobs.buildActivity(NewSeeEvaluationActivity.class,
				new Intent().putExtra("appointId", id)).setup().get();
		ListView list = (ListView) see.findViewById(R.id.see_evaluation_comment_list);
		// One evaluation gives three list rows, and the evaluation is at position 1.
		Jobs.await("evaluation", () -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("风景很好", ((android.widget.TextView) row.findViewById(R.id.new_evaluate_content)).getText().toString());
		// The row's rating is the overall score of 5, not the 4 given to the other three bars.
		assertEquals(5f, ((RatingBar) row.findViewById(R.id.new_evaluate_ratingbar)).getRating(), 0);
		assertEquals(2, ((GridView) row.findViewById(R.id.new_evaluate_photo)).getAdapter().getCount());

		// A second form for the same date by the same user is refused with the already-evaluated
		// toast.
		NewEvaluateActivity again = evaluate(id).get();
		for (int bar : new int[] { R.id.ratingbar, R.id.ratingbar1, R.id.ratingbar2, R.id.ratingbar3 }) {
			((RatingBar) again.findViewById(bar)).setRating(3);
		}
		send(again, "您已经评价过一次啦!");
	}
}
