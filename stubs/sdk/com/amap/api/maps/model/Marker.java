/*
 * Stand-in for the AMap SDK's Marker: one marker on the map; destroy() takes it off.
 */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
	private MarkerOptions options;
	private List<Marker> map;
	private boolean perspective;

	public Marker(MarkerOptions options, List<Marker> map) {
		this.options = options;
		this.map = map;
		map.add(this);
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public void setPerspective(boolean perspective) {
		this.perspective = perspective;
	}

	public void destroy() {
		map.remove(this);
	}
}
