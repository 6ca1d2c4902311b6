/*
 * Lets the user pick a height and a weight on two number pickers, preloads them from the locally
 * kept profile, and on save posts both to the server's Appearancesave servlet. The values are
 * written back to LocalUserInfo and the screen is closed only after the server reports success, so
 * a failed post leaves the local profile unchanged.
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

import org.apache.http.Header;

//身材:身高体重
public class IFeaturesBasftAppearance extends Activity {
	private NumberPicker height_pv;
	private NumberPicker weight_pv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_appearance);
		height_pv = (NumberPicker) findViewById(R.id.height_picker);
		weight_pv = (NumberPicker) findViewById(R.id.weight_picker);
		// The defaults 165 and 55 set here stay selected until a stored value replaces them below.
		height_pv.setMinValue(140);
		height_pv.setMaxValue(200);
		height_pv.setValue(165);
		weight_pv.setMinValue(30);
		weight_pv.setMaxValue(100);
		weight_pv.setValue(55);
		// 选中本地保存的身高体重
		String height = LocalUserInfo.getInstance(this).getUserInfo("Height");
		String weight = LocalUserInfo.getInstance(this).getUserInfo("Weight");
		// A key that was never saved reads as an empty string, which fails the digits-only check,
		// so the default stays selected. A stored "170" passes and selects 170.
		if (height.matches("\\d+")) {
			height_pv.setValue(Integer.parseInt(height));
		}
		if (weight.matches("\\d+")) {
			weight_pv.setValue(Integer.parseInt(weight));
		}
	}

	public void save(View v) {
		// Concatenation turns each picker value into a decimal string, so 170 becomes "170". This
		// is the same form that the onCreate check accepts on the next open.
		updateAppearance(height_pv.getValue() + "", weight_pv.getValue() + "");
	}

	/**
	 * 保存身高体重到服务器
	 */
	public void updateAppearance(final String height, final String weight) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Appearancesave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("Height", height);
		params.put("Weight", weight);
		params.setContentEncoding("UTF-8");

		client.post(url, params, new TextHttpResponseHandler() {

			// On failure the dialog closes and a toast is shown, but the activity stays open so
			// the user can press save again.
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftAppearance.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				// The strings stored here are exactly the ones that were posted.
				LocalUserInfo.getInstance(IFeaturesBasftAppearance.this).setUserInfo("Height", height);
				LocalUserInfo.getInstance(IFeaturesBasftAppearance.this).setUserInfo("Weight", weight);
				pd.dismiss();
				IFeaturesBasftAppearance.this.finish();
			}

		});
	}

	public void back(View v) {
		finish();
	}
}
