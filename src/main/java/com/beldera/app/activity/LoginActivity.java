/*
 * Logs in to the chat service with the typed name and password and, on success, saves both through
 * DemoApplication and opens MainActivity. Both callbacks hand their work to runOnUiThread before
 * touching preferences, activities or toasts.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 登录界面,已登录时直接进入主界面
 */
public class LoginActivity extends Activity {
	private EditText et_username;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A stored user name counts as logged in, so the activity finishes before the form is
		// inflated.
		if (DemoApplication.getInstance().getUserName() != null) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		et_username = (EditText) findViewById(R.id.username);
		et_password = (EditText) findViewById(R.id.password);
	}

	public void login(View view) {
		// Only the name is trimmed, and the password is sent as typed.
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString();
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						DemoApplication.getInstance().setUserName(username);
						DemoApplication.getInstance().setPassword(password);
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
						finish();
					}
				});
			}

			@Override
			public void onError(int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(LoginActivity.this, "登录失败: " + message, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
