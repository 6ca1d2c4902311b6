/*
 * An ImageView drawn through its own Matrix. fitCenter maps the drawable into the view with a
 * centred fit and resets scale to 1, and every zoom multiplies both the matrix and scale. Pinch
 * zoom is clamped so scale stays between 1 and MAX_SCALE. Dragging moves the image only while
 * zoomed, and a double tap either doubles the size or restores the fit. Setting a drawable or
 * resizing the view refits.
 */
package com.beldera.app.bigpicutils;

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
 * 可缩放的ImageView:图片先按整屏居中放下,两指缩放(1到MAX_SCALE倍),放大后可拖动,双击放大/还原。
 */
public class PhotoImageView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private Matrix matrix = new Matrix();
	// 相对整屏放下时的倍数
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoImageView(Context context) {
		this(context, null);
	}

	public PhotoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is clamped so the product stays in range: at scale 2 with MAX_SCALE
				// 3, a pinch factor of 2 becomes 1.5.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				zoom(factor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1f) {
					matrix.postTranslate(-distanceX, -distanceY);
					setImageMatrix(matrix);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (scale > 1f) {
					fitCenter();
				} else {
					// Doubling from scale 1 gives 2, inside MAX_SCALE.
					zoom(2f, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		return true;
	}

	private void zoom(float factor, float x, float y) {
		scale *= factor;
		matrix.postScale(factor, factor, x, y);
		setImageMatrix(matrix);
	}

	// 按整屏居中放下
	private void fitCenter() {
		Drawable d = getDrawable();
		// 父类构造时就会设图,那时matrix还没建
		if (matrix == null || d == null || getWidth() == 0) {
			return;
		}
		// setRectToRect replaces the whole matrix, so earlier zoom and drag are discarded.
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}
}
