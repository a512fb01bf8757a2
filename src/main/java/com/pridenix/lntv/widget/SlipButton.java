/*
 * Toggle switch drawn in code whose meaning is inverted: checked means off, shown gray with the
 * thumb on the left. A tap flips it, and a drag decides by the release position. Only touch
 * changes notify the listener, which receives !checked, that is, whether the switch is now on.
 * setCheck just redraws.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击切换，或把滑块拖到另一侧。setCheck(true) 是关（滑块在左、灰色），setCheck(false) 是开，
 * 与 SetPushActivity 的用法一致；只有用户操作会回调 OnChangedListener，参数为开关现在是否打开。
 */
public class SlipButton extends View {

	private boolean checked;
	private boolean moved;
	private float downX;
	private OnChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setCheck(boolean check) {
		checked = check;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Counts as a drag once the finger moves more than a quarter of the width from where
			// it went down. Example: at 104px wide the threshold is 26px.
			moved |= Math.abs(event.getX() - downX) > getWidth() / 4f;
			break;
		case MotionEvent.ACTION_UP:
			// After a drag, releasing in the left half gives checked (off). Example: width 104,
			// release at x=40 < 52 gives true. Without a drag it simply toggles.
			boolean state = moved ? event.getX() < getWidth() / 2f : !checked;
			// Releasing on the side it is already on does not notify.
			if (state != checked) {
				checked = state;
				invalidate();
				if (listener != null) {
					listener.OnChanged(!checked);
				}
			}
			break;
		}
		// Always true so that the move and up events of the gesture arrive here.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the default 52x30dp unless the parent's spec caps or fixes the size.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		// Gray track when checked (off), green when not checked (on).
		paint.setColor(checked ? Color.rgb(200, 200, 200) : Color.rgb(76, 217, 100));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2;
		// The thumb sits 2px inside the track. Its center is h/2 from the left edge when checked
		// and w-h/2 when not.
		canvas.drawCircle(checked ? h / 2 : w - h / 2, h / 2, r, paint);
	}

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}
}
