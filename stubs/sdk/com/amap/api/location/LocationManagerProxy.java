/*
 * Stand-in for the AMap location SDK's LocationManagerProxy: takes the fixes of Android's
 * LocationManager (network, and GPS when enabled) and hands them on as AMapLocation.
 * A negative minTime asks for one fix only, as in the SDK.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private LocationManager manager;
	private boolean gps = false;
	private Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gps = enable;
	}

	/** provider "lbs" is the network fix */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener handOn = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}

			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}
		};
		listeners.put(listener, handOn);
		// This stub ignores the provider argument, always asking for network fixes and for GPS as
		// well once setGpsEnable(true) was called; the AMap SDK picks its source by that argument.
		request(LocationManager.NETWORK_PROVIDER, minTime, minDistance, handOn);
		if (gps) {
			request(LocationManager.GPS_PROVIDER, minTime, minDistance, handOn);
		}
	}

	private void request(String provider, long minTime, float minDistance, LocationListener listener) {
		if (minTime < 0) {
			manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
		} else {
			manager.requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper());
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener handOn = listeners.remove(listener);
		if (handOn != null) {
			manager.removeUpdates(handOn);
		}
	}

	public void destroy() {
		for (LocationListener handOn : listeners.values()) {
			manager.removeUpdates(handOn);
		}
		listeners.clear();
	}
}
