/*
 * Lets the user pick a partner height range and weight range with four scroll pickers. Two pickers
 * feed the min and max halves of the height label, and the other two do the same for the weight
 * label. Both labels keep the form "min-max". The back arrow and back text write the two label
 * texts to the shared ActicityInfos instance and close the screen.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.domain.ActicityInfos;

import java.util.ArrayList;
import java.util.List;

//本类显示择偶信息中的外貌选择界面

public class Trait_Appearance extends Activity{
	/**
	 * first/second set the height min/max, and third/forth set the weight min/max.
	 */
	private PickerView first_pv,second_pv,third_pv,forth_pv;
	private TextView tv,tv1,tvback;
	private ImageButton back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trait_appearance);
		tv=(TextView) findViewById(R.id.tv_height);
		tv1=(TextView) findViewById(R.id.tv_weight);
		tv.setText("不限-不限");
		tv1.setText("不限-不限");
		first_pv=(PickerView) findViewById(R.id.first_pv);
		second_pv=(PickerView) findViewById(R.id.second_pv);
		third_pv=(PickerView) findViewById(R.id.third_pv);
		forth_pv=(PickerView) findViewById(R.id.forth_pv);
		back=(ImageButton) findViewById(R.id.arrow_left1);
		tvback=(TextView) findViewById(R.id.tv_appearance_back1);
		// backClickListener is declared further down, but field initialisers run before onCreate,
		// so it is already non-null here.
		back.setOnClickListener(this.backClickListener);
		tvback.setOnClickListener(this.backClickListener);
		List<String> data=new ArrayList<String>();
		List<String> data1=new ArrayList<String>();
		List<String> data2=new ArrayList<String>();
		List<String> data3=new ArrayList<String>();
		data.add("不限");
		data1.add("不限");
		data2.add("不限");
		data3.add("不限");
		// Heights run 140 to 180 and 160 to 200 in steps of 5, which is 9 values each after "不限".
		for(int i=140;i<=180;i=i+5){
			data.add(""+i);
		}
		for(int i=160;i<=200;i=i+5){
			data1.add(""+i);
		}
		// The bound is exclusive, so weights run 30 to 75 and 50 to 95, which is 10 values each
		// after "不限".
		for(int i=30;i<80;i=i+5){
			data2.add(""+i);
		}
		for(int i=50;i<100;i=i+5){
			data3.add(""+i);
		}
		first_pv.setData(data);
		first_pv.setOnSelectListener(new PickerView.onSelectListener(){
			@Override
			public void onSelect(String text) {
				// Replaces only the left half of "min-max"; e.g. "不限-170" with "150" picked
				// becomes "150-170".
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
		third_pv.setData(data2);
		third_pv.setOnSelectListener(new PickerView.onSelectListener(){
			@Override
			public void onSelect(String text) {
				// Same half-replacement as for height, applied to the weight label tv1.
				String[] s=((String) tv1.getText()).split("-");
				tv1.setText(text+"-"+s[1]);
			}	
		});
		forth_pv.setData(data3);
		forth_pv.setOnSelectListener(new PickerView.onSelectListener(){
			@Override
			public void onSelect(String text) {
				String[] s=((String) tv1.getText()).split("-");
				tv1.setText(s[0]+"-"+text);
			}	
		});
		// Index 0 is "不限" in every list, which matches the initial label text.
		first_pv.setSelected(0);
		second_pv.setSelected(0);
		third_pv.setSelected(0);
		forth_pv.setSelected(0);
	}
	private BackClickListener backClickListener=new BackClickListener();
	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			save();
			Trait_Appearance.this.finish();
		}
	}
	/**
	 * Saves the two labels verbatim, so the stored values keep the "min-max" form.
	 */
	public void save(){
		ActicityInfos.getInstance().setPartner_height(String.valueOf(tv.getText()));
		ActicityInfos.getInstance().setPartner_weight(String.valueOf(tv1.getText()));
	}
}
