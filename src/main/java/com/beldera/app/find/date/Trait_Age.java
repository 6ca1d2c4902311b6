/*
 * Lets the user pick a partner age range and a star sign from three scroll pickers and shows each
 * choice in one of two labels. The age label always holds "min-max", and each age picker rewrites
 * only its own half. When the user leaves through the back arrow or the back text, save() copies
 * both label texts into the shared ActicityInfos instance.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.domain.ActicityInfos;

import java.util.ArrayList;
import java.util.List;

//该类显示年龄星座选择界面

public class Trait_Age extends Activity{
	PickerView minute_pv;
	PickerView second_pv;
	PickerView xingzuo_pv;
	public final String Mylog="调试";
	TextView tv,tv1,tv2,tv3;
	ImageButton ib;
	LinearLayout ll;
	/**
	 * Shared by the arrow button and the back text so that both routes save before the screen
	 * closes.
	 */
	private BackClickListener backClickListener=new BackClickListener();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trait_age);
		tv=(TextView) findViewById(R.id.tv_age);
		tv.setText("不限-不限");
		tv1=(TextView) findViewById(R.id.tv_constellation);
		tv1.setText("不限");
		ib=(ImageButton) findViewById(R.id.arrow_left);
		ib.setOnClickListener(backClickListener);
		tv3=(TextView) findViewById(R.id.tv_sex_back);
		tv3.setOnClickListener(backClickListener);
		minute_pv=(PickerView) findViewById(R.id.minute_pv);
		second_pv=(PickerView) findViewById(R.id.second_pv);
		xingzuo_pv=(PickerView) findViewById(R.id.xingzuo_pv);
		// Each list starts with "不限", so index 0 means no limit; the two age lists then hold 15 to
		// 30, which makes 17 entries each.
		List<String> data=new ArrayList<String>();
		List<String> data1=new ArrayList<String>();
		List<String> data2=new ArrayList<String>();
		data.add("不限");
		data1.add("不限");
		data2.add("不限");
		for(int i=15;i<=30;i++){
			data.add(""+i);
		}
		for(int i=15;i<=30;i++){
			data1.add(""+i);
		}
		// Copies only the first twelve names of astro, so the picker shows 13 entries counting
		// "不限".
		for(int i=0;i<12;i++){
			data2.add(astro[i]);
		}
		minute_pv.setData(data);
		minute_pv.setOnSelectListener(new PickerView.onSelectListener(){
			@Override
			public void onSelect(String text) {	
				// The label always has the form "x-y" and no entry contains '-', so the split
				// gives exactly two parts; e.g. "不限-不限" with "20" picked becomes "20-不限".
				String[] s=((String) tv.getText()).split("-");
				tv.setText(text+"-"+s[1]);	
			}
		});
		second_pv.setData(data1);
		second_pv.setOnSelectListener(new PickerView.onSelectListener(){
			@Override
			public void onSelect(String text) {
				String[] s=((String) tv.getText()).split("-");
				tv.setText(s[0]+"-"+text);
			}
		});
		xingzuo_pv.setData(data2);
		xingzuo_pv.setOnSelectListener(new PickerView.onSelectListener(){
			@Override
			public void onSelect(String text) {
				tv1.setText(text);	
			}	
		});
		// Points every picker at index 0, the "不限" entry that the labels were given above.
		minute_pv.setSelected(0);
		second_pv.setSelected(0);
		xingzuo_pv.setSelected(0);
	}
	/**
	 * A field initialiser runs before onCreate, so this array is filled when the loop above reads
	 * it.
	 */
	private String[] astro={"摩羯","水瓶","双鱼","白羊","金牛","双子","巨蟹","狮子","处女","天秤","天蝎","射手","摩羯"};//星座信息
	public void save(){
		// Stores the label text exactly as shown, e.g. "18-25" or "不限-不限".
		ActicityInfos.getInstance().setPartner_age(String.valueOf(tv.getText()));
		ActicityInfos.getInstance().setPartner_xingzuo(String.valueOf(tv1.getText()));
		
	}
	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			save();
			Trait_Age.this.finish();
		}
	}
	/**
	 * Its (View) signature makes it usable as an android:onClick handler; it saves and closes like
	 * the back listener.
	 */
	public void back(View v){
		save();
		this.finish();
	}
}
