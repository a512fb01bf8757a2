/*
 * Auto-advancing Gallery. A self-reposting Runnable simulates a right D-pad key every 4000 ms.
 * Touching stops the timer, and lifting the finger restarts it only when auto mode is on.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页广告轮播：setAutoGallery(true)后每隔几秒自动滑到下一张，手指按住时暂停；页面销毁时调用destroy。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	/**
	 * Delay in milliseconds between automatic advances.
	 */
	private static final long INTERVAL = 4000;
	private boolean auto;

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// Moves one item as a right key press would, then schedules the next run.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			postDelayed(this, INTERVAL);
		}
	};

	public void setAutoGallery(boolean auto) {
		this.auto = auto;
		// Removing any pending run first keeps repeated calls from starting parallel timers.
		removeCallbacks(next);
		if (auto) {
			postDelayed(next, INTERVAL);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(next);
		} else if (auto && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			// After the finger is lifted the wait starts from zero, so the next slide comes a full
			// interval later.
			postDelayed(next, INTERVAL);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Clears auto mode as well, so a later touch cannot restart the timer.
	 */
	public void destroy() {
		auto = false;
		removeCallbacks(next);
	}
}
