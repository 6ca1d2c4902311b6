/*
 * Shows people the user might add as friends and offers other ways in: the address book, a
 * condition search, a QQ invite and an animated search bar. onCreate reads the user's school from
 * LocalUserInfo and calls condition_find, which asks the server for users of that school with
 * every other filter open. If that request fails, the list shows only the user's own profile from
 * loadIminfo. Tapping the search bar slides the page up and opens AddContactActivity;
 * onActivityResult slides it back using the offset kept in searchBarLocation.
 */
package com.beldera.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.adapter.Friendadapter;
import com.beldera.app.db.UserFeaturesDao;
import com.beldera.app.domain.UserFeatures;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.http.Header;

public class AddfriendsActivity extends Activity {
	private LinearLayout bg;
	private TextView search_edit;
	private Friendadapter adapter;
	private ListView userlist;
	private UserFeaturesDao udao;
	/**
	 * Screen position of the search bar; index 1 then holds the upward offset shared by both
	 * animations. It starts as zeros, so a return with no prior tap moves nothing.
	 */
	private int[] searchBarLocation = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Initialised here, before inviteTencent asks ShareSDK for the QQ platform.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_addfriends);
		adapter = new Friendadapter(this, R.layout.addfriend_item);
		udao = new UserFeaturesDao(this);
		String schoolname = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("School");
		setUpView();
		condition_find(schoolname);
	}

	public void back(View v) {
		finish();
	}

	public void addresslist(View v) {
		Intent in_add_phone = new Intent();
		in_add_phone.setClass(AddfriendsActivity.this, AddPhoneContact.class);
		startActivity(in_add_phone);
	}

	public void condition(View v) {
		Intent intent = new Intent(AddfriendsActivity.this,
				ConditionsActivity.class);
		startActivity(intent);
	}

	/**
	 * Sends a fixed invite text and link through QQ; all three listener callbacks are empty, so
	 * the user is told nothing on success, error or cancel.
	 */
	public void inviteTencent(View v) {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle("乐享校园");
		sp.setTitleUrl("http://www.campus.example:8080");// 标题的超链接
		sp.setText("我在乐享校园，邀请你加入。");
		sp.setSite("乐享");
		sp.setSiteUrl("http://www.campus.example:8080");
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
			}

			@Override
			public void onCancel(Platform platform, int action) {
			}
		});
		qq.share(sp);
	}

	private void setUpView() {
		bg = (LinearLayout) findViewById(R.id.addfriends_bg);
		search_edit = (TextView) findViewById(R.id.search_edit);
		userlist = (ListView) findViewById(R.id.userlist);
		search_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBarLocation = new int[2];
				// 获取搜索栏的位置信息
				search_edit.getLocationOnScreen(searchBarLocation);
				Log.e("addfriend",
						new StringBuilder().append(searchBarLocation[1])
								.toString());
				// Example: a bar at y = 400 with height 80 gives an offset of 320, so bg slides
				// 320 px up in 300 ms and fillAfter holds it there.
				searchBarLocation[1] = searchBarLocation[1]
						- search_edit.getHeight();
				// 通过一次性动画在300毫秒内完成上移消失的动画效果
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
						-searchBarLocation[1]);
				animation.setDuration(300);
				animation.setFillAfter(true);
				// 动画结束的时候开启新的activity
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// Started only after the slide ends, so the new screen opens over a page
						// already moved out of view.
						Intent intent = new Intent(AddfriendsActivity.this,
								AddContactActivity.class);
						startActivityForResult(intent, 1000);
						overridePendingTransition(R.anim.animationa,
								R.anim.animationb);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
				});
				bg.startAnimation(animation);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any requestCode or resultCode, sliding bg from the stored offset back to 0 over
		// 500 ms.
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				-searchBarLocation[1], 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		bg.startAnimation(animation);
		super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * Sends "%" for sex, department, year and hometown and 0-100 for age, so only the school
	 * narrows the search.
	 */
	public void condition_find(String schoolname) {
		AsyncHttpClient client = new AsyncHttpClient();
		String url = Constant.SERVER + "/campus/servlet/ConditionFind";

		RequestParams params = new RequestParams();
		params.put("sex", "%");
		params.put("age", "0-100");
		params.put("school", schoolname);
		params.put("department", "%");
		params.put("year", "%");
		params.put("hometown", "%");
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// Cleared first so a repeated call replaces the list instead of adding to it.
				adapter.clear();
				// Expects a JSON array of user objects whose keys are copied one by one into a new
				// UserFeatures.
				JSONArray arry = JSONArray.fromObject(responseString);
				for (int i = 0; i < arry.size(); i++) {
					JSONObject obj = JSONObject.fromObject(arry.get(i));
					UserFeatures u = new UserFeatures();
					u.setUserId(obj.getString("userId"));
					u.setBsft_age(obj.getString("bsft_age"));
					u.setName(obj.getString("name"));
					u.setBsft_univs(obj.getString("bsft_univs"));
					u.setBsft_schools(obj.getString("bsft_schools"));
					u.setPortrait(obj.getString("portrait"));
					u.setBsft_sex(obj.getString("bsft_sex"));
					u.setBsft_hometown_p(obj.getString("bsft_hometown_p"));
					u.setBsft_hometown_c(obj.getString("bsft_hometown_c"));
					u.setBsft_hometown_a(obj.getString("bsft_hometown_a"));
					u.setBsft_location_p(obj.getString("bsft_location_p"));
					u.setBsft_location_c(obj.getString("bsft_location_c"));
					u.setBsft_location_a(obj.getString("bsft_location_a"));
					// Saves locally only when udao already finds that userId; users it does not
					// find are listed but not stored.
					if (udao.finduser(obj.getString("userId")) != null) {
						udao.saveUserFeaters(u);
					}
					adapter.add(u);
					// Clearing comes after every value was copied into u, so the list entries keep
					// their data.
					obj.clear();
				}
				arry.clear();
				userlist.setAdapter(adapter);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Any failed request leaves a single entry: the current user's own profile from
				// local storage.
				adapter.clear();
				adapter.add(loadIminfo());
				userlist.setAdapter(adapter);
			}
		});
	}

	/**
	 * Fills a UserFeatures from locally stored profile keys, putting School into bsft_univs and
	 * Department into bsft_schools, with the user id taken from DemoApplication's user name.
	 */
	public UserFeatures loadIminfo() {
		UserFeatures u = new UserFeatures();
		String sex = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("Sex");
		String age = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("Age");
		String School = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("School");
		String Department = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("Department");
		String hometownP = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("HomeProviceName");
		String hometownC = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("HomeCityName");
		String hometownA = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("HomeAreaName");
		String locationP = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("LocalProviceName");
		String locationC = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("LocalCityName");
		String locationA = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("LocalAreaName");
		String name = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("name");
		String portrait = LocalUserInfo.getInstance(AddfriendsActivity.this)
				.getUserInfo("avatar");
		u.setBsft_age(age);
		u.setBsft_hometown_a(hometownA);
		u.setBsft_hometown_c(hometownC);
		u.setBsft_hometown_p(hometownP);
		u.setBsft_location_a(locationA);
		u.setBsft_location_c(locationC);
		u.setBsft_location_p(locationP);
		u.setBsft_schools(Department);
		u.setBsft_sex(sex);
		u.setBsft_univs(School);
		u.setName(name);
		u.setPortrait(portrait);
		u.setUserId(DemoApplication.getInstance().getUserName());
		return u;
	}
}
