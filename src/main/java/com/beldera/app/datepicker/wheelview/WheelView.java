/*
 * A hand-drawn vertical picker. onDraw paints the current item centred between two lines with up
 * to two neighbours on each side, shifted by scrollingOffset while a finger drags. doScroll adds
 * up the drag and clamps it at the ends. On release the offset is rounded to whole items, reset to
 * zero and applied through setCurrentItem, which fires change listeners. Scroll listeners hear the
 * start on the first real move and the finish on release.
 */
package com.beldera.app.datepicker.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮:项来自WheelAdapter,中间一行是当前项,上下各露出两项。
 * 上下拖动,抬起时停在最近的一项;每项高ITEM_HEIGHT dp,拖过一项的高度就移过一项(手指向上拖选后面的项)。
 * 当前项改变时通知OnWheelChangedListener,拖动开始和结束时通知OnWheelScrollListener。
 */
public class WheelView extends View {
	public static final int ITEM_HEIGHT = 36;
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem = 0;
	/**
	 * ITEM_HEIGHT in pixels, scaled by screen density.
	 */
	private float itemHeight;
	// 拖动中的偏移,向下为正
	private float scrollingOffset;
	private float lastTouchedY;
	private boolean isScrollingPerformed;
	private Paint itemsPaint;
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = ITEM_HEIGHT * density;
		itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemsPaint.setTextAlign(Align.CENTER);
		itemsPaint.setTextSize(18 * density);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 换项时当前项越界就停在最后一项,不通知
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps into 0 to count-1, and an empty adapter gives min -1, which max turns into 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Out-of-range or unchanged indexes are ignored, so listeners only hear real changes.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 2 : adapter.getMaximumLength();
		// Width allows one character more than the longest label, taking the text size as the
		// width of a character.
		int width = (int) ((length + 1) * itemsPaint.getTextSize());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		// 当前项上下的分隔线
		itemsPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, itemsPaint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, itemsPaint);
		if (adapter == null) {
			return;
		}
		// With VISIBLE_ITEMS 5 this draws offsets -2 to 2 around the current item, skipping
		// indexes past either end.
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			itemsPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float y = center + i * itemHeight + scrollingOffset;
			// Adding a third of the text size to the baseline roughly centres the glyphs
			// vertically on y.
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, y + itemsPaint.getTextSize() / 3, itemsPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			lastTouchedY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			doScroll(event.getY());
			// Dragging down is positive and shows earlier items, so steps is subtracted: an offset
			// of -1.6 item heights rounds to -2 and moves two items forward.
			int steps = Math.round(scrollingOffset / itemHeight);
			scrollingOffset = 0;
			setCurrentItem(currentItem - steps);
			invalidate();
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	private void doScroll(float y) {
		// A move with no change in y does not count as scrolling, so a plain tap fires no scroll
		// listeners.
		if (y == lastTouchedY) {
			return;
		}
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
		scrollingOffset += y - lastTouchedY;
		lastTouchedY = y;
		// 不越过两头
		scrollingOffset = Math.max(scrollingOffset, -(adapter.getItemsCount() - 1 - currentItem) * itemHeight);
		scrollingOffset = Math.min(scrollingOffset, currentItem * itemHeight);
		invalidate();
	}
}
