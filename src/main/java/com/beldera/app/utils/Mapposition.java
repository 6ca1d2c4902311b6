/*
 * Holds a latitude/longitude pair, converts it to an AMap LatLng and orders positions by latitude
 * alone.
 */
package com.beldera.app.utils;

import com.amap.api.maps.model.LatLng;

public class Mapposition implements Comparable<Mapposition> {
	private Double lat;
	private Double lng;

	public Double getLat() {
		return lat;
	}

	public Mapposition(Double lat, Double lng) {
		super();
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	public int compareTo(Mapposition arg0) {
		// Longitude is ignored, so two points with equal latitude compare as 0; a null lat throws
		// on unboxing.
		return this.lat < arg0.lat ? -1 : (this.lat.doubleValue() == arg0.lat.doubleValue() ? 0 : 1);
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLng() {
		return lng;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}
	
	//转为LatLng
	public LatLng getLatLng() {
		// A new LatLng is built on each call from the current lat and lng.
		return new LatLng(lat,lng);
	}

}
