/*
 * Lets the user choose a partner's sex (male, female or "不限") and writes the choice into the
 * shared ActicityInfos instance. initView reads the stored value to tick the current option.
 * Tapping a row stores its value and closes the screen at once, and the back text closes it
 * without saving.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.domain.ActicityInfos;

public class Trait_sex extends Activity  {
	/**
	 * Read once from ActicityInfos in initView; a click writes the singleton directly and closes
	 * the screen without updating this field.
	 */
	String sex;
	String BelderaId;
	public String action = "huodong1";
	private ImageView maleSelectedImg,femaleSelectedImg,noSelectedImg;
	
	private TextView tvSexBack;
	private RelativeLayout re_male,re_female,re_no;
	private BackClickListener backClickListener = new BackClickListener();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trait_sex);
		initView();
		// 监听事件
		tvSexBack=(TextView) findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);
	}
	private class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	private void initView() {
		// A null value here would throw at the equals calls below, so the singleton must already
		// hold a string.
		sex = ActicityInfos.getInstance().getPartner_sex();
		
		re_male = (RelativeLayout)findViewById(R.id.item_sex_male);
		re_female = (RelativeLayout)findViewById(R.id.item_sex_female);
		re_no = (RelativeLayout)findViewById(R.id.item_sex_no);
		re_male.setOnClickListener(new MyListener());
				
		re_female.setOnClickListener(new MyListener());
		
		re_no.setOnClickListener(new MyListener());
		
		maleSelectedImg = (ImageView) findViewById(R.id.male_selected_img);
		femaleSelectedImg = (ImageView) findViewById(R.id.female_selected_img);
		noSelectedImg = (ImageView) findViewById(R.id.no_selected_img);
		
		// Only the male and female ticks are hidden here; the "不限" tick keeps the visibility set
		// in the layout unless it is turned on below.
		maleSelectedImg.setVisibility(View.INVISIBLE);
		femaleSelectedImg.setVisibility(View.INVISIBLE);
		
		if(sex.equals("男")){
			maleSelectedImg.setVisibility(View.VISIBLE);
		}else if(sex.equals("女")){
			femaleSelectedImg.setVisibility(View.VISIBLE);
		}else if(sex.equals("不限")){
			noSelectedImg.setVisibility(View.VISIBLE);
		}		
	}
	/**
	 * One instance is attached to each row, and the row's view id picks the value. Each branch
	 * stores the value before finish, so the calling screen sees the new choice when it resumes.
	 */
	private class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.item_sex_male:				
				ActicityInfos.getInstance().setPartner_sex("男");
				finish();
				break;			
			case R.id.item_sex_female:
				ActicityInfos.getInstance().setPartner_sex("女");
				   finish();
				   break;
			case R.id.item_sex_no:
				ActicityInfos.getInstance().setPartner_sex("不限");
				finish();
				break;
			}
		}
	}
	/**
	 * Hides the male and female ticks, then shows one of them only when sex is "1" or "2".
	 */
	public void displayTick() 
	{
		maleSelectedImg.setVisibility(View.INVISIBLE);
		femaleSelectedImg.setVisibility(View.INVISIBLE);
		if(sex.equals("1")){
			maleSelectedImg.setVisibility(View.VISIBLE);
		}else if(sex.equals("2")){
			femaleSelectedImg.setVisibility(View.VISIBLE);
		}		
	}
	// 退出修改
	public void back(View v) {
		finish();
	}	
}
