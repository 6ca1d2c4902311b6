/*
 * Shows four education options and marks the one currently stored in the shared ActicityInfos
 * instance. Tapping a row stores that degree, shows it in a toast, and closes the screen right
 * away. The back text and back() close the screen without changing the stored value.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.R;
import com.beldera.app.domain.ActicityInfos;

public class Trait_Dgree extends Activity{
	private RelativeLayout re_bachelor,re_master,re_doctor,re_no;
	String degree ,BelderaId;
	private ImageView img_bachelorselected,img_masterselected,img_doctorselected,img_noselected;
	private TextView tvSexBack;
	private BackClickListener backClickListener=new BackClickListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trait_dgree);
		initView();//完成视图的初始化
		tvSexBack=(TextView)findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);
	}

	private void initView() {
		// The stored degree must be non-null, because it is compared with equals below.
		degree= ActicityInfos.getInstance().getPartner_degree();//从单例模式的类中获取该对象的学历
		 re_bachelor = (RelativeLayout)findViewById(R.id.re_bachelor) ;//各控件初始化
		 re_master = (RelativeLayout)findViewById(R.id.re_master);
		 re_doctor = (RelativeLayout)findViewById(R.id.re_doctor);
		 re_no = (RelativeLayout)findViewById(R.id.re_no);
		 re_bachelor.setOnClickListener(new MyListener());
		 re_master.setOnClickListener(new MyListener());
		 re_doctor.setOnClickListener(new MyListener());
		 re_no.setOnClickListener(new MyListener());
		 img_bachelorselected =(ImageView)findViewById(R.id.iv_bachelorselected);
		 img_masterselected =(ImageView)findViewById(R.id.iv_masterselected);
		 img_doctorselected =(ImageView)findViewById(R.id.iv_doctorselected);
		 img_noselected = (ImageView)findViewById(R.id.iv_noselected);
		 // Three check marks are hidden first so that at most one of them shows afterwards. A
		 // value that matches none of the four strings runs no branch.
		 img_bachelorselected.setVisibility(View.INVISIBLE);
		 img_masterselected.setVisibility(View.INVISIBLE);
		 img_doctorselected.setVisibility(View.INVISIBLE);
		 if (degree.equals("本科")) {
			 img_bachelorselected.setVisibility(View.VISIBLE);
		 }else if (degree.equals("硕士")) {
			 img_masterselected.setVisibility(View.VISIBLE);
		}else if (degree.equals("博士")) {
			 img_doctorselected.setVisibility(View.VISIBLE);
		}else if (degree.equals("不限")) {
			 img_noselected.setVisibility(View.VISIBLE);
		}
		
	}
	public void back(View v){
		this.finish();
	}
	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Trait_Dgree.this.finish();
		}
	}
	/**
	 * Maps the tapped row id to a degree string. An unknown id leaves the stored value as it was
	 * but still shows the toast and closes.
	 */
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.re_bachelor:
				ActicityInfos.getInstance().setPartner_degree("本科");
				break;
			case R.id.re_master:
				ActicityInfos.getInstance().setPartner_degree("硕士");
				break;
			case R.id.re_doctor:
				ActicityInfos.getInstance().setPartner_degree("博士");
				break;
			case R.id.re_no:
				ActicityInfos.getInstance().setPartner_degree("不限");
				break;
			default:
				break;
			}
			// The toast reads the value back from the shared instance, so it shows what was
			// actually stored.
			Toast.makeText(Trait_Dgree.this, ActicityInfos.getInstance().getPartner_degree(), Toast.LENGTH_SHORT).show();
			// The check marks are not updated here because the screen closes right after the
			// choice.
			Trait_Dgree.this.finish();
		}

	}

}
