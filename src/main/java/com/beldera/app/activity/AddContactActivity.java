/*
 * Looks up an account by the number typed in, shows the found user's name, then sends that account
 * a friend request through the chat library's contact manager. searchContact posts usrid to the
 * server's Searchuser servlet and, on a reply other than 0, stores the id in toAddUsername and
 * reveals the result row. addContact reads that field, so a search must succeed first. Notices are
 * shown by starting this package's AlertDialog activity with a msg extra.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.sf.json.JSONObject;

import org.apache.http.Header;

/**
 * 按账号查找用户并添加为好友
 * 
 */
public class AddContactActivity extends Activity {
	private EditText editText;
	private LinearLayout searchedUserLayout;
	private TextView nameText;
	/**
	 * Set only after a successful search, and it holds the id as typed, not as returned by the
	 * server.
	 */
	private String toAddUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		editText = (EditText) findViewById(R.id.edit_note);
		searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
		nameText = (TextView) findViewById(R.id.name);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 查找账号
	 */
	public void searchContact(View v) {
		// Spaces are removed anywhere in the input, so "12 34" is sent as "1234".
		final String usrid = editText.getText().toString().replace(" ", "");
		// Hides the last result so a stale name is not shown while the new search runs.
		searchedUserLayout.setVisibility(View.GONE);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("正在查找...");
		pd.show();
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/campus/servlet/Searchuser";
		RequestParams params = new RequestParams();
		params.put("usrid", usrid);
		params.setContentEncoding("UTF-8");
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				pd.dismiss();
				String resp = new String(responseBody);
				// The server answers the plain string 0 for an unknown account. Any other body is
				// parsed as JSON with a Name field.
				if (resp.equals("0")) {
					String st = "该手机号没注册";
					startActivity(new Intent(AddContactActivity.this,
							AlertDialog.class).putExtra("msg", st));
				} else {
					toAddUsername = usrid;
					nameText.setText(JSONObject.fromObject(resp).getString("Name"));
					searchedUserLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed request only closes the progress dialog, and the result row stays
				// hidden.
				pd.dismiss();
			}
		});
	}

	/**
	 * 添加查到的用户为好友
	 */
	public void addContact(View view) {
		// 不能加自己,已是好友无需添加
		if (DemoApplication.getInstance().getUserName().equals(toAddUsername)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					getString(R.string.not_add_myself)));
		} else if (DemoApplication.getInstance().getContactList().containsKey(toAddUsername)) {
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					getString(R.string.This_user_is_already_your_friend)));
		} else {
			try {
				EMContactManager.getInstance().addContact(toAddUsername, getString(R.string.Add_a_friend));
				Toast.makeText(this, getString(R.string.send_successful), Toast.LENGTH_LONG).show();
			} catch (EaseMobException e) {
				Toast.makeText(this, getString(R.string.Request_add_buddy_failure) + e.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
