/*
 * Shows the signed-in user name and guards the password-edit screen behind re-entering the current
 * password. onCreate reads the name and password from the application singleton. The button
 * handler opens a masked-input dialog and compares its text with that stored password. Only an
 * exact match starts IAccountEdit; any other input shows a toast.
 */
package com.beldera.app.i;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.i.features.basefeatures.CustomDialog;

public class IAccount extends Activity {
	private String tel;
	private String passwd;
	private TextView tvp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i_account);
		tel = DemoApplication.getInstance().getUserName();
		// The password is read once, here; the dialog later compares against this copy, not a
		// fresh read from the singleton.
		passwd = DemoApplication.getInstance().getPassword();
		tvp = (TextView) findViewById(R.id.telphoneAcconunt);
		tvp.setText(tel);
		
	}

	/**
	 * Builds a new dialog and input field on every press, so no earlier entry carries over.
	 */
	public void btn_i_account_jijoypassword(View v) {
		final EditText etPsw = new EditText(this);
		etPsw.setBackgroundDrawable(getResources().getDrawable(R.drawable.autotext_bg));
		// Combining the text class with the password variation masks the typed characters.
		etPsw.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final CustomDialog ad = new CustomDialog.Builder(
				IAccount.this)
			.setTitle("请输入原密码:")
				.setContentView(etPsw)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The match is exact: no trimming and case-sensitive, so a
								// trailing space or a different letter case fails.
								if (passwd
										.equals(etPsw
												.getText().toString())) {
									
									Intent intent = new Intent(IAccount.this, IAccountEdit.class);
									startActivity(intent);
									
								} else {

									Toast.makeText(IAccount.this,
											"输入的密码错误！",
											Toast.LENGTH_LONG)
											.show();

								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		ad.show();
		}

	
	/**
	 * Starts MainActivity as a new activity instead of finishing this one.
	 */
	public void back(View v)
	{	
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
	}

}
