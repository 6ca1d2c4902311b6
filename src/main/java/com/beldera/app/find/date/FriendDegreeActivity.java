/*
 * Shows three degree options and a back label; tapping an option starts the matching screen and
 * tapping back closes this one. idVector fixes the order of the option views, and that one array
 * both wires the shared click listener and decides which screen a click opens.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.find.frienddegree.DegreeOneActivity;
import com.beldera.app.find.frienddegree.DegreeThreeActivity;
import com.beldera.app.find.frienddegree.DegreeTwoActivity;

public class FriendDegreeActivity extends Activity{
	/**
	 * Index 0, 1 and 2 map to DegreeOneActivity, DegreeTwoActivity and DegreeThreeActivity in
	 * DegreeClickListener, so reordering this array changes which screen each view opens.
	 */
	public final static int[] idVector= new int[]{R.id.date_degree_one,R.id.date_degree_two,R.id.date_degree_three};
	private RelativeLayout[] btns_layout;
	private DegreeClickListener degreeListener = new DegreeClickListener();
	private BackClickListener backClickListener = new BackClickListener();
	private TextView tvBack;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_publish_friend_degree);
		initButton();
		tvBack=(TextView) findViewById(R.id.tv_find_back);
		tvBack.setOnClickListener(backClickListener);
	}
	/**
	 * Must run after setContentView, since each id is looked up in the inflated layout; one
	 * listener instance serves all three views.
	 */
	private void initButton(){
		btns_layout = new RelativeLayout[idVector.length];
		for(int t=0;t<idVector.length;t++){
			btns_layout[t] = (RelativeLayout)findViewById(idVector[t]);
			btns_layout[t].setOnClickListener(degreeListener);
		}
		
	}
	private class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			FriendDegreeActivity.this.finish();
		}
		
	}
	private class DegreeClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A view whose id matches none of the three entries starts nothing.
			int id = v.getId();
			Intent intent = new Intent();
			if(idVector[0]==id){
				intent.setClass(FriendDegreeActivity.this, DegreeOneActivity.class);
				FriendDegreeActivity.this.startActivity(intent);
			}else if(idVector[1]==id){
				intent.setClass(FriendDegreeActivity.this, DegreeTwoActivity.class);
				FriendDegreeActivity.this.startActivity(intent);
			}else if(idVector[2]==id){
				intent.setClass(FriendDegreeActivity.this, DegreeThreeActivity.class);
				FriendDegreeActivity.this.startActivity(intent);
			}
		}
		
	}
	/**
	 * Takes a View so it can be bound as a click handler; it closes the screen just as
	 * BackClickListener does.
	 */
	public void back(View v) {
		this.finish();
	}

}
