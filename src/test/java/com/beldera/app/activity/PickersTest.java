/*
 * Tests the two pickers through the results they set. The city picker is walked through its
 * province, city and area lists by tapping rows. The map picker gets a stubbed geocoder answer and
 * a simulated location fix before confirm is called. Each test then reads the result code and
 * extras from the picker activity's shadow.
 */
package com.beldera.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.beldera.app.R;
import com.beldera.app.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

public class PickersTest extends ServerTest {

	/**
	 * Fills the list's rows, then clicks the first row whose item equals name. Items are compared
	 * by equals against the string, and a name that is not listed fails the test.
	 */
	private static void pick(ListView list, String name) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(list.getItemAtPosition(i))) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void cityPickReturnsProvinceCityAndArea() {
		Addfriendcitypick pick = Robolectric.setupActivity(Addfriendcitypick.class);
		ListView list = (ListView) pick.findViewById(R.id.citylist);
		pick(list, "河北");
		// The same ListView is tapped three times, so each tap must refill it with the next level
		// of choices.
		pick(list, "石家庄");
		pick(list, "长安区");
		ShadowActivity shadow = shadowOf(pick);
		assertEquals(202, shadow.getResultCode());
		assertEquals("河北", shadow.getResultIntent().getStringExtra("ProviceName"));
		assertEquals("石家庄", shadow.getResultIntent().getStringExtra("CityName"));
		assertEquals("长安区", shadow.getResultIntent().getStringExtra("AreaName"));

		Addfriendcitypick noArea = Robolectric.setupActivity(Addfriendcitypick.class);
		list = (ListView) noArea.findViewById(R.id.citylist);
		pick(list, "香港");
		pick(list, "香港");
		// Picking 香港 as both province and city yields an empty AreaName extra rather than a
		// missing one.
		assertEquals("", shadowOf(noArea).getResultIntent().getStringExtra("AreaName"));
	}

	@Test
	public void mapPickReturnsTheAddressOfTheFix() {
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.99);
		fix.setLongitude(116.31);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市海淀区颐和园路5号");
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		address.setSubLocality("海淀区");
		BaiduMapActivity map = Robolectric.setupActivity(BaiduMapActivity.class);
		shadowOf(map.geocoder).setFromLocation(Arrays.asList(address));
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Running the main looper lets the simulated fix, and any work it posts, complete before
		// confirm reads the result.
		shadowOf(Looper.getMainLooper()).idle();
		map.confirm(null);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertEquals("北京市海淀区颐和园路5号", shadowOf(map).getResultIntent().getStringExtra("address"));
		// Extra p comes from the stubbed address's admin area, and extra a comes from its
		// sub-locality.
		assertEquals("北京市", shadowOf(map).getResultIntent().getStringExtra("p"));
		assertEquals("海淀区", shadowOf(map).getResultIntent().getStringExtra("a"));
	}
}
