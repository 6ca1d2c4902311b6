/*
 * Stand-in for the AMap SDK's MarkerOptions: what a marker is made from.
 */
package com.amap.api.maps.model;

public class MarkerOptions {
	private String title;
	private String snippet;
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * In this stub nothing reads the snippet or the icon, unlike AMap, which shows both.
	 */
	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
