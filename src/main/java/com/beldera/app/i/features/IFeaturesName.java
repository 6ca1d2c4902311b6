/*
 * Lets the user edit their nickname. The field starts with the locally cached "name", save rejects
 * an empty trimmed value with a toast, and updateName posts the name with the current user name as
 * usrid. The local cache is updated and the screen closed only on a successful response; on
 * failure the screen stays open with its text so the user can retry.
 */
package com.beldera.app.i.features;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

//昵称
public class IFeaturesName extends Activity {
	private EditText etName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_features_name);
		etName = (EditText) findViewById(R.id.et_name);
		etName.setText(LocalUserInfo.getInstance(this).getUserInfo("name"));
	}

	/**
	 * Takes a View so it fits the android:onClick signature; trimming means a name made only of
	 * spaces counts as empty.
	 */
	public void save(View v) {
		String name = etName.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
		} else {
			updateName(name);
		}
	}

	/**
	 * 保存昵称到服务器
	 */
	public void updateName(final String name) {
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在保存...");
		pd.show();

		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/beldera/servlet/Namesave";
		RequestParams params = new RequestParams();
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("Name", name);
		// UTF-8 encoding keeps non-ASCII names intact in the form body.
		params.setContentEncoding("UTF-8");

		client.post(url, params, new TextHttpResponseHandler() {

			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				pd.setMessage("保存失败");
				pd.dismiss();
				Toast.makeText(IFeaturesName.this, "保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.setMessage("保存成功");
				LocalUserInfo.getInstance(IFeaturesName.this).setUserInfo("name", name);
				pd.dismiss();
				IFeaturesName.this.finish();
			}

		});
	}

	public void back(View v) {
		finish();
	}
}
