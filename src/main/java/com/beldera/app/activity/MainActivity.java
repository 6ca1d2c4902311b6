/*
 * Hosts the Ifragment page in fragment_container and routes button handlers to the other screens:
 * activities, map posts, contacts, adding friends, profile, account, feedback and version notes.
 * Each resume asks ContactSync to copy friends to the local store, passing no callback.
 */
package com.beldera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beldera.app.R;
import com.beldera.app.find.date.DateMainActivity;
import com.beldera.app.findmap.MapActivity;
import com.beldera.app.i.IAccount;
import com.beldera.app.i.IFeatures;
import com.beldera.app.i.IFeedback;
import com.beldera.app.utils.ContactSync;

/**
 * 主界面,下方为"我"的页面
 */
public class MainActivity extends FragmentActivity {
	// 账号在别处登录
	public boolean isConflict = false;
	// 账号被移除
	private boolean isCurrentAccountRemoved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new Ifragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 同步好友到本地
		ContactSync.sync(this, null);
	}

	/**
	 * 约:打开活动页面
	 */
	public void date(View view) {
		startActivity(new Intent(this, DateMainActivity.class));
	}

	/** 地图说说 */
	public void map(View view) {
		startActivity(new Intent(this, MapActivity.class));
	}

	/** 通讯录 */
	public void contacts(View view) {
		startActivity(new Intent(this, ContactlistFragment.class));
	}

	// 添加好友
	public void addfriends(View view) {
		startActivity(new Intent(this, AddfriendsActivity.class));
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	// 个人资料
	public void features(View v) {
		startActivity(new Intent(this, IFeatures.class));
	}

	// 账号设置
	public void account(View v) {
		startActivity(new Intent(this, IAccount.class));
	}

	// 意见反馈
	public void feedback(View v) {
		startActivity(new Intent(this, IFeedback.class));
	}

	// 版本公告
	public void version(View v) {
		startActivity(new Intent(this, Version_notifyActivity.class));
	}
}
