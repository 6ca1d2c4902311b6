/*
 * Lists stored map posts: the ids arrive in the "maplist" string-array extra, their records are
 * read from Mapinfodao, and Mapinfoadapter shows them in a ListView using the item_map row layout.
 */
package com.beldera.app.findmap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.beldera.app.R;
import com.beldera.app.adapter.Mapinfoadapter;
import com.beldera.app.db.Mapinfodao;
import com.beldera.app.domain.Mapinfo;

import java.util.ArrayList;

public class Maplist_activity extends Activity{
	private Mapinfodao mdao;
	private ListView datalist0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_wb_map);
		datalist0=(ListView)findViewById(R.id.date_wb);
		mdao=new Mapinfodao(this);
		Intent mapintent=getIntent();
		ArrayList<String> maplist=mapintent.getStringArrayListExtra("maplist");//获取保存过的地图id
		
		Mapinfoadapter mapadapter=new Mapinfoadapter(Maplist_activity.this,R.layout.item_map);//初始化mapadapter
		ArrayList<Mapinfo> mpinfoList=mdao.getMapinfo(maplist);
		// The records are added before the adapter is attached, and nothing updates the list after
		// onCreate.
		mapadapter.addAll(mpinfoList);
		datalist0.setAdapter(mapadapter);
	}
	/**
	 * 监听返回按钮
	 * @param view
	 */
	public void back(View view){
		finish();
	}
}
