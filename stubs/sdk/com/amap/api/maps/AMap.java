/*
 * Stand-in for the AMap SDK's AMap (the map, no renderer): keeps its markers, polylines, camera
 * and listeners. "My location" fixes come from the LocationSource once the map view resumes; each
 * fix centres the camera on it.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private MapView view;
	private UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0);
	private List<Marker> markers = new ArrayList<Marker>();
	private List<Polyline> polylines = new ArrayList<Polyline>();
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private Location myLocation;
	private OnMarkerClickListener markerClickListener;
	private OnMapLongClickListener longClickListener;
	private OnCameraChangeListener cameraChangeListener;
	private OnMapTouchListener touchListener;

	private LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
			moveTo(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
					camera.zoom, camera.tilt));
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only the flag changes here: the source is activated at the next onResume and never
		// deactivated. The AMap SDK activates or deactivates it when this is called.
		myLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
		// The type is kept but nothing reads it, so every fix recentres the camera whatever the
		// type.
		myLocationType = type;
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		touchListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		moveTo(new CameraPosition(camera.target, update.zoom != null ? update.zoom : camera.zoom,
				update.tilt != null ? update.tilt : camera.tilt));
	}

	private void moveTo(CameraPosition position) {
		camera = position;
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(camera);
			// Both callbacks fire at once with the same position, as nothing animates here; the
			// AMap SDK calls onCameraChange during a move and onCameraChangeFinish at its end.
			cameraChangeListener.onCameraChangeFinish(camera);
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight());
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options, markers);
	}

	/** the markers inside the map view */
	public List<Marker> getMapScreenMarkers() {
		List<Marker> shown = new ArrayList<Marker>();
		Projection projection = getProjection();
		for (Marker marker : markers) {
			Point point = projection.toScreenLocation(marker.getPosition());
			if (point.x >= 0 && point.x <= view.getWidth() && point.y >= 0 && point.y <= view.getHeight()) {
				shown.add(marker);
			}
		}
		return shown;
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(options, polylines);
	}

	/** the lines drawn on the map */
	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	void onResume() {
		if (myLocationEnabled && locationSource != null) {
			locationSource.activate(myLocationListener);
		}
	}

	void onTouch(MotionEvent event) {
		if (touchListener != null) {
			touchListener.onTouch(event);
		}
	}

	void onLongClick(Point point) {
		if (longClickListener != null) {
			longClickListener.onMapLongClick(getProjection().fromScreenLocation(point));
		}
	}

	/** a tap within 40 px of a marker clicks it */
	void onClick(Point point) {
		for (Marker marker : getMapScreenMarkers()) {
			Point at = getProjection().toScreenLocation(marker.getPosition());
			if (markerClickListener != null && Math.abs(at.x - point.x) <= 40 && Math.abs(at.y - point.y) <= 40) {
				markerClickListener.onMarkerClick(marker);
				return;
			}
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}
}
