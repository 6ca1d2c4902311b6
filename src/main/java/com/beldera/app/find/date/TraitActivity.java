/*
 * Lists the partner traits chosen for a date being published and routes each row to the screen
 * that edits it. The values live in the ActicityInfos singleton. The sub-screens and the map
 * result write to it, and load_info rereads every field in onResume, so the rows show the latest
 * choices whenever this screen returns to the front. The location row instead opens a map screen
 * for a result, and stores the returned province, city and area in the singleton.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.beldera.app.R;
import com.beldera.app.activity.BaiduMapActivity;
import com.beldera.app.domain.ActicityInfos;

import java.util.Random;

public class TraitActivity extends Activity {
	/**
	 * One row per id in idVector, in the same order.
	 */
	private RelativeLayout[] btns_layout;
	// 控件上绑定的按钮
	Button[] button;
	Random random;
	public LinearLayout trait_activity;

	// 显示控件显示的数据
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_height;// 身高
	private TextView tv_degree;
	private TextView tv_emotion;
	private TextView tv_hometown;// 籍贯省市
	private TextView tv_location;
	private TextView tv_school;
	private TextView tv_department;
	private TextView tv_year;
	private TextView tvBack;
	private BackClickListener backClickListener ;
	String tag = "TraitActivity";
	/**
	 * Request code that marks the map screen's result in onActivityResult.
	 */
	private final int REQUEST_CODE_MAP=445;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.date_publish_trait_filter);
		trait_activity = (LinearLayout) findViewById(R.id.trait_activity);
		random = new Random();
		// initButton relies on traitFliterListener, which field initialisers have already set
		// before onCreate runs.
		initButton();
		initView();
		backClickListener = new BackClickListener();
		tvBack = (TextView)findViewById(R.id.tv_basefeatues_back);
		tvBack.setOnClickListener(backClickListener);

	}

	/**
	 * 初始化参数
	 */
	private void initButton() {

		// 为控件绑定相应的点击事件
		btns_layout = new RelativeLayout[idVector.length];
		// Every id in idVector must exist in the date_publish_trait_filter layout, or the lookup
		// returns null and setting the listener fails.
		for (int t = 0; t < idVector.length; t++) {
			btns_layout[t] = (RelativeLayout) findViewById(idVector[t]);
			btns_layout[t].setOnClickListener(traitFliterListener);
		}
		// The last entry of idVector, the hobby row, is hidden after getting its listener, so that
		// screen cannot be reached from here.
		btns_layout[btns_layout.length - 1].setVisibility(View.GONE);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_degree = (TextView) findViewById(R.id.tv_degree);
		tv_emotion = (TextView) findViewById(R.id.tv_emotion);
		tv_hometown = (TextView) findViewById(R.id.tv_hometown);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_year = (TextView) findViewById(R.id.tv_year);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading on each resume picks up values changed by the trait screens opened from here.
		load_info();
	}

	/**
	 * 加载个人基础特征界面数据
	 */
	public void load_info() {
		// 性别
		String sex = ActicityInfos.getInstance().getPartner_sex();
		tv_sex.setText(sex);

		// 年龄 星座
		String age = ActicityInfos.getInstance().getPartner_age() + "/" + ActicityInfos.getInstance().getPartner_xingzuo();
		// Age and the xingzuo value are joined with a slash; for example, 20 and X give 20/X.
		tv_age.setText(age);

		// 身高 体重
		String height = ActicityInfos.getInstance().getPartner_height() + "/" + ActicityInfos.getInstance().getPartner_weight();
		// Height and weight are joined the same way.
		tv_height.setText(height);

		// 情感状态
		String emo = ActicityInfos.getInstance().getPartner_emotionalstate();
		tv_emotion.setText(emo);

		// 学历
		String dgree = ActicityInfos.getInstance().getPartner_degree();
		tv_degree.setText(dgree);

		// 学校
		String school = ActicityInfos.getInstance().getPartner_schools();
		tv_school.setText(school);

		// 专业
		String department = ActicityInfos.getInstance().getPartner_depart();
		tv_department.setText(department);

		// 几级
		String schoolyear = ActicityInfos.getInstance().getPartner_year();
		tv_year.setText(schoolyear);

		// 籍贯
		String hometown = ActicityInfos.getInstance().getPartner_hometown_p() + ActicityInfos.getInstance().getPartner_hometown_c() + ActicityInfos.getInstance().getPartner_hometown_a();
		Log.e(tag + ".load_info", hometown);
		tv_hometown.setText(hometown);

		// 地点
		String loca = ActicityInfos.getInstance().getPartner_location_p() + ActicityInfos.getInstance().getPartner_location_c() + ActicityInfos.getInstance().getPartner_location_a();
		// The location is joined the same way. This replaces the map's address text set in
		// onActivityResult, because onResume runs after that result is delivered.
		tv_location.setText(loca);
	}

	public void back(View view) {
		finish();
	}

	/**
	 * 点击跳转到相应的筛选界面
	 */
	private class TraitFilterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 判断传过来的数据然后跳转
			Intent intent = new Intent();
			// Each row opens its edit screen; only the location row expects a result back.
			switch (v.getId()) {
			case R.id.i_features_basft_sex:
				intent.setClass(TraitActivity.this, Trait_sex.class);
				startActivity(intent);
				break;
			case R.id.i_features_basft_age:
				intent.setClass(TraitActivity.this, Trait_Age.class);
				startActivity(intent);
				break;
			case R.id.i_features_basft_appearance:
				intent.setClass(TraitActivity.this, Trait_Appearance.class);
				startActivity(intent);
				break;
			case R.id.i_features_basft_degree:
				intent.setClass(TraitActivity.this, Trait_Dgree.class);
				startActivity(intent);
				break;
			case R.id.i_features_basft_emotionalstate:
				intent.setClass(TraitActivity.this, Trait_Emotionalstate.class);
				startActivity(intent);
				break;
			case R.id.i_features_basft_hometown:
				intent.setClass(TraitActivity.this, Trait_Hometown.class);
				startActivity(intent);
				break;
			case R.id.i_features_basft_location:
				Intent intentFromBaiduMap=new Intent(TraitActivity.this, BaiduMapActivity.class);
				// The result arrives in onActivityResult under REQUEST_CODE_MAP.
				startActivityForResult(intentFromBaiduMap, REQUEST_CODE_MAP);
				break;
			case R.id.i_features_basft_schoolcompany:// 学校 公司
				intent.setClass(TraitActivity.this, Trait_Schoolcompany.class);
				startActivity(intent);
				break;
			// This row is hidden by initButton, so a tap cannot reach this case.
			case R.id.date_traitFilter_hobby:// 更多
				intent.setClass(TraitActivity.this, Trait_Hobby.class);
				startActivity(intent);
			}
		}
	}

	// 给控件设置对应的ID
	public static final int[] idVector = { R.id.i_features_basft_sex,
			R.id.i_features_basft_age, R.id.i_features_basft_appearance,
			R.id.i_features_basft_degree, R.id.i_features_basft_schoolcompany,
			R.id.i_features_basft_emotionalstate,
			R.id.i_features_basft_hometown, R.id.i_features_basft_location,
			R.id.date_traitFilter_hobby };
	/**
	 * 特征筛选各项的监听器
	 */
	private TraitFilterClickListener traitFliterListener = new TraitFilterClickListener();

	private class BackClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the map request that carries data is accepted; the result code is not
		// checked.
		if(requestCode==REQUEST_CODE_MAP && data != null)
		{
			// 省 市  区
			String ProviceName = data.getStringExtra("p");
			String CityName =  data.getStringExtra("c");
			String AreaName = data.getStringExtra("a");
			// 显示用
			String locationAddress = data.getStringExtra("address");
			// The full address is shown now while only the p, c and a parts are stored, so the
			// next load_info shows the joined parts instead.
			tv_location.setText(locationAddress);
			ActicityInfos.getInstance().setPartner_location_p(ProviceName);
			ActicityInfos.getInstance().setPartner_location_c(CityName);
			ActicityInfos.getInstance().setPartner_location_a(AreaName);
			
		}
	}

	/**
	 * 百度定位回调
	 * 
	 */

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Shows the parts with spaces between them, unlike load_info, and stores them as the
			// partner location parts.
			if (location != null) {
				tv_location.setText(location.getProvince() + " "
						+ location.getCity() + " " + location.getDistrict());
				ActicityInfos.getInstance().setPartner_location_p(
						location.getProvince());
				ActicityInfos.getInstance().setPartner_location_c(
						location.getCity());
				ActicityInfos.getInstance().setPartner_location_a(
						location.getDistrict());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}

	}
}
