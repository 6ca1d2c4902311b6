/*
 * A bottom popup with four range buttons and a cancel button over a half-transparent background.
 * The caller's listener is attached to each of the four range buttons and switches on their ids.
 * Cancel, or releasing a touch above the menu panel, dismisses the popup.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.beldera.app.R;

/**
 * 选择可见范围的PopupWindow
 * 
 */
public class rangePicpopwindow extends PopupWindow {
	/**
	 * These buttons hold the range1–range4 ids. The passed listener
	 * switches on those ids.
	 */
	private Button btn_range1, btn_range2, btn_range3, btn_range4;
	private Button btn_cancel;
	private View mMenuView;

	/**
	 * The caller must show the popup itself, for example with showAtLocation. Its item listener is
	 * expected to dismiss the popup, since only cancel and outside taps do so here.
	 */
	public rangePicpopwindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.rangepic_popwindow, null);
		btn_range1 = (Button) mMenuView.findViewById(R.id.range1);
		btn_range2 = (Button) mMenuView.findViewById(R.id.range2);
		btn_range3 = (Button) mMenuView.findViewById(R.id.range3);
		btn_range4 = (Button) mMenuView.findViewById(R.id.range4);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		btn_range1.setOnClickListener(itemsOnClick);
		btn_range2.setOnClickListener(itemsOnClick);
		btn_range3.setOnClickListener(itemsOnClick);
		btn_range4.setOnClickListener(itemsOnClick);
		// 设置rangePicpopwindow的View
		this.setContentView(mMenuView);
		// 设置rangePicpopwindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置rangePicpopwindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置rangePicpopwindow弹出窗体可点击
		this.setFocusable(true);
		// 设置rangePicpopwindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置rangePicpopwindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// pop_layout's top edge marks the panel; with a top of 600, a release at y 250
				// dismisses the popup and a release at y 700 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on mMenuView, including touches that do not
				// dismiss.
				return true;
			}
		});

	}

}
