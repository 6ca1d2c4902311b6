/*
 * Edits the user's province, city and area. onCreate loads the three names saved locally and shows
 * them. Tapping location opens BaiduMapActivity, and its result replaces the three fields and the
 * displayed address without saving anything. Only showchoose posts the current fields to the
 * server, and the local copies are overwritten after the server reports success. No cooldown
 * applies on this screen.
 */
package com.beldera.app.i.features.basefeatures;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.BaiduMapActivity;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class IFeaturesBasftLocation extends Activity {

	/**
	 * Working copies that start as the saved values and are replaced by a map pick; showchoose
	 * sends whatever they hold at that moment.
	 */
	private String ProviceName = "";
	private String CityName = "";
	private String AreaName = "";

	private TextView tv_location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_location);
		ProviceName = LocalUserInfo.getInstance(IFeaturesBasftLocation.this).getUserInfo("LocalProviceName");
		CityName =  LocalUserInfo.getInstance(IFeaturesBasftLocation.this).getUserInfo("LocalCityName");
		AreaName =  LocalUserInfo.getInstance(IFeaturesBasftLocation.this).getUserInfo("LocalAreaName");
		tv_location=(TextView) findViewById(R.id.tv_location);
		location = (TextView) findViewById(R.id.location);
		location.setOnClickListener(locationClickListener);
		// If any one of the three saved parts is "-", a blank is shown instead of a partial
		// address.
		if (ProviceName.equals("-") || CityName.equals("-") || AreaName.equals("-")) {
			tv_location.setText(" ");
		} else {
			tv_location.setText(ProviceName+" "+CityName+" "+AreaName);
		}

	}

	/**
	 * Request code that onActivityResult matches to recognise the map's reply.
	 */
	private final int REQUEST_CODE_MAP = 445;
	private TextView location;

	public void  updateLocation(final String ProviceName, final String CityName, final String AreaName) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Locationsave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("ProviceName", ProviceName);
		params.put("CityName", CityName);
		params.put("AreaName", AreaName);
		params.setContentEncoding("UTF-8");

		client.post(url, params, new TextHttpResponseHandler() {

			public void onStart() {

			}

			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftLocation.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				// Overwrites the locally saved location with the values just sent, so onCreate
				// loads them the next time the screen opens.
				LocalUserInfo.getInstance(IFeaturesBasftLocation.this).setUserInfo("LocalProviceName", ProviceName);
				LocalUserInfo.getInstance(IFeaturesBasftLocation.this).setUserInfo("LocalCityName", CityName);
				LocalUserInfo.getInstance(IFeaturesBasftLocation.this).setUserInfo("LocalAreaName", AreaName);
				pd.dismiss();
				IFeaturesBasftLocation.this.finish();
			}

		});
	}

	/**
	 * Saves the current fields even when no map pick happened, re-sending the loaded values.
	 */
	public void showchoose(View view) {
		updateLocation(ProviceName, CityName, AreaName);
		
	}

	// 打开地图选择位置
	View.OnClickListener locationClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(IFeaturesBasftLocation.this, BaiduMapActivity.class);
			startActivityForResult(intent, REQUEST_CODE_MAP);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE_MAP:
			// A null Intent leaves the fields and the displayed text unchanged.
			if (data != null) {
				String locationAddress = data.getStringExtra("address");
				// Extras "p", "c" and "a" carry province, city and area; "address" is only
				// displayed.
				ProviceName = data.getStringExtra("p");
				CityName = data.getStringExtra("c");
				AreaName = data.getStringExtra("a");
				tv_location.setText(locationAddress);
			}
			break;

		default:
			break;
		}
	}

	public void back(View v) {
		IFeaturesBasftLocation.this.finish();
	}

}
