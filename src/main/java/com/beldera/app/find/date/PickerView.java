/*
 * Draws up to five entries of a String list around a selected index and turns vertical drags into
 * a new index. drag accumulates finger movement into mMoveLen and clamps it, and onDraw shifts
 * every row by that offset. On release the offset is rounded to whole rows and folded into
 * mCurrentSelected, and mMoveLen returns to zero.
 */
package com.beldera.app.find.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动选择器:中间一行是选中项,上下各露出两项。
 * 手指上下拖动,抬起时停在最近的一项并回调onSelect;每项高ITEM_HEIGHT dp,拖过一项的高度就移过一项
 * (手指向上拖选后面的项)。setSelected只改显示的选中项,不回调。
 */
public class PickerView extends View {
	public static final int ITEM_HEIGHT = 40;
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	// 拖动中的偏移,向下为正
	private float mMoveLen;
	private float mLastDownY;
	private float mItemHeight;
	private Paint mPaint;
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mItemHeight = ITEM_HEIGHT * density;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setTextSize(18 * density);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mDataList.size()) {
			mCurrentSelected = selected;
			mMoveLen = 0;
			invalidate();
		}
	}

	// 不在列表里的项不理会
	public void setSelected(String mSelectItem) {
		setSelected(mDataList.indexOf(mSelectItem));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for two rows of width and five rows of height, the selected row plus two on each
		// side; resolveSize lets the parent's spec override this.
		setMeasuredDimension(resolveSize((int) (mItemHeight * 2), widthMeasureSpec),
				resolveSize((int) (mItemHeight * 5), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		for (int i = -2; i <= 2; i++) {
			int index = mCurrentSelected + i;
			if (index < 0 || index >= mDataList.size()) {
				continue;
			}
			float y = center + i * mItemHeight + mMoveLen;
			// 离中间越远字越淡
			float d = Math.min(1f, Math.abs(y - center) / (mItemHeight * 2.5f));
			mPaint.setColor(i == 0 ? Color.rgb(0x33, 0x99, 0xcc) : Color.DKGRAY);
			// Alpha falls linearly with distance. At the centre d is 0 and alpha is 255; two rows
			// away with no drag, d = 2 / 2.5 = 0.8, and alpha = 255 × 0.44, cast to 112.
			mPaint.setAlpha((int) (255 * (1 - d * 0.7f)));
			canvas.drawText(mDataList.get(index), getWidth() / 2f, y + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// 放在可滚动的父View里时,拖动留给自己
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			drag(event.getY());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			drag(event.getY());
			// Whole rows dragged, rounded. With 80 px rows, a downward drag of 130 px gives
			// round(1.625) = 2, so the selection moves two entries back; the clamps in drag keep
			// the index inside the list.
			mCurrentSelected -= Math.round(mMoveLen / mItemHeight);
			mMoveLen = 0;
			invalidate();
			// For an empty list, index 0 fails this check and no callback fires.
			if (mSelectListener != null && mCurrentSelected < mDataList.size()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}

	private void drag(float y) {
		mMoveLen += y - mLastDownY;
		mLastDownY = y;
		// 不越过两头
		mMoveLen = Math.max(mMoveLen, -(mDataList.size() - 1 - mCurrentSelected) * mItemHeight);
		mMoveLen = Math.min(mMoveLen, mCurrentSelected * mItemHeight);
		invalidate();
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
