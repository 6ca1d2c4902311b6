/*
 * Stand-in for the AMap location SDK's AMapLocation: a fix handed on from Android's LocationManager.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
