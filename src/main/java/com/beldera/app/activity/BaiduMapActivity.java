/*
 * Finds the current position from GPS, turns it into an address with the platform Geocoder, and on
 * confirm returns that address line with the province, city and district as extras p, c and a. The
 * last known GPS fix is shown at once if there is one, and updates keep arriving while the screen
 * lives. onDestroy removes the listener.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.R;

import java.util.List;
import java.util.Locale;

/**
 * 定位当前位置,确定后返回地址和省(p)、市(c)、区(a)
 */
public class BaiduMapActivity extends Activity implements LocationListener {
	private LocationManager locationManager;
	private TextView tv_address;
	private Address address;
	Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap_activity);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// Locale.CHINA asks the geocoder for Chinese-language address parts.
		geocoder = new Geocoder(this, Locale.CHINA);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			onLocationChanged(location);
		}
		// Updates are asked for at intervals of about 2000 ms and after a move of at least 10
		// metres.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		try {
			List<Address> addresses = geocoder.getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			// Only one result is requested, and an empty list keeps the previous address.
			if (!addresses.isEmpty()) {
				address = addresses.get(0);
				tv_address.setText(address.getAddressLine(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void confirm(View view) {
		// Until a fix has been geocoded there is nothing to return, so the user is told location
		// is still running.
		if (address == null) {
			Toast.makeText(this, "正在定位...", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("address", address.getAddressLine(0));
		intent.putExtra("p", address.getAdminArea());
		intent.putExtra("c", address.getLocality());
		intent.putExtra("a", address.getSubLocality());
		setResult(RESULT_OK, intent);
		finish();
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
