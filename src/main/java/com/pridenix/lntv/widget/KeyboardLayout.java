/*
 * Infers the soft keyboard's state from this layout's height. The first layout pass records a
 * baseline and reports INIT. Later passes keep the largest height seen and report SHOW or HIDE
 * only when the height crosses three quarters of it.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据自身高度的变化判断软键盘弹出或收起（窗口需为adjustResize），并回调onKybdsChangeListener。
 */
public class KeyboardLayout extends RelativeLayout {

	public static final int KEYBOARD_STATE_SHOW = -3;
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_INIT = -1;

	private boolean hasInit;
	private boolean hasKeyboard;
	private int maxHeight;
	private onKybdsChangeListener listener;

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int height = b - t;
		if (!hasInit) {
			hasInit = true;
			maxHeight = height;
			// The first pass returns right after INIT, so it never reports SHOW or HIDE.
			notifyState(KEYBOARD_STATE_INIT);
			return;
		}
		// maxHeight only grows, so the threshold follows the tallest height seen so far.
		maxHeight = Math.max(maxHeight, height);
		// 比最大高度矮了超过四分之一，视为键盘弹出
		if (!hasKeyboard && height < maxHeight * 3 / 4) {
			hasKeyboard = true;
			notifyState(KEYBOARD_STATE_SHOW);
		} else if (hasKeyboard && height >= maxHeight * 3 / 4) {
			hasKeyboard = false;
			notifyState(KEYBOARD_STATE_HIDE);
		}
	}

	private void notifyState(int state) {
		if (listener != null) {
			listener.onKeyBoardStateChange(state);
		}
	}

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
