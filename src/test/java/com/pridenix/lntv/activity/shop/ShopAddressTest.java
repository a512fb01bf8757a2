/*
 * Tests the shop address flow across three screens. The empty list's add button opens the region
 * picker, and three picks (province, city, district) lead to the add form, whose save returns to
 * the list. A second address is added through ShopSupport.addAddress. Long-press dialogs then make
 * that second address the default and delete it.
 */
package com.pridenix.lntv.activity.shop;

import static com.pridenix.lntv.activity.shop.ShopSupport.addAddress;
import static com.pridenix.lntv.activity.shop.ShopSupport.clickRow;
import static com.pridenix.lntv.activity.shop.ShopSupport.next;
import static com.pridenix.lntv.activity.shop.ShopSupport.row;
import static com.pridenix.lntv.activity.shop.ShopSupport.rows;
import static com.pridenix.lntv.activity.shop.ShopSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses: region picker, add (the detail needs 5 to 60 characters), default and delete. */
@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {

	/** Taps the row of the picker's current level that shows the name. */
	private static void pick(SelAddressActivity picker, String name) {
		// Each level loads only after the previous tap, so the wait runs until the name shows
		// anywhere in the picker's city layout.
		Jobs.await(name, () -> texts(picker.findViewById(R.id.city_layout)).contains(name));
		// Rows are numbered from 1 in these helpers. texts joins a view's texts, each followed by
		// "|", so a single-label row reads "name|" and a longer name cannot match by prefix.
		for (int i = 1; i <= rows(picker, R.id.listView1); i++) {
			if (texts(row(picker, R.id.listView1, i)).equals(name + "|")) {
				clickRow(picker, R.id.listView1, i);
				// Stops at the first match; if no row matches, the method returns without tapping.
				return;
			}
		}
	}

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void addressIsPickedAddedMadeDefaultAndDeleted() throws Exception {
		Jobs.loggedInUser("小买", "男");
		AddressListActivity addresses = Jobs.buildActivity(AddressListActivity.class).setup().get();
		Jobs.await("no address", () -> addresses.findViewById(R.id.noaddress).getVisibility() == View.VISIBLE);
		addresses.findViewById(R.id.img_add_btn).performClick();
		SelAddressActivity picker = next(addresses, SelAddressActivity.class);
		pick(picker, "辽宁省");
		pick(picker, "沈阳市");
		pick(picker, "和平区");
		AddAddressActivity add = next(picker, AddAddressActivity.class);
		// The three picked levels are joined with "-" in the form.
		assertEquals("辽宁省-沈阳市-和平区", ((TextView) add.findViewById(R.id.address)).getText().toString());
		((EditText) add.findViewById(R.id.specificAddress)).setText("北街1号");
		((EditText) add.findViewById(R.id.customerName)).setText("张三");
		((EditText) add.findViewById(R.id.phoneNum)).setText("13912345678");
		add.findViewById(R.id.btn_1).performClick();
		// 北街1号 has 4 characters, one below the 5 minimum, so the form refuses it and stays open;
		// 南京北街1号 below has 6.
		assertEquals("详细地址仅支持5~60个字符", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.specificAddress)).setText("南京北街1号");
		add.findViewById(R.id.btn_1).performClick();
		Jobs.await("saved", add::isFinishing);
		addAddress("太原街8号院");

		// onResume is called by hand so that the list reloads and shows both addresses.
		addresses.onResume();
		Jobs.await("two addresses", () -> rows(addresses, R.id.listView1) == 2);
		// The first address saved is the default, and its line shows the region and the detail run
		// together.
		assertTrue(texts(row(addresses, R.id.listView1, 1)).contains("张三|13912345678|默认|收货地址:辽宁省-沈阳市-和平区南京北街1号|"));
		assertFalse(texts(row(addresses, R.id.listView1, 2)).contains("默认"));

		ListView list = (ListView) addresses.findViewById(R.id.listView1);
		// Position 2 is the second address. In the dialog this opens, the cancel button sets the
		// default, as the wait below shows, and confirm deletes.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		Jobs.await("new default", () -> texts(row(addresses, R.id.listView1, 2)).contains("默认"));
		// Only one address is default at a time: the first loses the mark.
		assertFalse(texts(row(addresses, R.id.listView1, 1)).contains("默认"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		Jobs.await("deleted", () -> rows(addresses, R.id.listView1) == 1);
		// Deleting the second leaves the first as the only row, again marked default.
		assertTrue(texts(row(addresses, R.id.listView1, 1)).contains("默认|收货地址:辽宁省-沈阳市-和平区南京北街1号|"));
	}
}
