/*
 * Shows eight relationship-status rows, each with a check mark, and highlights the one whose index
 * is kept in IFGlobel.select_emotional. A tap finds the row by view id, moves the check mark,
 * stores the matching label in the shared ActicityInfos instance, records the new index, and
 * closes the screen.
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

public class Trait_Emotionalstate extends Activity{
	/**
	 * The order here must match idVector1 and SelectedImg, because one index i selects the row,
	 * its stored label and its check mark.
	 */
	public static final int[] idVector={//各种感情状态对应的组件的id信息
		R.id.i_features_basft_single,
		R.id.i_features_basft_lost,
		R.id.i_features_basft_loving,
		R.id.i_features_basft_engaged,
		R.id.i_features_basft_marriged,
		R.id.i_features_basft_gay,
		R.id.i_features_basft_secret,
		R.id.i_features_basft_no
	};
	public String[] idVector1={//各种情感信息
		"单身贵族",
		"失恋ing",
		"恋爱ing",
		"订婚",
		"已婚",
		"同性恋",
		"保密",
		"不限"
	};
	private ImageView[] SelectedImg;
	private RelativeLayout[] btns_layout;
	private TextView tvSexBack;
	private MyClickListener myClickListener=new MyClickListener();
	private BackClickListener backClickListener=new BackClickListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trait_emotional);
		initButton();
		tvSexBack=(TextView)findViewById(R.id.tv_sex_back);
		tvSexBack.setOnClickListener(backClickListener);
	}
	private void initButton() {
		// Both arrays are sized from idVector, which gives 8 slots; the eight lookups below fill
		// them in the same order as idVector.
		SelectedImg = new ImageView[idVector.length];
		SelectedImg[0]=(ImageView) findViewById(R.id.single_selected_img);
		SelectedImg[1]=(ImageView) findViewById(R.id.lost_selected_img);
		SelectedImg[2]=(ImageView) findViewById(R.id.loving_selected_img);
		SelectedImg[3]=(ImageView) findViewById(R.id.engaged_selected_img);
		SelectedImg[4]=(ImageView) findViewById(R.id.marriged_selected_img);
		SelectedImg[5]=(ImageView) findViewById(R.id.gay_selected_img);
		SelectedImg[6]=(ImageView) findViewById(R.id.secret_selected_img);
		SelectedImg[7]=(ImageView) findViewById(R.id.no_selected_img);
		btns_layout = new RelativeLayout[idVector.length];
		for (int t = 0; t < idVector.length; t++) {
			btns_layout[t] =(RelativeLayout) findViewById(idVector[t]);
			btns_layout[t].setOnClickListener(myClickListener);
		}
		// select_emotional is a static index that keeps its value between openings of this screen,
		// so it must stay within 0..7.
		SelectedImg[IFGlobel.select_emotional].setVisibility(View.VISIBLE);
	}
	public void back(View v){
		this.finish();
	}
	private class BackClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Trait_Emotionalstate.this.finish();
		}
	}
	private class MyClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Linear search for the tapped id; e.g. the engaged row gives i=3, stores "订婚" and
			// sets the index to 3.
			for (int i = 0; i < idVector.length; i++) {
				if (idVector[i] == id) {
					SelectedImg[IFGlobel.select_emotional].setVisibility(View.INVISIBLE);
					SelectedImg[i].setVisibility(View.VISIBLE);
					ActicityInfos.getInstance().setPartner_emotionalstate(idVector1[i]);
					IFGlobel.select_emotional = i;
					Trait_Emotionalstate.this.finish();
				}
			}
		}
	}
}
