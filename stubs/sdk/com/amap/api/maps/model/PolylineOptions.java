/*
 * Stand-in for the AMap SDK's PolylineOptions: the points of a line to draw.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
	private List<LatLng> points = new ArrayList<LatLng>();
	private boolean dotted;

	public PolylineOptions add(LatLng point) {
		points.add(point);
		return this;
	}

	public PolylineOptions setDottedLine(boolean dotted) {
		this.dotted = dotted;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
