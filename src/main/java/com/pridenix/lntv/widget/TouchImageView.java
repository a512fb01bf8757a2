/*
 * Image view that controls its own image matrix. fitImage sets a fit-and-center base and resets
 * scale to 1. Pinch and double-tap go through zoom, which limits the zoom relative to that base to
 * between 1 and 4 times. Every change ends in keepInside, which centers an axis smaller than the
 * view or closes gaps on an axis larger than it. Dragging pans only while zoomed in, and the
 * parent is blocked from taking the touch stream during that time.
 */
package com.pridenix.lntv.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片：图片先居中适应大小，放大后可拖动，双击在原大与两倍间切换，单击算作点击。
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	/** 相对适应屏幕时的缩放倍数 */
	private float scale = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be in matrix mode for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Only taps confirmed not to be part of a double tap are passed on as clicks.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// When zoomed in, the factor 1/scale brings scale back to 1. Otherwise it doubles
				// around the tap point.
				zoom(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** 居中并按比例适应控件大小 */
	private void fitImage() {
		Drawable d = getDrawable();
		// matrix can still be null when the ImageView constructor sets a drawable before this
		// class's fields are initialized. A zero view size waits for onSizeChanged.
		if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Example: a 2000x1000 drawable in a 1000x1000 view is scaled by 0.5 to 1000x500 and moved
		// down 250 to center it.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	private void zoom(float factor, float focusX, float focusY) {
		// The limit is applied to the total scale, and then the factor is recomputed. Example:
		// scale 3.5 times 1.5 gives 5.25, which is capped at 4, so the applied factor is 4/3.5.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		factor = target / scale;
		scale = target;
		matrix.postScale(factor, factor, focusX, focusY);
		keepInside();
	}

	/** 图片比控件小时居中，比控件大时不留出空边 */
	private void keepInside() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Maps the drawable's bounds through the current matrix to find where the image is on
		// screen.
		matrix.mapRect(rect);
		float dx = offset(rect.left, rect.right, getWidth());
		float dy = offset(rect.top, rect.bottom, getHeight());
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	private float offset(float start, float end, float size) {
		if (end - start <= size) {
			// Smaller than the view, so it is centered. Example: size 1000 and span 100..700 give
			// (1000-600)/2-100=100, which moves it to 200..800.
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			// Larger than the view but with a gap at the start, so it shifts back to the edge.
			return -start;
		}
		if (end < size) {
			// Gap at the end, so it shifts until the end meets the edge.
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event before the pan handling below.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Pans only with one finger, outside a pinch, and while zoomed in. lastX and lastY are
			// still updated, so a later pan does not jump.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInside();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger lifts, the position continues from the other of the first two
			// pointers, so the next move does not jump.
			lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
			lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
			break;
		}
		// 放大时由自己拖动，否则交给外层（如ViewPager）翻页
		if (getParent() != null) {
			// A multi-finger gesture also keeps the parent from intercepting, so a pinch that
			// starts at scale 1 is not taken away.
			getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		}
		// Always true so that the whole gesture is delivered here.
		return true;
	}
}
