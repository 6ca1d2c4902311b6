/*
 * Stand-in for the AMap SDK's Projection: maps lat/lng to screen points (Web Mercator, 256 px
 * tiles) around the camera target, which sits at the middle of the map view.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
	private CameraPosition camera;
	private int width, height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	private double scale() {
		return 256 * Math.pow(2, camera.zoom);
	}

	private static double mercator(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}

	/**
	 * Camera tilt is ignored here, unlike the SDK, which projects a tilted map.
	 */
	public Point toScreenLocation(LatLng latLng) {
		double x = (latLng.longitude - camera.target.longitude) / 360 * scale();
		double y = (mercator(latLng.latitude) - mercator(camera.target.latitude)) / (2 * Math.PI) * scale();
		return new Point((int) Math.round(width / 2 + x), (int) Math.round(height / 2 - y));
	}

	public LatLng fromScreenLocation(Point point) {
		double longitude = camera.target.longitude + (point.x - width / 2) * 360 / scale();
		double y = mercator(camera.target.latitude) + (height / 2 - point.y) * 2 * Math.PI / scale();
		return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2), longitude);
	}
}
