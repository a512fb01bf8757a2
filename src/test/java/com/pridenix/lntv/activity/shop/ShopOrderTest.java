/*
 * Drives the shop's order screens end to end under Robolectric, checking each screen's visible
 * texts and what RemoteImpl gets back from the server. Each test logs a user in through Jobs and
 * saves an address with ShopSupport. It then walks from a ware's detail screen through the order
 * form and the confirm screen. ShopSupport.next pops the intent each screen started and builds the
 * expected activity from it, so the steps must run in the order shown. Order rows are read at
 * position 1 because position 0 of the pull list is its header, and server order states are polled
 * through status while the list is reloaded to catch up.
 */
package com.pridenix.lntv.activity.shop;

import static com.pridenix.lntv.activity.shop.ShopSupport.addAddress;
import static com.pridenix.lntv.activity.shop.ShopSupport.clickRow;
import static com.pridenix.lntv.activity.shop.ShopSupport.confirmDialog;
import static com.pridenix.lntv.activity.shop.ShopSupport.next;
import static com.pridenix.lntv.activity.shop.ShopSupport.row;
import static com.pridenix.lntv.activity.shop.ShopSupport.rows;
import static com.pridenix.lntv.activity.shop.ShopSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alipay.sdk.app.AlipayPaid;
import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.MyIndentVo;
import com.pridenix.lntv.beans.ShopWareList;
import com.pridenix.lntv.service.imp.RemoteImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The order form, payment (points; Alipay unpaid, and paid in tests only), and orders: receive, review, cancel, delete. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderTest {
	/**
	 * JUnit calls this after every test, failed ones included, so Jobs.end always gets its turn.
	 */
	@After
	public void end() {
		Jobs.end();
	}

	/**
	 * Opens a ware's detail screen by its id and waits until the exchange button can be found, so
	 * callers can click it straight away.
	 */
	private static ShopDetailsActivity detail(String wareId) {
		ShopDetailsActivity detail = Jobs.buildActivity(ShopDetailsActivity.class,
				new Intent().putExtra("SHOPID", wareId)).setup().get();
		Jobs.await("detail", () -> detail.findViewById(R.id.shop_detail_btn_dh) != null);
		return detail;
	}

	/**
	 * Asks the server directly for an order's status string, without the screens; tests poll it
	 * with Jobs.await while the order changes outside the UI.
	 */
	private static String status(String orderNum) throws Exception {
		return RemoteImpl.getInstance().getIndentDetail(orderNum, "2").getInfo().getStatus();
	}

	@Test
	public void pointsOrderIsPaidReceivedReviewedAndDeleted() throws Exception {
		Jobs.loggedInUser("小买", "男");
		addAddress("南京北街123号");
		ShopActivity shop = Jobs.buildActivity(ShopActivity.class).setup().get();
		GridView categories = (GridView) shop.findViewById(R.id.gridView1);
		Jobs.await("categories", () -> categories.getAdapter() != null);
		// Clicks the grid's second category (position 1); the ware list it starts must hold the
		// ware whose name is matched below.
		categories.performItemClick(null, 1, 1);
		ShopWareListActivity list = next(shop, ShopWareListActivity.class);
		GridView wares = (GridView) list.findViewById(R.id.mGridView);
		Jobs.await("wares", () -> wares.getAdapter() != null);
		// Clicks each ware whose name matches; if none does, next() throws because no activity was
		// started.
		for (int i = 0; i < wares.getAdapter().getCount(); i++) {
			if ("手机支架".equals(((ShopWareList) wares.getAdapter().getItem(i)).getName())) {
				wares.performItemClick(null, i, i);
			}
		}
		ShopDetailsActivity detail = next(list, ShopDetailsActivity.class);
		Jobs.await("detail", () -> detail.findViewById(R.id.shop_detail_btn_dh) != null);
		detail.findViewById(R.id.shop_detail_btn_dh).performClick();
		SubmitOrderFormActivity form = next(detail, SubmitOrderFormActivity.class);
		// The form fills in the saved address asynchronously, so the test waits for the whole line
		// as addAddress entered it, with the region it passed placed in front.
		Jobs.await("default address", () -> texts(form).contains("张三|13912345678|辽宁省-沈阳市-和平区南京北街123号|"));
		assertTrue(texts(form).contains("手机支架|20积分|"));

		form.findViewById(R.id.submit).performClick();
		// Submitting goes to the server first, and the form starts the confirm screen only after
		// the answer, hence the wait before next().
		Jobs.await("submitted", () -> shadowOf(form).peekNextStartedActivity() != null);
		ShopConfirmOrderActivity confirm = next(form, ShopConfirmOrderActivity.class);
		Jobs.await("order", () -> texts(confirm).contains("合计|20积分|"));
		// An order paid wholly in points needs no payment method, so the method picker stays
		// hidden.
		assertEquals(View.GONE, confirm.findViewById(R.id.paymethod).getVisibility());
		confirm.findViewById(R.id.shop_payfor).performClick();
		Jobs.await("paid", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// After the 20-point payment the server reports the user's score as 5.
		assertEquals("5", RemoteImpl.getInstance().userCenter().getScore());

		SubmitOrderSuccessActivity success = next(confirm, SubmitOrderSuccessActivity.class);
		success.findViewById(R.id.findorder).performClick();
		MyIndentListActivity orders = next(success, MyIndentListActivity.class);
		// One row besides the header: the newly paid order, waiting for shipment.
		Jobs.await("paid order listed", () -> rows(orders, R.id.listView1) == 1);
		assertTrue(texts(row(orders, R.id.listView1, 1)).contains("待发货|手机支架|单价：20积分|数量x1|"));

		// getItem(1) counts the header just as row() does, so this is the same order as the row
		// checked above.
		String orderNum = ((MyIndentVo) ((ListView) orders.findViewById(R.id.listView1))
				.getAdapter().getItem(1)).getOrder_num();
		// Nothing in the test ships the order; it polls the server until the status reads "3",
		// then refreshes the list, which would otherwise keep showing the old state.
		Jobs.await("shipped", () -> "3".equals(status(orderNum)));
		orders.onRefresh();
		Jobs.await("shipped listed", () -> texts(row(orders, R.id.listView1, 1)).contains("已发货"));
		// On a shipped row btn_pay confirms receipt after a dialog, and the status moves to "4".
		row(orders, R.id.listView1, 1).findViewById(R.id.btn_pay).performClick();
		confirmDialog();
		Jobs.await("received", () -> texts(row(orders, R.id.listView1, 1)).contains("待评价"));
		assertEquals("4", status(orderNum));

		// the order's own screen, opened from the list: review there, then delete it there
		clickRow(orders, R.id.listView1, 1);
		// clickRow only records the started intent; building the activity from it opens the
		// order's own screen.
		ActivityController<MyIndentDetailsActivity> order = Jobs.buildActivity(MyIndentDetailsActivity.class,
				shadowOf(orders).getNextStartedActivity()).setup();
		// btn_1's label follows the order status: it offers a review at status "4" and deletion
		// once the review is in.
		Button action = (Button) order.get().findViewById(R.id.btn_1);
		Jobs.await("order shown", () -> "评价".equals(action.getText().toString()));
		action.performClick();
		CommentActivity review = next(order.get(), CommentActivity.class);
		((EditText) review.findViewById(R.id.edit)).setText("支架很稳");
		review.findViewById(R.id.send).performClick();
		// Sending the review finishes CommentActivity and moves the order to status "5".
		Jobs.await("reviewed", review::isFinishing);
		assertEquals("5", status(orderNum));
		// The review text must now appear on ware w1007's detail screen, the ware ordered here.
		ShopDetailsActivity reviewed = detail("w1007");
		Jobs.await("review shown", () -> texts(reviewed).contains("支架很稳"));

		order.pause().resume(); // back on the order, which reloads it
		Jobs.await("done", () -> "删除订单".equals(action.getText().toString()));
		action.performClick();
		confirmDialog();
		Jobs.await("deleted", order.get()::isFinishing);
		// A page number of "0" for the first page of the order list means no orders are left.
		assertEquals("0", RemoteImpl.getInstance().getMyIndentList("", "1").getPageNum());
	}

	@Test
	public void alipayLeavesTheOrderUnpaidWhichIsThenCancelledAndDeleted() throws Exception {
		Jobs.loggedInUser("小买", "男");
		addAddress("太原街8号院");
		// This ware's total is in cash with express freight, so the confirm screen needs a payment
		// method before paying.
		ShopDetailsActivity detail = detail("w1008");
		detail.findViewById(R.id.shop_detail_btn_dh).performClick();
		SubmitOrderFormActivity form = next(detail, SubmitOrderFormActivity.class);
		Jobs.await("freight", () -> texts(form).contains("快递 6.00元|") && texts(form).contains("25.90元"));
		form.findViewById(R.id.submit).performClick();
		Jobs.await("submitted", () -> shadowOf(form).peekNextStartedActivity() != null);
		ShopConfirmOrderActivity confirm = next(form, ShopConfirmOrderActivity.class);
		Jobs.await("order", () -> texts(confirm).contains("现金25.90元"));

		// Paying with no method ticked is refused on the screen with a prompt toast and starts
		// nothing.
		confirm.findViewById(R.id.shop_payfor).performClick();
		assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
		((CheckBox) confirm.findViewById(R.id.surezhifubao)).setChecked(true);
		confirm.findViewById(R.id.shop_payfor).performClick();
		// With AlipayPaid unset the Alipay call comes back unpaid, so the failure toast appears,
		// no success screen starts and the order stays unpaid on the server.
		Jobs.await("alipay answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(confirm).getNextStartedActivity());

		// A freshly built order list shows the unpaid order as its only row.
		MyIndentListActivity orders = Jobs.buildActivity(MyIndentListActivity.class).setup().get();
		Jobs.await("unpaid order", () -> rows(orders, R.id.listView1) == 1);
		assertTrue(texts(row(orders, R.id.listView1, 1)).contains("待付款"));
		// On an unpaid row btn_pay reopens the confirm screen for the same order.
		row(orders, R.id.listView1, 1).findViewById(R.id.btn_pay).performClick();
		ShopConfirmOrderActivity again = next(orders, ShopConfirmOrderActivity.class);
		Jobs.await("order again", () -> texts(again).contains("现金25.90元"));
		((CheckBox) again.findViewById(R.id.surezhifubao)).setChecked(true);
		// AlipayPaid.set(true) makes the Alipay call report success; finally puts it back so later
		// payments see the unpaid default again.
		AlipayPaid.set(true);
		try {
			again.findViewById(R.id.shop_payfor).performClick();
			Jobs.await("alipay paid", () -> shadowOf(again).peekNextStartedActivity() != null);
		} finally {
			AlipayPaid.set(false);
		}
		assertEquals(SubmitOrderSuccessActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// Cancelling through the row's dialog closes the order; btn_pay on the closed row then
		// deletes it after a second dialog.
		row(orders, R.id.listView1, 1).findViewById(R.id.cancel_order).performClick();
		confirmDialog();
		Jobs.await("cancelled", () -> texts(row(orders, R.id.listView1, 1)).contains("已关闭"));
		row(orders, R.id.listView1, 1).findViewById(R.id.btn_pay).performClick();
		confirmDialog();
		// noorder becomes visible once the list is empty.
		Jobs.await("deleted", () -> orders.findViewById(R.id.noorder).getVisibility() == View.VISIBLE);
		assertEquals("0", RemoteImpl.getInstance().getMyIndentList("", "1").getPageNum());
	}

	@Test
	public void tooFewPointsAndNoStockRefuseTheExchange() throws Exception {
		Jobs.loggedInUser("小买", "男");
		addAddress("南京北街123号");
		// w1005 is out of stock: the exchange button only toasts and opens nothing.
		ShopDetailsActivity soldOut = detail("w1005");
		soldOut.findViewById(R.id.shop_detail_btn_dh).performClick();
		assertEquals("商品已兑完", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(soldOut).getNextStartedActivity());

		// w1001 costs more points than the user holds; the form still opens, but submitting toasts
		// that points are short and starts nothing.
		ShopDetailsActivity dear = detail("w1001");
		dear.findViewById(R.id.shop_detail_btn_dh).performClick();
		SubmitOrderFormActivity form = next(dear, SubmitOrderFormActivity.class);
		Jobs.await("default address", () -> texts(form).contains("张三|"));
		form.findViewById(R.id.submit).performClick();
		assertEquals("金币不足", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}
}
