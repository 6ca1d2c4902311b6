package com.beldera.app.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.beldera.app.R;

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

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}
}
