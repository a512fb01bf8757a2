package com.pridenix.lntv.activity.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;

import org.robolectric.shadows.ShadowDialog;

/** Steps the shop tests share: reading a screen's texts, list rows, dialogs, and adding an address. */
final class ShopSupport {

	private ShopSupport() {
	}

	/** Every non-empty text shown under the view, joined by "|". */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The bound row of a pull list (position 0 is its header), with the adapter's click listeners. */
	static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter().getView(position, null, list);
	}

	static int rows(Activity activity, int listId) {
		ListView list = (ListView) activity.findViewById(listId);
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		list.performItemClick(row(activity, listId, position), position, position);
	}

	/** Presses the confirm button of the SweetAlertDialog the screen has just shown. */
	static void confirmDialog() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
	}

	static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Jobs.buildActivity(expected, intent).setup().get();
	}

	/** Saves an address through AddAddressActivity, as SelAddressActivity opens it with the picked region. */
	static void addAddress(String detail) {
		AddAddressActivity add = Jobs.buildActivity(AddAddressActivity.class,
				new Intent().putExtra("address", "辽宁省-沈阳市-和平区")).setup().get();
		((EditText) add.findViewById(R.id.specificAddress)).setText(detail);
		((EditText) add.findViewById(R.id.customerName)).setText("张三");
		((EditText) add.findViewById(R.id.phoneNum)).setText("13912345678");
		add.findViewById(R.id.btn_1).performClick();
		Jobs.await("address saved", add::isFinishing);
	}
}
