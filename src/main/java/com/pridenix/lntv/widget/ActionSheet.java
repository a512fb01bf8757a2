/*
 * Bottom action-sheet fragment that builds its views in code and lays them over the activity's
 * content view instead of returning them as the fragment's view. Builder packs the titles and the
 * outside-tap flag into the argument Bundle, creates the fragment, attaches the listener, and adds
 * the fragment with a transaction. Any tap dismisses it, which removes the fragment. onDestroyView
 * then takes the overlay down and reports through onDismiss whether the sheet closed without
 * choosing an option. The dismissed flag makes repeated show or dismiss calls do nothing.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从底部弹出的选项菜单（仿iOS的ActionSheet）。用createBuilder设置按钮后show，点选项回调
 * onOtherButtonClick(下标从0起)，关闭时回调onDismiss(isCancel)。
 */
public class ActionSheet extends Fragment implements View.OnClickListener {

	private static final String ARG_CANCEL_TITLE = "cancel_title";
	private static final String ARG_OTHER_TITLES = "other_titles";
	private static final String ARG_OUTSIDE = "cancelable_outside";

	private ActionSheetListener listener;
	/**
	 * Starts true so the first show goes ahead. It is set before each transaction so that a second
	 * call is ignored.
	 */
	private boolean dismissed = true;
	/**
	 * Stays true unless an option button was tapped. This value is what onDismiss receives.
	 */
	private boolean isCancel = true;
	private View sheetView;
	private ViewGroup group;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	public void show(FragmentManager manager, String tag) {
		if (!dismissed) {
			return;
		}
		dismissed = false;
		// commitAllowingStateLoss does not throw if the activity's state was already saved.
		manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
	}

	public void dismiss() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		// Without a fragment manager (not attached), only the flag changes and nothing is removed.
		if (getFragmentManager() != null) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	public void setListener(ActionSheetListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		Bundle args = getArguments();
		float density = context.getResources().getDisplayMetrics().density;
		// Converts 10dp to pixels. Example: density 3 gives 30px.
		int pad = (int) (10 * density);

		FrameLayout bg = new FrameLayout(context);
		bg.setBackgroundColor(0x88000000);
		// Only when this flag is on does a tap on the dim background dismiss the sheet. The panel
		// is clickable, so taps on its padding are consumed and never reach the background.
		if (args.getBoolean(ARG_OUTSIDE)) {
			bg.setOnClickListener(this);
		}
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(pad, pad, pad, pad);
		panel.setClickable(true);
		String[] titles = args.getStringArray(ARG_OTHER_TITLES);
		if (titles != null) {
			for (int i = 0; i < titles.length; i++) {
				// Each option is tagged with its index. Every button after the first gets a 1px
				// top margin, so the dim background shows through as a thin divider.
				panel.addView(button(context, titles[i], i, Color.rgb(0, 122, 255)), buttonParams(density, i == 0 ? 0 : 1));
			}
		}
		String cancel = args.getString(ARG_CANCEL_TITLE);
		if (cancel != null) {
			// A null tag marks this as the cancel button in onClick. The margin of pad separates
			// it from the options.
			panel.addView(button(context, cancel, null, Color.rgb(255, 59, 48)), buttonParams(density, pad));
		}
		bg.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		sheetView = bg;
		// 盖在整个页面内容之上
		group = (ViewGroup) getActivity().findViewById(android.R.id.content);
		group.addView(sheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The default Fragment implementation returns null, so the fragment has no view of its own
		// and the sheet is shown only through the overlay added above.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private TextView button(Context context, String text, Integer index, int color) {
		TextView view = new TextView(context);
		// The tag is an Integer index for options and null for cancel. onClick relies on this.
		view.setTag(index);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.WHITE);
		view.setOnClickListener(this);
		return view;
	}

	private LinearLayout.LayoutParams buttonParams(float density, int topMargin) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (45 * density));
		lp.topMargin = topMargin;
		return lp;
	}

	@Override
	public void onClick(View v) {
		// 只有选项按钮带下标，取消按钮和外部背景没有
		if (v.getTag() instanceof Integer) {
			isCancel = false;
			if (listener != null) {
				listener.onOtherButtonClick(this, (Integer) v.getTag());
			}
		}
		// Every click ends in dismiss, whether it came from an option, cancel, or the background.
		dismiss();
	}

	@Override
	public void onDestroyView() {
		// group is null if onCreateView never ran, and then there is no overlay to remove.
		if (group != null) {
			group.removeView(sheetView);
		}
		if (listener != null) {
			// Runs for every way the sheet can close, after the overlay is gone. isCancel is false
			// only after an option tap.
			listener.onDismiss(this, isCancel);
		}
		super.onDestroyView();
	}

	public static class Builder {

		private Context context;
		private FragmentManager fragmentManager;
		private String cancelButtonTitle;
		private String[] otherButtonTitles;
		private boolean cancelableOnTouchOutside;
		private ActionSheetListener listener;

		public Builder(Context context, FragmentManager fragmentManager) {
			this.context = context;
			this.fragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			cancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			otherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			cancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			this.listener = listener;
			return this;
		}

		public ActionSheet show() {
			Bundle args = new Bundle();
			args.putString(ARG_CANCEL_TITLE, cancelButtonTitle);
			args.putStringArray(ARG_OTHER_TITLES, otherButtonTitles);
			args.putBoolean(ARG_OUTSIDE, cancelableOnTouchOutside);
			// Fragment.instantiate sets args as the fragment's arguments, which onCreateView reads
			// back.
			ActionSheet sheet = (ActionSheet) Fragment.instantiate(context, ActionSheet.class.getName(), args);
			sheet.setListener(listener);
			// Every sheet built here is added under the same tag, "actionSheet".
			sheet.show(fragmentManager, "actionSheet");
			return sheet;
		}
	}

	public interface ActionSheetListener {

		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
