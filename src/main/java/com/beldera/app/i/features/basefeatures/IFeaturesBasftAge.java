/*
 * Edits age and star sign with two NumberPickers: age runs from 15 to 40, and the sign picker
 * holds indices 0 to 11, shown as the astro names. onCreate preselects the locally cached values,
 * save reads both pickers, and updateAge posts them. Only a successful response writes them back
 * to the local cache and closes the screen.
 */
package com.beldera.app.i.features.basefeatures;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Arrays;

import org.apache.http.Header;

//年龄星座
public class IFeaturesBasftAge extends Activity {
	private NumberPicker age_pv;
	private NumberPicker xingzuo_pv;
	private String[] astro = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座" };// 星座信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_age);
		age_pv = (NumberPicker) findViewById(R.id.age_picker);
		xingzuo_pv = (NumberPicker) findViewById(R.id.horoscope_picker);
		age_pv.setMinValue(15);
		age_pv.setMaxValue(40);
		xingzuo_pv.setMinValue(0);
		xingzuo_pv.setMaxValue(astro.length - 1);
		xingzuo_pv.setDisplayedValues(astro);
		// 选中本地保存的年龄星座
		String age = LocalUserInfo.getInstance(this).getUserInfo("Age");
		// The digit check guards parseInt against an empty or non-numeric cached value; in that
		// case the picker keeps its minimum, 15.
		if (age.matches("\\d+")) {
			age_pv.setValue(Integer.parseInt(age));
		}
		// Matched by exact name; an unknown value gives -1 and leaves the picker on the first
		// sign.
		int i = Arrays.asList(astro).indexOf(
				LocalUserInfo.getInstance(this).getUserInfo("Horoscopes"));
		if (i >= 0) {
			xingzuo_pv.setValue(i);
		}
	}

	public void save(View v) {
		// The index is turned back into its name, so the server and the cache receive the text,
		// not the number.
		updateAge(age_pv.getValue() + "", astro[xingzuo_pv.getValue()]);
	}

	/**
	 * 保存年龄星座到服务器
	 */
	public void updateAge(final String age, final String horoscope) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Agesave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("Age", age);
		params.put("Horoscope", horoscope);
		params.setContentEncoding("UTF-8");

		client.post(url, params, new TextHttpResponseHandler() {

			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftAge.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				LocalUserInfo.getInstance(IFeaturesBasftAge.this).setUserInfo("Age", age);
				// Stored under "Horoscopes" while the server field is "Horoscope"; onCreate reads
				// the same "Horoscopes" key back.
				LocalUserInfo.getInstance(IFeaturesBasftAge.this).setUserInfo("Horoscopes", horoscope);
				pd.dismiss();
				IFeaturesBasftAge.this.finish();
			}

		});
	}

	public void back(View v) {
		finish();
	}
}
