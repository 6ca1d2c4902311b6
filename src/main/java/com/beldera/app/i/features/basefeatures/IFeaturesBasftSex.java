/*
 * Lets the user change their sex by tapping one of two rows. The current value is read from local
 * storage once in initView. Tapping the row that already matches it does nothing; otherwise the
 * choice is posted to the server as "1" for male or "2" for female. A successful post writes the
 * matching label to local storage and closes the screen, while a failed one shows a toast and
 * keeps the screen open.
 */
package com.beldera.app.i.features.basefeatures;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class IFeaturesBasftSex extends Activity {
	private RelativeLayout re_male;
	private RelativeLayout re_female;
	private TextView tvSexBack;
	private BackClickListener backClickListener = new BackClickListener();
	String BelderaId;
	String sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_basft_sex);
		initView();
		tvSexBack = (TextView) findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);

	}

	private void initView() {
		// Read once here; the click handler compares each tap against this value.
		sex = LocalUserInfo.getInstance(this).getUserInfo("Sex");

		re_male = (RelativeLayout) findViewById(R.id.item_sex_male);
		re_female = (RelativeLayout) findViewById(R.id.item_sex_female);

		re_male.setOnClickListener(new MyListener());
		re_female.setOnClickListener(new MyListener());
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each row sends its code only if the stored label differs from its own: the male row
			// sends "1" and the female row sends "2".
			switch (v.getId()) {
				case R.id.item_sex_male :
					if (sex.equals("男")) {
						break;
					} else {
						updateSex("1");
					}
					break;

				case R.id.item_sex_female :
					if (sex.equals("女")) {
						break;
					} else {
						updateSex("2");
					}
					break;

				default :
					break;
			}
		}

	}

	public void updateSex(final String value) {
		// The dialog is dismissed in both the failure and the success callback.
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Sexsave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("Sex", value);
		params.setContentEncoding("UTF-8");// 设置编码

		client.post(url, params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String res,
					Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesBasftSex.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String res) {

				// The stored label is derived from the posted code: "1" becomes "男", and any other
				// value becomes "女".
				pd.setMessage("保存成功");
				/*
				 * 将修改的内容存入本地文件
				 */
				LocalUserInfo.getInstance(IFeaturesBasftSex.this).setUserInfo(
						"Sex", value.equals("1") ? "男" : "女");
				pd.dismiss();
				finish();
			}
		});

	}

	/**
	 * Closes the screen the same way BackClickListener does.
	 */
	public  void back(View v){
		finish();
	}
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
