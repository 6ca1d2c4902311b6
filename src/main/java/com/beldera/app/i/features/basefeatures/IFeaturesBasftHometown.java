/*
 * Shows the user's hometown as province, city and area, lets the user choose a new one in
 * Addfriendcitypick, and posts the chosen three values to the Hometownsave servlet. The three
 * fields start from LocalUserInfo and are replaced by onActivityResult when the picker returns.
 * showchoose sends whatever they hold at that moment. LocalUserInfo is updated only after the
 * server reports success, and then the screen closes.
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
import com.beldera.app.activity.Addfriendcitypick;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

//家乡
public class IFeaturesBasftHometown extends Activity {

	/**
	 * These fields hold the current selection and are shared by onCreate, onActivityResult and
	 * showchoose. onCreate overwrites the empty initial values.
	 */
	private String ProviceName = "";
	private String CityName = "";
	private String AreaName = "";

	private TextView tv_hometown;
	private TextView hometown;
	/**
	 * This request code is passed to startActivityForResult when the city picker is opened.
	 */
	private final int REQUEST_CODE_CITY = 446;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_hometown);
		ProviceName = LocalUserInfo.getInstance(this).getUserInfo("HomeProviceName");
		CityName = LocalUserInfo.getInstance(this).getUserInfo("HomeCityName");
		AreaName = LocalUserInfo.getInstance(this).getUserInfo("HomeAreaName");
		tv_hometown = (TextView) findViewById(R.id.tv_hometown);
		hometown = (TextView) findViewById(R.id.hometown);
		hometown.setOnClickListener(cityClickListener);
		// If the stored province or city is "-", the label becomes a single space instead of text
		// such as "- -". Keys that were never set read as "", so they produce two spaces between
		// empty parts.
		if (ProviceName.equals("-") || CityName.equals("-")) {
			tv_hometown.setText(" ");
		} else {
			tv_hometown.setText(ProviceName + " " + CityName + " " + AreaName);
		}
	}

	/**
	 * The parameters shadow the fields of the same names. The success handler therefore stores the
	 * values that were actually sent, even if the fields change while the request is running.
	 */
	public void updateHometown(final String ProviceName, final String CityName, final String AreaName) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Hometownsave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("ProviceName", ProviceName);
		params.put("CityName", CityName);
		params.put("AreaName", AreaName);
		params.setContentEncoding("UTF-8");

		client.post(url, params, new TextHttpResponseHandler() {

			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftHometown.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				LocalUserInfo.getInstance(IFeaturesBasftHometown.this).setUserInfo("HomeProviceName", ProviceName);
				LocalUserInfo.getInstance(IFeaturesBasftHometown.this).setUserInfo("HomeCityName", CityName);
				LocalUserInfo.getInstance(IFeaturesBasftHometown.this).setUserInfo("HomeAreaName", AreaName);
				pd.dismiss();
				IFeaturesBasftHometown.this.finish();
			}

		});
	}

	public void showchoose(View view) {
		// If nothing was picked, this sends the values loaded in onCreate; otherwise it sends the
		// picker's last result.
		updateHometown(ProviceName, CityName, AreaName);
	}

	// 打开城市选择
	View.OnClickListener cityClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(IFeaturesBasftHometown.this, Addfriendcitypick.class);
			startActivityForResult(intent, REQUEST_CODE_CITY);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 202 is acted on, which is the code the picker test expects. Any other
		// result, such as backing out of the picker, keeps the previous selection.
		if (resultCode == 202) {
			ProviceName = data.getStringExtra("ProviceName");
			CityName = data.getStringExtra("CityName");
			AreaName = data.getStringExtra("AreaName");
			tv_hometown.setText(ProviceName + " " + CityName + " " + AreaName);
		}
	}

	public void back(View v) {
		finish();
	}
}
