/*
 * Lets the user set a new password by entering it twice. When both trimmed entries match and are
 * non-empty, the value is posted with the user name to the password-change servlet behind a
 * progress dialog. On success the singleton's stored password is replaced and IAccount is
 * reopened. On failure a toast appears and the screen stays. Both fields empty simply closes the
 * screen; a mismatch asks whether to exit or clear both fields and retry.
 */
package com.beldera.app.i;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.i.features.basefeatures.CustomDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class IAccountEdit extends Activity {
	private EditText pswd1;
	private EditText pswd2;
	private String pswd;
	private String newPswd1;
	private String newPswd2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_account_edit);
		initView();
	}

	public void initView() {
		// Seeds pswd with the current password; commitNewPswd overwrites it before any request
		// uses it.
		pswd = DemoApplication.getInstance().getPassword();
		pswd1 = (EditText) findViewById(R.id.etFirstPSW);
		pswd2 = (EditText) findViewById(R.id.etSecondPSW);
	}

	/**
	 * Explicitly reopens IAccount and finishes this screen, so back always lands on the account
	 * page.
	 */
	public void back(View v) {
		Intent intent=new Intent();
		intent.setClass(IAccountEdit.this, IAccount.class);
		startActivity(intent);
		finish();
	}

	

	public void commitNewPswd(View v) {
		newPswd1 = pswd1.getText().toString().trim();
		newPswd2 = pswd2.getText().toString().trim();
		// Inputs are trimmed first. For example, "abc " and "abc" submit "abc"; "" and "" fall to
		// the else branch and close; "abc" and "" open the mismatch warning.
		if (newPswd1.equals(newPswd2) && !"".equals(newPswd1)) {
			// Stored in the field before the request so the success callback can save the exact
			// value that was sent.
			pswd = newPswd1;
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("正在提交...");
			pd.show();

			AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/Pwdchange";
			RequestParams params = new RequestParams();
			params.put("usrid", DemoApplication.getInstance().getUserName());
			Log.e("123", DemoApplication.getInstance().getUserName());
			params.put("pswd", pswd);
			// Request parameters are encoded as UTF-8.
			params.setContentEncoding("UTF-8");

			client.post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					pd.setMessage("提交成功");
					String a = new String(arg2);
					// The local password changes only after the request reports HTTP success; the
					// response body is not checked.
					DemoApplication.getInstance().setPassword(pswd);
					pd.dismiss();
					// Reopens IAccount and finishes this screen, so back does not return to the
					// edit form.
					Intent intent=new Intent(IAccountEdit.this, IAccount.class);
					startActivity(intent);
					finish();

				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					pd.setMessage("保存失败");
					pd.dismiss();
					Toast.makeText(IAccountEdit.this, "保存失败", Toast.LENGTH_SHORT).show();

				}

			});
		} else {
			// Both fields empty counts as cancelling, not as a mismatch.
			if ("".equals(newPswd1) && "".equals(newPswd2)) {
				finish();
			} else {

				final CustomDialog ad = new CustomDialog.Builder(
						IAccountEdit.this).setTitle("警告")
						.setMessage("两次输入的密码不一致！")
						.setPositiveButton("退出",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton("继续",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Keeps the user on this screen and clears both fields for
										// a fresh attempt.
										dialog.dismiss();
										pswd1.setText("");
										pswd2.setText("");

									}
								}).create();
				ad.show();

			}
		}
	}

}
