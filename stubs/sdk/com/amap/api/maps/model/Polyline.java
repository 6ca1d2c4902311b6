/*
 * Stand-in for the AMap SDK's Polyline: a line drawn on the map; remove() takes it off.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Polyline {
	private PolylineOptions options;
	private List<Polyline> map;
	private int color;

	public Polyline(PolylineOptions options, List<Polyline> map) {
		this.options = options;
		this.map = map;
		map.add(this);
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void remove() {
		map.remove(this);
	}
}
