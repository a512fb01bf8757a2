/*
 * Tests shop browsing against the server's catalogue. The first test opens a category, sorts its
 * wares by price through a popup and searches, then checks that a new SearchActivity offers the
 * term as history. The second opens a ware's detail, goes through its image viewer, specs, a
 * posted question and the favourite button, then lists, opens and deletes the favourite in
 * MyCollectActivity. The third posts 12 questions and checks that load-more keeps the first page.
 * names reads the grid adapter's ware names in order.
 */
package com.pridenix.lntv.activity.shop;

import static com.pridenix.lntv.activity.shop.ShopSupport.clickRow;
import static com.pridenix.lntv.activity.shop.ShopSupport.confirmDialog;
import static com.pridenix.lntv.activity.shop.ShopSupport.next;
import static com.pridenix.lntv.activity.shop.ShopSupport.row;
import static com.pridenix.lntv.activity.shop.ShopSupport.rows;
import static com.pridenix.lntv.activity.shop.ShopSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.adapter.ShopWareListAdapter;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Browsing (categories, sorting, search with its history) and a ware's detail, questions and favourite. */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

	/**
	 * Names are read from the adapter rather than from drawn views, so the order is the adapter's.
	 * A grid with no adapter yields an empty string, and trim drops the last space.
	 */
	private static String names(GridView grid) {
		ShopWareListAdapter adapter = (ShopWareListAdapter) grid.getAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			sb.append(adapter.getItem(i).getName()).append(' ');
		}
		return sb.toString().trim();
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void categoryListSortsByPriceAndSearchKeepsItsHistory() throws Exception {
		Jobs.loggedInUser("小买", "男");
		ShopActivity shop = Jobs.buildActivity(ShopActivity.class).setup().get();
		GridView categories = (GridView) shop.findViewById(R.id.gridView1);
		Jobs.await("categories", () -> categories.getAdapter() != null);
		// Category labels, each followed by "|".
		assertEquals("全部|数码|生活|美食|", texts(categories));

		// Position 1 is 数码, after 全部 at 0; the row view is passed as null.
		categories.performItemClick(null, 1, 1);
		ShopWareListActivity list = next(shop, ShopWareListActivity.class);
		GridView wares = (GridView) list.findViewById(R.id.mGridView);
		Jobs.await("wares of 数码", () -> wares.getAdapter() != null);
		assertEquals(3, wares.getAdapter().getCount());
		// The unsorted order is not fixed, so any order of the three names passes; the message
		// shows the actual order on failure.
		assertTrue(names(wares), names(wares).matches("(蓝牙耳机|手机支架|移动电源)( (蓝牙耳机|手机支架|移动电源)){2}"));

		((CheckBox) list.findViewById(R.id.shop_sort)).setChecked(true);
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.popwindow);
		// Position 2 is the fewest-coins sort, as the box's new label shows; the expected names
		// run from cheapest up.
		sorts.performItemClick(null, 2, 2);
		Jobs.await("sorted by price", () -> "手机支架 移动电源 蓝牙耳机".equals(names(wares)));
		assertEquals("金币最少", ((CheckBox) list.findViewById(R.id.shop_sort)).getText().toString());

		ActivityController<SearchActivity> search = Jobs.buildActivity(SearchActivity.class).setup();
		((EditText) search.get().findViewById(R.id.et_search)).setText("兑换券");
		search.get().findViewById(R.id.btn_search).performClick();
		Jobs.await("results", () -> rows(search.get(), R.id.listView1) == 2);
		assertTrue(texts(search.get()).contains("咖啡兑换券"));
		// The first screen goes through pause, stop and destroy before the second is built, so the
		// term must come back from what was stored, not from a live screen.
		search.pause().stop().destroy();

		SearchActivity again = Jobs.buildActivity(SearchActivity.class).setup().get();
		// A touch-down on the search field is what shows the history panel.
		again.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("兑换券|", texts(again.findViewById(R.id.search_history_ll)));
	}

	@Test
	public void detailTakesAQuestionAndAFavouriteThatMyCollectListsAndDeletes() throws Exception {
		Jobs.loggedInUser("小买", "男");
		ShopDetailsActivity detail = Jobs.buildActivity(ShopDetailsActivity.class,
				new Intent().putExtra("SHOPID", "w1003")).setup().get();
		Jobs.await("detail", () -> detail.findViewById(R.id.shop_detail_tv_name) != null);
		// The texts are read straight after the name view appears, so they are taken to be filled
		// with it.
		assertTrue(texts(detail).contains("电影票兑换券|200积分|到店自取|"));
		((ViewGroup) detail.findViewById(R.id.viewpager)).getChildAt(0).performClick();
		// Tapping the first image page starts the image viewer with type 1; 0 would mean the extra
		// was missing.
		assertEquals(1, next(detail, TurntableImageActivity.class).getIntent().getIntExtra("type", 0));
		((RadioButton) detail.findViewById(R.id.shop_detail_rb_right)).setChecked(true);
		// Checking the right-hand tab makes its text, which holds the venue, part of the screen's
		// texts.
		assertTrue(texts(detail).contains("万达影城 北二东路"));
		detail.findViewById(R.id.shop_detail_tv_lookmore).performClick();
		ShopWaresIntroduceActivity specs = next(detail, ShopWaresIntroduceActivity.class);
		Jobs.await("specs", () -> texts(specs.findViewById(R.id.shop_detail_ll_right)).contains("有效期一个月"));

		detail.findViewById(R.id.shop_detail_rb_consult).performClick();
		ConsultListActivity consult = next(detail, ConsultListActivity.class);
		consult.findViewById(R.id.base_right_btn).performClick();
		PublicConsultActivity ask = next(consult, PublicConsultActivity.class);
		// nanoTime mod 1000 adds a number from 0 to 999, so this run's question is likely unique
		// even if earlier runs left questions.
		String question = "周末能用吗？" + System.nanoTime() % 1000;
		((EditText) ask.findViewById(R.id.edit)).setText(question);
		ask.findViewById(R.id.send).performClick();
		Jobs.await("question sent", ask::isFinishing);
		// A fresh ConsultListActivity built from the same intent loads the list again after the
		// question is sent.
		ConsultListActivity questions = Jobs.buildActivity(ConsultListActivity.class, consult.getIntent()).setup().get();
		Jobs.await("question listed", () -> rows(questions, R.id.consultlist) > 0);
		// Row 1 is taken to be the newest question.
		assertTrue(texts(row(questions, R.id.consultlist, 1)).contains(question));

		detail.findViewById(R.id.shop_detail_btn_collect).performClick();
		Jobs.await("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second tap gets "已经收藏过了", so the same ware is stored only once, which the single row
		// below confirms.
		detail.findViewById(R.id.shop_detail_btn_collect).performClick();
		Jobs.await("favourite again", () -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));

		MyCollectActivity collect = Jobs.buildActivity(MyCollectActivity.class).setup().get();
		Jobs.await("favourites", () -> rows(collect, R.id.listView1) == 1);
		assertTrue(texts(row(collect, R.id.listView1, 1)).contains("电影票兑换券|200积分|"));
		clickRow(collect, R.id.listView1, 1);
		// The row click opens the detail for the same ware id.
		assertEquals("w1003", shadowOf(collect).getNextStartedActivity().getStringExtra("SHOPID"));
		ListView favourites = (ListView) collect.findViewById(R.id.listView1);
		// Long-click on position 1 opens the delete confirmation that confirmDialog answers.
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 1, 1);
		confirmDialog();
		Jobs.await("favourite deleted", () -> collect.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(collect, R.id.listView1));
	}

	@Test
	public void questionsLoadMoreKeepsTheFirstPageAndAddsTheNext() throws Exception {
		// After load-more the list shows the first page's questions and the next ones below them
		Jobs.loggedInUser("小问", "女");
		// A tag unique to this run lets the checks ignore questions that other runs left on w1006.
		String tag = "能开发票吗？" + System.nanoTime() % 100000 + "-";
		for (int i = 0; i < 12; i++) {
			// This call reports success in getCode as "0", not in the "0000" rescode used
			// elsewhere.
			assertEquals("0", RemoteImpl.getInstance().goodsComment(tag + i, "2", "w1006", null).getCode());
		}
		ConsultListActivity questions = Jobs.buildActivity(ConsultListActivity.class,
				new Intent().putExtra("SHOPID", "w1006")).setup().get();
		// The first page holds 10 questions, so at least 2 of the 12 need the next page.
		Jobs.await("first page", () -> rows(questions, R.id.consultlist) == 10);
		View footer = ((AbPullListView) questions.findViewById(R.id.consultlist)).getFooterView();
		footer.performClick();
		// The footer shows 正在加载 while the next page loads, so its disappearance marks the end.
		Jobs.await("next page", () -> !texts(footer).contains("正在加载"));
		StringBuilder shown = new StringBuilder();
		for (int i = 1; i <= rows(questions, R.id.consultlist); i++) {
			shown.append(texts(row(questions, R.id.consultlist, i)));
		}
		for (int i = 0; i < 12; i++) {
			// Each tag is followed by "|", so for example tag + 1 cannot match inside tag + 10 or
			// tag + 11.
			assertTrue(tag + i + " missing from " + shown, shown.toString().contains(tag + i + "|"));
		}
	}
}
