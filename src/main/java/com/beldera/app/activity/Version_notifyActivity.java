/*
 * Shows release notes in a text box. The text comes from the "notify" preferences file, or from
 * the custom JSON of a push message that opened the activity, which then replaces the stored text.
 * On create, a "version" flag of 1 is reset to 0 and an update check is started.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beldera.app.R;
import com.beldera.app.utils.UpdateAppManager;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Version_notifyActivity extends Activity {
	private EditText content;
	private String notify;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_notify);
		
		content = (EditText) findViewById(R.id.notify_content);
		// Must run after content is looked up, since setNotify writes into it; it also sets the
		// preferences field that saveNotify later uses in onStart.
		iniContent();

		SharedPreferences preferences2 = Version_notifyActivity.this
				.getSharedPreferences("version", MODE_PRIVATE);// 得到preferences对象
		int version = preferences2.getInt("version", 0);
		// The flag is cleared before the check starts, so each time it is set to 1 the update
		// check runs only once.
		if (version == 1) {
			SharedPreferences.Editor editor_version = preferences2.edit();
			editor_version.putInt("version", 0);
			editor_version.commit();
			UpdateAppManager updateManager = new UpdateAppManager(
					Version_notifyActivity.this);
			updateManager.checkUpdateInfo();
		}

		
	}
	

	public void iniContent() {
		preferences = getSharedPreferences("notify", MODE_PRIVATE);
		// The default text is used when nothing has been saved yet; each dash in it becomes a line
		// break in setNotify.
		String notify = preferences
				.getString(
						"notify",
						"         示例应用2.2.1版-1.约活动特定推送，玩你想玩。-2.心跳图寻，记录你的生活点滴。-3.小伙伴有问题可以反馈哦。");
		setNotify(notify);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The push SDK returns the click that started this activity, or null when the activity was
		// not opened from a notification.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		if (click != null) {
			String customContent = click.getCustomContent();
			if (customContent != null && customContent.length() != 0) { 
			try {	
				// If the JSON has no "notify" key, getString throws JSONException, which is
				// caught, and the shown and saved text stay as they were.
				JSONObject json = new JSONObject(customContent);
				notify = json.getString("notify");
				setNotify(notify);
				saveNotify(notify);
				} catch (JSONException e) {
						e.printStackTrace();
					}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		XGPushManager.onActivityStoped(this);
	}

	public void setNotify(String str) {
		content.setText("");
		// Example: "a-b-c" becomes "a\nb\nc\n"; text with no dash becomes one line, and trailing
		// empty pieces are dropped by split.
		String[] array = str.split("-");
		for (int i = 0; i < array.length; i++) {
			content.append(array[i] + "\n");
		}

	}

	public void saveNotify(String str) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("notify", str);
		editor.commit();
	}
	
	public void back(View v) {
		finish();
	}


}
