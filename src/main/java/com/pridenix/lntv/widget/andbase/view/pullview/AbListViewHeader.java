/*
 * Pull-to-refresh header whose container starts at height 0 and is resized through
 * setVisibleHeight as the finger drags. setState switches the label and the spinner for the three
 * states. The spinner is visible only while refreshing. getHeaderHeight, 60dp, is the full height.
 */
package com.pridenix.lntv.widget.andbase.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部：可见高度随手指下拉变化，显示"下拉刷新/松开刷新/正在刷新"。
 */
public class AbListViewHeader extends LinearLayout {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;

	private LinearLayout container;
	private ProgressBar progressBar;
	private TextView tipsText;
	/**
	 * Starts at -1, not at any state constant, so the constructor's setState(STATE_NORMAL) is not
	 * skipped by the equality check.
	 */
	private int state = -1;
	private int headerHeight;

	public AbListViewHeader(Context context) {
		super(context);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		container = new LinearLayout(context);
		container.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		// headerHeight/6 equals 10dp of space between the spinner and the text.
		tipsText.setPadding(headerHeight / 6, 0, 0, 0);
		container.addView(progressBar);
		container.addView(tipsText);
		// Height 0 keeps the header hidden until it is pulled.
		addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setState(STATE_NORMAL);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so calling this on every move does not reset
		// the text.
		if (state == this.state) {
			return;
		}
		this.state = state;
		progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
		// Any value other than READY or REFRESHING shows the pull-to-refresh text.
		tipsText.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_READY ? "松开刷新" : "下拉刷新");
	}

	public int getState() {
		return state;
	}

	/** 完全显示时的高度，下拉超过它松手即刷新 */
	public int getHeaderHeight() {
		return headerHeight;
	}

	public void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights are clamped to 0. Example: -30 becomes 0.
		lp.height = Math.max(0, height);
		container.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		// Returns the height last set in the layout params, not a measured height.
		return container.getLayoutParams().height;
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
