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
 * 滑动开关：点击切换，或把滑块拖到另一侧。只有用户操作会回调OnChangedListener，setCheck不会。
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
			moved |= Math.abs(event.getX() - downX) > getWidth() / 4f;
			break;
		case MotionEvent.ACTION_UP:
			boolean state = moved ? event.getX() > getWidth() / 2f : !checked;
			if (state != checked) {
				checked = state;
				invalidate();
				if (listener != null) {
					listener.OnChanged(checked);
				}
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		rect.set(0, 0, w, h);
		paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2;
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
	}

	public interface OnChangedListener {
		void OnChanged(boolean checkState);
	}
}
