/*
 * Load-more footer whose inner row is 50dp tall and holds a small spinner and a text label.
 * setLoading switches between the spinner with the loading text and the idle text. hide and show
 * change only the inner row, so the footer itself stays in the list.
 */
package com.pridenix.lntv.widget.andbase.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多的底部："载入更多"或"正在加载..."，不能加载时隐藏。
 */
public class AbListViewFooter extends LinearLayout {

	private LinearLayout content;
	private ProgressBar progressBar;
	private TextView tipsText;

	public AbListViewFooter(Context context) {
		super(context);
		int height = (int) (50 * context.getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		tipsText = new TextView(context);
		tipsText.setTextColor(Color.GRAY);
		// height/5 equals 10dp of space between the spinner and the text.
		tipsText.setPadding(height / 5, 0, 0, 0);
		content.addView(progressBar);
		content.addView(tipsText);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		// Starts idle: no spinner, with the load-more text.
		setLoading(false);
	}

	public void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		tipsText.setText(loading ? "正在加载..." : "载入更多");
	}

	public void hide() {
		// Only the content row becomes GONE, so the footer view stays attached.
		content.setVisibility(GONE);
	}

	public void show() {
		content.setVisibility(VISIBLE);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
