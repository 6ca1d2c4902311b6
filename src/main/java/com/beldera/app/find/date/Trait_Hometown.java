package com.beldera.app.find.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beldera.app.activity.Addfriendcitypick;
import com.beldera.app.domain.ActicityInfos;

/**
 * Picks the partner hometown with the city picker (province, city, area) and stores it in
 * ActicityInfos; leaving the picker keeps the stored value.
 */
public class Trait_Hometown extends Activity {
	/**
	 * The request code only ties the result in onActivityResult back to this request.
	 */
	private final int REQUEST_CODE_CITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The picker opens at once. This activity shows no layout of its own.
		Intent intent = new Intent(Trait_Hometown.this, Addfriendcitypick.class);
		startActivityForResult(intent, REQUEST_CODE_CITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 202 表示选好了省市区，区为空时按不限存
		if (requestCode == REQUEST_CODE_CITY && resultCode == 202) {
			// data is read only after resultCode 202, so a cancelled picker never reaches these
			// lines.
			String areaname = data.getStringExtra("AreaName");
			ActicityInfos.getInstance().setPartner_hometown_p(data.getStringExtra("ProviceName"));
			ActicityInfos.getInstance().setPartner_hometown_c(data.getStringExtra("CityName"));
			ActicityInfos.getInstance().setPartner_hometown_a(areaname.equals("") ? "不限" : areaname);
		}
		// The activity finishes for every result, so leaving the picker returns with ActicityInfos
		// unchanged.
		finish();
	}
}
