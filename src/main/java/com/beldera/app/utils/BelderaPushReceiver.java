/*
 * Receives push notifications and turns their custom JSON payload into local state. A payload with
 * a mapinfoid is an activity notice on a map post: it is stored as a Maprelate record and a
 * per-user unread counter is increased. A payload without one but with a version is treated as an
 * update notice, which sets a flag when the pushed version differs from the installed one. The
 * other callbacks do nothing.
 */
package com.beldera.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.beldera.app.DemoApplication;
import com.beldera.app.db.MaprelateDao;
import com.beldera.app.domain.Maprelate;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

public class BelderaPushReceiver extends XGPushBaseReceiver {
	/**
	 * Timestamp pattern for saved notices, month-day hour:minute:second with no year.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss");

	@Override
	public void onDeleteTagResult(Context context, int arg1, String arg2) {

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {

	}

	/**
	 * 接收到消息提醒的时候触发方法
	 */
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {
		String content = result.getCustomContent();
		// Null or empty custom content is ignored.
		if (content != null && content.length() != 0) {
			JSONObject json = JSONObject.fromObject(content);
			String mapinfoid = "";
			try {
				// A missing key makes getString throw, which sends control to the version branch
				// below.
				mapinfoid = json.getString("mapinfoid");
			} catch (Exception e) {
				// 没有 mapinfoid 时按版本更新通知处理
				String version = null;
				try {
					version = json.getString("version");
				} catch (Exception e2) {
					// The payload has neither mapinfoid nor version, so there is nothing to do.
					return;
				}
				PackageManager manager = context.getPackageManager();
		        // This fallback is used only when the package lookup fails.
		        String appversion = "2.2.2";
				try {
		            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		            appversion = info.versionName;
		        } catch (PackageManager.NameNotFoundException e1) {
		            
		        }
		        // Any difference counts, not only a newer version; the flag is set to 1 under the
		        // key "version" and is not cleared here.
		        if (!version.equals(appversion)) {
		        	SharedPreferences preferences = context.getSharedPreferences("version", Context.MODE_PRIVATE);
		    		SharedPreferences.Editor editor = preferences.edit();
		    		editor.putInt("version", 1);
		    		editor.commit();
				}
				return;
			}
			String userid = json.getString("userid");// [推送人ID]
			String username = json.getString("username");// [推送人姓名]
			String useravatar = json.getString("useravatar");// [推送人头像url]
			String message = json.getString("message");// [推送人实际显示内容]
			// 赞 message = -1
			if (message.equals("-1")) {
				// A message of "-1" marks a like, so a sentence with the sender's name is shown
				// instead.
				message = username + "赞了你这条地图说说";
			}
			String time = df.format(new Date());
			// 本地保存
			MaprelateDao maprelatedao = new MaprelateDao(context);
			maprelatedao.save(new Maprelate(mapinfoid, userid, username,
					useravatar, message, time));
			// The counter lives in a preferences file named per logged-in user, e.g. "relate" plus
			// "u1" gives "relateu1", so each account keeps its own count.
			SharedPreferences preferences = context
					.getSharedPreferences(
							"relate"
									+ DemoApplication.getInstance()
											.getUserName(), Context.MODE_PRIVATE);
			int num = preferences.getInt("relatenum", 0);
			SharedPreferences.Editor editor = preferences.edit();
			// The pre-increment stores the new value, so a stored 0 becomes 1 on the first notice.
			editor.putInt("relatenum", ++num);
			editor.commit();
		}
	}

	@Override
	public void onRegisterResult(Context arg0, int arg1,
			XGPushRegisterResult arg2) {

	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {

	}

	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage arg1) {

	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {

	}

}
