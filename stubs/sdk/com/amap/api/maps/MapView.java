/*
 * Stand-in for the AMap SDK's MapView: a plain View owning one AMap. A long press or a tap is
 * handed to the map at the point last touched.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
	private AMap map = new AMap(this);
	private Point touched = new Point();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				map.onLongClick(touched);
				return true;
			}
		});
		setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				map.onClick(touched);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touched = new Point((int) event.getX(), (int) event.getY());
		map.onTouch(event);
		return super.onTouchEvent(event);
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		map.onResume();
	}

	/**
	 * Does nothing here, unlike the SDK's MapView, which pauses the map.
	 */
	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
