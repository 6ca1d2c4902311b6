/*
 * Shows the user's basic profile and opens a separate edit activity when one of the feature rows
 * is tapped. The profile covers sex, age with horoscope, height and weight, degree, school
 * details, emotional state, hometown and location, all read from LocalUserInfo. On creation a
 * notice dialog about editing is shown first; initView then reads every value and turns stored
 * codes or placeholders into display text. onResume repeats initView, so edits made in the child
 * activities appear on return. MyListener maps the tapped row's view id to the activity it starts,
 * while BackClickListener and back both just finish.
 */
package com.beldera.app.i.features;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldera.app.R;
import com.beldera.app.i.features.basefeatures.CustomDialog;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftAge;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftAppearance;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftDegree;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftEmotionalstate;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftHometown;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftLocation;
import com.beldera.app.i.features.basefeatures.IFeaturesBasftSchoolcompany;
import com.beldera.app.utils.LocalUserInfo;

//基本特征
public class IFeaturesBasefeatures extends Activity {
	
	/**
	 * Value views filled by initView; each one it looks up is set on every pass, to an empty
	 * string when the stored value counts as unset.
	 */
	private TextView tvBack , tv_sex,tv_age,tv_height,tv_degree,tv_school,tv_department,tv_year,
	tv_emotion,tv_hometown,tv_location,tv_weight;
	private  BackClickListener backClickListener=new BackClickListener();
	/**
	 * Clickable rows; each gets a MyListener in initView, whose switch picks the edit screen by
	 * the row's id.
	 */
	private RelativeLayout i_features_basft_sex,i_features_basft_age,i_features_basft_appearance,i_features_basft_degree,i_features_basft_schoolcompany,
	i_features_basft_emotionalstate,i_features_basft_hometown,i_features_basft_location;
	String tag = "IFeaturesBasefeatures";
	/**
	 * Raw strings from LocalUserInfo, refreshed on each initView call; initView calls equals on
	 * them, so a null value would throw NullPointerException there.
	 */
	String sex,age,horoscopes,height,weight,degree,School,Department,Studentyear,emotion,hometownP,hometownC,hometownA,locationP,locationC,locationA;
	
	
	
	/*************************
	 * 创建初始化调用此函数
	 ***************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showDialog();
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls here and in initView, or those
		// lookups find nothing.
		setContentView(R.layout.i_features_basefeatures);
		tvBack = (TextView) findViewById(R.id.tv_basefeatues_back);
		tvBack.setOnClickListener(backClickListener);
		//初始化界面信息
		initView();

	}
	
	
	
	/***************
	 * 初始化界面
	 * ****************/
	private void initView() {
		// Reads every field fresh, then wires the rows and fills each text view. "1" stands for an
		// unset age, height or weight, and "-" for an unset horoscope, school, department, year or
		// place name. For sex, degree and emotion, both the numeric code and its display label are
		// accepted.
		sex = LocalUserInfo.getInstance(this).getUserInfo("Sex");
		age = LocalUserInfo.getInstance(this).getUserInfo("Age");
		horoscopes = LocalUserInfo.getInstance(this).getUserInfo("Horoscopes");
		height = LocalUserInfo.getInstance(this).getUserInfo("Height");
		weight = LocalUserInfo.getInstance(this).getUserInfo("Weight");
		degree = LocalUserInfo.getInstance(this).getUserInfo("Degree");
		School = LocalUserInfo.getInstance(this).getUserInfo("School");
		Department = LocalUserInfo.getInstance(this).getUserInfo("Department");
		Studentyear = LocalUserInfo.getInstance(this).getUserInfo("Studentyear");
		emotion = LocalUserInfo.getInstance(this).getUserInfo("Emotion");
		hometownP = LocalUserInfo.getInstance(this).getUserInfo("HomeProviceName");
		hometownC = LocalUserInfo.getInstance(this).getUserInfo("HomeCityName");
		hometownA = LocalUserInfo.getInstance(this).getUserInfo("HomeAreaName");
		locationP = LocalUserInfo.getInstance(this).getUserInfo("LocalProviceName");
		locationC = LocalUserInfo.getInstance(this).getUserInfo("LocalCityName");
		locationA = LocalUserInfo.getInstance(this).getUserInfo("LocalAreaName");
		
		i_features_basft_sex=(RelativeLayout) findViewById(R.id.i_features_basft_sex);
		i_features_basft_age=(RelativeLayout) findViewById(R.id.i_features_basft_age);
		i_features_basft_appearance=(RelativeLayout) findViewById(R.id.i_features_basft_appearance);
		i_features_basft_degree=(RelativeLayout) findViewById(R.id.i_features_basft_degree);
		i_features_basft_schoolcompany=(RelativeLayout) findViewById(R.id.i_features_basft_schoolcompany);
		i_features_basft_emotionalstate=(RelativeLayout) findViewById(R.id.i_features_basft_emotionalstate);
		i_features_basft_hometown=(RelativeLayout) findViewById(R.id.i_features_basft_hometown);
		i_features_basft_location=(RelativeLayout) findViewById(R.id.i_features_basft_location);
		// A new MyListener is created per row, and each initView call, including every onResume,
		// replaces the row's listener with a fresh one.
		i_features_basft_sex.setOnClickListener(new MyListener());
		i_features_basft_age.setOnClickListener(new MyListener());
		i_features_basft_appearance.setOnClickListener(new MyListener());
		i_features_basft_degree.setOnClickListener(new MyListener());
		i_features_basft_schoolcompany.setOnClickListener(new MyListener());
		i_features_basft_emotionalstate.setOnClickListener(new MyListener());
		i_features_basft_hometown.setOnClickListener(new MyListener());
		i_features_basft_location.setOnClickListener(new MyListener());
	
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_age=(TextView) findViewById(R.id.tv_age);
		tv_height=(TextView) findViewById(R.id.tv_height);
		tv_degree=(TextView) findViewById(R.id.tv_degree);
		tv_school=(TextView) findViewById(R.id.tv_school);
		tv_department=(TextView) findViewById(R.id.tv_department);
		tv_year=(TextView) findViewById(R.id.tv_year);
		tv_emotion=(TextView) findViewById(R.id.tv_emotion);
		tv_hometown=(TextView) findViewById(R.id.tv_hometown);
		tv_location=(TextView) findViewById(R.id.tv_location);
		
		// Accepts either the stored code or the label itself, so "1" and "男" both display "男", and
		// "2" or "女" display "女"; any other value shows blank.
		if(sex.equals("1")||sex.equals("男")){
			tv_sex.setText("男");
		}else if(sex.equals("2")||sex.equals("女")){
			tv_sex.setText("女");
		}
		else{
			tv_sex.setText("");
		}
		
		// Age and horoscope are shown together, joined by a dash, e.g. age "22" gives "22-"
		// followed by the horoscope; if either is unset the line stays blank.
		if(age.equals("1")||horoscopes.equals("-")){		
			tv_age.setText("");
		}else{
			tv_age.setText(age+"-"+horoscopes);
		}
		
		// "1" marks height or weight as unset; with both set, "170" and "60" give "170cm-60kg".
		if(height.equals("1")||weight.equals("1")){
			// With only weight set, height "1" and weight "60" give "60kg"; the next branch gives
			// "170cm" for the reverse case, and both unset falls through to blank.
			if(height.equals("1")&&!weight.equals("1")){
				tv_height.setText(weight+"kg");
			}else if(!height.equals("1")&&weight.equals("1")){
				tv_height.setText(height+"cm");
			}else{
				tv_height.setText("");
			}
		}else{
			tv_height.setText(height+"cm-"+weight+"kg");
		}
		
		// Degree codes 1 to 3 map to the three labels, which are also accepted as stored values;
		// anything else displays blank.
		if(degree.equals("1")||degree.equals("本科")){
			tv_degree.setText("本科");
		}else if(degree.equals("2")||degree.equals("硕士")){
			tv_degree.setText("硕士");
		}else if(degree.equals("3")||degree.equals("博士")){
			tv_degree.setText("博士");
		}
		else{
			tv_degree.setText("");
		}
		
		//学校
		if(!School.equals("-")){
			// School, department and year are each shown verbatim unless they hold the "-"
			// placeholder.
			tv_school.setText(School);
		}else{
			tv_school.setText("");
		}
		//专业
		if(!Department.equals("-")){
			tv_department.setText(Department);
		}else{
			tv_department.setText("");
		}
		//入学年份
		if(!Studentyear.equals("-")){
			tv_year.setText(Studentyear);
		}else{
			tv_year.setText("");
		}
		//情感状态
		if(emotion.equals("0")||emotion.equals("单身贵族")){
			// Emotion codes 0 to 6 each map to one label, and the label itself is accepted too, so
			// a value already stored as text displays unchanged.
			tv_emotion.setText("单身贵族");
		}else if(emotion.equals("1")||emotion.equals("失恋ing")){
			tv_emotion.setText("失恋ing");
		}else if(emotion.equals("2")||emotion.equals("恋爱ing")){
			tv_emotion.setText("恋爱ing");
		}else if(emotion.equals("3")||emotion.equals("订婚")){
			tv_emotion.setText("订婚");
		}else if(emotion.equals("4")||emotion.equals("已婚")){
			tv_emotion.setText("已婚");
		}else if(emotion.equals("5")||emotion.equals("同性")){
			tv_emotion.setText("同性");
		}else if(emotion.equals("6")||emotion.equals("保密")){
			tv_emotion.setText("保密");
		}
		else{
			tv_emotion.setText("");
		}
		
		//家乡
		if(!hometownP.equals("-")&&!hometownC.equals("-")){
			// Province and city are concatenated with no separator. A province alone is shown,
			// while a city without a province, or neither, leaves the line blank.
			tv_hometown.setText(hometownP+hometownC);
		}else if(!hometownP.equals("-")&&hometownC.equals("-")){
			tv_hometown.setText(hometownP);
		}else{
			tv_hometown.setText("");
		}
		//所在地
		if(!locationP.equals("-")&&!locationC.equals("-")){
			// Location needs both province and city; if either is "-", nothing is shown.
			tv_location.setText(locationP+locationC);
		}else{
			tv_location.setText("");
		}
	}
	
	
	
	  /**
	   * Finishes the activity with no result; it takes a View so it can serve as a click handler.
	   */
	  public void back(View v) {
			finish();
	}
	  
	  
	  
	  /*******从编辑界面返回时刷新显示的基本信息*********/
	@Override
	protected void onResume(){
		// Re-reads LocalUserInfo so values changed in an edit activity started from this screen
		// appear on return; on first launch this runs right after onCreate's own initView.
		super.onResume();
		initView();
	}
	  
	  /*******************************弹出对话框********************************/  
	  public void showDialog() {  
	        // Builds the tip through CustomDialog.Builder; the positive button only dismisses it
	        // and nothing is stored, so the tip appears on every creation of this activity.
	        CustomDialog.Builder builder = new CustomDialog.Builder(this); 
	        builder.setMessage("亲，基本信息请认真填写，因为活动需要针对特征进行推送，所以填写完不可随意修改哦，填写完3天后才能再次修改!"); 
	        builder.setTitle("小提示"); 
	        builder.setPositiveButton("知道了",  
	                new android.content.DialogInterface.OnClickListener() { 
	                    @Override 
	                    public void onClick(DialogInterface dialog, int which) { 
	                        dialog.dismiss(); 
	                      
	                    } 
	                }); 
	        builder.create().show(); 
	   }  

	/**
	 * Handler for the header back text view; it finishes without saving, since this screen edits
	 * nothing itself.
	 */
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

/**
 * An inner, non-static class, so it can use IFeaturesBasefeatures.this as the intent's context.
 */
class MyListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		// Each case sets an explicit target class and starts it; an id with no case starts nothing
		// and the empty intent is dropped.
		switch(v.getId()){
		
		
		
		
		case R.id.i_features_basft_schoolcompany://学校公司
			
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftSchoolcompany.class);
			startActivity(intent);
			break;
			
			
			case R.id.i_features_basft_age://年龄
			
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftAge.class);
			startActivity(intent);
			break;
			
			
			case R.id.i_features_basft_appearance://身材
			
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftAppearance.class);
			startActivity(intent);
			break;
			
			
			case R.id.i_features_basft_degree://学历
			
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftDegree.class);
			startActivity(intent);
			break;
			
			case R.id.i_features_basft_emotionalstate://情感状态
				
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftEmotionalstate.class);
			startActivity(intent);
			break;
			
			
			case R.id.i_features_basft_hometown: //家乡
			
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftHometown.class);
			startActivity(intent);
			break;
			
			case R.id.i_features_basft_location://所在地
			
			intent.setClass(IFeaturesBasefeatures.this, IFeaturesBasftLocation.class);
			startActivity(intent);
			break;
			
		}
	
	}
	
}
}
