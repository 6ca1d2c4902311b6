/*
 * Bottom popup built from an inflated layout. The listed button ids share one caller-supplied
 * click listener, btn_cancel dismisses, and a release above pop_layout dismisses too. The public
 * constructor supplies the photo layout and its two buttons, while subclasses pass their own
 * layout and ids.
 */
package com.beldera.app.i;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.beldera.app.R;

/**
 * 选择头像或图片来源(拍照/相册)的PopupWindow
 */
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		this(context, R.layout.selectpic_popwindow, itemsOnClick, R.id.btn_take_photo, R.id.btn_pick_photo);
	}

	/**
	 * 底部弹出的选择框:layout中的按钮ids交给itemsOnClick,btn_cancel关闭
	 */
	protected SelectPicPopupWindow(Activity context, int layout, OnClickListener itemsOnClick, int... ids) {
		super(context);
		// Every layout passed here must contain btn_cancel, pop_layout and each listed id, because
		// the findViewById results are used without a null check.
		mMenuView = context.getLayoutInflater().inflate(layout, null);
		mMenuView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		for (int id : ids) {
			mMenuView.findViewById(id).setOnClickListener(itemsOnClick);
		}
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 点击选择框外面时销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
					dismiss();
				}
				// Returning true consumes every touch on the root view.
				return true;
			}
		});
	}
}
