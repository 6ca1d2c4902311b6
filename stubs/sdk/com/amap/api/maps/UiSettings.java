/*
 * Stand-in for the AMap SDK's UiSettings: which controls the map shows.
 */
package com.amap.api.maps;

public class UiSettings {
	boolean myLocationButton, scaleControls, tiltGestures, compass;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButton = enabled;
	}

	public void setScaleControlsEnabled(boolean enabled) {
		scaleControls = enabled;
	}

	public void setTiltGesturesEnabled(boolean enabled) {
		tiltGestures = enabled;
	}

	public void setCompassEnabled(boolean enabled) {
		compass = enabled;
	}
}
