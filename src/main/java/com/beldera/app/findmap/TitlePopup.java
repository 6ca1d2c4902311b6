/*
 * A PopupWindow holding a ListView whose adapter reads mActionItems directly, so items are added
 * with addAction before show is called. Tapping a row dismisses the popup first and then passes
 * the item and its position to the listener, if one is set.
 */
package com.beldera.app.findmap;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标题栏按钮下方弹出的菜单,position为加入菜单的顺序
 */
public class TitlePopup extends PopupWindow {
	private Context mContext;
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		// Being focusable and outside-touchable, together with the background set next, lets a
		// touch outside the popup or the back key close it.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFF333333));
		ListView listView = new ListView(context);
		listView.setAdapter(new BaseAdapter() {
			public int getCount() {
				return mActionItems.size();
			}

			public Object getItem(int position) {
				return mActionItems.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row is a new white TextView with the item's drawable drawn to the left of
				// its title.
				TextView textView = new TextView(mContext);
				ActionItem item = mActionItems.get(position);
				textView.setText(item.mTitle);
				textView.setTextColor(0xFFFFFFFF);
				textView.setPadding(20, 20, 20, 20);
				textView.setCompoundDrawablePadding(10);
				textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
				return textView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is already closed by the time the listener runs.
				dismiss();
				if (mItemOnClickListener != null) {
					mItemOnClickListener.onItemClick(mActionItems.get(position), position);
				}
			}
		});
		setContentView(listView);
	}

	public void addAction(ActionItem action) {
		mActionItems.add(action);
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.mItemOnClickListener = onItemOnClickListener;
	}

	public static interface OnItemOnClickListener {
		public void onItemClick(ActionItem item, int position);
	}
}
