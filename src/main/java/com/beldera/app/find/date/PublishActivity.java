/*
 * Lets the user fill in and publish an activity: its category, theme, time, place, head count and
 * message, plus the partner filters they picked elsewhere. Every form field is mirrored into the
 * ActicityInfos singleton as it changes, and initView reads those values back, so input survives
 * leaving and reopening the screen. The category comes back as a "huodong" broadcast. The partner
 * filters are shown as buttons that loadTrait builds, onResume rebuilds, and a long press removes.
 * The publish button checks the form first, and publish() posts it with AsyncHttpClient, clearing
 * the stored activity fields on success.
 */
package com.beldera.app.find.date;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldera.app.Constant;
import com.beldera.app.DemoApplication;
import com.beldera.app.R;
import com.beldera.app.activity.MainActivity;
import com.beldera.app.datepicker.wheelview.DatePicker;
import com.beldera.app.datepicker.wheelview.MyDataPickerDialog;
import com.beldera.app.datepicker.wheelview.MyNumChooseDialog;
import com.beldera.app.datepicker.wheelview.TimePicker;
import com.beldera.app.domain.ActicityInfos;
import com.beldera.app.find.date.tree.ActivityTree;
import com.beldera.app.beldera.utils.EmojiFilter;
import com.beldera.app.utils.LocalUserInfo;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;

public class PublishActivity extends Activity {
	
	String tag="PublishActivity";
	private TextView publish;
	private EditText etActivityTheme;//活动名
	private EditText etActivityTime;
	private EditText etActivityPlace;
	private EditText etActivityPersonNum;//人数
	private EditText etActivityMsg;//留言
	/**
	 * Holds one entry per "."-separated segment of Base_feature(), "不限" entries included, because
	 * LongClick uses a segment's position here to pick which partner field to reset.
	 */
	private String[] Selected_Bas;//选中的基本特征
	private String[] Trait_temp;
	private String[] hobby_temp;
	private String[] Selected_hobby;
	private String trait1;
	private LinearLayout llayout1,llayout2,llayout3,llayout4;
	Button[] button;
	private TextView tv_back;
	private RelativeLayout rl_Degree;
	private RelativeLayout rl_Interest;
	public LinearLayout trait_activity;//展示控件对应的布局文件  
	private String data1="";
	MainActivity mainactivity=new MainActivity();
	private String trait;
	/**
	 * Bas_num and Hobby_num count the split segments. Bas_num1 and Hobby_num1 count the buttons
	 * actually shown: button[0..Bas_num1) are base features and button[Bas_num1..Hobby_num1) are
	 * hobbies.
	 */
	private  int Bas_num=0;
	private  int Bas_num1=0;
	private  int Hobby_num=0;
	private  int Hobby_num1=0;
	private  int total_length=0;
	/**
	 * One listener instance is shared by every trait button; it tells them apart by their text.
	 */
	private LongClick longclick=new LongClick();
	private TextView tvActivitySort;//活动分类
	private String string;
	/**
	 * Set from the broadcast's "newSubSort" extra only when the chosen sub-category is "其它".
	 */
	private String newSubSort_addedByUser;
	/**
	 * The dialogs are kept in fields so their listener callbacks can read the pickers and dismiss
	 * the same instance.
	 */
	private MyNumChooseDialog dialog1;

	private MyDataPickerDialog dialog;
	
	TimePicker timePicker;
	DatePicker datePicker;
	Calendar mCalendar;

	private boolean isFirstIn;
	SharedPreferences preferences;
	private ImageView guideImageView;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_publish);
		// "publish_guide" defaults to true, so the guide image shows until the user taps it once.
		preferences=getSharedPreferences("first_pref", MODE_PRIVATE);
		isFirstIn=preferences.getBoolean("publish_guide", true);
		
		random=new Random();
		// loadTrait looks up the four row layouts with findViewById, so it must run after
		// setContentView.
		loadTrait();
		initView();
	}  

	public  void initView() {
		
		guideImageView=(ImageView) findViewById(R.id.guide_image);
		// Tapping the guide hides it and commits false, so later visits skip it.
		if(isFirstIn){
			guideImageView.setVisibility(View.VISIBLE);
			guideImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					guideImageView.setVisibility(View.GONE);
					SharedPreferences.Editor editor=preferences.edit();
					editor.putBoolean("publish_guide", false);
					editor.commit();
				}
			});
		}else{
			guideImageView.setVisibility(View.GONE);
		}
		
		
		tv_back  = (TextView)findViewById(R.id.tv_find_back);
		publish = (TextView)findViewById(R.id.tv_publish);
		tvActivitySort = (TextView)findViewById(R.id.tvActivitySort);
		rl_Degree=(RelativeLayout)findViewById(R.id.date_degree_filter);
		rl_Degree.setVisibility(View.GONE);
		rl_Interest=(RelativeLayout)findViewById(R.id.date_trait_filter);

		etActivityTheme = (EditText)findViewById(R.id.etActivityTheme);
		etActivityTime = (EditText)findViewById(R.id.etActivityTime);
		etActivityPlace = (EditText)findViewById(R.id.etActivityPlace);
		etActivityPersonNum = (EditText)findViewById(R.id.etActivityPersonNum);
		etActivityPersonNum.setOnClickListener(new personClickListener());
		etActivityMsg = (EditText)findViewById(R.id.etActivityMsg);


		tv_back.setOnClickListener(new BackClickListener());
		rl_Interest.setOnClickListener(new TraitListener());
		tvActivitySort.setOnClickListener(new TreetListener());

		// Registered here and unregistered in onDestroy; the receiver is the only code in this
		// class that updates the category text.
		IntentFilter filter = new IntentFilter("huodong");
		registerReceiver(broadcastReceiver, filter);


		//初始化时加载获取的活动分类信息
		String sort = ActicityInfos.getInstance().getActivity_sort();
		if (sort==null || sort.length()==0){
			tvActivitySort.setText("点击选择分类");
			tvActivitySort.setTextSize(17);
			tvActivitySort.setTextColor(0xffb3b3b3);
		}
		else{
			tvActivitySort.setText(sort);
			tvActivitySort.setTextSize(17);
			tvActivitySort.setTextColor(0xff4c4c4c);
		}
		
		//初始化时加载获取的活动名信息
		String theme = ActicityInfos.getInstance().getActivity_theme();
		// Theme, place and message get an empty string rather than a placeholder, so validation
		// only checks their length.
		if (theme==null || theme.length()==0){
			etActivityTheme.setText("");
		}
		else{
			etActivityTheme.setText(theme);
			etActivityTheme.setTextSize(17);
			etActivityTheme.setTextColor(0xff4c4c4c);
		}
		
		//初始化时加载活动时间信息
		String time = ActicityInfos.getInstance().getActivity_time();
		if (time==null || time.length()==0){
			etActivityTime.setText("点击选择时间");
			etActivityTime.setTextSize(17);
			etActivityTime.setTextColor(0xffb3b3b3);
		}
		else{
			etActivityTime.setText(time);
			etActivityTime.setTextSize(17);
			etActivityTime.setTextColor(0xff4c4c4c);
		}
		
		//初始化时加载活动地点信息
		String place = ActicityInfos.getInstance().getActivity_place();
		if (place==null || place.length()==0){
			etActivityPlace.setText("");
		}
		else{
			etActivityPlace.setText(place);
			etActivityPlace.setTextSize(17);
			etActivityPlace.setTextColor(0xff4c4c4c);
		}
		
		//初始化时加载人数
		String personNum = ActicityInfos.getInstance().getActivity_personNum();
		if (personNum==null || personNum.length()==0){
			etActivityPersonNum.setText("点击设置人数");
			etActivityPersonNum.setTextSize(17);
			etActivityPersonNum.setTextColor(0xffb3b3b3);
		}
		else{
			etActivityPersonNum.setText(personNum);
			etActivityPersonNum.setTextSize(17);
			etActivityPersonNum.setTextColor(0xff4c4c4c);
		}
		
		//初始化时加载留言
		String msg = ActicityInfos.getInstance().getActivity_message();
		if (msg==null || msg.length()==0){
			etActivityMsg.setText("");
		}
		else{
			etActivityMsg.setText(msg);
			etActivityMsg.setTextSize(17);
			etActivityMsg.setTextColor(0xff4c4c4c);
		}


		//监听器，用于实时获取用户正在输入文字
		etActivityTheme.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				ActicityInfos.getInstance().setActivity_theme(text);
			}
		});
		//监听器，用于实时获取用户正在输入文字
		etActivityPlace.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				ActicityInfos.getInstance().setActivity_place(text);
			}
		});
		//监听器，用于实时获取用户正在输入文字
		etActivityPersonNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The count is trimmed before storing; the number dialog's text, such as "3人" or
				// "不限", reaches the singleton through this watcher.
				String text = s.toString().trim();
				ActicityInfos.getInstance().setActivity_personNum(text);
			}
		});
		//监听器，用于实时获取用户正在输入文字
		etActivityMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				ActicityInfos.getInstance().setActivity_message(text);
			}
		});
		
		etActivityTime.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// A new dialog is built on each click; the callback reads the pickers through the
				// dialog field assigned here.
				dialog = new MyDataPickerDialog(PublishActivity.this,
						R.style.NoticeDialog,
						new MyDataPickerDialog.MyDataPickerDialogListener() {
							public void onClick(View v) {
								try {
									if (v.getId() == R.id.positivetv) {
										// No zero padding is added, so month 3, day 5, 9:07 gives
										// "3月5日 9时7分". That string is shown and stored as is.
										String date1= dialog.getDatepicker().getMonth()	+ "月"
												+ dialog.getDatepicker().getDay()+ "日 " + dialog.getTimepicker().getHourOfDay()
												+ "时"	+ dialog.getTimepicker().getMinute()+ "分";			
										// The current year and "00" seconds are added to match the
										// pattern. Numeric fields followed by a literal parse
										// single digits, so "<year>年3月5日 9时7分00" parses.
										SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss",Locale.CHINA);
										// 选择的时间按当前年份判断是否已过去
										if(sdf.parse(getdata(1)+"年"+date1+"00").before(new Date())){
											Toast.makeText(PublishActivity.this,"昨日不可追!",Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										}else{
											etActivityTime.setText(date1);
											ActicityInfos.getInstance().setActivity_time(date1);
											dialog.dismiss();											
										}									
									} else {								
										dialog.dismiss();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				dialog.setContentView(R.layout.date_choose_dialog);
				dialog.show();
			}


		});


		publish.setOnClickListener(publishListener);
	}  


	//获取当前时间
	public String getdata(int i){
		String date=null;
		Calendar c=Calendar.getInstance();
		switch(i){
		case 1:
			// 获取年份
			int year = c.get(Calendar.YEAR);
			date =String.valueOf(year);
			break;
		case 2:
			// 获取月份
			int month = c.get(Calendar.MONTH);
			// Calendar.MONTH starts at zero, so January (0) becomes "1".
			date =String.valueOf((month+1));
			break;
		case 3:
			// 获取日
			int day = c.get(Calendar.DAY_OF_MONTH);
			date =String.valueOf(day);
			break;
		case 4:
			int hour = c.get(Calendar.HOUR_OF_DAY);
			date =String.valueOf(hour);
			// For example, hour 7 becomes "07"; two-digit values are left unchanged.
			if(date.length()==1)
				date="0"+date;
			break;
		case 5:
			int min=c.get(Calendar.MINUTE);
			date=String.valueOf(min);

			if(date.length()==1)
				date="0"+date;
			break;    		
		}

		return date;	
	}

	Random random;//产生随机数  
	@Override    
	protected void onResume()    
	{   
		super.onResume();    
		// onResume also runs right after onCreate, so the buttons from the first loadTrait are
		// removed and rebuilt at once. Buttons come out of the same five-per-row layout that
		// loadTrait used to add them, then the counters reset so loadTrait starts from zero. This
		// keeps the buttons current after returning from TraitActivity.
		for(int i=0;i<Hobby_num1;i++){
			if(i<5){
				llayout1.removeView(button[i]);
			}
			else if(i<10){
				llayout2.removeView(button[i]);
			}
			else if(i<15){
				llayout3.removeView(button[i]);				
			}
			else{
				llayout4.removeView(button[i]);
			}
		}
		Bas_num=0;
		Bas_num1=0;
		Hobby_num=0;
		Hobby_num1=0;
		total_length=0;
		loadTrait();
	} 


	private void loadTrait(){

		trait = ActicityInfos.getInstance().Base_feature();
		// split takes a regex, so the dot is escaped. Without the escape, every character would
		// count as a separator.
		Trait_temp=trait.split("\\.");
		Bas_num=Trait_temp.length;
		Selected_Bas=new String[Bas_num];
		for(int i=0;i<Bas_num;i++){
			Selected_Bas[i]=Trait_temp[i];
		}

		trait1 = ActicityInfos.getInstance().getPartner_hobby();//参数：想约的兴趣,用分隔字符“.”分，例如：打篮球.看电影.跑步
		// For "不限" or an empty string, Hobby_num keeps its reset value of 0, so Selected_hobby is
		// empty and hobby_temp is not read.
		if(trait1.equals("不限")||trait1.length()==0){

		}else{
			hobby_temp=trait1.split("\\.");
			Hobby_num=hobby_temp.length;
		}
		Selected_hobby=new String[Hobby_num];
		for(int i=0;i<Hobby_num;i++){
			Selected_hobby[i]=hobby_temp[i];
		}


		llayout1=(LinearLayout)findViewById(R.id.trait_activity1);
		llayout2=(LinearLayout)findViewById(R.id.trait_activity2);
		llayout3=(LinearLayout)findViewById(R.id.trait_activity3);
		llayout4=(LinearLayout)findViewById(R.id.trait_activity4);
		total_length=Bas_num+Hobby_num;
		// The array is sized for every segment, but "不限" segments are skipped, so only the first j
		// slots are filled.
		button=new Button[total_length];
		int j=0;
		for(int i=0;i<Bas_num;i++){
			if(Selected_Bas[i].equals("不限")||Selected_Bas[i].equals("不限-不限") )
				;
			else{			             
				button[j] = new Button(this);
				button[j].setId(2000+i);
				button[j].setBackgroundResource(R.drawable.button_bg_hobby);
				button[j].setText(Selected_Bas[i]);
				button[j].setTextColor(this.getResources().getColor(R.color.white));
				button[j].setOnLongClickListener(longclick);
				// Slots 0–4 go to row 1, 5–9 to row 2, 10–14 to row 3 and the rest to row 4. For
				// example, j=6 goes to row 2.
				if(j<5)
					llayout1.addView(button[j]);
				else if(j<10)
					llayout2.addView(button[j]);
				else if(j<15)
					llayout3.addView(button[j]);
				else
					llayout4.addView(button[j]);
				j++;
			}Bas_num1=j;
		}
		for(int i=0;i<Hobby_num;i++){
			if(Selected_hobby[i].equals("不限"))
				;
			else{
				button[j] = new Button(this);
				button[j].setId(2000+i);
				button[j].setBackgroundResource(R.drawable.button_bg_hobby);
				button[j].setText(Selected_hobby[i]);
				button[j].setTextColor(this.getResources().getColor(R.color.white));
				button[j].setOnLongClickListener(longclick);
				if(j<5)
					llayout1.addView(button[j]);
				else if(j<10)
					llayout2.addView(button[j]);
				else if(j<15)
					llayout3.addView(button[j]);
				else
					llayout4.addView(button[j]);
				j++;
			}
		}Hobby_num1=j;
	}
	private class BackClickListener implements  View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Leaving does not clear the form, because the watchers have already stored the
			// values.
			PublishActivity.this.finish();
		}
	}

	public class TreetListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(PublishActivity.this, ActivityTree.class);	
			// This opens the category picker; the displayed category changes only when the
			// "huodong" broadcast arrives.
			startActivity(intent);
		}
	}

	public class TraitListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// When this screen resumes, onResume rebuilds the trait buttons from the updated
			// singleton.
			intent.setClass(PublishActivity.this, TraitActivity.class);	
			startActivity(intent);
		}
	}
	public class DegreeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(PublishActivity.this, FriendDegreeActivity.class);
			startActivity(intent);
		}
	}


	public void back(View v) {
		finish();
	}

	

	/**
	 * Removes a filter by text. The pressed button's index j is found among the shown buttons.
	 * Base-feature buttons (j < Bas_num1) reset their partner field to "不限". Then the texts after
	 * j shift left one slot, the last button is hidden and the counters drop. Finally the hobby
	 * string is rebuilt from the hobby buttons that are left.
	 */
	public class LongClick implements View.OnLongClickListener{
		@Override
		public boolean onLongClick(View v)
		{ 
			int j=0;
			Button btn = (Button) v;
			while ((j<Hobby_num1) && btn.getText()!= button[j].getText())
			{
				j++;
			}
			if (j<Bas_num1){//long click the feature button
				int i=0;
				// The segment's position picks the setter: 0 sex, 1 age … 7 schools … 14
				// location_p … 16 location_a. Base_feature() must list the fields in this order.
				// If no segment matches, i reaches Bas_num and no case runs.
				while ( (i<Bas_num) && btn.getText().equals(Selected_Bas[i])==false )
				{
					i++;
				}
				switch(i)
				{
				case 0:
					ActicityInfos.getInstance().setPartner_sex("不限");
					break;
				case 1:
					ActicityInfos.getInstance().setPartner_age("不限");
					break;
				case 2:
					ActicityInfos.getInstance().setPartner_xingzuo("不限");
					break;
				case 3:
					ActicityInfos.getInstance().setPartner_height("不限");
					break;
				case 4:
					ActicityInfos.getInstance().setPartner_weight("不限");
					break;
				case 5:
					ActicityInfos.getInstance().setPartner_degree("不限");
					break;
				case 6:
					ActicityInfos.getInstance().setPartner_univs("不限");
					break;
				case 7:
					ActicityInfos.getInstance().setPartner_schools("不限");
					break;
				case 8:
					ActicityInfos.getInstance().setPartner_depart("不限");
					break;
				case 9:
					ActicityInfos.getInstance().setPartner_year("不限");
					break;
				case 10:
					ActicityInfos.getInstance().setPartner_emotionalstate("不限");
					break;
				case 11:
					ActicityInfos.getInstance().setPartner_hometown_p("不限");
					break;
				case 12:
					ActicityInfos.getInstance().setPartner_hometown_c("不限");
					break;
				case 13:
					ActicityInfos.getInstance().setPartner_hometown_a("不限");
					break;
				case 14:
					ActicityInfos.getInstance().setPartner_location_p("不限");
					break;
				case 15:
					ActicityInfos.getInstance().setPartner_location_c("不限");
					break;
				case 16:
					ActicityInfos.getInstance().setPartner_location_a("不限");
					break;
				}
				// Only texts and colours move; the Button objects stay in place. For example, with
				// buttons A,B,C,D and B pressed, the texts become A,C,D and the fourth button is
				// hidden.
				for(i=j;i<Hobby_num1-1;i++){//button前移
					button[i].setText(button[i+1].getText());
					button[i].setTextColor(button[i+1].getTextColors());
				}
				button[Hobby_num1-1].setVisibility(View.GONE);
				Hobby_num1--;
				Bas_num1--;
			}
			else{
				for(int i=j;i<Hobby_num1-1;i++){//button前移
					button[i].setText(button[i+1].getText());
					button[i].setTextColor(button[i+1].getTextColors());
				}
				button[Hobby_num1-1].setVisibility(View.GONE);
				Hobby_num1--;
			}
			// If no hobby buttons are left, hobbies become "不限". Otherwise they are joined with
			// "." in button order. For example, Bas_num1=2 and hobby buttons X,Y after removal
			// give "X.Y".
			if(Hobby_num1==Bas_num1){//更新hobby
				ActicityInfos.getInstance().setPartner_hobby("不限");
			}
			else{
				String Hobby="";
				int i=Bas_num1;
				for(;i<Hobby_num1-1;i++){
					Hobby=Hobby+button[i].getText()+".";
				}
				Hobby=Hobby+button[i].getText();
				ActicityInfos.getInstance().setPartner_hobby(Hobby);
				Toast.makeText(PublishActivity.this,Hobby, Toast.LENGTH_SHORT).show();
			}
			// Returning false reports the long press as not consumed.
			return false;
		}
	}


	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast must carry "data" and "bigdata" extras. The label becomes
			// "bigdata——data" and is stored so initView can restore it.
			if(intent.getExtras().getString("data").equals("其它")){
				newSubSort_addedByUser = intent.getExtras().getString("newSubSort");
			}
			tvActivitySort.setText(intent.getExtras().getString("bigdata")+"——"+intent.getExtras().getString("data"));
			tvActivitySort.setTextSize(17);
			tvActivitySort.setTextColor(0xff4c4c4c);
			ActicityInfos.getInstance().setActivity_sort((String) tvActivitySort.getText());
		}
	};


	View.OnClickListener publishListener = new View.OnClickListener() {


		@Override
		public void onClick(View arg0) {

			// The values are read from the widgets at click time and are also passed to publish().
			String et_tree = tvActivitySort.getText().toString();
			String etActivityTheme =PublishActivity.this.etActivityTheme.getText().toString();
			String etActivityTime = PublishActivity.this.etActivityTime.getText().toString();
			String etActivityPlace =PublishActivity.this.etActivityPlace.getText().toString();
			String etActivityPersonNum =PublishActivity.this.etActivityPersonNum.getText().toString();
			String etActivityMsg = PublishActivity.this.etActivityMsg.getText().toString();
			String partnerinfo=ActicityInfos.getInstance().Base_feature();


			String[] partnerInfos = partnerinfo.split("\\.");
			int[] partnerInfosMark = new int[partnerInfos.length];
			int partnerInfosNum = 0;
			int k,i;
			// partnerInfosMark is 1 for each segment the user set, that is, anything other than
			// "不限" or "不限-不限". partnerInfosNum counts those segments.
			for (i=0; i<partnerInfos.length;i++){
				if (partnerInfos[i].equals("不限") || partnerInfos[i].equals("不限-不限"))
					partnerInfosMark[i]=0;
				else
					partnerInfosMark[i]=1;
			}
			for (i=0; i<partnerInfos.length;i++){
				if (partnerInfosMark[i]==1)
					partnerInfosNum ++;
			}
			int[] partnerInfosIdx = new int[partnerInfosNum];
			k=0;
			for (i=0;i<partnerInfosMark.length;i++){
				if (partnerInfos[i].equals("不限") || partnerInfos[i].equals("不限-不限"))
					continue;
				else
					partnerInfosIdx[k++]=i;
			}

			int[] activityInfoMark = new int[5];
			String[] actvityInfos = {"类别", "名称", "时间", "地点", "人数"};
			int neededEditNum = 0;
			int k2;

			// A 1 in activityInfoMark means the field is missing. Placeholder text counts as
			// missing, and the indexes line up with the labels in actvityInfos.
			if ( !(et_tree.equals("点击选择分类")) && !(et_tree.length()==0) )
				activityInfoMark[0] = 0;
			else
				activityInfoMark[0] = 1;
			
			if (etActivityTheme.length()==0)
				activityInfoMark[1] = 1;
			else
				activityInfoMark[1] = 0;
			
			if ( !(etActivityTime.equals("点击选择时间")) && !(etActivityTime.length()==0) )
				activityInfoMark[2] = 0;
			else 
				activityInfoMark[2] = 1;
			
			if (etActivityPlace.length()==0)
				activityInfoMark[3] = 1;
			else
				activityInfoMark[3] = 0;

			if ( !(etActivityPersonNum.equals("点击设置人数")) && !(etActivityPersonNum.length()==0) )
				activityInfoMark[4] = 0;
			else 
				activityInfoMark[4] = 1;

			
			for (i=0; i<activityInfoMark.length; i++){
				if (activityInfoMark[i]==1)
					neededEditNum++;
			}
			int[] neededEditIdx = new int[neededEditNum];
			k2=0;
			for (i=0;i<activityInfoMark.length;i++){
				if (activityInfoMark[i]==1)
					neededEditIdx[k2++]=i;
			}

			// Segments 7 and 14 are the school and location-province fields in LongClick's table;
			// at least one must be set. This check runs before the missing-field check and assumes
			// the feature string has at least 15 segments.
			if ((partnerInfosMark[7]==0)&&(partnerInfosMark[14]==0))
				Toast.makeText(PublishActivity.this, "兴趣人所在学校或城市必须填写一个", Toast.LENGTH_SHORT).show();
			else if(neededEditNum>0){
				// The message lists missing fields in order. For example, an empty theme and place
				// give "请完善 名称 地点 信息".
				String NeededEditString="";
				for (i=0;i<neededEditIdx.length;i++){
					NeededEditString=NeededEditString + actvityInfos[neededEditIdx[i]] + " ";
				}
				Toast.makeText(PublishActivity.this, "请完善 " + NeededEditString + "信息", Toast.LENGTH_SHORT).show();
			}else if ((neededEditNum==0) && (partnerInfosNum==0))
				Toast.makeText(PublishActivity.this, "请至少选择一个感兴趣人的筛选信息", Toast.LENGTH_SHORT).show();
			else{
				publish(et_tree,etActivityTheme,etActivityTime,etActivityPlace,etActivityPersonNum,etActivityMsg);
			}

		}
	};

	/*
	 * 向服务器提交发布消息的请求
	 */
	private void publish(String et_tree, String etActivityTheme, 
			String etActivityTime, String etActivityPlace,String etActivityPersonNum, String etActivityMsg) {
		// Shown until the request succeeds or fails.
		final ProgressDialog pd = new ProgressDialog(PublishActivity.this); 
		pd.setMessage("正在保存..."); 
		pd.show();
		
		String partnerinfo = ActicityInfos.getInstance().Base_feature();
		
		// The user's own sex is sent, falling back to "不限" when it is not stored locally.
		String sex=LocalUserInfo.getInstance(this).getUserInfo("Sex");
		if(sex==null ||sex.length()==0){
			sex="不限";
		}
		
		AsyncHttpClient client=new AsyncHttpClient();
		final String url=Constant.SERVER + "/beldera/servlet/Activitysave";
		RequestParams params=new RequestParams();
		
		params.put("usrid", DemoApplication.getInstance().getUserName());
		params.put("et_tree", et_tree);
		params.put("sex", sex);
		// Emoji are filtered only from the free-text theme, place and message; category, time and
		// count go as they are.
		etActivityTheme=EmojiFilter.filterEmoji(etActivityTheme);
		params.put("etActivityTheme", etActivityTheme);
		params.put("etActivityTime", etActivityTime);
		etActivityPlace=EmojiFilter.filterEmoji(etActivityPlace);
		params.put("etActivityPlace", etActivityPlace);
		params.put("etActivityPersonNum", etActivityPersonNum);
		etActivityMsg=EmojiFilter.filterEmoji(etActivityMsg);
		params.put("etActivityMsg", etActivityMsg);
		params.put("partnerinfo", partnerinfo);
		params.setContentEncoding("UTF-8");
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				pd.dismiss();
				// A body of "-1" means failure and leaves the form untouched. Any other body
				// counts as success: only the activity fields are cleared, the partner filters are
				// kept, and the screen closes.
				if(arg2.equals("-1")){
					//活动发布失败
					Toast.makeText(PublishActivity.this, "很抱歉，该活动没有发布成功", Toast.LENGTH_SHORT).show();
				}
				else{
					//活动发布成功
					ActicityInfos.getInstance().setActivity_sort("");
					ActicityInfos.getInstance().setActivity_theme("");
					ActicityInfos.getInstance().setActivity_time("");
					ActicityInfos.getInstance().setActivity_place("");
					ActicityInfos.getInstance().setActivity_personNum("");
					ActicityInfos.getInstance().setActivity_message("");
					Toast.makeText(PublishActivity.this, "活动发布成功", Toast.LENGTH_SHORT).show();
					PublishActivity.this.finish();
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,
					Throwable arg3) {
				// On an HTTP failure the dialog closes and a toast shows; the entered values stay
				// in place, so the user can retry.
				pd.setMessage("保存失败"); 
				pd.dismiss();
				Toast.makeText(PublishActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onStart() {
			}
		});
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Matches the registerReceiver call in initView.
		unregisterReceiver(broadcastReceiver);
	}
	
	private class personClickListener implements View.OnClickListener{			
		@Override
		public void onClick(View v) {
			// The positive button writes the choice into the field: "不限" as is, any other value
			// with "人" appended (for example "3" becomes "3人"). The count watcher then stores it.
			// Any other button just closes the dialog.
			dialog1 = new MyNumChooseDialog(PublishActivity.this, R.style.NoticeDialog, new MyNumChooseDialog.MyNumChooseDialogListener(){
				@Override
				public void onClick(View v) {
					if (v.getId()==R.id.positivetv1){
						if(dialog1.getString().equals("不限")){
							etActivityPersonNum.setText(dialog1.getString());
						}else{
							etActivityPersonNum.setText(dialog1.getString()+"人");
						}						
					}
					dialog1.dismiss();
				}
			});
			dialog1.setContentView(R.layout.num_picker_dialg);
			dialog1.show();
		}		
	}
}
