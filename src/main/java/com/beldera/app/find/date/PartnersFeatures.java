/*
 * Shows the partner requirements stored for one activity. onCreate reads the activity id from the
 * "activityId" extra. initView loads the record through ActivityInfosDao, copies sixteen partner
 * fields into an array and turns them into ten labels. "%" marks a field with no preference, as do
 * the ranges "0-100" for age, "0-250" for height and "0-200" for weight; such fields are shown as
 * "不限" instead of the stored value.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.db.ActivityInfosDao;
import com.beldera.app.domain.ActicityBaseInfos;

public class PartnersFeatures extends Activity {
	private TextView tv_sex,//期望性别
				     tv_age,//期望年龄
				     tv_height,//期望身高
				     tv_degree,//期望程度关系
				     tv_emotion,//期望伴侣情感状况
				     tv_hometown,//期望伴侣家乡
				     tv_location,//期望伴侣现居地
				     tv_school,//期望伴侣学校
				     tv_department,//期望伴侣系
				     tv_year;//期望伴侣年级
	/**
	 * Starts empty and is replaced in onCreate by the intent extra, which getStringExtra returns
	 * as null when the extra is absent.
	 */
	private String activityID="";
	/**
	 * Created at field initialization with this activity as its context, before onCreate runs.
	 */
	ActivityInfosDao activityInfosDao=new ActivityInfosDao(this);//初始化对数据库的操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parnters_features);
        activityID=getIntent().getStringExtra("activityId");
		initView();
	}
	
	/**
	 * Must run after setContentView because it looks up views from the inflated layout. Age with
	 * index 2, and height with weight, share one label each, so each pair has four cases; for
	 * example, age "18-25" with index 2 equal to "%" gives "18-25岁/不限".
	 */
	public void initView(){
		String[] partnersFeatures=new String[16];//创建一个字符串数组
		// Every field is later compared with equals, so the returned record and each of these
		// sixteen fields must be non-null.
		ActicityBaseInfos acticityPartnersFeatures=activityInfosDao.findActivityPartnersFeatures(activityID);
		// Fixed indices read by the blocks below: 0 sex, 1 age, 2 partner_xingzuo, 3 height, 4
		// weight, 5 degree, 6 school, 7 department, 8 year, 9 emotional state, 10 to 12 hometown
		// parts, 13 to 15 location parts.
		partnersFeatures[0]=acticityPartnersFeatures.partner_sex;
		partnersFeatures[1]=acticityPartnersFeatures.partner_age;
		partnersFeatures[2]=acticityPartnersFeatures.partner_xingzuo;
		partnersFeatures[3]=acticityPartnersFeatures.partner_height;
		partnersFeatures[4]=acticityPartnersFeatures.partner_weight;
		partnersFeatures[5]=acticityPartnersFeatures.partner_degree;
		partnersFeatures[6]=acticityPartnersFeatures.partner_schools;
		partnersFeatures[7]=acticityPartnersFeatures.partner_depart;
		partnersFeatures[8]=acticityPartnersFeatures.partner_year;
		partnersFeatures[9]=acticityPartnersFeatures.partner_emotionalstate;
		partnersFeatures[10]=acticityPartnersFeatures.partner_hometown_p;
		partnersFeatures[11]=acticityPartnersFeatures.partner_hometown_c;
		partnersFeatures[12]=acticityPartnersFeatures.partner_hometown_a;
		partnersFeatures[13]=acticityPartnersFeatures.partner_location_p;
		partnersFeatures[14]=acticityPartnersFeatures.partner_location_c;
		partnersFeatures[15]=acticityPartnersFeatures.partner_location_a;
		
		// The ten views are looked up only after the data is loaded, and their ids come from
		// activity_parnters_features.
		tv_sex=(TextView)findViewById(R.id.tv_sex);
		tv_age=(TextView)findViewById(R.id.tv_age);
		tv_height=(TextView)findViewById(R.id.tv_height);
		tv_degree=(TextView)findViewById(R.id.tv_degree);
		tv_emotion=(TextView)findViewById(R.id.tv_emotion);
		tv_hometown=(TextView)findViewById(R.id.tv_hometown);
		tv_location=(TextView)findViewById(R.id.tv_location);
		tv_school=(TextView)findViewById(R.id.tv_school);
		tv_department=(TextView)findViewById(R.id.tv_department);
		// The hometown and location labels each show only a leading run of set parts: the first
		// part alone, first and second joined with "-", or all three. Any other mix, such as first
		// part "%" with the second set, falls to the final else and shows the same all-"不限" text
		// as when all three are "%". Year gets "级" appended when set.
		tv_year=(TextView)findViewById(R.id.tv_year);

		//加载期望性别
		if(partnersFeatures[0].equals("%"))
			tv_sex.setText("不限");
		else
			tv_sex.setText(partnersFeatures[0]);
		
		//加载期望年龄与星座
		if(partnersFeatures[1].equals("0-100")&&partnersFeatures[2].equals("%"))
			tv_age.setText("不限/不限");
		else if(!partnersFeatures[1].equals("0-100")&&partnersFeatures[2].equals("%"))
			tv_age.setText(partnersFeatures[1]+"岁/不限");
		else if(partnersFeatures[1].equals("0-100")&&!partnersFeatures[2].equals("%"))
			tv_age.setText("不限/"+partnersFeatures[2]);
		else
			tv_age.setText(partnersFeatures[1]+"岁/"+partnersFeatures[2]);
		
		//加载期望身高与体重
		if(partnersFeatures[3].equals("0-250")&&partnersFeatures[4].equals("0-200"))
			tv_height.setText("不限-不限");
		else if(!partnersFeatures[3].equals("0-250")&&partnersFeatures[4].equals("0-200"))
			tv_height.setText(partnersFeatures[3]+"cm-不限");
		else if(partnersFeatures[3].equals("0-250")&&!partnersFeatures[4].equals("0-200"))
			tv_height.setText("不限-"+partnersFeatures[4]+"kg");
		else
			tv_height.setText(partnersFeatures[3]+"cm-"+partnersFeatures[4]+"kg");
		
		//期望程度关系
		if(partnersFeatures[5].equals("%"))
			tv_degree.setText("不限");
		else
			tv_degree.setText(partnersFeatures[5]);
		
		//期望学校
		if(partnersFeatures[6].equals("%"))
			tv_school.setText("不限");
		else
			tv_school.setText(partnersFeatures[6]);
		
		//期望系
		if(partnersFeatures[7].equals("%"))
			tv_department.setText("不限");
		else
			tv_department.setText(partnersFeatures[7]);
		
		//期望年级
		if(partnersFeatures[8].equals("%"))
			tv_year.setText("不限");
		else
			tv_year.setText(partnersFeatures[8]+"级");
		
		//期望情感
		if(partnersFeatures[9].equals("%"))
			tv_emotion.setText("不限");
		else
			tv_emotion.setText(partnersFeatures[9]);
		
		//期望家乡
		if(partnersFeatures[10].equals("%") && partnersFeatures[11].equals("%") && partnersFeatures[12].equals("%"))
			tv_hometown.setText("不限-不限-不限");
		else if(!partnersFeatures[10].equals("%") && partnersFeatures[11].equals("%") && partnersFeatures[12].equals("%"))
			tv_hometown.setText(partnersFeatures[10]);
		else if(!partnersFeatures[10].equals("%") && !partnersFeatures[11].equals("%") && partnersFeatures[12].equals("%"))
			tv_hometown.setText(partnersFeatures[10]+"-"+partnersFeatures[11]);
		else if(!partnersFeatures[10].equals("%") && !partnersFeatures[11].equals("%") && !partnersFeatures[12].equals("%"))
			tv_hometown.setText(partnersFeatures[10]+"-"+partnersFeatures[11]+"-"+partnersFeatures[12]);
		else
			tv_hometown.setText("不限-不限-不限");
		
		//期望现居地
		if(partnersFeatures[13].equals("%") && partnersFeatures[14].equals("%") && partnersFeatures[15].equals("%"))
			tv_location.setText("不限-不限-不限");
		else if(!partnersFeatures[13].equals("%") && partnersFeatures[14].equals("%") && partnersFeatures[15].equals("%"))
			tv_location.setText(partnersFeatures[13]);
		else if(!partnersFeatures[13].equals("%") && !partnersFeatures[14].equals("%") && partnersFeatures[15].equals("%"))
			tv_location.setText(partnersFeatures[13]+"-"+partnersFeatures[14]);
		else if(!partnersFeatures[13].equals("%") && !partnersFeatures[14].equals("%") && !partnersFeatures[15].equals("%"))
			tv_location.setText(partnersFeatures[13]+"-"+partnersFeatures[14]+"-"+partnersFeatures[15]);
		else
			tv_location.setText("不限-不限-不限");
		
	}
	
	/**
	 * Takes a View so it can be bound as a click handler, and closes the screen.
	 */
	public void partnersback(View v){
		finish();
	}
}
