/*
 * Looks up a user's profile. It checks the local database through UserFeaturesDao first and, on a
 * miss, posts the id to the server's Loaduserinfo servlet. Both public methods take the same path:
 * a local hit goes to the callback at once, while a server reply is parsed from JSON into a
 * UserFeatures, saved to the database so the next lookup hits locally, and then passed to the
 * callback. They differ only in the HTTP client, one asynchronous and one blocking. Both write the
 * shared userFeatures field, so it holds whatever the latest lookup produced.
 */
package com.beldera.app.beldera.utils;

import android.content.Context;
import android.util.Log;

import com.beldera.app.Constant;
import com.beldera.app.db.UserFeaturesDao;
import com.beldera.app.domain.UserFeatures;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import net.sf.json.JSONObject;

import org.apache.http.Header;

public class UserfeatureUtils {
	/**
	 * Result of the most recent lookup by either method, overwritten on every call and again when
	 * a server reply is parsed.
	 */
	private UserFeatures userFeatures = null;
	private UserFeaturesDao udao;

	public UserfeatureUtils(Context context) {
		udao = new UserFeaturesDao(context);
	}

	/** 异步加载 */
	public void getuserFeatures(final String usrid,
			final UserfeatureCallBack userfeatureCallBack) {
		// A local hit ends the lookup here with no network traffic, and the callback runs on the
		// caller's thread before this method returns.
		userFeatures = udao.finduser(usrid);
		if (userFeatures != null) {
			userfeatureCallBack.onUserfeatureinfo(userFeatures);
		} else {
			Log.e("Userfeatureutil", "userfeature为空");
			// 没有查到该用户信息，需要通过网络访问服务器获得
			AsyncHttpClient client = new AsyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/Loaduserinfo";
			RequestParams params = new RequestParams();
			params.put("usrid", usrid);
			params.setContentEncoding("UTF-8");
			// The handler runs after this method has returned, so the callback fires later, and
			// only when the reply is a success other than "0".
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
						// A body of exactly "0" means the server had nothing for this id: it is
						// only logged, nothing is stored and the callback is not called.
						if (arg2.equals("0")) {
							Log.e("Userfeatureutil", "arg2=0");
						} else {
							JSONObject json = JSONObject.fromObject(arg2);
							userFeatures = new UserFeatures();
							userFeatures.setUserId(usrid);
							userFeatures.setName(json.getString("Name"));
							userFeatures.setPortrait(json.getString("Avatar"));
							userFeatures.setBsft_age(json.getString("Age"));
							userFeatures
									.setBsft_hometown_p(json.getString("HometownP"));
							userFeatures
									.setBsft_hometown_c(json.getString("HometownC"));
							userFeatures
									.setBsft_hometown_a(json.getString("HometownA"));
							userFeatures
									.setBsft_location_a(json.getString("LocationA"));
							userFeatures
									.setBsft_location_c(json.getString("LocationC"));
							userFeatures
									.setBsft_location_p(json.getString("LocationP"));
							userFeatures.setBsft_univs(json.getString("Univs"));
							userFeatures.setBsft_sex(json.getString("Sex"));
							// Academic and Year are joined with one space, e.g. "Math" and "3"
							// give "Math 3".
							userFeatures.setBsft_schools(json.getString("Academic") +" "
									+ json.getString("Year"));
							userFeatures.setHobby(json.getString("Hobby"));
							// Saved before the callback so the profile is already in the database
							// when the caller receives it.
							udao.saveUserFeaters(userFeatures);
							json.clear();
							userfeatureCallBack.onUserfeatureinfo(userFeatures);
						}
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					// Only the HTTP status code is logged, and the callback is not called on
					// failure.
					Log.e("Userfeatureutil", arg0 + "");
				}
			});
		}
	}
	
	/** 同步加载 */
	public void getsyncuserFeatures(final String usrid,
			final UserfeatureCallBack userfeatureCallBack) {
		userFeatures = udao.finduser(usrid);
		if (userFeatures != null) {
			userfeatureCallBack.onUserfeatureinfo(userFeatures);
		} else {
			Log.e("Userfeatureutil", "userfeature为空");
			// 没有查到该用户信息，需要通过网络访问服务器获得
			SyncHttpClient client = new SyncHttpClient();
			String url = Constant.SERVER + "/beldera/servlet/Loaduserinfo";
			RequestParams params = new RequestParams();
			params.put("usrid", usrid);
			params.setContentEncoding("UTF-8");
			// With SyncHttpClient the request and this handler run on the calling thread, so by
			// the time post returns the callback has fired, if it fires at all.
			client.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, String arg2) {
						if (arg2.equals("0")) {
							Log.e("Userfeatureutil", "arg2=0");
						} else {
							JSONObject json = JSONObject.fromObject(arg2);
							userFeatures = new UserFeatures();
							userFeatures.setUserId(usrid);
							userFeatures.setName(json.getString("Name"));
							userFeatures.setPortrait(json.getString("Avatar"));
							userFeatures.setBsft_age(json.getString("Age"));
							userFeatures
									.setBsft_hometown_p(json.getString("HometownP"));
							userFeatures
									.setBsft_hometown_c(json.getString("HometownC"));
							userFeatures
									.setBsft_hometown_a(json.getString("HometownA"));
							userFeatures
									.setBsft_location_a(json.getString("LocationA"));
							userFeatures
									.setBsft_location_c(json.getString("LocationC"));
							userFeatures
									.setBsft_location_p(json.getString("LocationP"));
							userFeatures.setBsft_univs(json.getString("Univs"));
							userFeatures.setBsft_sex(json.getString("Sex"));
							userFeatures.setBsft_schools(json.getString("Academic") +" "
									+ json.getString("Year"));
							userFeatures.setHobby(json.getString("Hobby"));
							udao.saveUserFeaters(userFeatures);
							json.clear();
							userfeatureCallBack.onUserfeatureinfo(userFeatures);
						}
				}

				@Override
				public void onStart() {

				}

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2,
						Throwable arg3) {
					Log.e("Userfeatureutil", arg0 + "");
				}
			});
		}
	}

	public interface UserfeatureCallBack {
		public void onUserfeatureinfo(UserFeatures userFeatuers);
	}
}
