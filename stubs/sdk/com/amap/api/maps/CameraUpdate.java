/*
 * Stand-in for the AMap SDK's CameraUpdate: a change of zoom or tilt (null = unchanged).
 */
package com.amap.api.maps;

public class CameraUpdate {
	final Float zoom;
	final Float tilt;

	CameraUpdate(Float zoom, Float tilt) {
		this.zoom = zoom;
		this.tilt = tilt;
	}
}
