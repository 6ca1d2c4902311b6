package com.beldera.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beldera.app.R;
import com.beldera.app.find.date.DateMainActivity;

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
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, new Ifragment()).commit();
		}
	}

	/**
	 * 约:打开活动页面
	 */
	public void date(View view) {
		startActivity(new Intent(this, DateMainActivity.class));
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}
}
